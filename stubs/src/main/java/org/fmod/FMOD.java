package org.fmod;

import android.content.Context;

/**
 * Stand-in for the FMOD audio engine's Java part; the native audio engine is not rebuilt, so
 * init has no device to open.
 */
public class FMOD {
    public static void init(Context context) {
    }
}
