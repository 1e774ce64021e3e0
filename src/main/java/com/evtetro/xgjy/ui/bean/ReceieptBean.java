/*
 * Holds receipt account details, all as strings: a name, an account type, the account in two
 * forms, a name tied to the account and an address.
 */
package com.evtetro.xgjy.ui.bean;

public class ReceieptBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String receipt_name;
        private String receipt_account_type;
        /**
         * receipt_account and receipt_account_all are separate strings; nothing here derives one
         * from the other, so both come straight from the answer.
         */
        private String receipt_account;
        private String receipt_account_all;
        private String receipt_account_name;
        private String receipt_account_address;

        public String getReceipt_name() {
            return receipt_name;
        }

        public String getReceipt_account_type() {
            return receipt_account_type;
        }

        public String getReceipt_account() {
            return receipt_account;
        }

        public String getReceipt_account_all() {
            return receipt_account_all;
        }

        public String getReceipt_account_name() {
            return receipt_account_name;
        }

        public String getReceipt_account_address() {
            return receipt_account_address;
        }
    }
}
