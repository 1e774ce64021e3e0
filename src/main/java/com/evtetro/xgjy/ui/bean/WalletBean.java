/*
 * Holds the wallet answer: the balance and frozen amount as text, a flag for whether receipt
 * details are set, and a page of account records in a nested FinancialBean.
 */
package com.evtetro.xgjy.ui.bean;

import java.util.List;

public class WalletBean {

    private int code;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private String account;
        private String frozen_amount;
        /**
         * is_set_receipt is an int flag with a setter, so the held answer can be updated once
         * receipt details are saved, without fetching it again.
         */
        private int is_set_receipt;
        private FinancialBean financial;

        public String getAccount() {
            return account;
        }

        public String getFrozen_amount() {
            return frozen_amount;
        }

        public int getIs_set_receipt() {
            return is_set_receipt;
        }

        public void setIs_set_receipt(int is_set_receipt) {
            this.is_set_receipt = is_set_receipt;
        }

        public FinancialBean getFinancial() {
            return financial;
        }

        /**
         * This nested FinancialBean has the same shape as the top-level FinancialBean.DataBeanX
         * but is a separate type, so rows from one cannot go into a list of the other without
         * copying.
         */
        public static class FinancialBean {

            private int current_page;
            private int last_page;
            private List<DataBean> data;

            public int getCurrent_page() {
                return current_page;
            }

            public int getLast_page() {
                return last_page;
            }

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {

                private String remark;
                private String created_at;
                private String type;
                private String amount;

                public String getRemark() {
                    return remark;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public String getType() {
                    return type;
                }

                public String getAmount() {
                    return amount;
                }
            }
        }
    }
}
