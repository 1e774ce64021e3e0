/*
 * Stand-in for SmartRefreshLayout's SmartRefreshLayout, written for this app's callers.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.internal.RefreshStatusView;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one scrolling content view (the list). Pulling the content down while it is at its top
 * shows the header and, once pulled past the header's height and released, starts a refresh
 * (OnRefreshListener). Pulling up while it is at its end does the same with the footer and
 * OnLoadmoreListener. A refresh or load lasts until finishRefresh / finishLoadmore. While one runs,
 * no other starts.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAG_DOWN = 1;
    private static final int STATE_DRAG_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    private static final float DRAG_RATE = 0.5f;

    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;
    private int mHeaderHeight;
    private int mFooterHeight;
    private int mFooterWidth = LayoutParams.MATCH_PARENT;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;

    private int mState = STATE_IDLE;
    private float mOffset;
    private float mDownY;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;

    private final Runnable mFinishRefresh = new Runnable() {
        @Override
        public void run() {
            if (mState != STATE_REFRESHING) return;
            mState = STATE_IDLE;
            mHeader.setState(RefreshStatusView.STATE_FINISH);
            scrollBackAfter(mHeader.getFinishDuration());
        }
    };

    private final Runnable mFinishLoadmore = new Runnable() {
        @Override
        public void run() {
            if (mState != STATE_LOADING) return;
            mState = STATE_IDLE;
            mFooter.setState(RefreshStatusView.STATE_FINISH);
            scrollBackAfter(mFooter.getFinishDuration());
        }
    };

    private final Runnable mScrollBack = new Runnable() {
        @Override
        public void run() {
            if (mState == STATE_IDLE) {
                animateTo(0);
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density + 0.5f);
        mFooterHeight = (int) (60 * density + 0.5f);
    }

    public SmartRefreshLayout setRefreshHeader(ClassicsHeader header) {
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.TOP);
        addView(mHeader, lp);
        moveTo(mOffset);
        return this;
    }

    /**
     * width and height in px.
     */
    public SmartRefreshLayout setRefreshFooter(ClassicsFooter footer, int width, int height) {
        if (mFooter != null) {
            removeView(mFooter);
        }
        mFooter = footer;
        mFooterWidth = width;
        mFooterHeight = height;
        LayoutParams lp = new LayoutParams(width, height, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(mFooter, lp);
        moveTo(mOffset);
        return this;
    }

    /**
     * height in dp; 0 leaves no room for a footer.
     */
    public SmartRefreshLayout setFooterHeight(float heightDp) {
        mFooterHeight = (int) (heightDp * getResources().getDisplayMetrics().density + 0.5f);
        if (mFooter != null) {
            ViewGroup.LayoutParams lp = mFooter.getLayoutParams();
            lp.height = mFooterHeight;
            mFooter.setLayoutParams(lp);
        }
        moveTo(mOffset);
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /**
     * Starts a refresh as if the list had been pulled down, after delayed ms (0: at once, and the
     * listener runs before this returns). Returns false when refreshing is disabled or a refresh or
     * load is already running.
     */
    public boolean autoRefresh(int delayed) {
        if (!mEnableRefresh || mState != STATE_IDLE) return false;
        if (delayed > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoRefresh(0);
                }
            }, delayed);
            return true;
        }
        startRefresh();
        return true;
    }

    /**
     * Starts loading more as if the list had been pulled up at its end; the listener runs before
     * this returns. Returns false when load more is disabled or something is already running.
     */
    public boolean autoLoadmore() {
        if (!mEnableLoadmore || mState != STATE_IDLE) return false;
        startLoadmore();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        removeCallbacks(mFinishRefresh);
        if (delayed > 0) {
            postDelayed(mFinishRefresh, delayed);
        } else {
            mFinishRefresh.run();
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        return finishLoadmore(0);
    }

    @Override
    public SmartRefreshLayout finishLoadmore(int delayed) {
        removeCallbacks(mFinishLoadmore);
        if (delayed > 0) {
            postDelayed(mFinishLoadmore, delayed);
        } else {
            mFinishLoadmore.run();
        }
        return this;
    }

    private void startRefresh() {
        ensureHeader();
        mState = STATE_REFRESHING;
        mHeader.setState(RefreshStatusView.STATE_WORKING);
        animateTo(mHeaderHeight);
        // Here the listener runs at once, while the header has only begun to slide open.
        // SmartRefreshLayout calls it once the header animation has ended.
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        ensureFooter();
        mState = STATE_LOADING;
        mFooter.setState(RefreshStatusView.STATE_WORKING);
        animateTo(-mFooterHeight);
        // Here the listener runs at once, while the footer has only begun to slide in.
        // SmartRefreshLayout calls it once the footer animation has ended.
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        }
    }

    private void ensureHeader() {
        if (mHeader == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
    }

    private void ensureFooter() {
        if (mFooter == null) {
            setRefreshFooter(new ClassicsFooter(getContext()), mFooterWidth, mFooterHeight);
        }
    }

    private void scrollBackAfter(int delay) {
        removeCallbacks(mScrollBack);
        if (delay > 0) {
            postDelayed(mScrollBack, delay);
        } else {
            mScrollBack.run();
        }
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                return startDragIfPulled(ev.getY() - mDownY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return mState == STATE_IDLE && (mEnableRefresh || mEnableLoadmore);
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mDownY;
                if (mState != STATE_DRAG_DOWN && mState != STATE_DRAG_UP) {
                    return startDragIfPulled(dy);
                }
                if (mState == STATE_DRAG_DOWN) {
                    float offset = Math.max(0, dy * DRAG_RATE);
                    moveTo(offset);
                    mHeader.setState(offset >= mHeaderHeight
                            ? RefreshStatusView.STATE_RELEASE : RefreshStatusView.STATE_PULL);
                } else {
                    float offset = Math.min(0, dy * DRAG_RATE);
                    moveTo(offset);
                    mFooter.setState(-offset >= loadmoreTrigger()
                            ? RefreshStatusView.STATE_RELEASE : RefreshStatusView.STATE_PULL);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == STATE_DRAG_DOWN) {
                    mState = STATE_IDLE;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mOffset >= mHeaderHeight) {
                        startRefresh();
                    } else {
                        animateTo(0);
                    }
                    return true;
                } else if (mState == STATE_DRAG_UP) {
                    mState = STATE_IDLE;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && -mOffset >= loadmoreTrigger()) {
                        startLoadmore();
                    } else {
                        animateTo(0);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Begins a pull when the finger moved past the touch slop toward an edge the content can no
     * longer scroll past.
     */
    private boolean startDragIfPulled(float dy) {
        if (mState != STATE_IDLE) return false;
        View target = findScrollTarget();
        if (dy > mTouchSlop && mEnableRefresh && (target == null || !target.canScrollVertically(-1))) {
            ensureHeader();
            if (mAnimator != null) mAnimator.cancel();
            mState = STATE_DRAG_DOWN;
            mHeader.setState(RefreshStatusView.STATE_PULL);
            return true;
        }
        if (dy < -mTouchSlop && mEnableLoadmore && (target == null || !target.canScrollVertically(1))) {
            ensureFooter();
            if (mAnimator != null) mAnimator.cancel();
            mState = STATE_DRAG_UP;
            mFooter.setState(RefreshStatusView.STATE_PULL);
            return true;
        }
        return false;
    }

    private int loadmoreTrigger() {
        return mFooterHeight > 0 ? mFooterHeight : mHeaderHeight;
    }

    private View findContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    private View findScrollTarget() {
        View content = findContent();
        View target = findScrollable(content);
        return target != null ? target : content;
    }

    private static View findScrollable(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- moving the content, header and footer ----

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    /**
     * offset > 0 moves the content down and the header into view; offset < 0 moves the content
     * up and the footer into view.
     */
    private void moveTo(float offset) {
        mOffset = offset;
        View content = findContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (mHeader != null) {
            mHeader.setTranslationY(offset - mHeaderHeight);
            mHeader.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (mFooter != null) {
            mFooter.setTranslationY(mFooterHeight + offset);
            mFooter.setVisibility(offset < 0 && mFooterHeight > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
