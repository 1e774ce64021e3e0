/*
 * Holds the profile answer: avatar, real name, phone numbers, balance, a tip with its color, the
 * unread message count and the authentication type.
 */
package com.evtetro.xgjy.ui.bean;

import java.io.Serializable;

public class MyBean {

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

    public static class DataBean implements Serializable {

        private String avatar;
        private String real_name;
        private String phone;
        private String tel;
        private String account;
        private String tips;
        /**
         * tips_color is text; turning it into a color is up to the reader, and a null or badly
         * formed value must be handled there.
         */
        private String tips_color;
        /**
         * unread_num reads 0 when absent, the same as no unread messages.
         */
        private int unread_num;
        /**
         * authentication_type is a string here, unlike the int type in User, so comparisons must
         * be against strings.
         */
        private String authentication_type;

        public String getAvatar() {
            return avatar;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getTel() {
            return tel;
        }

        public String getAccount() {
            return account;
        }

        public String getTips() {
            return tips;
        }

        public String getTips_color() {
            return tips_color;
        }

        public int getUnread_num() {
            return unread_num;
        }

        public String getAuthentication_type() {
            return authentication_type;
        }
    }
}
