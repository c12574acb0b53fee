/*
 * Describes one purchase item; PlatformCallbackHandle.callBackPay copies each getter's value into
 * the pay result under the same key names, such as goodsRegisterId.
 */
package com.obvanix.sdk.channel.platform.bean;

/**
 * One purchase as ZlongPay describes it.
 */
public class GoodsItem {
    private String goodsName;
    private String goodsDescribe;
    /**
     * Quantity is an int, and nothing here keeps it positive.
     */
    private int goodsNumber;
    private String goodsId;
    private String goodsRegisterId;
    /**
     * A double, so it is written to the pay JSON as a number, not as text.
     */
    private double goodsPrice;

    public GoodsItem(String goodsName, String goodsDescribe, int goodsNumber, String goodsId,
                     String goodsRegisterId, double goodsPrice) {
        this.goodsName = goodsName;
        this.goodsDescribe = goodsDescribe;
        this.goodsNumber = goodsNumber;
        this.goodsId = goodsId;
        this.goodsRegisterId = goodsRegisterId;
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsDescribe() {
        return goodsDescribe;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public String getGoodsId() {
        return goodsId;
    }

    /** The product id the store knows the goods by. */
    public String getGoodsRegisterId() {
        return goodsRegisterId;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }
}
