package com.ixrenia.bepay.bean;

/**
 * Card secrets, parsed from the AES-decrypted data of GET /bepay/card/details and
 * /bepay/card/v2/details.
 */
public class CardDetaiBeanV2 {

    /**
     * cardNumber 完整卡号
     * expiry 有效期, 如 "MM/YYYY"
     * cvv 安全码
     */

    private String cardNumber;
    private String expiry;
    private String cvv;

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getCvv() {
        return cvv;
    }
}
