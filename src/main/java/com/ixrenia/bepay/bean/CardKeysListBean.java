package com.ixrenia.bepay.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of card keys (卡密), the whole reply of GET /bepay/autocard/data/list.
 */
public class CardKeysListBean implements Serializable {

    private Integer total;
    private Integer code;
    private String msg;
    /**
     * May be null when the reply has no rows; total counts all matching rows, not this page.
     */
    private List<CardKeysBean> rows;

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRows(List<CardKeysBean> rows) {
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

    public List<CardKeysBean> getRows() {
        return rows;
    }

    /**
     * One card key. Travels to CardKeyDetailActivity as a Serializable extra.
     */
    public static class CardKeysBean implements Serializable {
        /**
         * id 卡密id
         * goodsName 所属商品名称
         * data 卡密内容
         * status 1 未售出, 其它 已售出
         */

        private Integer id;
        private String goodsName;
        private String data;
        private int status;

        public void setId(Integer id) {
            this.id = id;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Integer getId() {
            return id;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getData() {
            return data;
        }

        public int getStatus() {
            return status;
        }
    }
}
