// Local stand-in for the Xiaomi game-center SDK class com.xiaomi.gamecenter.sdk.MiCommplatform.
// The SDK is not served by any registry here, so this holds only the members the game calls.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

/**
 * Single shared entry point. Nothing here talks to a server: consent is only remembered, and
 * login always reports failure.
 */
public class MiCommplatform {

    private static MiCommplatform sInstance;

    /**
     * Set by onUserAgreed. Nothing reads it; it only records that the call happened.
     */
    boolean userAgreed = false;

    private MiCommplatform() {
    }

    public static synchronized MiCommplatform getInstance() {
        if (sInstance == null) {
            sInstance = new MiCommplatform();
        }
        return sInstance;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    /**
     * Signs nobody in. The listener is called at once, on the calling thread, with
     * OnLoginProcessListener.LOGIN_FAILED and a null account. A null listener is ignored.
     */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (listener != null) {
            listener.finishLoginProcess(OnLoginProcessListener.LOGIN_FAILED, null);
        }
    }
}
