/*
 * Each new FileUtil reads the channel resource once, in its constructor. The getters only look up
 * the loaded Properties, so the values never change during the object's life.
 */
package com.weldatra.sharesdk.utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Channel values packaged with the game: the class-path resource "channel.properties" with the
 * keys promote_id, promote_account, game_id, game_name and game_appid (UTF-8). Without that file,
 * or for a missing key, each getter gives "", and MCHConstant falls back to its own values.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";
    private static final String CHANNEL_FILE = "channel.properties";

    private final Properties channel = new Properties();

    public FileUtil() {
        // The file is looked up through the class loader, so it has to sit at the root of the
        // packaged resources. A null stream means no file and leaves channel empty without a log
        // entry.
        try (InputStream in = FileUtil.class.getClassLoader().getResourceAsStream(CHANNEL_FILE)) {
            if (in != null) {
                channel.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            MCLog.e(TAG, "channel file unreadable: " + e);
            // A read or parse error discards anything loaded so far, so an instance never mixes
            // partial file values with the "" defaults.
            channel.clear();
        }
    }

    private String get(String key) {
        // The default "" covers missing keys, and trim drops trailing spaces; e.g. "game_id=42 "
        // gives "42", and a key set to only spaces gives "".
        return channel.getProperty(key, "").trim();
    }

    public String getPromoteId() {
        return get("promote_id");
    }

    public String getPromoteAccount() {
        return get("promote_account");
    }

    public String getGameId() {
        return get("game_id");
    }

    public String getGameName() {
        return get("game_name");
    }

    public String getGameAppid() {
        return get("game_appid");
    }
}
