/*
 * Builds a bottom-anchored, full-width white dialog with three LoopView wheels for hour, minute
 * and second, plus cancel and confirm buttons. The constructor fills the wheels with labels and
 * presets hour and minute from the current clock. Chained setters then adjust the button texts,
 * starting positions, auto-dismiss and the listener before show() is called. A click on either
 * button optionally dismisses the dialog, then reports to OnListener.
 */
package com.evtetro.xgjy.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evtetro.xgjy.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class TimeDialog implements View.OnClickListener {
	private Context context;
	private LayoutInflater inflater;
	private View timeDialog;
	private final TextView mCancelView, mConfirmView;
	private final LoopView mHourView, mMinuteView, mSecondView;
	/**
	 * Defaults to true, so either button closes the dialog unless setAutoDismiss(false) is called
	 * first.
	 */
	private boolean mAutoDismiss = true;
	private OnListener mListener;
	public Dialog dialog;

	public TimeDialog(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// The layout is inflated with no parent and later installed as the window's content.
		timeDialog = inflater.inflate(R.layout.dialog_time, null);

		dialog = new Dialog(this.context);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);// 设置位置在底部
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.getDecorView().setBackgroundColor(Color.WHITE);
		window.setAttributes(lp);
		window.setContentView(timeDialog);

		mCancelView = timeDialog.findViewById(R.id.tv_time_cancel);
		mConfirmView = timeDialog.findViewById(R.id.tv_time_confirm);
		mHourView = timeDialog.findViewById(R.id.lv_time_hour);
		mMinuteView = timeDialog.findViewById(R.id.lv_time_minute);
		mSecondView = timeDialog.findViewById(R.id.lv_time_second);

		List<String> hour = new ArrayList<>(24);
		for (int i = 0; i <= 23; i++) {
			// Each label is zero-padded to two digits and followed by a unit character, e.g. 7
			// gives "07 时". Wheel position i therefore matches value i.
			hour.add((i < 10 ? "0" : "") + i + " 时");
		}

		List<String> minute = new ArrayList<>(60);
		for (int i = 0; i <= 59; i++) {
			minute.add((i < 10 ? "0" : "") + i + " 分");
		}

		List<String> second = new ArrayList<>(60);
		for (int i = 0; i <= 59; i++) {
			second.add((i < 10 ? "0" : "") + i + " 秒");
		}

		mHourView.setData(hour);
		mMinuteView.setData(minute);
		mSecondView.setData(second);

		mCancelView.setOnClickListener(this);
		mConfirmView.setOnClickListener(this);

		// Only hour and minute are preset from the device clock here; seconds are not set by the
		// constructor.
		Calendar cal = Calendar.getInstance();
		setHour(cal.get(Calendar.HOUR_OF_DAY));
		setMinute(cal.get(Calendar.MINUTE));
	}

	/**
	 * 设置确定按钮文本
	 */
	public TimeDialog setConfirm(CharSequence text) {
		mConfirmView.setText(text);
		return this;
	}

	/**
	 * 设置取消按钮文本
	 */
	public TimeDialog setCancel(CharSequence text) {
		mCancelView.setText(text);
		return this;
	}

	/**
	 * 时间选择监听
	 */
	public TimeDialog setListener(OnListener listener) {
		mListener = listener;
		return this;
	}

	public void show() {
		try {
			dialog.show();
			// The content view is set again after the dialog is shown. Any exception from showing
			// is only logged, so a failed show produces no error for the caller.
			dialog.setContentView(timeDialog);
		} catch (Exception e) {
			Log.d("lft", e.toString());
		}
	}

	public void dismiss() {
		try {
			if ((dialog != null) && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			Log.d("lft", e.toString());
		}
	}

	/**
	 * 忽略秒（隐藏秒的选择）
	 */
	public TimeDialog setIgnoreTime() {
		mSecondView.setVisibility(View.GONE);
		return this;
	}

	/**
	 * 选择后是否自动关闭窗口
	 */
	public TimeDialog setAutoDismiss(boolean auto) {
		mAutoDismiss = auto;
		return this;
	}

	/**
	 * 设置默认时间
	 */
	public TimeDialog setTime(String time) {
		// Accepts "HHmmss" or "HH:mm:ss". For "123045" or "12:30:45" the substrings are "12", "30"
		// and "45". Any other format is silently ignored. Two-digit values beyond the wheel range
		// are clamped by the int setters.
		if (time.matches("\\d{6}")) {
			setHour(time.substring(0, 2));
			setMinute(time.substring(2, 4));
			setSecond(time.substring(4, 6));

		} else if (time.matches("\\d{2}:\\d{2}:\\d{2}")) {

			setHour(time.substring(0, 2));
			setMinute(time.substring(3, 5));
			setSecond(time.substring(6, 8));
		}
		return this;
	}

	/**
	 * 设置默认小时
	 */
	public TimeDialog setHour(String hour) {
		return setHour(Integer.valueOf(hour));
	}

	public TimeDialog setHour(int hour) {
		// Negative values and 24 both map to 0, so midnight given as 24 wraps to the first
		// position. Any other value above the last index getSize()-1 is pinned to it, e.g. 30
		// becomes the final hour.
		if (hour < 0 || hour == 24) {
			hour = 0;
		} else if (hour > mHourView.getSize() - 1) {
			hour = mHourView.getSize() - 1;
		}
		mHourView.setInitPosition(hour);
		return this;
	}

	/**
	 * 设置默认分钟
	 */
	public TimeDialog setMinute(String minute) {
		return setMinute(Integer.valueOf(minute));
	}

	public TimeDialog setMinute(int minute) {
		// Out-of-range minutes are clamped to 0 or to getSize()-1 rather than wrapping.
		if (minute < 0) {
			minute = 0;
		} else if (minute > mMinuteView.getSize() - 1) {
			minute = mMinuteView.getSize() - 1;
		}
		mMinuteView.setInitPosition(minute);
		return this;
	}

	/**
	 * 设置默认秒
	 */
	public TimeDialog setSecond(String second) {
		return setSecond(Integer.valueOf(second));
	}

	public TimeDialog setSecond(int second) {
		if (second < 0) {
			second = 0;
		} else if (second > mSecondView.getSize() - 1) {
			second = mSecondView.getSize() - 1;
		}
		mSecondView.setInitPosition(second);
		return this;
	}

	@Override
	public void onClick(View v) {
		// Dismissal happens before the listener runs. With auto-dismiss off, the callback receives
		// the still-open dialog and must close it itself.
		if (mAutoDismiss) {
			dialog.dismiss();
		}
		if (mListener != null) {
			if (v == mConfirmView) {
				// The second wheel's selection is still reported even after setIgnoreTime() has
				// hidden that wheel.
				mListener.onSelected(dialog, mHourView.getSelectedItem(),
						mMinuteView.getSelectedItem(),
						mSecondView.getSelectedItem());
			} else if (v == mCancelView) {
				mListener.onCancel(dialog);
			}
		}
	}

	public interface OnListener {

		/**
		 * 选择时间后回调
		 */
		void onSelected(Dialog dialog, int hour,
				int minute, int second);

		/**
		 * 取消时间选择回调
		 */
		void onCancel(Dialog dialog);
	}

}
