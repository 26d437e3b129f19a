/*
 * Holds one entry with a type code, a content string and two spare string slots, each stored and
 * returned unchanged by plain setters and getters.
 */
package com.ixrenia.bepay.bean;

public class ProductBuyFormatListBean {
    private String saveString1;
    /**
     * Starts as "-1" rather than null, so code testing whether saveString2 was set sees "-1"
     * there, while saveString1 starts null.
     */
    private String saveString2 = "-1";
    private Integer type;
    private String content;

    public void setSaveString1(String saveString1) {
        this.saveString1 = saveString1;
    }

    public void setSaveString2(String saveString2) {
        this.saveString2 = saveString2;
    }

    public String getSaveString1() {
        return saveString1;
    }

    public String getSaveString2() {
        return saveString2;
    }

    public void setType(Integer type) {
        this.type = type;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public Integer getType() {
        return type;
    }
    public String getContent() {
        return content;
    }
}
