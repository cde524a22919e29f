// Stand-in for the MoPub SDK's SdkConfiguration: the ad unit the SDK starts with (unused by the
// stand-in, which has no ad network).
package com.mopub.common;

public final class SdkConfiguration {
    private final String adUnitId;

    private SdkConfiguration(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static final class Builder {
        private final String adUnitId;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        /**
         * Only the ad unit is taken here; the SDK's Builder also has options such as withLogLevel.
         */
        public SdkConfiguration build() {
            return new SdkConfiguration(adUnitId);
        }
    }
}
