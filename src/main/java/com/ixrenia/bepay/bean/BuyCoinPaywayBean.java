package com.ixrenia.bepay.bean;

import java.util.List;

/**
 * Pay ways for buying from an ad, the data of GET /bepay/user/need/order/payWay.
 */
public class BuyCoinPaywayBean {

    /**
     * available 我的可用于该广告的支付方式
     * support 该广告支持的支付方式
     */

    private List<CoinPayway> available;
    private List<CoinPayway> support;

    public void setAvailable(List<CoinPayway> available) {
        this.available = available;
    }

    public void setSupport(List<CoinPayway> support) {
        this.support = support;
    }

    public List<CoinPayway> getAvailable() {
        return available;
    }

    public List<CoinPayway> getSupport() {
        return support;
    }

    public static class CoinPayway {
        /**
         * id 支付方式id (下单时作为 payWay)
         * title 支付方式名称
         */

        private Integer id;
        private String title;

        public void setId(Integer id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
