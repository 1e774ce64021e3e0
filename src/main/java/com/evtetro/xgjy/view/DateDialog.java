/*
 * Builds a bottom-anchored date-and-time picker dialog from five LoopView wheels (year, month,
 * day, hour, minute) and reports the chosen values to an OnListener. The constructor fills the
 * wheels and selects the current date and time; chained setters can then preselect another date,
 * relabel the buttons, hide the day wheel or set start and end bounds. Turning the year, month,
 * hour or minute wheel calls onItemSelect, which rebuilds the day wheel for the chosen month.
 * Confirm formats the selection as a string, checks it through DateUtils against the present
 * moment and the optional bounds, and only then calls the listener.
 */
package com.evtetro.xgjy.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evtetro.xgjy.R;
import com.evtetro.xgjy.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * desc   : 日期选择对话框
 */
public final class DateDialog implements LoopView.LoopScrollListener, View.OnClickListener {

    /**
     * 起始年（自定义）
     */
    private final int mStartYear = 1920;


    /**
     * 结束年
     */
    private int mEndYear;
    private Context context;
    private LayoutInflater inflater;
    private View dateDialog;
    /**
     * Public so callers can reach the underlying Dialog directly; it is also what the OnListener
     * callbacks receive.
     */
    public Dialog dialog;
    private final TextView mTitleView;
    private final TextView mCancelView;
    private final TextView mConfirmView;
    private final LoopView mYearView;
    private final LoopView mMonthView;
    private final LoopView mDayView;
    private final LoopView mHourView;
    private final LoopView mMinuteView;
    /**
     * 是否点击按钮后自动关闭对话框
     */
    private boolean mAutoDismiss = true;

    /**
     * 选择结果监听
     */
    private OnListener mListener;
    /**
     * Optional bound strings that onClick compares against the formatted selection through
     * DateUtils.differentSecond; an empty or null value counts as unset.
     */
    private String mStartTime, mEndTime;
    /**
     * Picks which bound applies in onClick. The default -1 matches neither single-bound check, and
     * when both bounds are set any value other than 0 uses the start bound.
     */
    private int mType = -1;

    public DateDialog setStartTime(String startTime){
        this.mStartTime = startTime;
        return this;
    }

    public DateDialog setEndTime(String endTime){
        this.mEndTime = endTime;
        return this;
    }

    public DateDialog setType(int type){
        mType = type;
        return this;
    }

    /**
     * Inflates the layout once and installs it as the window content. The window is anchored to
     * the bottom, given zero padding and a white background, and stretched to the full screen
     * width.
     */
    public DateDialog(Context context) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        dateDialog = inflater.inflate(R.layout.dialog_date, null);
        dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.getDecorView().setBackgroundColor(Color.WHITE);
        window.setAttributes(lp);
        window.setContentView(dateDialog);
        mTitleView = dateDialog.findViewById(R.id.tv_date_title);
        mCancelView = dateDialog.findViewById(R.id.tv_date_cancel);
        mConfirmView = dateDialog.findViewById(R.id.tv_date_confirm);
        mYearView = dateDialog.findViewById(R.id.lv_date_year);
        mMonthView = dateDialog.findViewById(R.id.lv_date_month);
        mDayView = dateDialog.findViewById(R.id.lv_date_day);
        mHourView = dateDialog.findViewById(R.id.lv_time_hour);
        mMinuteView = dateDialog.findViewById(R.id.lv_time_minute);

        Calendar calendar = Calendar.getInstance();
        // The year wheel runs from mStartYear up to next year, so a wheel index maps back to a
        // year as mStartYear + index.
        mEndYear = calendar.get(Calendar.YEAR) + 1;

        // 初始化年份
        List<String> yearData = new ArrayList<>(10);
        for (int i = mStartYear; i <= mEndYear; i++) {
            yearData.add(i + "年");
        }

        // 初始化月份
        List<String> monthData = new ArrayList<>(12);
        for (int i = 1; i <= 12; i++) {
            monthData.add(i + "月");
        }

        // 初始化小时
        List<String> hourData = new ArrayList<>(24);
        for (int i = 0; i <= 23; i++) {
            // Hours and minutes are zero-padded to two digits, so hour 7 is shown as "07" followed
            // by its suffix.
            hourData.add((i < 10 ? "0" : "") + i + "时");
        }

        // 初始化分钟
        List<String> minuteData = new ArrayList<>(60);
        for (int i = 0; i <= 59; i++) {
            minuteData.add((i < 10 ? "0" : "") + i + "分");
        }


        // The day wheel gets items only in onItemSelect. That listener is registered on the other
        // four wheels, and the day wheel has none of its own.
        mYearView.setData(yearData);
        mMonthView.setData(monthData);

        mHourView.setData(hourData);
        mMinuteView.setData(minuteData);

        mYearView.setLoopListener(this);
        mMonthView.setLoopListener(this);
        mHourView.setLoopListener(this);
        mMinuteView.setLoopListener(this);

        mCancelView.setOnClickListener(this);
        mConfirmView.setOnClickListener(this);

        // 设置默认显示的值
        setYear(calendar.get(Calendar.YEAR));
        setMonth(calendar.get(Calendar.MONTH) + 1);
        setDay(calendar.get(Calendar.DAY_OF_MONTH));
        setHour(calendar.get(Calendar.HOUR_OF_DAY));
        setMinute(calendar.get(Calendar.MINUTE));
    }

    public DateDialog setTitle(CharSequence text) {
        mTitleView.setText(text);
        return this;
    }

    public DateDialog setCancel(CharSequence text) {
        mCancelView.setText(text);
        return this;
    }

    public DateDialog setConfirm(CharSequence text) {
        mConfirmView.setText(text);
        return this;
    }


    public DateDialog setListener(OnListener listener) {
        this.mListener = listener;
        return this;
    }

    public DateDialog setAutoDismiss(boolean dismiss) {
        mAutoDismiss = dismiss;
        return this;
    }

    /**
     * Only hides the day wheel. onClick still reads its selected index, so the reported day is
     * whatever that wheel last held.
     */
    public DateDialog setIgnoreDay() {
        mDayView.setVisibility(View.GONE);
        return this;
    }

    /**
     * Values of zero or below leave the current selection unchanged. Other values are formatted as
     * yyyyMMdd in the default locale and passed to the string overload.
     */
    public DateDialog setDate(long date) {
        if (date <= 0) {
            return this;
        }
        String format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(date));
        return setDate(format);
    }

    public DateDialog setDate(String date) {
        // Accepts exactly "yyyyMMdd" or "yyyy-MM-dd". Any other string leaves the wheels
        // untouched. Each part is clamped by the int setters.
        if (date.matches("\\d{8}")) {
            setYear(date.substring(0, 4));
            setMonth(date.substring(4, 6));
            setDay(date.substring(6, 8));
        } else if (date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            setYear(date.substring(0, 4));
            setMonth(date.substring(5, 7));
            setDay(date.substring(8, 10));
        }
        return this;
    }

    public DateDialog setYear(String year) {
        return setYear(Integer.parseInt(year));
    }

    /**
     * Converts a year to a wheel index and clamps it to the list. For example, 1925 becomes index
     * 5, and any year before 1920 becomes index 0.
     */
    public DateDialog setYear(int year) {
        year = year - mStartYear;
        if (year < 0) {
            year = 0;
        } else if (year > mYearView.getSize() - 1) {
            year = mYearView.getSize() - 1;
        }
        mYearView.setInitPosition(year);
        return this;
    }

    public DateDialog setMonth(String month) {
        return setMonth(Integer.parseInt(month));
    }

    /**
     * Takes a natural month from 1 to 12. Values below 1 select January, and values above the
     * wheel size select the last item.
     */
    public DateDialog setMonth(int month) {
        month -= 1;
        if (month < 0) {
            month = 0;
        } else if (month > mMonthView.getSize() - 1) {
            month = mMonthView.getSize() - 1;
        }
        mMonthView.setInitPosition(month);
        return this;
    }

    public DateDialog setDay(String day) {
        return setDay(Integer.parseInt(day));
    }

    public DateDialog setDay(int day) {
        day -= 1;
        if (day < 0) {
            day = 0;
        } else if (day > mDayView.getSize() - 1) {
            day = mDayView.getSize() - 1;
        }
        mDayView.setInitPosition(day);
        return this;
    }

    /**
     * Unlike the other setters, 24 is folded to 0 (midnight) rather than clamped to 23. Negatives
     * also become 0, and values from 25 up become 23.
     */
    public DateDialog setHour(int hour) {
        if (hour < 0 || hour == 24) {
            hour = 0;
        } else if (hour > mHourView.getSize() - 1) {
            hour = mHourView.getSize() - 1;
        }
        mHourView.setInitPosition(hour);
        return this;
    }

    public DateDialog setMinute(String minute) {
        return setMinute(Integer.parseInt(minute));
    }

    public DateDialog setMinute(int minute) {
        if (minute < 0) {
            minute = 0;
        } else if (minute > mMinuteView.getSize() - 1) {
            minute = mMinuteView.getSize() - 1;
        }
        mMinuteView.setInitPosition(minute);
        return this;
    }

    @Override
    public void onItemSelect(LoopView loopView, int position) {
        // Starts at now and moves to day 1 of the chosen month, whichever wheel turned; the month
        // index passes straight through because Calendar months are 0-based.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        if (loopView == mYearView) {
            calendar.set(mStartYear + mYearView.getSelectedItem(), mMonthView.getSelectedItem(), 1);
        } else {
            calendar.set(mStartYear + mYearView.getSelectedItem(), mMonthView.getSelectedItem(), 1);
        }

        // 按所选年月重新初始化日期控件的Item
        int dayCount = calendar.getActualMaximum(Calendar.DATE);
        List<String> dayData = new ArrayList<>(dayCount);
        for (int i = 1; i <= dayCount; i++) {
            dayData.add(i + "日");
        }
        mDayView.setData(dayData);
    }

    /**
     * 显示对话框
     */
    public void show() {
        // The dialog is shown first and the layout is set again afterwards. Any exception is only
        // logged under the "lft" tag, so a failed show is silent to the caller.
        try {
            dialog.show();
            dialog.setContentView(dateDialog);
        } catch (Exception e) {
            Log.d("lft", e.toString());
        }
    }

    /**
     * 隐藏对话框
     */
    public void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Log.d("lft", e.toString());
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener, both buttons do nothing, and even auto-dismiss is skipped, so the
        // dialog stays open.
        if (mListener == null) {
            return;
        }
        if (view == mConfirmView) {
            // Wheel indices become natural values here: year index plus 1920, month and day index
            // plus one, with hour and minute used as they are.
            int year = mYearView.getSelectedItem() + mStartYear;

            // 请注意：月份需要主动转换成基于自然数（真正的月份）
            int month = mMonthView.getSelectedItem() + 1;

            // 请注意：天数需要主动转换成基于自然数（真正的天数）
            int day = mDayView.getSelectedItem() + 1;

            int hour = mHourView.getSelectedItem();

            int minute = mMinuteView.getSelectedItem();

            // Produces "year-month-day HH:mm" with month and day unpadded and only hour and minute
            // padded; for example, hour 9 and minute 7 give "09:07".
            StringBuffer sb = new StringBuffer();
            sb.append(year + "-" + month + "-" + day);
            sb.append(" " + (hour < 10 ? ("0" + hour) : hour) + ":" + (minute < 10 ? ("0" + minute) : minute));

            // The toast says the chosen time must be later than the current time. Returning here
            // skips both the listener and auto-dismiss.
            if (DateUtils.differentMilli(sb.toString().trim()) <= 0) {
                ToastMgr.builder.show("选择时间必须大于当前时间");
                return;
            }
            // Which bound is checked depends on which of the start and end times are non-empty and
            // on mType. Every failing check shows the same toast and returns before the listener
            // is called, keeping the dialog open.
            if (!TextUtils.isEmpty(mStartTime) && TextUtils.isEmpty(mEndTime)) {
                if (mType == 1 && DateUtils.differentSecond(mStartTime, sb.toString().trim()) > 0) {
                    ToastMgr.builder.show("截止时间不能大于任务时间");
                    return;
                }
            } else if (!TextUtils.isEmpty(mEndTime) && TextUtils.isEmpty(mStartTime)) {
                if (mType == 0 && DateUtils.differentSecond(mEndTime, sb.toString().trim()) < 0) {
                    ToastMgr.builder.show("截止时间不能大于任务时间");
                    return;
                }
            } else if (!TextUtils.isEmpty(mEndTime) && !TextUtils.isEmpty(mStartTime)) {
                if (mType == 0) {
                    if (DateUtils.differentSecond(sb.toString().trim(), mEndTime) > 0) {
                        ToastMgr.builder.show("截止时间不能大于任务时间");
                        return;
                    }
                } else {
                    if (DateUtils.differentSecond(mStartTime, sb.toString().trim()) > 0) {
                        ToastMgr.builder.show("截止时间不能大于任务时间");
                        return;
                    }
                }
            }

            // The values are recomputed from the wheels and equal the locals used for the
            // formatted string.
            mListener.onSelected(dialog, mYearView.getSelectedItem() + mStartYear, mMonthView.getSelectedItem() + 1,
                    mDayView.getSelectedItem() + 1, mHourView.getSelectedItem(), mMinuteView.getSelectedItem());
        } else if (view == mCancelView) {
            mListener.onCancel(dialog);
        }
        // Reached after a successful confirm or after cancel, never after a failed validation.
        if (mAutoDismiss) {
            dismiss();
        }
    }

    /**
     * onSelected receives a natural month and day, from 1, with hour from 0 to 23 and minute from
     * 0 to 59.
     */
    public interface OnListener {

        /**
         * 选择日期
         */
        void onSelected(Dialog dialog, int year, int month, int day, int hour
                , int minute);

        /**
         * 点击取消
         */
        void onCancel(Dialog dialog);
    }
}
