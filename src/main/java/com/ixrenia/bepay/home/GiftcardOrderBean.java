/*
 * Holds one page of gift card orders together with the response's status code, message and total
 * count, and a flag saying whether more pages follow. The nested GiftCardOrder class holds one
 * order per row. Both classes only store and return values through JavaBean-style getters and
 * setters, which is the shape bean-based JSON mappers such as fastjson need to fill and read them.
 * Neither class checks, converts or copies its values.
 */
package com.ixrenia.bepay.home;

import java.util.List;

public class GiftcardOrderBean {

    /**
     * Boxed Integer, so the total can be null when it is never set, unlike the primitive last flag
     * below.
     */
    private Integer total;
    private Integer code;
    private String msg;
    /**
     * Primitive boolean, so it reads false until setLast is called.
     */
    private boolean last;
    /**
     * setRows stores the caller's list reference and getRows returns that same reference, so
     * changes made through either side are visible to both.
     */
    private List<GiftCardOrder> rows;

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public void setRows(List<GiftCardOrder> rows) {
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

    public boolean isLast() {
        return last;
    }

    public List<GiftCardOrder> getRows() {
        return rows;
    }

    /**
     * Static nested class, so it can be created without a GiftcardOrderBean instance, which lets a
     * mapper build each row on its own.
     */
    public static class GiftCardOrder{

        private Integer id;
        private String userId;
        private String productTitle;
        private String productInfo;
        /**
         * Amount and the three order money fields are kept as Strings, so no numeric parsing or
         * rounding happens in this class.
         */
        private String amount;
        private String orderNo;
        private String orderPrice;
        private String orderTotal;
        private String orderData;
        /**
         * Status is a boxed Integer that stays null until set, and its values are not interpreted
         * here.
         */
        private Integer status;
        /**
         * All five timestamps are stored as plain text, with no date format enforced or parsed.
         */
        private String createTime;
        private String paymentTime;
        private String deliveryTime;
        private String completeTime;
        private String updateTime;

        public void setId(Integer id) {
            this.id = id;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setProductTitle(String productTitle) {
            this.productTitle = productTitle;
        }

        public void setProductInfo(String productInfo) {
            this.productInfo = productInfo;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setOrderPrice(String orderPrice) {
            this.orderPrice = orderPrice;
        }

        public void setOrderTotal(String orderTotal) {
            this.orderTotal = orderTotal;
        }

        public void setOrderData(String orderData) {
            this.orderData = orderData;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setPaymentTime(String paymentTime) {
            this.paymentTime = paymentTime;
        }

        public void setDeliveryTime(String deliveryTime) {
            this.deliveryTime = deliveryTime;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public Integer getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getProductTitle() {
            return productTitle;
        }

        public String getProductInfo() {
            return productInfo;
        }

        public String getAmount() {
            return amount;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderPrice() {
            return orderPrice;
        }

        public String getOrderTotal() {
            return orderTotal;
        }

        public String getOrderData() {
            return orderData;
        }

        public Integer getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPaymentTime() {
            return paymentTime;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public String getCompleteTime() {
            return completeTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }

}
