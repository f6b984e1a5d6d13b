package com.mopub.common;

/**
 * Stand-in for the MoPub SDK's configuration (see MoPub): with no ad network, the ad unit is not
 * used.
 */
public class SdkConfiguration {

    public static class Builder {

        /**
         * The ad unit is dropped here.
         */
        public Builder(String adUnitId) {
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
