package org.cocos2dx.lib;

/**
 * Stand-in for the cocos2d-x video player helper; the engine plays no video here, so pausing,
 * resuming and stopping (index -1: every player) have nothing to act on.
 */
public class Cocos2dxVideoHelper {
    public static void pauseVideo(int index) {
    }

    public static void resumeVideo(int index) {
    }

    public static void stopVideo(int index) {
    }
}
