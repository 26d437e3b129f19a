/*
 * Maps a paged goods reply onto plain getters and setters. The outer class holds the status code,
 * message, overall total and the rows of this page, and the nested class holds one goods item.
 * Both are Serializable, so a whole page or a single item can travel in an Intent or Bundle extra.
 * Because the nested class is static, it can be created without an instance of the outer class.
 */
package com.ixrenia.bepay.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of auto-send-card (自动发卡) goods, the whole reply of GET /bepay/autocard/list and of
 * the market goods list.
 */
public class AutoSendCardListBean implements Serializable {

    /**
     * This is an Integer wrapper, so a reply without the field leaves it null, and unboxing it,
     * for example in total > 0, throws NullPointerException.
     */
    private Integer total;
    /**
     * Also a wrapper that is null when absent, so comparing it to an int such as 200 unboxes it
     * and fails on null.
     */
    private Integer code;
    private String msg;
    /**
     * May be null when the reply has no rows; total counts all matching rows, not this page.
     */
    private List<AutoSendCardBean> rows;

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRows(List<AutoSendCardBean> rows) {
        this.rows = rows;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<AutoSendCardBean> getRows() {
        return rows;
    }

    /**
     * One goods item. Also the data of GET /bepay/autocard/details.
     */
    public static class AutoSendCardBean implements Serializable {
        /**
         * id 商品id
         * goodsNo 商品编号
         * goodsName 商品名称
         * goodsDesc 商品描述
         * goodsPrice 单价
         * goodsImg 商品图片地址
         * goodsSales 已售数量
         * goodsInventory 库存 (整数文本)
         * singleLimit 单次购买上限, 0 或以下为不限
         * requireData 买家需填写的字段, 逗号分隔
         * goodsType 1 自动发货, 2 人工处理
         * isSell 1 上架, 2 下架
         * status 1 正常, 2 停用
         * userId 卖家id
         */

        private Integer id;
        private String goodsNo;
        private String goodsName;
        private String goodsDesc;
        /**
         * The price is kept as text, so it has to be parsed before any arithmetic; this class
         * applies no rounding or format check.
         */
        private String goodsPrice;
        private String goodsImg;
        /**
         * The sales count is an Integer while the inventory below is text, so the two need
         * different handling: a null check for sales, and a parse such as "12" to 12 for
         * inventory.
         */
        private Integer goodsSales;
        private String goodsInventory;
        /**
         * This is a primitive, so a reply without the field reads as 0, which under the field
         * notes means the purchase count is unlimited.
         */
        private int singleLimit;
        /**
         * The names arrive as one comma-separated string; for example, "email,phone" splits into
         * two fields the buyer must fill.
         */
        private String requireData;
        /**
         * This is a primitive, like isSell and status, so an absent value reads as 0, which
         * matches none of the listed codes 1 and 2.
         */
        private int goodsType;
        private int isSell;
        private int status;
        /**
         * This is a wrapper, so it is null when the reply omits the seller.
         */
        private Integer userId;

        public void setId(Integer id) {
            this.id = id;
        }

        public void setGoodsNo(String goodsNo) {
            this.goodsNo = goodsNo;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setGoodsDesc(String goodsDesc) {
            this.goodsDesc = goodsDesc;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public void setGoodsSales(Integer goodsSales) {
            this.goodsSales = goodsSales;
        }

        public void setGoodsInventory(String goodsInventory) {
            this.goodsInventory = goodsInventory;
        }

        /**
         * The value is stored as given with no range check, so any value of 0 or below is kept and
         * read as unlimited.
         */
        public void setSingleLimit(int singleLimit) {
            this.singleLimit = singleLimit;
        }

        public void setRequireData(String requireData) {
            this.requireData = requireData;
        }

        public void setGoodsType(int goodsType) {
            this.goodsType = goodsType;
        }

        public void setIsSell(int isSell) {
            this.isSell = isSell;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        public Integer getId() {
            return id;
        }

        public String getGoodsNo() {
            return goodsNo;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public Integer getGoodsSales() {
            return goodsSales;
        }

        public String getGoodsInventory() {
            return goodsInventory;
        }

        public int getSingleLimit() {
            return singleLimit;
        }

        public String getRequireData() {
            return requireData;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public int getIsSell() {
            return isSell;
        }

        public int getStatus() {
            return status;
        }

        public Integer getUserId() {
            return userId;
        }
    }
}
