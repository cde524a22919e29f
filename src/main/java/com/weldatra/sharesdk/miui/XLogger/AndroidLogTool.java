/*
 * Implements Printer by forwarding every level straight to android.util.Log under one mutable tag.
 * Each message passes through text(), which formats with args only when some are given, and then
 * through decorate(), which a subclass can override to add context. settings is held but never
 * consulted when printing. json and xml print the raw string at debug level.
 */
package com.weldatra.sharesdk.miui.XLogger;

import android.text.TextUtils;
import android.util.Log;

/**
 * 正式版本使用的日志输出：直接写 android.util.Log，标签取 init 或 t() 给的
 */
public class AndroidLogTool implements Printer {

    /**
     * The tag applies to all later calls; t() changes it permanently, not just for the next line.
     */
    private String tag = "X_LOGGER";
    private Settings settings = new Settings();

    @Override
    public Settings init(String tag) {
        // A null or empty tag keeps the current one.
        if (!TextUtils.isEmpty(tag)) {
            this.tag = tag;
        }
        return settings;
    }

    @Override
    public Settings getSettings() {
        return settings;
    }

    @Override
    public Printer t(String tag, int methodCount) {
        // Unlike init, this accepts an empty tag; methodCount is ignored.
        if (tag != null) {
            this.tag = tag;
        }
        return this;
    }

    @Override
    public void d(String message, Object... args) {
        Log.d(tag, text(message, args));
    }

    @Override
    public void e(String message, Object... args) {
        Log.e(tag, text(message, args));
    }

    @Override
    public void e(Throwable throwable, String message, Object... args) {
        Log.e(tag, text(message, args), throwable);
    }

    @Override
    public void w(String message, Object... args) {
        Log.w(tag, text(message, args));
    }

    @Override
    public void i(String message, Object... args) {
        Log.i(tag, text(message, args));
    }

    @Override
    public void v(String message, Object... args) {
        Log.v(tag, text(message, args));
    }

    @Override
    public void wtf(String message, Object... args) {
        Log.wtf(tag, text(message, args));
    }

    @Override
    public void json(String json) {
        d(json);
    }

    @Override
    public void xml(String xml) {
        d(xml);
    }

    @Override
    public void clear() {
        // Only settings is reset; the tag keeps its last value.
        settings = new Settings();
    }

    /** 每条日志的正文；LoggerPrinter 在前面加线程和调用位置 */
    protected String decorate(String message) {
        return message;
    }

    private String text(String message, Object... args) {
        String text = message == null ? "null" : message;
        // With no args the message is used literally, so "100%" prints as written; with args it
        // goes through String.format, so ("id=%s", 7) gives "id=7".
        return decorate(args != null && args.length > 0 ? String.format(text, args) : text);
    }
}
