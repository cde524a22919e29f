package com.weldatra.sharesdk.activity;

import android.app.Activity;

/**
 * @description twitter的webActivity
 */
public class TwitterWebActivity extends Activity{
}
