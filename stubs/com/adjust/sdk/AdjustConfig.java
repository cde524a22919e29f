// Stand-in for the Adjust SDK's AdjustConfig: the settings Adjust.onCreate starts with. There is
// no Adjust service here; the stand-in Adjust only logs them.
package com.adjust.sdk;

import android.content.Context;

public final class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final String appToken;
    final String environment;
    String defaultTracker;

    /**
     * The context is dropped and the token is not checked. The real AdjustConfig keeps the
     * application context and validates the app token.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setDefaultTracker(String defaultTracker) {
        this.defaultTracker = defaultTracker;
    }
}
