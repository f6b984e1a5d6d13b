package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config's settings (see FirebaseRemoteConfig): with no server to
 * fetch from, the fetch interval has nothing to limit.
 */
public class FirebaseRemoteConfigSettings {

    public static class Builder {

        /**
         * The interval is dropped here, whereas Firebase's builder keeps it.
         */
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
