/*
 * Checks that the app module's DataBinderMapperImpl binds nothing: getDataBinder returns null for
 * one view, several or none, tags map to layout 0, and only BR id 0 has a name, "_all". Its first
 * dependency is the base adapters' mapper, which names id 0 the same way.
 */
package kr.ixralio.epic7dev;

import static org.junit.Assert.*;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {
    @Test
    public void bindsNoLayoutsAndDefersToBaseAdapters() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View view = new View(RuntimeEnvironment.getApplication());
        assertNull(mapper.getDataBinder(null, view, 0x7f0b0001));
        assertNull(mapper.getDataBinder(null, new View[]{view}, 0x7f0b0001));
        assertNull(mapper.getDataBinder(null, new View[0], 0x7f0b0001));
        assertEquals(0, mapper.getLayoutId("layout/main_0"));
        // A null tag is accepted and gives 0 rather than throwing.
        assertEquals(0, mapper.getLayoutId(null));
        assertEquals("_all", mapper.convertBrIdToString(0));
        assertNull(mapper.convertBrIdToString(1));

        DataBinderMapper dependency = mapper.collectDependencies().get(0);
        assertTrue(dependency instanceof androidx.databinding.library.baseAdapters.DataBinderMapperImpl);
        assertEquals("_all", dependency.convertBrIdToString(0));
    }
}
