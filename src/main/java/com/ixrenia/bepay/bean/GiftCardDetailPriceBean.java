/*
 * Describes price details for one gift-card brand entry: id and title, stock state, a Currency, a
 * Discount, a Denomination, and free-text redeem instructions and terms. Field and accessor names
 * keep snake_case, so anything matching by name must use those exact forms. Every amount, percent
 * and count is a String. The nested objects stay null until their setters run, so a chain such as
 * getDenomination().getPrice() needs a null check first.
 */
package com.ixrenia.bepay.bean;

public class GiftCardDetailPriceBean {
    private String id;
    private String gift_card_brand_slug;
    private String gift_card_brand_title;
    /**
     * A primitive boolean that defaults to false, while stock_count is a separate String; the two
     * are set independently and nothing here keeps them consistent.
     */
    private boolean out_of_stock;
    private Currency currency;
    private Discount discount;
    private Denomination denomination;
    private String stock_count;
    private String redeem_instructions;
    private String terms;

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getTerms() {
        return terms;
    }

    public void setRedeem_instructions(String redeem_instructions) {
        this.redeem_instructions = redeem_instructions;
    }

    public String getRedeem_instructions() {
        return redeem_instructions;
    }

    public void setOut_of_stock(boolean out_of_stock) {
        this.out_of_stock = out_of_stock;
    }

    public void setStock_count(String stock_count) {
        this.stock_count = stock_count;
    }

    public void setGift_card_brand_slug(String gift_card_brand_slug) {
        this.gift_card_brand_slug = gift_card_brand_slug;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGift_card_brand_title(String gift_card_brand_title) {
        this.gift_card_brand_title = gift_card_brand_title;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setDiscount(Discount discount) {
        this.discount = discount;
    }

    public void setDenomination(Denomination denomination) {
        this.denomination = denomination;
    }

    public boolean isOut_of_stock() {
        return out_of_stock;
    }

    public String getStock_count() {
        return stock_count;
    }

    public String getGift_card_brand_slug() {
        return gift_card_brand_slug;
    }

    public String getId() {
        return id;
    }

    public String getGift_card_brand_title() {
        return gift_card_brand_title;
    }

    public Currency getCurrency() {
        return currency;
    }

    public Discount getDiscount() {
        return discount;
    }

    public Denomination getDenomination() {
        return denomination;
    }

    /**
     * Holds only an id and an iso_symbol. It is distinct from the currency types in the exchange
     * beans even though the name matches.
     */
    public static class Currency {

        private String id;
        private String iso_symbol;

        public void setId(String id) {
            this.id = id;
        }

        public void setIso_symbol(String iso_symbol) {
            this.iso_symbol = iso_symbol;
        }

        public String getId() {
            return id;
        }

        public String getIso_symbol() {
            return iso_symbol;
        }
    }

    /**
     * end_date and percent are raw Strings with no parsing here, so a percent of "5" must be
     * parsed before it can be applied to a price.
     */
    public static class Discount {

        private String end_date;
        private String percent;

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getPercent() {
            return percent;
        }
    }

    /**
     * Holds price, price_no_discount, discount, denomination and label as Strings. No relation
     * among them is computed or checked here: price holds whatever was set and is not derived from
     * price_no_discount and discount.
     */
    public static class Denomination {

        private String price;
        private String price_no_discount;
        private String discount;
        private String denomination;
        private String label;

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPrice_no_discount(String price_no_discount) {
            this.price_no_discount = price_no_discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setDenomination(String denomination) {
            this.denomination = denomination;
        }

        public String getPrice() {
            return price;
        }

        public String getPrice_no_discount() {
            return price_no_discount;
        }

        public String getDiscount() {
            return discount;
        }

        public String getLabel() {
            return label;
        }

        public String getDenomination() {
            return denomination;
        }
    }

}
