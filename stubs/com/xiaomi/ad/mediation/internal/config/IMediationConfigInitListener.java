// Local stand-in for the Xiaomi ad-mediation SDK interface
// com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener. The SDK is not served by
// any registry here, so this holds only the members the game implements.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
