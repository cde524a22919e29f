/*
 * Builds the header of each debug log entry: the current thread's name, then up to methodCount
 * stack frames starting just past the logger's own frames, then the message itself. The frame
 * count comes from the Settings object held by AndroidLogTool.
 */
package com.weldatra.sharesdk.miui.XLogger;

/**
 * 调试版本使用的日志输出：在 AndroidLogTool 之上，每条日志前加线程名和调用位置
 * (as many caller frames as the method count, the first being the code that called XLogger).
 */
public class LoggerPrinter extends AndroidLogTool {

    /**
     * The trailing dot keeps the prefix test from matching a package whose name merely begins the
     * same way.
     */
    private static final String LOGGER_PACKAGE = LoggerPrinter.class.getPackage().getName() + ".";

    public LoggerPrinter() {
        super();
    }

    @Override
    protected String decorate(String message) {
        int methodCount = getSettings().getMethodCount();
        StringBuilder builder = new StringBuilder();
        builder.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // The caller is the first frame after the last one inside this logger package.
        int caller = 0;
        // The whole trace is scanned and the last match wins, so frames of the stack walk itself
        // are skipped too; with no match caller stays 0 and printing starts at the top of the
        // trace.
        for (int i = 0; i < trace.length; i++) {
            if (trace[i].getClassName().startsWith(LOGGER_PACKAGE)) {
                caller = i + 1;
            }
        }
        // The loop stops at the end of the trace as well, so near the bottom fewer than
        // methodCount lines appear; a count of 0 or less prints no frames.
        for (int i = caller; i < trace.length && i < caller + methodCount; i++) {
            StackTraceElement element = trace[i];
            builder.append("│ ").append(element.getClassName()).append('.').append(element.getMethodName())
                    .append(" (").append(element.getFileName()).append(':').append(element.getLineNumber())
                    .append(")\n");
        }
        return builder.append(message).toString();
    }
}
