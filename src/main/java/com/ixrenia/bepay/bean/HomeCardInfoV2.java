package com.ixrenia.bepay.bean;

/**
 * The user's card summary (V2), the data of GET /bepay/card/v2/.
 */
public class HomeCardInfoV2 {

    /**
     * cardId 卡id
     * cardNumber 卡号后几位
     * balance 余额 (USD)
     */

    private String cardId;
    private String cardNumber;
    private String balance;

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getBalance() {
        return balance;
    }
}
