package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config, which the registry does not serve. There is no server
 * behind it: settings change nothing, fetches bring nothing, and every key reads as the empty
 * string, as the real client answers for a key that holds no value.
 */
public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    }

    /**
     * Fetches nothing and returns void here, whereas Firebase's version returns a Task.
     */
    public void fetchAndActivate() {
    }

    public String getString(String key) {
        return "";
    }
}
