/*
 * Prepares notice text for a WebView and delivers it to a Handler. Nothing is returned: the HTML
 * travels as message.obj, and a null handler means no message at all.
 */
package com.weldatra.sharesdk.utils;

import android.os.Handler;
import android.os.Message;

import java.util.regex.Pattern;

/**
 * Turns a notice text into HTML for WebView.loadDataWithBaseURL and hands it to the handler as
 * what 100001. Plain text is escaped, line breaks become &lt;br&gt; and http(s) addresses
 * become links; text that already holds HTML tags is passed on as it is.
 */
public class ContainURL {
    /**
     * A '<' counts as a tag start when optional spaces, an optional '/' and a letter or '!'
     * follow, with a '>' later on. So "x < y > z" also counts as HTML and passes through
     * unescaped.
     */
    private static final Pattern HTML_TAG = Pattern.compile("<\\s*/?\\s*[a-zA-Z!][^>]*>");
    private static final Pattern WEB_URL = Pattern.compile("(https?://[^\\s<>\"']+)");

    public static void parseUrl(String content, Handler handler) {
        if (handler == null) {
            return;
        }
        Message message = Message.obtain();
        message.what = 100001;
        // Null or empty input still sends a message, with "" as obj.
        message.obj = toHtml(content);
        handler.sendMessage(message);
    }

    private static String toHtml(String content) {
        if (content == null || content.isEmpty()) {
            return "";
        }
        if (HTML_TAG.matcher(content).find()) {
            return content;
        }
        // '&' is replaced first so the entities added for '<' and '>' are not escaped twice; e.g.
        // "a<b & c" becomes "a&lt;b &amp; c".
        String text = content.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        text = WEB_URL.matcher(text).replaceAll("<a href=\"$1\">$1</a>");
        // CRLF is folded into LF first, so a Windows line break doesn't leave a stray carriage
        // return before its <br>.
        text = text.replace("\r\n", "\n").replace("\n", "<br>");
        return "<html><head><meta charset=\"utf-8\"></head><body>" + text + "</body></html>";
    }
}
