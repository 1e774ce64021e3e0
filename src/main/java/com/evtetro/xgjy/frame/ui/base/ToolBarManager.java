/*
 * Wraps an inflated toolbar layout so callers can chain visibility, text, colour and right-side
 * item changes. The constructor looks up each child once by id and keeps the references, and most
 * setters skip a child whose lookup returned null. Text items made by createItemTextView are
 * remembered by tag, so showRightItem and getRightItemByName can find them later. A created view
 * only appears once it is passed to addRightItem.
 */
package com.evtetro.xgjy.frame.ui.base;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daoxuehao.daoxuehaoutils.SizeUtils;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.view.FontTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 标题栏管理工具类
 */
public class ToolBarManager {

    private View mView; //整个Toolbar
    private View mBackBtn;  //返回按钮
    private TextView mTextViewLeft;
    private TextView mTextViewCenter;
    private TextView mPerson;
    private LinearLayout mLinearLayoutRight;
    /**
     * Tag-to-view registry, filled only by createItemTextView; a repeated tag replaces the earlier
     * view, so lookups return the newest item.
     */
    private Map<String, View> mMap = null;
    /**
     * The root view passed in, as opposed to mView, which is the child that
     * setTooLBarBackgroundColor paints.
     */
    private View mToolbar; //ToorBar对象

    public ToolBarManager(View view) {
        mToolbar = view;
        mMap = new HashMap<>();
        mView = view.findViewById(R.id.dxh_tool_bar_base);
        mBackBtn = view.findViewById(R.id.btn_back);
        mTextViewLeft = view.findViewById(R.id.text_title_left);
        mTextViewCenter = view.findViewById(R.id.text_title_center);
        mPerson = view.findViewById(R.id.tv_person);
        mLinearLayoutRight = view.findViewById(R.id.tool_bar_right);
    }

    public ToolBarManager addBackClickListener(View.OnClickListener listener) {
        mBackBtn.setOnClickListener(listener);
        return this;
    }

    public ToolBarManager showToolBar(boolean show) {
        if (mToolbar != null) {
            mToolbar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public ToolBarManager showBackBtn(boolean show) {
        if (mBackBtn != null) {
            mBackBtn.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public View getBackBtn() {
        if (mBackBtn != null) return mBackBtn;
        return null;
    }

    public ToolBarManager showLeftText(boolean show) {
        if (mTextViewLeft != null) {
            mTextViewLeft.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public ToolBarManager showRightView(boolean show) {
        if (mLinearLayoutRight != null) {
            mLinearLayoutRight.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public ToolBarManager setCenterTextMaxLenth(int length) {
        if (mTextViewCenter != null) {
            // Limits width in ems rather than characters; for example 8 caps the title at eight em
            // units of the current text size.
            mTextViewCenter.setMaxEms(length);
        }
        return this;
    }

    public ToolBarManager showCenterText(boolean show) {
        if (mTextViewCenter != null) {
            mTextViewCenter.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public ToolBarManager setTooLBarBackgroundColor(int color) {
        if (mView != null) {
            mView.setBackgroundColor(color);
        }
        return this;
    }

    public ToolBarManager setLeftText(String text) {
        // Null or empty text leaves the old text and visibility untouched, so this cannot clear or
        // hide the label; otherwise the label is made visible before the text is set.
        if (TextUtils.isEmpty(text) || mTextViewLeft == null) {
            return this;
        }
        if (mTextViewLeft.getVisibility() != View.VISIBLE) {
            mTextViewLeft.setVisibility(View.VISIBLE);
        }
        mTextViewLeft.setText(text);
        return this;
    }

    public ToolBarManager setCenterText(CharSequence text) {
        if (TextUtils.isEmpty(text) || mTextViewCenter == null) {
            return this;
        }
        if (mTextViewCenter.getVisibility() != View.VISIBLE) {
            mTextViewCenter.setVisibility(View.VISIBLE);
        }
        mTextViewCenter.setText(text);
        return this;
    }

    public View getRightView() {
        // Returns the tv_person text view, not the right-hand item container.
        if (mPerson != null)
            return mPerson;
        return null;
    }

    //ToolBaro对象
    public View getToolbar() {
        return mToolbar;
    }

    public View createItemTextView(String tag) {
        // Uses the tag as the visible title too, with the default item background.
        return createItemTextView(tag, tag, R.drawable.item_bg);
    }

    public ToolBarManager showRightItem(String tag, boolean show) {
        // Only text items are found here, since createItemImageView does not register its view; an
        // unknown tag does nothing.
        View v = getRightItemByName(tag);
        if (v != null) {
            v.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public View createItemTextView(String title, String tag, int background) {
        FontTextView tv = new FontTextView(mToolbar.getContext());
        tv.setText(title);
        tv.setClickable(true);
        // The view's tag falls back to an empty string, but the map key below stays the raw tag,
        // so a null tag is stored in the map under null.
        tv.setTag(tag != null ? tag : "");
        tv.setGravity(Gravity.CENTER);
        // -1 means no background resource.
        if (background != -1) {
            tv.setBackgroundResource(background);
        }
        mMap.put(tag, tv);
        return tv;
    }

    public View createItemImageView(String tag, int background) {
        ImageView iv = new ImageView(mToolbar.getContext());
        if (tag != null) {
            iv.setTag(tag);
        }
        if (background != -1) {
            iv.setBackgroundResource(background);
        }
        return iv;
    }

    public View getRightItemByName(String tag) {
        return mMap.get(tag);
    }

    public ToolBarManager addRightItem(View view) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // 1dp gap before each item, converted to pixels for the screen density; at density 3 that
        // is 3px.
        lp.leftMargin = SizeUtils.dp2px(mToolbar.getContext(), 1);
        // Appends after existing children, so items keep the order of the addRightItem calls.
        mLinearLayoutRight.addView(view, lp);
        return this;
    }


}
