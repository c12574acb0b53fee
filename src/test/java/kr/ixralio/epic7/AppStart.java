/*
 * Runs the app by hand under Robolectric with no assertions. It starts GameServer, takes
 * AppActivity through setup and advances the main looper three seconds. It then prints the SDK
 * init state and some engine environment keys and fires one asynchronous product-list call before
 * tearing the activity down.
 */
package kr.ixralio.epic7;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.LuaStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import kr.ixralio.zlongsdk.SuperZlong;
import stub.server.GameServer;

/**
 * The README's start command (not part of the test suite): starts the game server stand-in, launches
 * AppActivity under Robolectric and prints what reaches the engine's side.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        GameServer.start();
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("AppActivity started; SuperZlong.init2 -> init state " + SuperZlong.getInitializeState()
                + " " + SuperZlong.getInitializeResult());
        // getenv gets "" as its default, so a key that was never set prints as empty instead of
        // null.
        for (String key : new String[]{"device_id", "channel_id", "ecid", "android.device_id"}) {
            System.out.println("env " + key + " = " + Cocos2dxActivity.getenv(key, ""));
        }
        SuperZlong.asyncCallZlongAPI("ZlongGetProductList", "");
        // At most 100 rounds of idle plus a 50 ms sleep, about 5 s in all. The loop stops early
        // once LuaStandIn.calls holds anything, and ending with it still empty is not reported.
        for (int i = 0; i < 100 && LuaStandIn.calls.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        app.pause().stop().destroy();
    }
}
