package kr.ixralio.zlongsdk;

/**
 * A result for Lua that arrived while the game was paused, kept until onResume2 sends it.
 */
class PendingResponse {
    final String callbackName;
    final String result;

    PendingResponse(String callbackName, String result) {
        this.callbackName = callbackName;
        this.result = result;
    }
}
