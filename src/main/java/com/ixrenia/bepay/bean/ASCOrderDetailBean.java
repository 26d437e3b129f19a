/*
 * Holds the full detail of one order. The outer object pairs a count with a nested OrderDetail.
 * Each setter stores its argument unchanged, and each getter returns the stored value with no
 * check or copy. Nothing is computed or validated here, so any meaning of the numeric codes or the
 * text amounts comes from the code that fills and reads these objects. The class does not
 * implement Serializable, unlike ASCOrderListBean, so it cannot be written with Java object
 * serialization.
 */
package com.ixrenia.bepay.bean;

public class ASCOrderDetailBean {
    /**
     * number : 0
     * order : {"amount":"string","appeal":0,"buyId":"string","createTime":"string","goodsName":"string","goodsNo":"string","id":0,"ip":"string","orderBody":"string","orderData":"string","orderNo":"string","orderType":0,"price":"string","saleId":0,"status":0,"total":"string","tradeNo":"string","unRead":0,"updateTime":"string"}
     */

    private Integer number;
    /**
     * Null until setOrder runs, so a reader chaining getOrder().getGoodsName() must check for null
     * first.
     */
    private OrderDetail order;

    /**
     * number is a boxed Integer that stays null when never set, so unboxing it, as in int n =
     * getNumber(), throws NullPointerException.
     */
    public void setNumber(Integer number) {
        this.number = number;
    }

    public void setOrder(OrderDetail order) {
        this.order = order;
    }

    public Integer getNumber() {
        return number;
    }

    public OrderDetail getOrder() {
        return order;
    }

    /**
     * Static nested type, so an OrderDetail needs no outer ASCOrderDetailBean and can be built or
     * passed on its own.
     */
    public static class OrderDetail {
        /**
         * amount : string
         * appeal : 0
         * buyId : string
         * createTime : string
         * goodsName : string
         * goodsNo : string
         * id : 0
         * ip : string
         * orderBody : string
         * orderData : string
         * orderNo : string
         * orderType : 0
         * price : string
         * saleId : 0
         * status : 0
         * total : string
         * tradeNo : string
         * unRead : 0
         * updateTime : string
         */

        private String amount;
        /**
         * Every Integer field here (appeal, id, orderType, saleId, status, unRead) is null when
         * absent, which differs from 0. Compare these fields with equals or a null check rather
         * than by unboxing.
         */
        private Integer appeal;
        /**
         * Stored as text, while saleId below is an Integer, so the two identifiers cannot be
         * compared directly without converting one.
         */
        private String buyId;
        /**
         * createTime and updateTime are raw strings with no parsing or format check, so sorting by
         * them compares text, not points in time.
         */
        private String createTime;
        private String goodsName;
        private String goodsNo;
        private Integer id;
        private String ip;
        private String orderBody;
        /**
         * orderBody and orderData are kept as opaque strings, and this class does not parse their
         * content.
         */
        private String orderData;
        private String orderNo;
        private Integer orderType;
        /**
         * price, total and amount hold numbers as text, so no rounding happens here. Any sum or
         * comparison needs the caller to parse them; for example, "10.50" and "10.5" differ as
         * strings.
         */
        private String price;
        private Integer saleId;
        private Integer status;
        private String total;
        private String tradeNo;
        private Integer unRead;
        private String updateTime;

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setSaleId(Integer saleId) {
            this.saleId = saleId;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setOrderBody(String orderBody) {
            this.orderBody = orderBody;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setOrderType(Integer orderType) {
            this.orderType = orderType;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setUnRead(Integer unRead) {
            this.unRead = unRead;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setGoodsNo(String goodsNo) {
            this.goodsNo = goodsNo;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setAppeal(Integer appeal) {
            this.appeal = appeal;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setOrderData(String orderData) {
            this.orderData = orderData;
        }

        public void setBuyId(String buyId) {
            this.buyId = buyId;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getSaleId() {
            return saleId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderBody() {
            return orderBody;
        }

        public String getTotal() {
            return total;
        }

        public Integer getOrderType() {
            return orderType;
        }

        public Integer getStatus() {
            return status;
        }

        public Integer getUnRead() {
            return unRead;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getGoodsNo() {
            return goodsNo;
        }

        public String getAmount() {
            return amount;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public String getIp() {
            return ip;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public Integer getAppeal() {
            return appeal;
        }

        public String getPrice() {
            return price;
        }

        public String getOrderData() {
            return orderData;
        }

        public String getBuyId() {
            return buyId;
        }

        public Integer getId() {
            return id;
        }
    }
}
