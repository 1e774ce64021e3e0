/*
 * Holds a fee answer: the account balance as text and a list of fee options, each with an id, a
 * time, and a current and previous price, all kept as strings.
 */
package com.evtetro.xgjy.ui.bean;

import java.util.List;

public class FeeListBean {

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

        private String account;
        private List<FeeBean> fee;

        public String getAccount() {
            return account;
        }

        public List<FeeBean> getFee() {
            return fee;
        }

        public static class FeeBean {

            private int id;
            private String fee_time;
            /**
             * Prices are strings, so a saving must be worked out by parsing: fee_old_price "10.00"
             * and fee_price "8.00" give 2.00 off.
             */
            private String fee_price;
            private String fee_old_price;

            public int getId() {
                return id;
            }

            public String getFee_time() {
                return fee_time;
            }

            public String getFee_price() {
                return fee_price;
            }

            public String getFee_old_price() {
                return fee_old_price;
            }
        }
    }
}
