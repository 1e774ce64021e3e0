/*
 * Wraps the sign-in answer: the inherited code and msg, plus a data object with the user's id,
 * token, account type, balance and location. Only the data fields after type have setters, so
 * type, balance and location can be changed on the held object while id and token stay as parsed.
 */
package com.evtetro.xgjy.data.model;

import com.evtetro.xgjy.bean.BaseBean;

/**
 * The signed-in user: the answer of sign-in, kept by UserStore through Paper.
 * type: 1 person, 2 company (see MainActivity, WalletActivity).
 */
public class User extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String token;
        private int type;
        /**
         * account is a double, so the balance is binary floating point; for example 0.1 + 0.2
         * gives 0.30000000000000004, so round before showing or comparing it.
         */
        private double account;
        private String city;
        private String cityCode;
        /**
         * Absent coordinates read as 0.0, the same as a real point on the equator and prime
         * meridian, so zero cannot mark an unset location.
         */
        private double latitude;
        private double longitude;

        public int getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public double getAccount() {
            return account;
        }

        public void setAccount(double account) {
            this.account = account;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
