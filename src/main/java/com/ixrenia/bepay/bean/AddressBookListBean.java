package com.ixrenia.bepay.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the address book, the whole reply of GET /bepay/contact/address/list.
 */
public class AddressBookListBean implements Serializable {

    private Integer total;
    private Integer code;
    private String msg;
    /**
     * May be null when the reply has no rows; total counts all matching rows, not this page.
     */
    private List<AddressBook> rows;

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRows(List<AddressBook> rows) {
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

    public List<AddressBook> getRows() {
        return rows;
    }

    /**
     * One saved address. Also the element of the data array of GET /bepay/contact/transfer/list
     * (recent transfers), and travels to AddAddressbookActivity as a Serializable extra.
     */
    public static class AddressBook implements Serializable {
        /**
         * id 地址id
         * name 名称
         * address 地址/账户
         * remark 备注, 可能为空
         * transferTime 最近转账时间
         */

        private Integer id;
        private String name;
        private String address;
        private String remark;
        private String transferTime;

        public void setId(Integer id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setTransferTime(String transferTime) {
            this.transferTime = transferTime;
        }

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getRemark() {
            return remark;
        }

        public String getTransferTime() {
            return transferTime;
        }
    }
}
