// Local stand-in for the Xiaomi game-center SDK login callback. The SDK is not served by any
// registry here, so this holds only what the game needs.
package com.xiaomi.gamecenter.sdk;

/**
 * Receives the result of MiCommplatform.miLogin.
 */
public interface OnLoginProcessListener {

    /**
     * The only code this stand-in reports: no login took place.
     */
    int LOGIN_FAILED = -102;

    /**
     * @param code    LOGIN_FAILED
     * @param account the signed-in account; always null here
     */
    void finishLoginProcess(int code, Object account);
}
