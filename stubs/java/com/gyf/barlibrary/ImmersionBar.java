/*
 * Stand-in for ImmersionBar's (barlibrary) ImmersionBar, written for this app's callers.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Builder for an activity's system bars: the chained calls record the wanted colours and flags,
 * init() applies them to the window. What was not asked for is left as the window has it.
 */
public class ImmersionBar {

    private Activity mActivity;
    private Window mWindow;
    private Boolean mFitsSystemWindows;
    private Boolean mDarkFont;
    private float mDarkAlpha;
    private Integer mStatusBarColor;
    private Integer mNavigationBarColor;
    private BarHide mBarHide = BarHide.FLAG_SHOW_BAR;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
        mWindow = activity.getWindow();
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /**
     * true keeps the layout clear of the status bar; false lets it draw beneath it.
     */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /**
     * Dark status bar icons. Where the system cannot darken them (before Android 6) the status bar
     * colour is darkened by alpha (0..1) instead, so light icons stay readable.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float alpha) {
        mDarkFont = isDarkFont;
        mDarkAlpha = alpha;
        return this;
    }

    public ImmersionBar statusBarColor(int statusBarColorRes) {
        mStatusBarColor = ContextCompat.getColor(mActivity, statusBarColorRes);
        return this;
    }

    public ImmersionBar navigationBarColor(int navigationBarColorRes) {
        mNavigationBarColor = ContextCompat.getColor(mActivity, navigationBarColorRes);
        return this;
    }

    /**
     * Hides or shows the bars at once (init applies it again).
     */
    public ImmersionBar hideBar(BarHide barHide) {
        mBarHide = barHide == null ? BarHide.FLAG_SHOW_BAR : barHide;
        if (mWindow != null) {
            View decor = mWindow.getDecorView();
            decor.setSystemUiVisibility(hideFlags(decor.getSystemUiVisibility()));
        }
        return this;
    }

    public void init() {
        if (mWindow == null) return;
        View decor = mWindow.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (mStatusBarColor != null) {
                int color = mStatusBarColor;
                if (Boolean.TRUE.equals(mDarkFont) && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    color = blend(color, Color.BLACK, mDarkAlpha);
                }
                mWindow.setStatusBarColor(color);
            }
            if (mNavigationBarColor != null) {
                mWindow.setNavigationBarColor(mNavigationBarColor);
            }
        }
        if (mFitsSystemWindows != null) {
            if (mFitsSystemWindows) {
                flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            applyFitsToContent();
        }
        if (mDarkFont != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mDarkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decor.setSystemUiVisibility(hideFlags(flags));
    }

    /**
     * Forgets the activity; later calls on this instance do nothing.
     */
    public void destroy() {
        mActivity = null;
        mWindow = null;
    }

    private int hideFlags(int flags) {
        int status = View.SYSTEM_UI_FLAG_FULLSCREEN;
        int navigation = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        flags &= ~(status | navigation);
        switch (mBarHide) {
            case FLAG_HIDE_STATUS_BAR:
                return flags | status;
            case FLAG_HIDE_NAVIGATION_BAR:
                return flags | navigation;
            case FLAG_HIDE_BAR:
                return flags | status | navigation;
            default:
                return flags;
        }
    }

    /**
     * The content root gets the same fitsSystemWindows, so its padding follows the bars. Before
     * setContentView there is no root yet; then it is done once the window has run its queue.
     */
    private void applyFitsToContent() {
        final boolean fits = mFitsSystemWindows;
        final View decor = mWindow.getDecorView();
        if (!setFits(decor, fits)) {
            decor.post(new Runnable() {
                @Override
                public void run() {
                    setFits(decor, fits);
                }
            });
        }
    }

    private static boolean setFits(View decor, boolean fits) {
        View content = decor.findViewById(android.R.id.content);
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            View root = ((ViewGroup) content).getChildAt(0);
            root.setFitsSystemWindows(fits);
            root.requestApplyInsets();
            return true;
        }
        return false;
    }

    private static int blend(int color, int with, float ratio) {
        float inverse = 1 - ratio;
        int r = (int) (Color.red(color) * inverse + Color.red(with) * ratio);
        int g = (int) (Color.green(color) * inverse + Color.green(with) * ratio);
        int b = (int) (Color.blue(color) * inverse + Color.blue(with) * ratio);
        return Color.argb(Color.alpha(color), r, g, b);
    }
}
