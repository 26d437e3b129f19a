package com.ixrenia.bepay.bean;

import java.util.List;

/**
 * One page of card recharges, the whole reply of GET /bepay/geecard/list/recharge.
 */
public class GeeCardRechargeRecordBean {

    private Integer total;
    private Integer code;
    private String msg;
    /**
     * May be null when the reply has no rows; total counts all matching rows, not this page.
     */
    private List<RechargeRecord> rows;

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRows(List<RechargeRecord> rows) {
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

    public List<RechargeRecord> getRows() {
        return rows;
    }

    public static class RechargeRecord {
        /**
         * rechargeUsd 充值金额 (USD)
         * orderAmount 支付金额 (USDT)
         * status 1 充值中, 2 成功, 3/4/5 其它状态
         * createTime 创建时间
         */

        private String rechargeUsd;
        private String orderAmount;
        private int status;
        private String createTime;

        public void setRechargeUsd(String rechargeUsd) {
            this.rechargeUsd = rechargeUsd;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getRechargeUsd() {
            return rechargeUsd;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public int getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
