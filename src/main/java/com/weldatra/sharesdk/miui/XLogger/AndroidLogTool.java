package com.weldatra.sharesdk.miui.XLogger;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * 正式版本使用的日志输出：直接写 android.util.Log。
 * As a Printer it formats the message (String.format only when arguments are given, the
 * throwable's stack trace appended) and writes it under the tag from init, or the one-shot tag
 * from t(). As a LogTool it is the plain Log call for one priority.
 */
public class AndroidLogTool implements Printer, LogTool {

    private static final String DEFAULT_TAG = "X_LOGGER";
    /** Log drops the rest of an entry past about 4 KB, so longer text is written in pieces. */
    private static final int CHUNK_SIZE = 4000;

    private String tag = DEFAULT_TAG;
    private Settings settings = new Settings();
    private final ThreadLocal<String> localTag = new ThreadLocal<String>();
    private final ThreadLocal<Integer> localMethodCount = new ThreadLocal<Integer>();

    public AndroidLogTool() {
    }

    @Override
    public Settings init(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            this.tag = tag;
        }
        settings = new Settings();
        return settings;
    }

    @Override
    public Settings getSettings() {
        return settings;
    }

    /** Tag and method count for the next message on this thread only; a null tag keeps the tag. */
    @Override
    public Printer t(String tag, int methodCount) {
        if (tag != null) {
            localTag.set(tag);
        }
        localMethodCount.set(methodCount);
        return this;
    }

    @Override
    public void d(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    @Override
    public void e(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    @Override
    public void e(Throwable throwable, String message, Object... args) {
        log(Log.ERROR, throwable, message, args);
    }

    @Override
    public void w(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    @Override
    public void i(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    @Override
    public void v(String message, Object... args) {
        log(Log.VERBOSE, null, message, args);
    }

    @Override
    public void wtf(String message, Object... args) {
        log(Log.ASSERT, null, message, args);
    }

    @Override
    public void json(String json) {
        if (TextUtils.isEmpty(json)) {
            d("Empty/Null json content");
            return;
        }
        try {
            String content = json.trim();
            if (content.startsWith("{")) {
                d(new JSONObject(content).toString(2));
            } else if (content.startsWith("[")) {
                d(new JSONArray(content).toString(2));
            } else {
                e("Invalid Json: " + content);
            }
        } catch (JSONException ex) {
            e(ex, "Invalid Json: " + json);
        }
    }

    @Override
    public void xml(String xml) {
        if (TextUtils.isEmpty(xml)) {
            d("Empty/Null xml content");
            return;
        }
        try {
            StringWriter out = new StringWriter();
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(out));
            d(out.toString().replaceFirst(">", ">\n"));
        } catch (Exception ex) {
            e(ex, "Invalid Xml: " + xml);
        }
    }

    @Override
    public void clear() {
        tag = DEFAULT_TAG;
        settings = new Settings();
        localTag.remove();
        localMethodCount.remove();
    }

    // ---- LogTool: the plain Log calls ----

    @Override
    public void d(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void e(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void w(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void i(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void v(String tag, String message) {
        Log.v(tag, message);
    }

    @Override
    public void wtf(String tag, String message) {
        Log.wtf(tag, message);
    }

    /**
     * Text written for one message; LoggerPrinter adds thread and caller lines. methodCount is the
     * one-shot count from t() or the settings' count.
     */
    protected String decorate(String message, int methodCount) {
        return message;
    }

    private void log(int priority, Throwable throwable, String message, Object... args) {
        String logTag = localTag.get();
        localTag.remove();
        if (logTag == null) {
            logTag = tag;
        }
        Integer count = localMethodCount.get();
        localMethodCount.remove();
        int methodCount = count != null ? count : settings.getMethodCount();

        String text = message == null ? "null" : message;
        if (args != null && args.length > 0) {
            text = String.format(text, args);
        }
        if (throwable != null) {
            text = text + " : " + Log.getStackTraceString(throwable);
        }
        text = decorate(text, methodCount);
        for (int start = 0; start < text.length() || start == 0; start += CHUNK_SIZE) {
            write(priority, logTag, text.substring(start, Math.min(text.length(), start + CHUNK_SIZE)));
        }
    }

    /** (String, String) calls bind to the LogTool methods above, not to the varargs Printer ones. */
    private void write(int priority, String logTag, String chunk) {
        switch (priority) {
            case Log.VERBOSE:
                v(logTag, chunk);
                break;
            case Log.DEBUG:
                d(logTag, chunk);
                break;
            case Log.INFO:
                i(logTag, chunk);
                break;
            case Log.WARN:
                w(logTag, chunk);
                break;
            case Log.ERROR:
                e(logTag, chunk);
                break;
            default:
                wtf(logTag, chunk);
                break;
        }
    }
}
