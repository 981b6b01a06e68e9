/*
 * Stand-in for the vivo ad SDK's NativeResponse: one native ad. Whoever serves an ad through
 * VivoNativeAd.serve fills the public fields.
 */
package com.vivo.ad.nativead;

import android.view.View;

import java.util.List;

public class NativeResponse {
    /** -1 no image, 1 three images, 2 large image, else small image. */
    public int materialMode;
    public String title;
    public String desc;
    public String iconUrl;
    public List<String> imgUrl;
    /** Width and height of the images. */
    public int[] imgDimensions;
    /** 1 a web ad, 8 an ad that needs no install button, else an app to install. */
    public int adType;
    /** 0 not installed, 1 installed, else another state. */
    public int appStatus;
    public String adMarkUrl;
    public String adMarkText;
    public String adTag;
    /** Set by VivoNativeAd when it hands this ad to its listener. */
    public NativeAdListener listener;

    public int getMaterialMode() {
        return materialMode;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public int[] getImgDimensions() {
        return imgDimensions;
    }

    public int getAdType() {
        return adType;
    }

    public int getAPPStatus() {
        return appStatus;
    }

    public String getAdMarkUrl() {
        return adMarkUrl;
    }

    public String getAdMarkText() {
        return adMarkText;
    }

    public String getAdTag() {
        return adTag;
    }

    /** A click on the ad's view, or on its button when one is given, reaches the listener. */
    public void registerView(View view, View button) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(NativeResponse.this);
            }
        };
        view.setOnClickListener(click);
        if (button != null) {
            button.setOnClickListener(click);
        }
    }
}
