/*
 * Wraps an AlertDialog used as a non-cancelable loading indicator whose content is set to an
 * animated layout each time it is shown. Show and dismiss swallow any exception, so calling them
 * in a bad window state fails silently.
 */
package com.evtetro.xgjy.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.evtetro.xgjy.R;

/**
 * <p>
 * desc:   自定义加载动画
 * 使用方法：
 * mProgressDialog=new LftProgressDlg(this);
 * 开始加载 mProgressDialog.show();
 * 结束加载 mProgressDialog.dismiss();
 */

public class LftProgressDlg {

    AlertDialog mDialog;

    public LftProgressDlg(Context context) {
        // The custom dialog style is applied only on API 11 and later, where the themed builder
        // constructor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.mDialog = new AlertDialog.Builder(context, R.style.dialog).create();
        } else {
            this.mDialog = new AlertDialog.Builder(context).create();
        }
        // Not cancelable by default, so the back key does not close the indicator until
        // setCancelable(true) is called.
        this.mDialog.setCancelable(false);

    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
    }

    public void dismiss() {
        try {
            if (mDialog != null && mDialog.isShowing())
                mDialog.dismiss();
        } catch (Exception e) {
        }
    }

    public boolean isShowing() {
        boolean mIsShow;
        if (mDialog != null) {
            mIsShow = mDialog.isShowing();
        } else {
            mIsShow = false;
        }
        return mIsShow;
    }

    /*
     * 是否可以点击取消
     */
    public void setCancelable(boolean isShow) {
        // Touch-outside cancelling is turned off whatever value is passed, so only the back key is
        // affected.
        mDialog.setCancelable(isShow);
        mDialog.setCanceledOnTouchOutside(false);
    }

    public Dialog getDialog() {
        return this.mDialog;
    }

    public void show() {
        try {
            // An open dialog is closed and reopened, and the layout is set after show, as the
            // dialog's content is replaced on each call.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.show();
            mDialog.setContentView(R.layout.loading_process_dialog_anim);
        } catch (Exception e) {
        }

    }


}
