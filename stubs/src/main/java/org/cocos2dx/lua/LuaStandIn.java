package org.cocos2dx.lua;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the game's Lua scripts, which run inside the native engine and are not rebuilt
 * here. The stand-in JNI library (stubs/src/main/c/lua_standin.c) hands every call that the Java
 * side makes into Lua to {@link #call}, which prints it and records it as "function result".
 */
public final class LuaStandIn {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private LuaStandIn() {
    }

    public static void call(String function, String result) {
        System.out.println("[lua] " + function + " " + result);
        calls.add(function + " " + result);
    }
}
