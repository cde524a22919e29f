/*
 * Every lifecycle call reaches SdkService only after the superclass call, so the engine's own
 * setup or pause happens first.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏主 Activity：启动时先用 Application 再用 Activity 初始化 SDK，并把前后台切换转给 SdkService
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Application init always comes before the Activity init, and both run again each time
        // the activity is created anew.
        SdkService.getInstance().initWithApplication(getApplication());
        SdkService.getInstance().initWithActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkService.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkService.getInstance().onPause();
    }
}
