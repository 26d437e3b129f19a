/*
 * Carries one page of an order list. The outer object holds the paging and status fields plus a
 * list of compact ASCOrderBean rows, each a subset of the fields in the order detail bean. Both
 * classes implement Serializable without declaring serialVersionUID, so the JVM derives a version
 * from the class shape, and adding or removing a field makes earlier serialized copies unreadable.
 * The rows list is stored and returned by reference, so changes made through getRows() show up in
 * this object.
 */
package com.ixrenia.bepay.bean;

import java.io.Serializable;
import java.util.List;

public class ASCOrderListBean implements Serializable {
    /**
     * total : 0
     * code : 0
     * msg : string
     * last : true
     * rows : [{"saleId":0,"orderNo":"string","orderBody":"string","total":"string","orderType":0,"status":0,"unRead":0,"createTime":"string"}]
     */

    private Integer total;
    /**
     * Boxed, so null when absent; total and the Integer fields of each row follow the same rule.
     */
    private Integer code;
    private String msg;
    /**
     * Primitive boolean, so it reads false when never set, which a caller cannot tell apart from
     * an explicit false.
     */
    private boolean last;
    /**
     * May be null if never set. For the whole object to serialize, the List itself must be
     * serializable (as ArrayList is) and so must each element, which ASCOrderBean is.
     */
    private List<ASCOrderBean> rows;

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

    public void setRows(List<ASCOrderBean> rows) {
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

    public List<ASCOrderBean> getRows() {
        return rows;
    }

    /**
     * Static nested, so rows can be created without an outer instance. It implements Serializable
     * because serializing the outer object walks into each row.
     */
    public static class ASCOrderBean implements Serializable {
        /**
         * saleId : 0
         * orderNo : string
         * orderBody : string
         * total : string
         * orderType : 0
         * status : 0
         * unRead : 0
         * createTime : string
         */

        private Integer saleId;
        private String orderNo;
        private String orderBody;
        private String total;
        private Integer orderType;
        private Integer status;
        private Integer unRead;
        private String createTime;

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
    }
}
