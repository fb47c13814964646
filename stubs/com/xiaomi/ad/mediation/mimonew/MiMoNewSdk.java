// Local stand-in for the Xiaomi ad-mediation SDK class com.xiaomi.ad.mediation.mimonew.MiMoNewSdk.
// The SDK is not served by any registry here, so this holds only the members the game calls.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {

    /**
     * The last choice passed to setPersonalizedAdEnabled. Nothing else reads it here.
     */
    static boolean personalizedAdEnabled = true;

    /**
     * There is no remote configuration to fetch, so this always succeeds. onSuccess is called at
     * once, on the calling thread. A null listener is ignored.
     */
    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public static void setPersonalizedAdEnabled(boolean enabled) {
        personalizedAdEnabled = enabled;
    }
}
