/*
 * Keeps one shared alert that cannot be cancelled by the user; it shows an error message under the
 * app name, and its single confirm button closes it and logs the user out. Each show call builds a
 * new dialog and overwrites the stored one, so getDlg returns the one created last, or null before
 * the first call.
 */
package com.evtetro.xgjy.util;

import android.content.Context;
import android.view.View;

import com.evtetro.xgjy.R;
import com.evtetro.xgjy.view.CustomAlertDialog;

public enum SingletonCustomAlertDlg {

    SEFL;

    private CustomAlertDialog mCustomAlertDialog;

    public synchronized void show(final Context context, String errMsg) {
        // The click handler captures this local, so it closes its own dialog even after a later
        // show call has replaced the field.
        final CustomAlertDialog dialog = mCustomAlertDialog = new CustomAlertDialog(context);
        mCustomAlertDialog.setCancelable(false);
        mCustomAlertDialog.setTitle(context.getString(R.string.app_name));
        mCustomAlertDialog.setOnPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button's own dialog is closed first, then logout runs with the context
                // passed to show.
                dialog.dismiss();
                Util.logout(context);
            }
        });
        mCustomAlertDialog.setMessage(errMsg);
        if (!mCustomAlertDialog.isShowing()) {
            mCustomAlertDialog.show();
        }
    }


    public CustomAlertDialog getDlg() {
        return mCustomAlertDialog;
    }

}
