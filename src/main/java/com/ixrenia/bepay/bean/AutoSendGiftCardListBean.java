/*
 * Carries one page of gift card products. The outer object holds paging and status fields plus a
 * list of AutoGiftCard rows. Each row holds the product fields and a templateId instead of the
 * nested template found in the detail bean. Both classes implement Serializable with no declared
 * serialVersionUID, so the version is derived from each class's shape.
 */
package com.ixrenia.bepay.bean;

import java.io.Serializable;
import java.util.List;

public class AutoSendGiftCardListBean implements Serializable {
    /**
     * total : 0
     * code : 0
     * msg : string
     * last : true
     * rows : [{"productId":"string","productName":"string","productIcon":"string","faceValue":"string","price":"string","templateId":"string"}]
     */

    private Integer total;
    /**
     * Boxed, so null when absent, as is total.
     */
    private Integer code;
    private String msg;
    /**
     * Primitive boolean, so an unset value reads false.
     */
    private boolean last;
    /**
     * Stored and returned by reference, and null if never set; serializing the outer object also
     * needs a serializable List implementation.
     */
    private List<AutoGiftCard> rows;

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public void setRows(List<AutoGiftCard> rows) {
        this.rows = rows;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isLast() {
        return last;
    }

    public List<AutoGiftCard> getRows() {
        return rows;
    }

    /**
     * Serializable itself so that serializing the outer object can include each row.
     */
    public static class AutoGiftCard implements Serializable {
        /**
         * productId : string
         * productName : string
         * productIcon : string
         * faceValue : string
         * price : string
         * templateId : string
         */

        private String productId;
        private String productName;
        private String productIcon;
        private String faceValue;
        private String price;
        /**
         * Only an identifier is kept here; the template structure itself is not part of this row.
         */
        private String templateId;

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductIcon(String productIcon) {
            this.productIcon = productIcon;
        }

        public void setFaceValue(String faceValue) {
            this.faceValue = faceValue;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductIcon() {
            return productIcon;
        }

        public String getFaceValue() {
            return faceValue;
        }

        public String getPrice() {
            return price;
        }

        public String getTemplateId() {
            return templateId;
        }
    }
}
