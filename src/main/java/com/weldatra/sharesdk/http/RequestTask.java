package com.weldatra.sharesdk.http;

import android.os.Handler;

/**
 * Subclasses supply a task name and accept an Android Handler.
 */
public abstract class RequestTask {

    public abstract String getTaskName();

    public abstract void bindHandler(Handler mhandler);
}
