package com.weldatra.sharesdk.miui.XLogger;

/**
 * XLogger
 *
 * 这里只是对外部调用接口做了进一步包装！
 */
public final class XLogger {

    private static final String DEFAULT_TAG = "X_LOGGER";

    private static Printer printer;
    private static boolean DEBUG = false;

    private XLogger() { }

    /**
     * 初始化方法
     *
     * @param debug 调试模式
     * @return Settings
     */
    public static Settings init(boolean debug) {
        return init(DEFAULT_TAG, debug);
    }

    /**
     * 初始化方法
     *
     * @param tag 全局日志TAG
     * @param debug 是否是调试模式
     * @return Settings
     */
    public static Settings init(String tag, boolean debug) {
        // The debug flag picks the implementation. LoggerPrinter is used in debug, AndroidLogTool
        // otherwise. The tag goes to whichever is chosen.
        if (debug) {
            printer = new LoggerPrinter();
        } else {
            printer = new AndroidLogTool();// 正式版本使用 AndroidLogTool
        }
        return printer.init(tag);
    }

    /**
     * XLogger
     *
     * 清除所有日志配置（crash 或者结束的时候可以使用）
     */
    public static void clear() {
        // The printer is cleared before the field is dropped, so its own state is released first.
        printer.clear();
        printer = null;
    }

    public static Printer t(String tag) {
        // Keeps the configured method count and changes only the tag.
        return printer.t(tag, printer.getSettings().getMethodCount());
    }

    public static Printer t(int methodCount) {
        // A null tag is passed, leaving the tag choice to the printer.
        return printer.t(null, methodCount);
    }

    public static Printer t(String tag, int methodCount) {
        return printer.t(tag, methodCount);
    }

    public static void d(String message, Object... args) {
        printer.d(message, args);
    }

    public static void e(String message, Object... args) {
        // Passes a null throwable so both e overloads end in the same printer method.
        printer.e(null, message, args);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        printer.e(throwable, message, args);
    }

    public static void i(String message, Object... args) {
        printer.i(message, args);
    }

    public static void v(String message, Object... args) {
        printer.v(message, args);
    }

    public static void w(String message, Object... args) {
        printer.w(message, args);
    }

    public static void wtf(String message, Object... args) {
        printer.wtf(message, args);
    }

    /**
     * Formats the json content and print it
     *
     * @param json the json content
     */
    public static void json(String json) {
        printer.json(json);
    }

    /**
     * Formats the xml content and print it
     *
     * @param xml the xml content
     */
    public static void xml(String xml) {
        printer.xml(xml);
    }

}
