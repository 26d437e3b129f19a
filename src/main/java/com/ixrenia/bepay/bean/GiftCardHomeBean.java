/*
 * Holds one page of gift-card brands together with paging counters, cart limits and a categories
 * value. current_page, per_page and total_entries are Strings, so working out whether another page
 * exists means parsing them. For example, with per_page "20", current_page "2" and total_entries
 * "45", 2 × 20 = 40 is below 45, so a third page holds the remaining 5. Each brand is a CardInfo
 * carrying display data, categories and a list of per-county Stock entries. All classes are plain
 * mutable holders whose setters store their arguments by reference.
 */
package com.ixrenia.bepay.bean;

import java.util.List;

public class GiftCardHomeBean {
    private String current_page;
    private String per_page;
    private String total_entries;
    /**
     * A single String, unlike CardInfo.categories, which is a list; nothing here splits or parses
     * it.
     */
    private String gift_cards_categories;

    public void setGift_cards_categories(String gift_cards_categories) {
        this.gift_cards_categories = gift_cards_categories;
    }

    public String getGift_cards_categories() {
        return gift_cards_categories;
    }

    /**
     * Null until setLimits runs, so reading a limit needs a null check on getLimits() first.
     */
    private Limits limits;
    private List<CardInfo> brands;

    public void setCurrent_page(String current_page) {
        this.current_page = current_page;
    }

    public void setPer_page(String per_page) {
        this.per_page = per_page;
    }

    public void setTotal_entries(String total_entries) {
        this.total_entries = total_entries;
    }

    public void setLimits(Limits limits) {
        this.limits = limits;
    }

    public void setBrands(List<CardInfo> brands) {
        this.brands = brands;
    }

    public String getCurrent_page() {
        return current_page;
    }

    public String getPer_page() {
        return per_page;
    }

    public String getTotal_entries() {
        return total_entries;
    }

    public Limits getLimits() {
        return limits;
    }

    public List<CardInfo> getBrands() {
        return brands;
    }



    /**
     * Both limits are Strings, so max_eur_amount_per_cart must be parsed before it can be compared
     * with a cart total. Nothing in these classes enforces either limit.
     */
    public static class Limits {

        private String max_cart_items;
        private String max_eur_amount_per_cart;

        public void setMax_eur_amount_per_cart(String max_eur_amount_per_cart) {
            this.max_eur_amount_per_cart = max_eur_amount_per_cart;
        }

        public void setMax_cart_items(String max_cart_items) {
            this.max_cart_items = max_cart_items;
        }

        public String getMax_eur_amount_per_cart() {
            return max_eur_amount_per_cart;
        }

        public String getMax_cart_items() {
            return max_cart_items;
        }
    }

    /**
     * One brand entry. Its out_of_stock is a List of per-county Stock flags, not a boolean as in
     * GiftCardDetailPriceBean, so checking availability for one county means scanning the list for
     * an entry with that county.
     */
    public static class CardInfo {

        private String id;
        private String title;
        private String slug;
        private String alt_text;
        private String card_image_url;
        private List<Stock> out_of_stock;
        /**
         * no_index, manual and has_promo_code are primitive booleans that read false when never
         * set.
         */
        private boolean no_index;
        private boolean manual;
        private String primary_category;
        /**
         * Holds several strings alongside the single primary_category; nothing checks that
         * primary_category appears in this list.
         */
        private List<String> categories;
        private boolean has_promo_code;
        private String saved_brands_count;
        /**
         * discount and average_rating are Strings, so a rating such as "4.5" needs parsing before
         * it can be sorted numerically.
         */
        private String discount;
        private String average_rating;

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSlug(String slug) {
            this.slug = slug;
        }

        public void setAlt_text(String alt_text) {
            this.alt_text = alt_text;
        }

        public void setCard_image_url(String card_image_url) {
            this.card_image_url = card_image_url;
        }

        public void setOut_of_stock(List<Stock> out_of_stock) {
            this.out_of_stock = out_of_stock;
        }

        public void setNo_index(boolean no_index) {
            this.no_index = no_index;
        }

        public void setManual(boolean manual) {
            this.manual = manual;
        }

        public void setPrimary_category(String primary_category) {
            this.primary_category = primary_category;
        }

        public void setCategories(List<String> categories) {
            this.categories = categories;
        }

        public void setHas_promo_code(boolean has_promo_code) {
            this.has_promo_code = has_promo_code;
        }

        public void setSaved_brands_count(String saved_brands_count) {
            this.saved_brands_count = saved_brands_count;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setAverage_rating(String average_rating) {
            this.average_rating = average_rating;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSlug() {
            return slug;
        }

        public String getAlt_text() {
            return alt_text;
        }

        public String getCard_image_url() {
            return card_image_url;
        }

        public List<Stock> getOut_of_stock() {
            return out_of_stock;
        }

        public boolean isNo_index() {
            return no_index;
        }

        public boolean isManual() {
            return manual;
        }

        public String getPrimary_category() {
            return primary_category;
        }

        public List<String> getCategories() {
            return categories;
        }

        public boolean isHas_promo_code() {
            return has_promo_code;
        }

        public String getSaved_brands_count() {
            return saved_brands_count;
        }

        public String getDiscount() {
            return discount;
        }

        public String getAverage_rating() {
            return average_rating;
        }

        /**
         * One county and flag pair. The list in CardInfo may hold several, and nothing stops a
         * county from appearing twice.
         */
        public static class Stock {
            private String county;
            private boolean out_of_stock;

            public void setCounty(String county) {
                this.county = county;
            }

            public void setOut_of_stock(boolean out_of_stock) {
                this.out_of_stock = out_of_stock;
            }

            public String getCounty() {
                return county;
            }

            public boolean isOut_of_stock() {
                return out_of_stock;
            }
        }
    }
}
