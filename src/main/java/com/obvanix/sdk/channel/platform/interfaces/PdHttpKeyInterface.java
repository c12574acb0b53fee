package com.obvanix.sdk.channel.platform.interfaces;

/**
 * Answer of NetworkPlatform.checkForHttpKey: onHandlerFinish comes last, after the key request
 * succeeded or failed.
 */
public interface PdHttpKeyInterface {
    void onHandlerResult();

    void onHandlerError();

    void onHandlerFinish();
}
