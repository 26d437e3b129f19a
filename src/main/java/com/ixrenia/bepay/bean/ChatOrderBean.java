package com.ixrenia.bepay.bean;

/**
 * The order a chat session belongs to, the data of GET /bepay/chat/order.
 */
public class ChatOrderBean {

    /**
     * type 订单类型, "CRYPTO" 为币币交易订单
     * order 订单信息
     */

    private String type;
    private Order order;

    public void setType(String type) {
        this.type = type;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public String getType() {
        return type;
    }

    public Order getOrder() {
        return order;
    }

    public static class Order {
        /**
         * order_no 订单号
         * currency 显示的价格/币种文本
         * status 1 待付款, 2 已付款, 3 已取消, 4 取消(有原因), 5 已完成, 6 申诉中
         */

        private String order_no;
        private String currency;
        private int status;

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getCurrency() {
            return currency;
        }

        public int getStatus() {
            return status;
        }
    }
}
