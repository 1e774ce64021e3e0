/*
 * Holds a list of areas, each with a code and a city name, plus a select flag for choosing one in
 * a list.
 */
package com.evtetro.xgjy.ui.bean;

import java.util.List;

public class AreaListBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String code;
        private String city;
        /**
         * select is false for every row until set; setSelect changes only this row, so a
         * single-choice list must clear the other rows itself.
         */
        private boolean select;

        public String getCode() {
            return code;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
