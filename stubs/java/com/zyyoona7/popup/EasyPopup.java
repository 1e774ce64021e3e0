/*
 * Stand-in for EasyPopup's EasyPopup, written for this app's callers.
 */
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.PopupWindow;

/**
 * Builder over a PopupWindow: set the content and options, apply() builds the window, then it is
 * shown under an anchor. With background dim on, the anchor's window is darkened by the dim value
 * (0..1) while the popup shows.
 */
public class EasyPopup {

    private PopupWindow mPopupWindow;
    private View mContentView;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mFocusAndOutsideEnable = true;
    private boolean mBackgroundDimEnable;
    private float mDimValue = 0.7f;
    private ViewGroup mDimmedRoot;
    private ColorDrawable mDimDrawable;

    private EasyPopup() {
    }

    /**
     * The content's own context is given to setContentView.
     */
    public static EasyPopup create(Context context) {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, int layoutId) {
        mContentView = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    /**
     * true: the popup takes focus (so its fields can be typed into) and a touch outside closes it.
     */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        mFocusAndOutsideEnable = enable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        mBackgroundDimEnable = enable;
        return this;
    }

    /**
     * Darkness of the dim, 0 (none) to 1 (black).
     */
    public EasyPopup setDimValue(float dimValue) {
        mDimValue = Math.max(0f, Math.min(1f, dimValue));
        return this;
    }

    public EasyPopup setWidth(int width) {
        mWidth = width;
        return this;
    }

    public EasyPopup apply() {
        if (mContentView == null) {
            throw new IllegalStateException("setContentView must be called before apply");
        }
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        mPopupWindow.setFocusable(mFocusAndOutsideEnable);
        mPopupWindow.setOutsideTouchable(mFocusAndOutsideEnable);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearDim();
            }
        });
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int viewId) {
        return mContentView == null ? null : (T) mContentView.findViewById(viewId);
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        if (mPopupWindow == null) {
            apply();
        }
        if (mPopupWindow.isShowing()) return;
        applyDim(anchor);
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    private void applyDim(View anchor) {
        if (!mBackgroundDimEnable) return;
        View root = anchor.getRootView();
        if (!(root instanceof ViewGroup)) return;
        mDimmedRoot = (ViewGroup) root;
        mDimDrawable = new ColorDrawable(Color.BLACK);
        mDimDrawable.setBounds(0, 0, root.getWidth(), root.getHeight());
        mDimDrawable.setAlpha((int) (255 * mDimValue));
        ViewGroupOverlay overlay = mDimmedRoot.getOverlay();
        overlay.add(mDimDrawable);
    }

    private void clearDim() {
        if (mDimmedRoot != null && mDimDrawable != null) {
            mDimmedRoot.getOverlay().remove(mDimDrawable);
        }
        mDimmedRoot = null;
        mDimDrawable = null;
    }
}
