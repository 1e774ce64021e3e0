/*
 * Limits an EditText to a decimal amount. afterTextChanged runs each edit through limit and, when
 * the result differs, writes it back over the whole text. limit splits at the first point and
 * keeps only that point. It cuts the fraction to mDecimalDigits, then trims leading zeros and cuts
 * the whole part to mIntegerDigits.
 */
package com.evtetro.xgjy.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入限制: at most integerDigits digits before the point and decimalDigits after it. A leading
 * point becomes "0.", and leading zeros are dropped, e.g. "00" -> "0", "05" -> "5".
 */
public class DecimalInputTextWatcher implements TextWatcher {

    private final EditText mEditText;
    private final int mIntegerDigits;
    private final int mDecimalDigits;

    public DecimalInputTextWatcher(EditText editText, int integerDigits, int decimalDigits) {
        mEditText = editText;
        mIntegerDigits = integerDigits;
        mDecimalDigits = decimalDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        String limited = limit(text);
        if (!limited.equals(text)) {
            // Removed while replacing, so the replace does not come back here.
            mEditText.removeTextChangedListener(this);
            editable.replace(0, editable.length(), limited);
            mEditText.addTextChangedListener(this);
        }
    }

    private String limit(String text) {
        if (text.isEmpty()) return text;
        String integer = text;
        String decimal = null;
        int point = text.indexOf('.');
        if (point >= 0) {
            integer = text.substring(0, point);
            // 只保留第一个小数点
            decimal = text.substring(point + 1).replace(".", "");
            // With no decimal digits allowed, the point goes too, e.g. "12.5" becomes "12".
            if (mDecimalDigits <= 0) {
                decimal = null;
            } else if (decimal.length() > mDecimalDigits) {
                decimal = decimal.substring(0, mDecimalDigits);
            }
        }
        // A lone point gives "0." because decimal is then an empty string, not null.
        if (integer.isEmpty() && decimal != null) {
            integer = "0";
        }
        // Stops at one character, so "0" and "0.5" keep their zero.
        while (integer.length() > 1 && integer.charAt(0) == '0') {
            integer = integer.substring(1);
        }
        // Keeps the first digits, e.g. a limit of 3 turns "12345" into "123".
        if (integer.length() > mIntegerDigits) {
            integer = integer.substring(0, mIntegerDigits);
        }
        return decimal == null ? integer : integer + "." + decimal;
    }
}
