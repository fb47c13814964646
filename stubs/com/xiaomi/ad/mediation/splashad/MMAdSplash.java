// Local stand-in for the Xiaomi ad-mediation SDK class com.xiaomi.ad.mediation.splashad.MMAdSplash.
// The SDK is not served by any registry here, so this holds only the members the game calls.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/**
 * A splash ad slot. There is no ad server behind it, so no ad is ever shown.
 */
public class MMAdSplash {

    public static final String NO_AD_SERVER = "no ad server: this build shows no splash ads";

    private final Context context;
    private final String tagId;

    public MMAdSplash(Context context, String tagId) {
        this.context = context;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    /**
     * Reports onError at once, on the calling thread, with NO_AD_SERVER as the message. No other
     * callback is ever made. A null listener is ignored.
     */
    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        if (listener != null) {
            listener.onError(new MMAdError(NO_AD_SERVER));
        }
    }

    public interface SplashAdInteractionListener {
        void onError(MMAdError error);

        void onAdSkip();

        void onAdDismissed();

        void onAdClicked();

        void onAdShow();
    }
}
