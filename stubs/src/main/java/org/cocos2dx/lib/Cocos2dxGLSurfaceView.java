package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the cocos2d-x render surface; no renderer is rebuilt. It is the activity's content
 * view and keeps the multi-window flag the engine would render with.
 */
public class Cocos2dxGLSurfaceView extends View {
    private static Cocos2dxGLSurfaceView sInstance;
    private boolean mMultiWindowMode = false;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        sInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return sInstance;
    }

    public void setMultiWindowMode(boolean isInMultiWindowMode) {
        mMultiWindowMode = isInMultiWindowMode;
    }
}
