/*
 * eval captures the script and queues it with runOnGLThread, so it can be called from any thread.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * 在游戏引擎的线程里执行一段 JS，用来把 SDK 的结果通知游戏
 */
public class jsbhelper {

    public static void eval(AppActivity activity, final String js) {
        // The script runs later on the engine's GL thread, so eval returns before it has been
        // evaluated.
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }
}
