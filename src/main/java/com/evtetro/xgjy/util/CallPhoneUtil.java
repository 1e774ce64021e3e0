/*
 * Asks the user to confirm a phone number in a dialog and, on confirm, starts a call intent with
 * the stored context. call builds the prompt and showHint shows the two-button dialog. The
 * positive button dismisses the dialog before running the caller's listener, which for call is
 * callPhone.
 */
package com.evtetro.xgjy.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evtetro.xgjy.R;
import com.evtetro.xgjy.view.CustomAlertDialog;

public class CallPhoneUtil {

    private Context mContext;

    public CallPhoneUtil(Context context) {
        this.mContext = context;
    }

    public void call(final String phoneNum) {
        showHint(mContext, "确定要拨打电话" + phoneNum + "?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is appended as given, so "123" becomes "tel:123".
                String uri = "tel:" + phoneNum;
                callPhone(uri);
            }
        });
    }

    public void showHint(Context context, String msg, final View.OnClickListener positiveListener) {
        final CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.setTitle(context.getString(R.string.app_name));
        dialog.setCancelable(true);
        dialog.setMessage(msg);
        dialog.setOnPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already gone when the listener starts
                // another activity.
                dialog.dismiss();
                positiveListener.onClick(v);
            }
        });
        dialog.setOnNeutralButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void callPhone(String uri) {
        Intent intent = new Intent();
        // ACTION_CALL places the call directly, without the dialer's own confirmation, and
        // requires the CALL_PHONE permission. That leaves the dialog above as the only
        // confirmation step.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse(uri));
        UIUtils.startLFTActivityNewTask(mContext, intent);
    }
}
