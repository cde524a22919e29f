/*
 * Serves the advertising id from MCHConstant's cache. On a miss it starts at most one background
 * lookup through reflection, so no compile-time Play services dependency is needed. The lookup's
 * result only shows up in a later call, once it has been stored.
 */
package com.weldatra.sharesdk.utils;

import android.content.Context;

import com.weldatra.sharesdk.configs.MCHConstant;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Google advertising id. getId never blocks and never returns null: it gives the id cached in
 * MCHConstant, or "" until one is known. When Play services' AdvertisingIdClient is present, the
 * first call fetches the id off the main thread and stores it with MCHConstant.setGoogle_id.
 */
public class GoogleIdUtil {
    private static final String TAG = "GoogleIdUtil";
    private static final String CLIENT = "com.google.android.gms.ads.identifier.AdvertisingIdClient";
    /**
     * Guards the single lookup. It stays true after a success, after a null id and when Play
     * services are absent, so no further thread starts; only an error during the lookup resets it
     * and allows a retry.
     */
    private static final AtomicBoolean fetching = new AtomicBoolean(false);

    public static String getId(Context context) {
        String cached = MCHConstant.getInstance().getGoogle_id();
        if (cached != null && !cached.isEmpty()) {
            return cached;
        }
        if (context != null && fetching.compareAndSet(false, true)) {
            // The application context is preferred, so the background thread doesn't hold on to an
            // Activity.
            final Context appContext = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Class<?> client = Class.forName(CLIENT);
                        Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, appContext);
                        // A null info or id stores nothing; since fetching stays true, no later
                        // call retries.
                        Object id = info == null ? null : info.getClass().getMethod("getId").invoke(info);
                        if (id != null) {
                            MCHConstant.getInstance().setGoogle_id(id.toString());
                        }
                    } catch (ClassNotFoundException e) {
                        MCLog.i(TAG, "no Play services, no advertising id");
                    } catch (Exception | LinkageError e) {
                        MCLog.e(TAG, "advertising id not available: " + e);
                        fetching.set(false);
                    }
                }
            }, TAG).start();
        }
        // At this point cached is null or empty, so this path always returns "". E.g. the first
        // call returns "", and a call after setGoogle_id has run returns the id from the cache
        // check above.
        return cached == null ? "" : cached;
    }
}
