/*
 * Empty final class with no members and no behaviour.
 */
package com.obvanix.sdk.channel.platform.ui.live.window;

public final class LiveWindowPlaceholder {
}
