package com.obvanix.sdk.channel.platform.ui.activity;

import android.app.Activity;

/**
 * Base of the platform SDK's own screens.
 */
public class PdPlatformBaseActivity extends Activity {
}
