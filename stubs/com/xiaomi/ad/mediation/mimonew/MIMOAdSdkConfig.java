// Local stand-in for the Xiaomi ad-mediation SDK class
// com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig. The SDK is not served by any registry here,
// so this holds only the members the game calls.
package com.xiaomi.ad.mediation.mimonew;

public class MIMOAdSdkConfig {
    final boolean debug;

    private MIMOAdSdkConfig(boolean debug) {
        this.debug = debug;
    }

    public static class Builder {
        private boolean debug = false;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public MIMOAdSdkConfig build() {
            return new MIMOAdSdkConfig(debug);
        }
    }
}
