/*
 * Describes a card for display: balance, card id, logo and masked number as strings, a nested
 * Correlation with the card's descriptive and fee fields, plus a usable flag, a view URL and two
 * view-state flags. Setters store values as given and getters hand them back unchanged. Both
 * classes implement Serializable and hold only strings, booleans and the nested Correlation, so a
 * whole instance serializes together.
 */
package com.ixrenia.bepay.bean;

import java.io.Serializable;

public class MyGeeCardV3Bean implements Serializable {
    private String balance;//卡额度

    private String cardId;//卡id
    private String cardLogo;//卡logo
    private String cardNumber;//卡脱敏号

    /**
     * Null until setCorrelation is called, so a caller reading fee or recharge limits must check
     * it first.
     */
    private Correlation correlation;

    /**
     * A primitive, so it reads false until setUsable(true) is called.
     */
    private boolean usable;

    private String viewUrl;

    /**
     * Starts true, and setMyCard(false) marks the card as not the user's own.
     */
    private boolean isMyCard = true;

    //是否展开显示详情
    private boolean isShowDetai = false;

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public boolean isUsable() {
        return usable;
    }

    /**
     * Writes the isShowDetai flag, which starts false, so details begin collapsed until this is
     * called with true.
     */
    public void setShowDetai(boolean showDetai) {
        isShowDetai = showDetai;
    }

    public boolean isShowDetai() {
        return isShowDetai;
    }

    public void setMyCard(boolean myCard) {
        isMyCard = myCard;
    }

    public boolean isMyCard() {
        return isMyCard;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
    public void setBalance(String balance) {
        this.balance = balance;
    }
    public void setCardLogo(String cardLogo) {
        this.cardLogo = cardLogo;
    }
    public void setCorrelation(Correlation correlation) {
        this.correlation = correlation;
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
    public String getCardLogo() {
        return cardLogo;
    }
    public Correlation getCorrelation() {
        return correlation;
    }

    /**
     * Fee and recharge bounds are kept as strings, so comparing an entered amount with rechargeMin
     * or rechargeMax needs parsing by the caller, and nothing here checks that the minimum is
     * below the maximum.
     */
    public static class Correlation implements Serializable {
        private String cardScenario;//卡片属性
        private String cardDescribe;//卡片描述
        private String cardAttribute;//卡片标签
        private String feeOpen;// 开卡费用
        private String feeRecharge;// 手续费
        private String rechargeMin;// 充值最小
        private String rechargeMax;// 充值最大

        public void setCardScenario(String cardScenario) {
            this.cardScenario = cardScenario;
        }

        public void setCardDescribe(String cardDescribe) {
            this.cardDescribe = cardDescribe;
        }

        public void setCardAttribute(String cardAttribute) {
            this.cardAttribute = cardAttribute;
        }

        public void setFeeOpen(String feeOpen) {
            this.feeOpen = feeOpen;
        }

        public void setFeeRecharge(String feeRecharge) {
            this.feeRecharge = feeRecharge;
        }

        public void setRechargeMin(String rechargeMin) {
            this.rechargeMin = rechargeMin;
        }

        public void setRechargeMax(String rechargeMax) {
            this.rechargeMax = rechargeMax;
        }

        public String getCardScenario() {
            return cardScenario;
        }

        public String getCardDescribe() {
            return cardDescribe;
        }

        public String getCardAttribute() {
            return cardAttribute;
        }

        public String getFeeOpen() {
            return feeOpen;
        }

        public String getFeeRecharge() {
            return feeRecharge;
        }

        public String getRechargeMin() {
            return rechargeMin;
        }

        public String getRechargeMax() {
            return rechargeMax;
        }
    }
}
