/*
 * Mutable holder for a goods record with name, description, image, price, inventory, type, sale
 * flag, required data, single limit, id, goods number and status, each with a getter and setter.
 * Every value, including price, inventory and the sale flag, is a String, so callers parse them
 * before doing arithmetic or true/false tests. Setters store their argument exactly as given.
 */
package com.ixrenia.bepay.bean;

public class EditASCGoodBean {

    private String goodsDesc;
    private String goodsImg;
    private String goodsInventory;
    private String goodsName;
    private String goodsPrice;
    private String goodsType;
    /**
     * A String rather than a boolean, so it is tested by text comparison; its accessors
     * getIsSell/setIsSell keep the "is" inside the property name.
     */
    private String isSell;
    private String requireData;
    private String singleLimit;
    private String id;
    private String goodsNo;

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Declared between methods, but its position has no effect in Java; it behaves like the other
     * fields and is null until setStatus runs.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setId(String id) {

        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public void setGoodsInventory(String goodsInventory) {
        this.goodsInventory = goodsInventory;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setIsSell(String isSell) {
        this.isSell = isSell;
    }

    public void setRequireData(String requireData) {
        this.requireData = requireData;
    }

    public void setSingleLimit(String singleLimit) {
        this.singleLimit = singleLimit;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getGoodsInventory() {
        return goodsInventory;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getIsSell() {
        return isSell;
    }

    public String getRequireData() {
        return requireData;
    }

    public String getSingleLimit() {
        return singleLimit;
    }
}
