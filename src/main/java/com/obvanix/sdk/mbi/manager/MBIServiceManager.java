package com.obvanix.sdk.mbi.manager;

import android.content.Context;

// SKELETON (signatures fixed by the callers); area B fills the bodies.
public class MBIServiceManager {
    public static Context getContext() { return null; }
}
