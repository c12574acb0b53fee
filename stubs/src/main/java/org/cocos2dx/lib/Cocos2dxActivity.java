package org.cocos2dx.lib;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the cocos2d-x engine's host activity; the engine and its renderer are not rebuilt.
 * It loads the engine library (here the Lua stand-in, libcocos2dlua), keeps the engine's
 * environment table in memory, and runs work queued for the GL thread on the main looper, since
 * no render thread exists here.
 */
public abstract class Cocos2dxActivity extends ComponentActivity {
    private static Cocos2dxActivity sContext = null;
    private static final Map<String, String> sEnv = new HashMap<>();
    private final Handler mGLHandler = new Handler(Looper.getMainLooper());
    public boolean useSensor = false;

    public static Context getContext() {
        return sContext;
    }

    public static String getenv(String key, String defaultValue) {
        synchronized (sEnv) {
            return sEnv.containsKey(key) ? sEnv.get(key) : defaultValue;
        }
    }

    public static void setenv(String key, String value) {
        synchronized (sEnv) {
            sEnv.put(key, value);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        try {
            System.loadLibrary("cocos2dlua");
        } catch (UnsatisfiedLinkError e) {
            System.err.println("engine library not loaded: " + e.getMessage());
        }
        setContentView(new Cocos2dxGLSurfaceView(this));
    }

    public void runOnGLThread(Runnable runnable) {
        mGLHandler.post(runnable);
    }

    /** The engine reads the accelerometer once useSensor is set; no engine reads it here. */
    public void registerSenserListener() {
    }

    public int getCurrentDisplayRotation() {
        return getWindowManager().getDefaultDisplay().getRotation();
    }
}
