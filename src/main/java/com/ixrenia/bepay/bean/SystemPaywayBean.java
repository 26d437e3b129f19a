/*
 * Holds one payment-method template row, with its id, title, templateId and updateTime read and
 * written through plain accessors.
 */
package com.ixrenia.bepay.bean;

public class SystemPaywayBean {

    /**
     * id 支付方式模板id
     * title 支付方式模板名称
     * templateId 金融机构id
     * updateTime 更新时间
     */

    private Integer id;
    private String title;
    private Integer templateId;
    /**
     * updateTime stays a raw string, so any ordering or date display must parse it; id and
     * templateId are boxed Integers and read as null until set.
     */
    private String updateTime;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTemplateId(Integer templateId) {
        this.templateId = templateId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTemplateId() {
        return templateId;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
