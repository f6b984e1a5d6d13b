package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the MoPub banner view (see com.mopub.common.MoPub): a plain, empty view that loads
 * no advert, as there is no ad network behind it.
 */
public class MoPubView extends FrameLayout {

    public enum MoPubAdSize {
        HEIGHT_90
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setKeywords(String keywords) {
    }

    /**
     * Loads nothing here, whereas MoPub's view requests and shows a banner.
     */
    public void loadAd(MoPubAdSize adSize) {
    }
}
