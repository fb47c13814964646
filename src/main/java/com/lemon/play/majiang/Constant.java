/*
 * App-wide constants: two sign-in request codes, a client ID and a log flag.
 */
package com.lemon.play.majiang;

public class Constant {
    public static final int REQUEST_SIGN_IN_LOGIN = 1002;
    public static final int REQUEST_SIGN_IN_LOGIN_CODE = 1003;

    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final int IS_LOG = 1;
}
