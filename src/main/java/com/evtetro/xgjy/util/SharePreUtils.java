/*
 * Wraps one private SharedPreferences file behind the single enum constant SELF, once init
 * supplies a Context. Typed put methods write with commit, and get methods fall back to false, 0
 * or an empty string. Until init runs, puts are skipped and gets return those defaults, but clear
 * has no such check and needs init first. Oper groups named flags built on the same getters and
 * setters.
 */
package com.evtetro.xgjy.util;

import android.content.Context;
import android.content.SharedPreferences;

public enum SharePreUtils {

    SELF;

    private static final String SHARE_NAME = "xgjy-share-bundle";
    private Context mContext;
    private Oper mOper;

    /**
     * The context is held for the life of the enum constant, so an activity passed here stays
     * referenced.
     */
    public void init(Context mContext) {
        this.mContext = mContext;
    }

    private SharedPreferences getshre(String name) {
        return mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private SharedPreferences getshare() {
        return getshre(SHARE_NAME);
    }

    private SharedPreferences.Editor getEditor() {
        return getshare().edit();
    }

    public void clear() {
        SharedPreferences.Editor editor = getEditor();
        editor.clear();
        // commit writes synchronously on the calling thread, and its boolean result is not checked
        // here.
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        if (mContext == null) {
            return;
        }
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key) {
        if (mContext == null) {
            return false;
        }
        return getshare().getBoolean(key, false);
    }

    public void putInt(String key, int value) {
        if (mContext == null) {
            return;
        }
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {
        if (mContext == null) {
            return;
        }
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        if (mContext == null) {
            return;
        }
        SharedPreferences.Editor editor = getEditor();
        editor.putString(key, value);
        editor.commit();
    }

    public int getInt(String key) {
        if (mContext == null) {
            return 0;
        }
        return getshare().getInt(key, 0);
    }

    public long getLong(String key) {
        if (mContext == null) {
            return 0;
        }
        return getshare().getLong(key, 0);
    }

    public String getString(String key) {
        if (mContext == null) {
            return "";
        }
        return getshare().getString(key, "");
    }

    /**
     * Created lazily on the first call and then reused. Oper is an inner class, so its calls reach
     * this enum's get and put methods.
     */
    public Oper getOper() {
        if (mOper == null) {
            mOper = new Oper();
        }
        return mOper;
    }

    public class Oper {
        /**
         * 会员界面已展示
         */
        private static final String MEMBER_CENTER_SAW = "member-saw";

        public boolean memberCenterSaw() {
            return getBoolean(MEMBER_CENTER_SAW);
        }

        public void memberCenterSee() {
            // Writes only the first time. Once true, the flag stays set, since nothing in Oper
            // resets it, though clear() on the enum removes it.
            if (!memberCenterSaw()) {
                putBoolean(MEMBER_CENTER_SAW, true);
            }
        }

    }
}
