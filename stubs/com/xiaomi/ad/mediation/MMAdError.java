// Local stand-in for the Xiaomi ad-mediation SDK class com.xiaomi.ad.mediation.MMAdError.
// The SDK is not served by any registry here, so this holds only the members the game calls.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public String errorMessage;

    public MMAdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
