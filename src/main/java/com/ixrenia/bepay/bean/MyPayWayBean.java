package com.ixrenia.bepay.bean;

import java.io.Serializable;

/**
 * One of the user's pay ways, an element of the data array of GET /app/pay/. Travels to
 * EditPayWayActivity as a Serializable extra. SystemPaywayBean is the template it was made from.
 */
public class MyPayWayBean implements Serializable {

    /**
     * id 支付方式id
     * wayId 支付方式模板id
     * title 支付方式名称
     * status 1 启用, 2 停用
     * data 填写的字段, PaywayData 数组的 JSON 文本
     * inputData 本地使用: 发布广告时为该支付方式输入的价格, 服务器不返回
     */

    private int id;
    private Integer wayId;
    private String title;
    private int status;
    private String data;
    private String inputData;

    public void setId(int id) {
        this.id = id;
    }

    public void setWayId(Integer wayId) {
        this.wayId = wayId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setInputData(String inputData) {
        this.inputData = inputData;
    }

    public int getId() {
        return id;
    }

    public Integer getWayId() {
        return wayId;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }

    public String getInputData() {
        return inputData;
    }

    /**
     * One filled-in field of a pay way, parsed from MyPayWayBean.data and from an OTC order's
     * payInfo; written back as {"name":…,"value":…,"type":…,"sort":…}.
     */
    public static class PaywayData implements Serializable {
        /**
         * name 字段名称
         * value 字段内容, type 为 "qr_code" 时为图片地址
         * type 字段类型
         * sort 排序
         */

        private String name;
        private String value;
        private String type;
        private Integer sort;

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String getType() {
            return type;
        }

        public Integer getSort() {
            return sort;
        }
    }
}
