// Stand-in for the Cocos2d-x engine's Cocos2dxJavascriptJavaBridge: there is no game script
// engine here, so each script the SDK asks to evaluate is logged and kept, and
// evaluatedScripts() shows what the game was told.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJsBridge";
    private static final List<String> scripts = new ArrayList<>();

    private Cocos2dxJavascriptJavaBridge() {
    }

    public static int evalString(String script) {
        Log.i(TAG, "evalString " + script);
        synchronized (scripts) {
            scripts.add(script);
        }
        // This always returns 1, whatever the script; the engine's evalString is a native call
        // into its script engine.
        return 1;
    }

    /** The scripts evaluated so far, oldest first (a copy). */
    public static List<String> evaluatedScripts() {
        synchronized (scripts) {
            return new ArrayList<>(scripts);
        }
    }
}
