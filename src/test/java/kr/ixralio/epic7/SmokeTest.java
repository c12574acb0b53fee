package kr.ixralio.epic7;

import static org.junit.Assert.*;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.LuaStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.ixralio.zlongsdk.SuperZlong;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void launches() {
        AppActivity a = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertSame(a, Cocos2dxActivity.getContext());
        SuperZlong.getInstance().responseToLua("onX", "{}");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(LuaStandIn.calls.contains("onX {}"));
        assertEquals("Epic Seven", a.getString(com.obvanix.yjqy.R.string.app_name));
    }
}
