/*
 * Holds a parsed status reply: a code, a message and a data block with an authentication type, a
 * step and two amounts. The amount getters return text rather than the stored doubles. They drop
 * the decimals for whole values and keep two decimals otherwise.
 */
package com.evtetro.xgjy.ui.bean;

import com.evtetro.xgjy.util.Util;

import java.text.DecimalFormat;

public class AuthStatusBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String authentication_type;
        private int step;
        private double integrity_amount;
        private double account;

        public String getAuthentication_type() {
            return authentication_type;
        }

        public void setAuthentication_type(String authentication_type) {
            this.authentication_type = authentication_type;
        }

        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }

        public String getIntegrity_amount() {

            // The branch depends on Util.isIntegerForDouble. The "0" pattern turns 100.0 into
            // "100", and "0.00" turns 12.5 into "12.50". Separators follow the default locale.
            if (Util.isIntegerForDouble(integrity_amount)) {
                return new DecimalFormat("0").format(integrity_amount);
            } else {
                return new DecimalFormat("0.00").format(integrity_amount);
            }
        }

        public void setIntegrity_amount(double integrity_amount) {
            this.integrity_amount = integrity_amount;
        }

        public String getAccount() {
            // Same formatting rule as getIntegrity_amount, applied to the account value.
            if (Util.isIntegerForDouble(account)) {
                return new DecimalFormat("0").format(account);
            } else {
                return new DecimalFormat("0.00").format(account);
            }
        }

        public void setAccount(double account) {
            this.account = account;
        }
    }
}
