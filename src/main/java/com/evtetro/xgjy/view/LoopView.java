package com.evtetro.xgjy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: shows VISIBLE_COUNT rows with the selected one in the middle between two lines.
 * Dragging or flinging scrolls it; it always comes to rest on a row, which becomes the selected
 * item, and the listener hears of it. A tap on a row above or below scrolls to that row.
 * Positions are indexes into the list given to setData.
 */
public class LoopView extends View {

    private static final int VISIBLE_COUNT = 7;
    private static final int SNAP_DURATION = 250;

    private final List<String> mData = new ArrayList<>();
    private LoopScrollListener mListener;
    private int mSelected = 0;
    /**
     * Pixel offset of the middle line from the first row: mSelected * mItemHeight when at rest.
     */
    private float mOffset = 0;

    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mItemHeight;

    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFling;
    private final int mMaxFling;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    /**
     * True while the scroller moves to rest on a row; its end settles the selection.
     */
    private boolean mSnapping;
    /**
     * True while the scroller flings; its end snaps to the nearest row.
     */
    private boolean mFlinging;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17,
                getResources().getDisplayMetrics());
        mCenterPaint.setTextSize(textSize);
        mCenterPaint.setColor(Color.parseColor("#333333"));
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mOuterPaint.setTextSize(textSize * 0.9f);
        mOuterPaint.setColor(Color.parseColor("#AAAAAA"));
        mOuterPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.parseColor("#DDDDDD"));
        mLinePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        mItemHeight = (int) (textSize * 2.4f);

        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFling = configuration.getScaledMinimumFlingVelocity();
        mMaxFling = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Replaces the rows. The selection is kept, clamped to the new last row; the listener is not
     * called.
     */
    public void setData(List<String> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mScroller.forceFinished(true);
        mSnapping = false;
        mFlinging = false;
        mSelected = clamp(mSelected);
        mOffset = mSelected * mItemHeight;
        invalidate();
    }

    public void setLoopListener(LoopScrollListener listener) {
        mListener = listener;
    }

    public int getSize() {
        return mData.size();
    }

    /**
     * Selects the row from code (clamped to the rows there are) and tells the listener, as a
     * scroll coming to rest on it would.
     */
    public void setInitPosition(int position) {
        mScroller.forceFinished(true);
        mSnapping = false;
        mFlinging = false;
        mSelected = clamp(position);
        mOffset = mSelected * mItemHeight;
        invalidate();
        if (mListener != null && !mData.isEmpty()) {
            mListener.onItemSelect(this, mSelected);
        }
    }

    /**
     * Index of the selected row; 0 when there are no rows.
     */
    public int getSelectedItem() {
        return mSelected;
    }

    private int clamp(int position) {
        if (position > mData.size() - 1) position = mData.size() - 1;
        if (position < 0) position = 0;
        return position;
    }

    private int maxOffset() {
        return Math.max(0, (mData.size() - 1) * mItemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight(),
                widthMeasureSpec);
        int height = resolveSize(mItemHeight * VISIBLE_COUNT + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float lineTop = centerY - mItemHeight / 2f;
        float lineBottom = centerY + mItemHeight / 2f;
        canvas.drawLine(0, lineTop, getWidth(), lineTop, mLinePaint);
        canvas.drawLine(0, lineBottom, getWidth(), lineBottom, mLinePaint);
        if (mData.isEmpty()) return;

        int half = getHeight() / mItemHeight / 2 + 1;
        int middle = Math.round(mOffset / mItemHeight);
        for (int i = middle - half; i <= middle + half; i++) {
            if (i < 0 || i >= mData.size()) continue;
            float rowCenter = centerY + i * mItemHeight - mOffset;
            Paint paint = Math.abs(rowCenter - centerY) < mItemHeight / 2f ? mCenterPaint : mOuterPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = rowCenter - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(mData.get(i), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mData.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mSnapping = false;
                mFlinging = false;
                mDragging = false;
                mDownY = mLastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // A little past either end is allowed while dragging; the snap brings it back.
                    mOffset += mLastY - y;
                    mOffset = Math.max(-mItemHeight, Math.min(maxOffset() + mItemHeight, mOffset));
                    invalidate();
                }
                mLastY = y;
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
                    int velocity = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinFling) {
                        mScroller.fling(0, (int) mOffset, 0, -velocity, 0, 0, 0, maxOffset());
                        mFlinging = true;
                        postInvalidateOnAnimation();
                    } else {
                        snapTo(Math.round(mOffset / mItemHeight));
                    }
                } else {
                    // 点击: the tapped row moves to the middle
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    int rows = (int) Math.floor((event.getY() - centerY) / mItemHeight + 0.5f);
                    snapTo(Math.round(mOffset / mItemHeight) + rows);
                }
                mDragging = false;
                recycleVelocityTracker();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                snapTo(Math.round(mOffset / mItemHeight));
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void snapTo(int position) {
        position = clamp(position);
        int target = position * mItemHeight;
        int start = (int) mOffset;
        if (start == target) {
            mOffset = target;
            settle();
            return;
        }
        mSnapping = true;
        mScroller.startScroll(0, start, 0, target - start, SNAP_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (!mScroller.computeScrollOffset()) {
            return;
        }
        mOffset = mScroller.getCurrY();
        invalidate();
        if (!mScroller.isFinished()) {
            postInvalidateOnAnimation();
        } else if (mFlinging) {
            // A fling may end between rows.
            mFlinging = false;
            snapTo(Math.round(mOffset / mItemHeight));
        } else if (mSnapping) {
            mSnapping = false;
            settle();
        }
    }

    /**
     * At rest on a row: that row is selected, and the listener hears of a change.
     */
    private void settle() {
        int position = clamp(Math.round(mOffset / mItemHeight));
        mOffset = position * mItemHeight;
        invalidate();
        if (position != mSelected) {
            mSelected = position;
            if (mListener != null) {
                mListener.onItemSelect(this, mSelected);
            }
        }
    }

    public interface LoopScrollListener {
        /**
         * Called on the main thread with the index of the row that became selected.
         */
        void onItemSelect(LoopView loopView, int position);
    }
}
