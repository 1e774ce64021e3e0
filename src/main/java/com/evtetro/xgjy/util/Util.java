package com.evtetro.xgjy.util;

import android.content.Context;
import android.content.Intent;

import com.evtetro.xgjy.data.store.StoreManager;
import com.evtetro.xgjy.ui.login.mian.LoginActivity;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class Util {

    /**
     * 请求签名: the parameters sorted by name, joined as "k1=v1&k2=v2", then MD5 as 32 lowercase hex
     * digits. A null name or value and the "sign" entry itself are left out, so signing a map that
     * already holds its sign gives the same result.
     */
    public static String createSign(Map<String, String> params) {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, String> item : params.entrySet()) {
            if (item.getKey() == null || item.getValue() == null || "sign".equals(item.getKey())) {
                continue;
            }
            sorted.put(item.getKey(), item.getValue());
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> item : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(item.getKey()).append('=').append(item.getValue());
        }
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether the value is a whole number (within rounding noise), e.g. 100.0 yes, 12.5 no.
     */
    public static boolean isIntegerForDouble(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value)
                && Math.abs(value - Math.rint(value)) < 1e-9;
    }

    /**
     * 退出登录: drops the stored user (StoreManager.clear also drops the cached one), then opens the
     * login screen as the only screen of a new task.
     */
    public static void logout(Context context) {
        StoreManager.getInstance().clear();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Asks for confirmation, then dials; the caller must hold the phone permission.
     */
    public static void callPhone(Context context, String phone) {
        new CallPhoneUtil(context).call(phone);
    }
}
