/*
 * Holds one gift card's detail as plain mutable fields. Each field is reached only through a
 * matching setter and getter, with the is-prefix used for booleans. Six static nested types hold
 * the parts: Initial_country for the single initial_country field, and five more for the elements
 * of the countries, denominations, faqs, affiliate_promo_codes and reviews lists. categories holds
 * plain strings. No method checks, converts or copies anything: setters keep the reference they
 * are given and getters return it as held. There is no required call order; reference fields read
 * as null until set and booleans read as false.
 */
package com.ixrenia.bepay.bean;

import java.util.List;

public class GiftCardV2DetailBean {
    /**
     * Initial_country is a separate type from Country and carries only label and value, with no
     * stock flag or discount, so one cannot be passed where the other is expected.
     */
    private Initial_country initial_country;
    /**
     * Kept as text, so any arithmetic needs a parse first, and parsing fails on null or
     * non-numeric content.
     */
    private String saved_brands_count;
    /**
     * An Integer wrapper, so it reads null until set, and unboxing it into an int before setId is
     * called throws NullPointerException.
     */
    private Integer id;
    private String title;
    private String heading;
    private String slug;
    private String short_description;
    private String meta_title;
    private String meta_description;
    private String alt_text;
    private String card_image_url;
    /**
     * Primitive booleans default to false, so an unset flag cannot be told apart from one
     * explicitly set to false.
     */
    private boolean product_markup;
    private boolean no_index;
    /**
     * average_rating and reviews_count are strings rather than numbers; for example "4.5" must go
     * through Double.parseDouble before it can be compared with another rating.
     */
    private String average_rating;
    private String reviews_count;
    private String category_title;
    private String category;
    /**
     * out_of_stock and ww_in_stock are independent; nothing here keeps them consistent with each
     * other or with the per-country and per-denomination out_of_stock flags.
     */
    private boolean out_of_stock;
    private boolean ww_in_stock;
    private String description;
    private String balance_check_content;
    /**
     * The list fields default to null rather than empty, so iterating a getter's result without a
     * null check throws when the list was never set.
     */
    private List<Country> countries;
    private List<Denomination> denominations;
    private List<FaQ> faqs;
    private List<String> categories;
    private List<Affiliate_promo_code> affiliate_promo_codes;
    private List<Review> reviews;

    public void setInitial_country(Initial_country initial_country) {
        this.initial_country = initial_country;
    }

    public void setSaved_brands_count(String saved_brands_count) {
        this.saved_brands_count = saved_brands_count;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public void setMeta_title(String meta_title) {
        this.meta_title = meta_title;
    }

    public void setMeta_description(String meta_description) {
        this.meta_description = meta_description;
    }

    public void setAlt_text(String alt_text) {
        this.alt_text = alt_text;
    }

    public void setCard_image_url(String card_image_url) {
        this.card_image_url = card_image_url;
    }

    public void setProduct_markup(boolean product_markup) {
        this.product_markup = product_markup;
    }

    public void setNo_index(boolean no_index) {
        this.no_index = no_index;
    }

    /**
     * Stores the caller's list itself, so later changes made through that list reference show up
     * in getCountries.
     */
    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }

    public void setAverage_rating(String average_rating) {
        this.average_rating = average_rating;
    }

    public void setReviews_count(String reviews_count) {
        this.reviews_count = reviews_count;
    }

    public void setDenominations(List<Denomination> denominations) {
        this.denominations = denominations;
    }

    public void setFaqs(List<FaQ> faqs) {
        this.faqs = faqs;
    }

    public void setCategory_title(String category_title) {
        this.category_title = category_title;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setOut_of_stock(boolean out_of_stock) {
        this.out_of_stock = out_of_stock;
    }

    public void setWw_in_stock(boolean ww_in_stock) {
        this.ww_in_stock = ww_in_stock;
    }

    public void setAffiliate_promo_codes(List<Affiliate_promo_code> affiliate_promo_codes) {
        this.affiliate_promo_codes = affiliate_promo_codes;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBalance_check_content(String balance_check_content) {
        this.balance_check_content = balance_check_content;
    }

    public void setReviews(List<Review> reviews) {
        this.reviews = reviews;
    }

    public Initial_country getInitial_country() {
        return initial_country;
    }

    public String getSaved_brands_count() {
        return saved_brands_count;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getHeading() {
        return heading;
    }

    public String getSlug() {
        return slug;
    }

    public String getShort_description() {
        return short_description;
    }

    public String getMeta_title() {
        return meta_title;
    }

    public String getMeta_description() {
        return meta_description;
    }

    public String getAlt_text() {
        return alt_text;
    }

    public String getCard_image_url() {
        return card_image_url;
    }

    public boolean isProduct_markup() {
        return product_markup;
    }

    public boolean isNo_index() {
        return no_index;
    }

    /**
     * Returns the held list directly; adding or removing entries through it changes this bean's
     * contents.
     */
    public List<Country> getCountries() {
        return countries;
    }

    public String getAverage_rating() {
        return average_rating;
    }

    public String getReviews_count() {
        return reviews_count;
    }

    public List<Denomination> getDenominations() {
        return denominations;
    }

    public List<FaQ> getFaqs() {
        return faqs;
    }

    public String getCategory_title() {
        return category_title;
    }

    public List<String> getCategories() {
        return categories;
    }

    public String getCategory() {
        return category;
    }

    public boolean isOut_of_stock() {
        return out_of_stock;
    }

    public boolean isWw_in_stock() {
        return ww_in_stock;
    }

    public List<Affiliate_promo_code> getAffiliate_promo_codes() {
        return affiliate_promo_codes;
    }

    public String getDescription() {
        return description;
    }

    public String getBalance_check_content() {
        return balance_check_content;
    }

    public List<Review> getReviews() {
        return reviews;
    }

    /**
     * Two strings with no other state; unlike Country, it has no out_of_stock or max_discount.
     */
    public static class Initial_country {
        private String label;
        private String value;

        public void setLabel(String label) {
            this.label = label;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * One entry of the countries list. Its out_of_stock flag is separate from the outer bean's,
     * and max_discount is kept as text.
     */
    public static class Country {
        private String label;
        private String value;
        /**
         * Defaults to false when unset, the same as the outer flags.
         */
        private boolean out_of_stock;
        private String max_discount;

        public void setLabel(String label) {
            this.label = label;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setOut_of_stock(boolean out_of_stock) {
            this.out_of_stock = out_of_stock;
        }

        public void setMax_discount(String max_discount) {
            this.max_discount = max_discount;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public boolean isOut_of_stock() {
            return out_of_stock;
        }

        public String getMax_discount() {
            return max_discount;
        }
    }

    /**
     * One entry of the denominations list. Every amount, the discount and the range bounds are
     * strings, and nothing here checks that min_denomination does not exceed max_denomination or
     * that custom_denomination_step is positive.
     */
    public static class Denomination {
        private String denomination;
        private String currency;
        private String label;
        private String discount;
        /**
         * A String, while the outer bean's id is an Integer, so direct comparison fails:
         * "42".equals(Integer.valueOf(42)) is false, and one side must be converted first.
         */
        private String gift_card_id;
        /**
         * Per-denomination stock flag; it is not derived from or checked against the outer
         * out_of_stock.
         */
        private boolean out_of_stock;
        private String type;
        private String min_denomination;
        private String max_denomination;
        private String custom_denomination_step;

        /**
         * These three accessors come before the rest of the class; declaration order has no effect
         * on behaviour.
         */
        public void setMin_denomination(String min_denomination) {
            this.min_denomination = min_denomination;
        }

        public void setMax_denomination(String max_denomination) {
            this.max_denomination = max_denomination;
        }

        public void setCustom_denomination_step(String custom_denomination_step) {
            this.custom_denomination_step = custom_denomination_step;
        }

        public String getMin_denomination() {
            return min_denomination;
        }

        public String getMax_denomination() {
            return max_denomination;
        }

        public String getCustom_denomination_step() {
            return custom_denomination_step;
        }

        public void setGift_card_id(String gift_card_id) {
            this.gift_card_id = gift_card_id;
        }

        public void setOut_of_stock(boolean out_of_stock) {
            this.out_of_stock = out_of_stock;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setDenomination(String denomination) {
            this.denomination = denomination;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getGift_card_id() {
            return gift_card_id;
        }

        public boolean isOut_of_stock() {
            return out_of_stock;
        }

        public String getType() {
            return type;
        }

        public String getDenomination() {
            return denomination;
        }

        public String getCurrency() {
            return currency;
        }

        public String getLabel() {
            return label;
        }

        public String getDiscount() {
            return discount;
        }
    }

    /**
     * One entry of the faqs list. It holds question and answer text plus an isOpen flag.
     */
    public static class FaQ {
        private String question;
        private String answer;
        /**
         * The only field in the file with an explicit initializer, which sets it to false, the
         * same value it would get by default.
         */
        private boolean isOpen = false;

        /**
         * Named setOpen and isOpen rather than setIsOpen, so JavaBeans-style tools see a property
         * called open, not isOpen.
         */
        public void setOpen(boolean open) {
            isOpen = open;
        }

        public boolean isOpen() {
            return isOpen;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }

    /**
     * One entry of the affiliate_promo_codes list, with three strings; redirect_url is stored as
     * given, with no URL parsing or validation.
     */
    public static class Affiliate_promo_code {
        private String code;
        private String description;
        private String redirect_url;

        public void setCode(String code) {
            this.code = code;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setRedirect_url(String redirect_url) {
            this.redirect_url = redirect_url;
        }

        public String getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        public String getRedirect_url() {
            return redirect_url;
        }
    }

    /**
     * One entry of the reviews list. Here id and rating are strings, unlike the outer Integer id,
     * so they need parsing before numeric use.
     */
    public static class Review {
        private String id;
        private String rating;
        private String author;
        private String comment;
        /**
         * Raw text, not parsed into a date or time type; sorting reviews by it compares
         * characters, not instants.
         */
        private String created_at;

        public void setId(String id) {
            this.id = id;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getId() {
            return id;
        }

        public String getRating() {
            return rating;
        }

        public String getAuthor() {
            return author;
        }

        public String getComment() {
            return comment;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
