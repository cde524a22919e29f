/*
 * Holds logger options; the caller-frame count stays at 2 because nothing in this class changes
 * it.
 */
package com.weldatra.sharesdk.miui.XLogger;

/**
 * 日志配置，由 Printer.init / getSettings 返回。
 * Only the method count is read (XLogger.t(String) keeps it when it changes the tag).
 */
public final class Settings {

    /** Caller frames LoggerPrinter prints above each message. */
    private int methodCount = 2;

    public int getMethodCount() {
        return methodCount;
    }
}
