/*
 * Stand-in for the vivo ad SDK's VivoNativeAd. No ad server is asked: loadAd answers on the main
 * thread with the ads that serve has been given for the position id, or with onNoAD.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VivoNativeAd {
    private static final int NO_AD = 40218;

    private static final Map<String, List<NativeResponse>> SERVED = new HashMap<String, List<NativeResponse>>();

    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    /** The ads that later loads for positionId answer with; null takes them away. */
    public static void serve(String positionId, List<NativeResponse> responses) {
        SERVED.put(positionId, responses);
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<NativeResponse> responses = SERVED.get(params.getPositionId());
                if (responses == null) {
                    listener.onNoAD(new AdError(NO_AD, "暂无广告，广告位 " + params.getPositionId()));
                    return;
                }
                for (NativeResponse response : responses) {
                    if (response != null) {
                        response.listener = listener;
                    }
                }
                listener.onADLoaded(responses);
            }
        });
    }
}
