package com.weldatra.sharesdk.http;

import android.os.Handler;

/**
 * Subclasses supply a task name and send their request, answering the given Android Handler.
 */
public abstract class RequestTask {

    public abstract String getTaskName();

    public abstract void post(Handler handler);
}
