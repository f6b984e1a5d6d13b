package com.mopub.common;

import android.content.Context;

/**
 * Stand-in for the MoPub ad SDK, which is no longer served: there is no ad network behind it, so
 * initialising only reports that it is done.
 */
public class MoPub {

    public interface SdkInitializationListener {
        void onInitializationFinished();
    }

    /**
     * Calls the listener at once without initialising anything, unlike MoPub, which reports after
     * its setup completes.
     */
    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration, SdkInitializationListener listener) {
        if (listener != null) {
            listener.onInitializationFinished();
        }
    }
}
