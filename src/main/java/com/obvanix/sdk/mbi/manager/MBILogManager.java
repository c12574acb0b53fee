package com.obvanix.sdk.mbi.manager;

import android.content.Context;

// SKELETON (signatures fixed by the callers); area B fills the bodies.
public class MBILogManager {
    public static void printAdEventLog(Context context, String tag, String msg) { }
    public static void printGameEventLog(Context context, String eventId, String remark) { }
}
