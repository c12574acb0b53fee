/*
 * Data-binding mapper for a module with no layouts or binding variables of its own. Its layout and
 * flag tables are empty, so lookups yield 0 or null. Only the base adapters mapper is reported as
 * a dependency for the framework to consult.
 */
package kr.ixralio.epic7dev;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Holds no entries, so get returns SparseIntArray's default of 0 for every layout id.
     */
    private static final SparseIntArray viewIdFlags = new SparseIntArray(0);

    public List<DataBinderMapper> collectDependencies() {
        ArrayList result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    public String convertBrIdToString(int localId) {
        return BrIds.names.get(localId);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // viewIdFlags is empty, so the first test is true for any layoutId and this returns null.
        if (viewIdFlags.get(layoutId) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    /**
     * Null tags and unknown tags both map to 0, and since LayoutIds.layouts is empty, every tag
     * does.
     */
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIds.layouts.get(tag);
        return tmpVal == null ? 0 : tmpVal.intValue();
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // The emptiness checks come before views[0] is read, so a null or empty array also returns
        // null.
        if (views == null || views.length == 0 || viewIdFlags.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    private static class LayoutIds {
        static final HashMap<String, Integer> layouts = new HashMap(0);

        LayoutIds() {
        }
    }

    private static class BrIds {
        static final SparseArray<String> names = new SparseArray(1);

        static {
            // Id 0 is the only registered name, so any other id gives null from
            // convertBrIdToString.
            names.put(0, "_all");
        }

        BrIds() {
        }
    }
}
