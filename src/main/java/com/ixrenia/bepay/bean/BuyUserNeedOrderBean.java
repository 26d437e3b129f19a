/*
 * Holds the result of placing an order against a user need: a count and one OrderBean carrying
 * ids, order and need numbers, price, money, payment method and timestamps. The methods only store
 * and return fields. Neither class implements Serializable.
 */
package com.ixrenia.bepay.bean;

public class BuyUserNeedOrderBean {

    /**
     * Boxed Integer, so it is null until set.
     */
    private Integer number;
    private OrderBean order;

    public void setNumber(Integer number) {
        this.number = number;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public Integer getNumber() {
        return number;
    }

    public OrderBean getOrder() {
        return order;
    }

    public static class OrderBean {

        /**
         * A primitive double, so amount reads 0.0 until set and can never be null, unlike price
         * and money, which are Strings. A double cannot hold most decimal fractions exactly; for
         * example, 0.1 + 0.2 evaluates to 0.30000000000000004. Exact money arithmetic therefore
         * needs BigDecimal.
         */
        private double amount;
        private String saleId;
        private String needNo;
        private String orderNo;
        private Integer type;
        private String createTime;
        private String price;
        private String payMethod;
        private String buyId;
        /**
         * id is a String here, whereas BuyCoinOrderBean.Order.id is an Integer, so the two cannot
         * be compared directly without a conversion.
         */
        private String id;
        private String money;
        private String updateTime;

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setSaleId(String saleId) {
            this.saleId = saleId;
        }

        public void setNeedNo(String needNo) {
            this.needNo = needNo;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setAppeal(Integer appeal) {
            this.appeal = appeal;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPayMethod(String payMethod) {
            this.payMethod = payMethod;
        }

        public void setBuyId(String buyId) {
            this.buyId = buyId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        /**
         * Declared after the setters that assign to them. Java allows field declarations anywhere
         * in the class body, so appeal and status still start null and behave like the fields
         * above.
         */
        private Integer appeal;

        private Integer status;

        public double getAmount() {
            return amount;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getSaleId() {
            return saleId;
        }

        public String getNeedNo() {
            return needNo;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public Integer getAppeal() {
            return appeal;
        }

        public Integer getType() {
            return type;
        }

        public String getMoney() {
            return money;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPrice() {
            return price;
        }

        public String getPayMethod() {
            return payMethod;
        }

        public String getBuyId() {
            return buyId;
        }

        public String getId() {
            return id;
        }

        public Integer getStatus() {
            return status;
        }
    }
}
