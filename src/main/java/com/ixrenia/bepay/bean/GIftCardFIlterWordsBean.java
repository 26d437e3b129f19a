/*
 * Holds one filter entry as an id, a filterKey/filterValue pair and a keyOrder, each nullable and
 * set without checks.
 */
package com.ixrenia.bepay.bean;

public class GIftCardFIlterWordsBean {

    private Integer id;
    private String filterKey;
    private String filterValue;
    /**
     * Boxed Integer, so sorting entries by keyOrder needs a null-aware comparator, or unboxing a
     * missing value throws NullPointerException.
     */
    private Integer keyOrder;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }

    public void setKeyOrder(Integer keyOrder) {
        this.keyOrder = keyOrder;
    }

    public Integer getId() {
        return id;
    }

    public String getFilterKey() {
        return filterKey;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public Integer getKeyOrder() {
        return keyOrder;
    }
}
