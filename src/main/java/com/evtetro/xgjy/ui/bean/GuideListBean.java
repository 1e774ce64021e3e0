/*
 * Holds guide entries, each a title and content; rows are Serializable, so a single entry can be
 * written out as one value.
 */
package com.evtetro.xgjy.ui.bean;

import java.io.Serializable;
import java.util.List;

public class GuideListBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String guide_title;
        private String guide_content;

        public String getGuide_title() {
            return guide_title;
        }

        public String getGuide_content() {
            return guide_content;
        }
    }
}
