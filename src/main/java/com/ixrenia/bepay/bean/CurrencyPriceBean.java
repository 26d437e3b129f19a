package com.ixrenia.bepay.bean;

/**
 * Unit price of a token in the chosen fiat currency, the data of GET /app/base/token/price.
 */
public class CurrencyPriceBean {

    /**
     * price 单价 (数字文本)
     */

    private String price;

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
