/*
 * Wraps a platform AlertDialog around a custom layout in which the title, message, check box,
 * scrolling content and two button slots (left and middle) each appear only after their setter is
 * called. The dialog is created up front; show displays it and then puts the custom view in place.
 * The button setters share the two slots, so the last call for a slot wins. They differ in whether
 * they dismiss, and whether before or after the caller's listener.
 */
package com.evtetro.xgjy.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtetro.xgjy.R;

/**
 * 名称 : CustomAlertDialog.java
 * 描述 : 自定义对话框
 */
public class CustomAlertDialog {

	private View dialogView;
	private LinearLayout bottomLay, titleLay;
	private ScrollView contentLay;
	private LinearLayout mLinCheckView;
	private TextView title, contentMsg, leftBtn, midBtn;
	/**
	 * Created in the constructor, so the null checks below never fail for dialogs built here.
	 */
	public AlertDialog dialog;
	private LayoutInflater inflater;
	private Context context;
	private CheckBox mCheckBox;
	
	public CustomAlertDialog(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Inflated without a parent; it only becomes the dialog's content inside show.
		dialogView = inflater.inflate(R.layout.dialog, null);
		bottomLay = dialogView.findViewById(R.id.dialog_btns);
		contentLay = dialogView.findViewById(R.id.dialog_content_lay);
        dialog = new AlertDialog.Builder(context).create();
	}
	
	public void show() {
		try {
            dialog.show();
            // The custom view is set after show because the AlertDialog installs its own layout
            // when first shown, which would replace a view set earlier. Failures while showing are
            // logged, not thrown.
            dialog.setContentView(dialogView);
		}catch (Exception e){
			Log.d("lft",e.toString());
		}
	}
	
	public void dismiss() {
		try {
			// Calling dismiss before show, or a second time, does nothing.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}catch (Exception e) {
			Log.d("lft",e.toString());
		}
	}
	
	public boolean isShowing() {
		if (null != dialog) {
			return dialog.isShowing();
		}
		return false;
	}
	
	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		dialog.setOnCancelListener(listener);
	}

	public void setContentView(View view) {
		// A ScrollView may hold only one direct child, so the old one is removed first.
		contentLay.removeAllViews();
		contentLay.addView(view);
	}
	
	public void setMessage(String message) {
		contentMsg = dialogView.findViewById(R.id.dialog_content);
        contentMsg.setText(message);
        contentMsg.setVisibility(View.VISIBLE);
	}

	public void showCheckBox(boolean isNeedShow) {
		// getCheckBox returns null until this has been called.
		mLinCheckView = dialogView.findViewById(R.id.lin_check);
		mLinCheckView.setVisibility(isNeedShow ? View.VISIBLE : View.GONE);
		mCheckBox = mLinCheckView.findViewById(R.id.cb_know);
	}

	public CheckBox getCheckBox() {
		return mCheckBox;
	}
	
	public void setTitle(String title) {
        titleLay = dialogView.findViewById(R.id.dialog_title_lay);
        this.title = dialogView.findViewById(R.id.dialog_title);
        titleLay.setVisibility(View.VISIBLE);
        this.title.setText(title);
	}

	/**
	 * The listener is attached as given, with no automatic dismiss, so the caller must close the
	 * dialog itself, as SingletonCustomAlertDlg does.
	 */
	public void setOnPositiveButton(String title, android.view.View.OnClickListener l) {
		bottomLay.setVisibility(View.VISIBLE);
        leftBtn = dialogView.findViewById(R.id.dialog_left_btn);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setText(title);
        leftBtn.setOnClickListener(l);
	}

	/**
	 * Uses the middle slot and dismisses before calling the listener; the listener must not be
	 * null.
	 */
	public void setOnNeutralButton(String title, final android.view.View.OnClickListener l) {
		bottomLay.setVisibility(View.VISIBLE);
        midBtn = dialogView.findViewById(R.id.dialog_mid_btn);
        midBtn.setVisibility(View.VISIBLE);
        midBtn.setText(title);
        midBtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				l.onClick(v);
			}
		});
	}

	/**
	 * Same middle slot and order as the neutral button, but a null listener only dismisses.
	 */
	public void setRightBtn(String title, final View.OnClickListener l) {
		bottomLay.setVisibility(View.VISIBLE);
		midBtn = dialogView.findViewById(R.id.dialog_mid_btn);
		midBtn.setVisibility(View.VISIBLE);
		midBtn.setText(title);
		midBtn.setOnClickListener(new View.OnClickListener() {
			@Override
             public void onClick(View v) {
				dismiss();
				if (l != null) {
					l.onClick(v);
				}
			}
		});
	}

	/**
	 * Left slot: the listener runs first and the dialog closes afterwards, even when the listener
	 * is null.
	 */
	public void setLeftBtn(String title, final View.OnClickListener l) {
		bottomLay.setVisibility(View.VISIBLE);
		leftBtn = dialogView.findViewById(R.id.dialog_left_btn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setText(title);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (l != null) {
					l.onClick(v);
				}
				dismiss();
			}
		});
	}

	/**
	 * Middle slot with fixed confirm text; it dismisses, then calls the listener, which must not
	 * be null.
	 */
	public void setPositiveButton(final View.OnClickListener l) {
        bottomLay.setVisibility(View.VISIBLE);
        midBtn = dialogView.findViewById(R.id.dialog_mid_btn);
        midBtn.setVisibility(View.VISIBLE);
        midBtn.setText("确定");
        midBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                dismiss();
                l.onClick(v);
			}
		});
	}

	/**
	 * Left slot with fixed cancel text; the listener runs before the dismiss and must not be null.
	 */
	public void setNegativeButton(final View.OnClickListener l) {
        bottomLay.setVisibility(View.VISIBLE);
        leftBtn = dialogView.findViewById(R.id.dialog_left_btn);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setText("取消");
        leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                l.onClick(v);
                dismiss();
			}
		});
	}
}
