/*
 * Describes one input field of a payment-method template together with the value entered for it.
 * The template attributes, such as sort, required, maxLength and fieldType, sit beside two mutable
 * slots: inputContent for typed text and inputPicUrl for an uploaded image's returned address.
 * Both slots start as empty strings rather than null.
 */
package com.ixrenia.bepay.bean;

public class SystemPaywayDetailBean {

    /**
     * id 字段id
     * name 支付字段的名称
     * updateTime 模板字段最后更新时间
     * sort 排序
     * templateId 模板id
     * remindWord 支付提示
     * required 是否必填
     * maxLength 最大长度
     * fieldType 输入类型
     * fieldId 支付方式字段
     */

    private Integer id;
    private String name;
    private String updateTime;
    private Integer sort;
    private String templateId;
    private String remindWord;
    /**
     * required is a boxed Integer rather than a boolean, so callers that test it must handle null
     * as well as whatever numeric values mark a field as mandatory.
     */
    private Integer required;
    /**
     * maxLength is a string, so enforcing it on inputContent needs parsing first; a null or
     * non-numeric value is kept without complaint.
     */
    private String maxLength;
    private String fieldType;
    private String fieldId;

    /**
     * Starting at "" instead of null lets callers take the length or trim the value without a null
     * check. A setter call with null still replaces it with null.
     */
    private String inputContent = "";
    //图片上传后返回的url地址
    private String inputPicUrl = "";

    public void setInputPicUrl(String inputPicUrl) {
        this.inputPicUrl = inputPicUrl;
    }

    public String getInputPicUrl() {
        return inputPicUrl;
    }

    public void setInputContent(String inputContent) {
        this.inputContent = inputContent;
    }

    public String getInputContent() {
        return inputContent;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public void setRemindWord(String remindWord) {
        this.remindWord = remindWord;
    }

    public void setRequired(Integer required) {
        this.required = required;
    }

    public void setMaxLength(String maxLength) {
        this.maxLength = maxLength;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public Integer getSort() {
        return sort;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getFieldType() {
        return fieldType;
    }

    public String getRemindWord() {
        return remindWord;
    }

    public Integer getRequired() {
        return required;
    }

    public String getMaxLength() {
        return maxLength;
    }

    public String getFieldId() {
        return fieldId;
    }
}
