// Stand-in for the Cocos2d-x engine's Cocos2dxActivity, the game's host activity: there is no
// game engine and no GL thread here, so runOnGLThread runs the task at once on the calling
// (main) thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable task) {
        task.run();
    }
}
