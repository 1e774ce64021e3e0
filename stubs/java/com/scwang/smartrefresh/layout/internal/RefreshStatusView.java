/*
 * Part of the SmartRefreshLayout stand-in (shared by ClassicsHeader and ClassicsFooter), written
 * for this app's callers.
 */
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A centred row of a spinner and a title that shows the state of a pull: pulling, far enough to
 * release, working, finished. The texts of the four states come from the subclass.
 */
public class RefreshStatusView extends LinearLayout {

    public static final int STATE_PULL = 0;
    public static final int STATE_RELEASE = 1;
    public static final int STATE_WORKING = 2;
    public static final int STATE_FINISH = 3;

    private final CharSequence[] mTitles;
    private final ProgressBar mProgress;
    private final TextView mTitle;
    private int mFinishDuration = 500;

    protected RefreshStatusView(Context context, CharSequence[] titles) {
        super(context);
        mTitles = titles;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        int size = (int) (20 * density + 0.5f);
        LayoutParams lp = new LayoutParams(size, size);
        lp.rightMargin = (int) (8 * density + 0.5f);
        addView(mProgress, lp);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitle.setTextColor(0xFF666666);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setState(STATE_PULL);
    }

    public void setState(int state) {
        mTitle.setText(mTitles[state]);
        mProgress.setVisibility(state == STATE_WORKING ? View.VISIBLE : View.GONE);
    }

    public CharSequence getTitle() {
        return mTitle.getText();
    }

    /**
     * How long, in ms, the finished state stays shown before the view is hidden.
     */
    public int getFinishDuration() {
        return mFinishDuration;
    }

    protected void setFinishDurationInternal(int delay) {
        mFinishDuration = Math.max(0, delay);
    }

    /**
     * size in sp.
     */
    protected void setTextSizeTitleInternal(float size) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * size in dp: the spinner's width and height.
     */
    protected void setDrawableSizeInternal(float size) {
        int px = (int) (size * getResources().getDisplayMetrics().density + 0.5f);
        LayoutParams lp = (LayoutParams) mProgress.getLayoutParams();
        lp.width = px;
        lp.height = px;
        mProgress.setLayoutParams(lp);
    }
}
