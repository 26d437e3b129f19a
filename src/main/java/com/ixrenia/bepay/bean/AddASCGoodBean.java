/*
 * Gathers the input fields for adding a goods item, all as strings, with a plain setter and getter
 * per field and no checks. Inventory, price, limit and the sell flag are all text, so nothing here
 * enforces a number or a boolean. Whatever parses or sends these values decides what an empty or
 * malformed value means. The class does not implement Serializable.
 */
package com.ixrenia.bepay.bean;

public class AddASCGoodBean {
    private String goodsDesc;
    private String goodsImg;
    /**
     * Text, so a value such as "abc" is accepted here; the same holds for goodsPrice and
     * singleLimit.
     */
    private String goodsInventory;
    private String goodsName;
    private String goodsPrice;
    private String goodsType;
    /**
     * A flag held as a string rather than a boolean, so its accepted values are set by whoever
     * reads it.
     */
    private String isSell;
    private String requireData;
    private String singleLimit;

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
