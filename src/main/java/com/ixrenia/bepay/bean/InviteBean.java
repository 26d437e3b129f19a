/*
 * Holds a referral value and its URL as two strings with plain setters and getters; both read null
 * until set.
 */
package com.ixrenia.bepay.bean;

public class InviteBean {
    private String referral;
    private String referralUrl;

    public void setReferral(String referral) {
        this.referral = referral;
    }

    public void setReferralUrl(String referralUrl) {
        this.referralUrl = referralUrl;
    }

    public String getReferral() {
        return referral;
    }

    public String getReferralUrl() {
        return referralUrl;
    }
}
