package com.ixrenia.bepay.bean;

import java.util.List;

/**
 * One page of my exchange offers, the whole reply of GET /app/exchange/list.
 */
public class CurrencyExchangeMyListBean {

    private Integer total;
    private Integer code;
    private String msg;
    /**
     * May be null when the reply has no rows; total counts all matching rows, not this page.
     */
    private List<MyExchange> rows;

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRows(List<MyExchange> rows) {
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

    public List<MyExchange> getRows() {
        return rows;
    }

    /**
     * One of my exchange offers. Unlike CurrencyExchangeMarketListBean.MarketList, currency and
     * exchangeCurrency are plain token codes here.
     */
    public static class MyExchange {
        /**
         * orderNo 挂单编号
         * currency 卖出币种代码
         * exchangeCurrency 换入币种代码
         * priceType 1 固定价格, 其它 浮动 (price 为百分比偏移)
         * price 价格
         * available 剩余可兑换数量
         * limitMin 单笔最小
         * limitMax 单笔最大
         * status 状态 0停止 1正常
         */

        private String orderNo;
        private String currency;
        private String exchangeCurrency;
        private String priceType;
        private String price;
        private String available;
        private String limitMin;
        private String limitMax;
        private int status;

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setExchangeCurrency(String exchangeCurrency) {
            this.exchangeCurrency = exchangeCurrency;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setAvailable(String available) {
            this.available = available;
        }

        public void setLimitMin(String limitMin) {
            this.limitMin = limitMin;
        }

        public void setLimitMax(String limitMax) {
            this.limitMax = limitMax;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getCurrency() {
            return currency;
        }

        public String getExchangeCurrency() {
            return exchangeCurrency;
        }

        public String getPriceType() {
            return priceType;
        }

        public String getPrice() {
            return price;
        }

        public String getAvailable() {
            return available;
        }

        public String getLimitMin() {
            return limitMin;
        }

        public String getLimitMax() {
            return limitMax;
        }

        public int getStatus() {
            return status;
        }
    }
}
