package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the MoPub banner view (see com.mopub.common.MoPub): a plain, empty view that keeps
 * its ad unit and keywords and loads no advert, as there is no ad network behind it.
 */
public class MoPubView extends FrameLayout {

    public enum MoPubAdSize {
        HEIGHT_90
    }

    private String adUnitId;
    private String keywords;

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void loadAd(MoPubAdSize adSize) {
        // No ad network: nothing is requested or shown.
    }
}
