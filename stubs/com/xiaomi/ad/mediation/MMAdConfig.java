// Local stand-in for the Xiaomi ad-mediation SDK class com.xiaomi.ad.mediation.MMAdConfig.
// The SDK is not served by any registry here, so this holds only the members the game calls.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Request settings for a splash ad. Sizes are in pixels and the timeout in milliseconds.
 */
public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageHeight;
    public int imageWidth;
    public int viewWidth;
    public int viewHeight;
    public int splashAdTimeOut;
    /**
     * An ARGB colour for the slogan area.
     */
    public int sloganColor;

    private Activity splashActivity;
    private ViewGroup splashContainer;

    public void setSplashActivity(Activity activity) {
        splashActivity = activity;
    }

    public void setSplashContainer(ViewGroup container) {
        splashContainer = container;
    }
}
