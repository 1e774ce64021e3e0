/*
 * Frame-layout placeholder that shows an image and a message from the empty_view layout. It is
 * built either on its own or from an existing view, and in the second case addViewGroup can attach
 * it next to that view. Chained setters change the text, image and visibility of the inner parts.
 */
package com.evtetro.xgjy.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtetro.xgjy.R;

public class EmptyView extends FrameLayout {
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_ERROR = 2;
    public int TYPE_NORMAL = 0;

    private Context mContext;
    private LinearLayout mEmptyLayout;
    private ImageView mIvEmpty;
    private TextView mTvMessage;

    public EmptyView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Uses the given view's parent only to resolve layout parameters while inflating. Nothing is
     * attached until addViewGroup is called.
     */
    public EmptyView(Context context, View view) {
        super(context);
        mContext = context;
        initView(view);
    }

    private void init() {

        // Inflating with a null root drops the layout root's own layout parameters before it is
        // added to this frame.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.empty_view, null);

        mEmptyLayout = view.findViewById(R.id.lin_empty_hint);
        mIvEmpty = view.findViewById(R.id.iv_empty_hint);
        mTvMessage = view.findViewById(R.id.tv_empty_hint);
        addView(view);
    }

    /**
     * Adds this view as a sibling of the given view. The given view must already have a ViewGroup
     * parent.
     */
    public void addViewGroup(View view) {
        if (view != null) {
            ((ViewGroup) view.getParent()).addView(this);
        }
    }

    private void initView(View view) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, (ViewGroup) view.getParent(),
                false);

        mEmptyLayout = inflate.findViewById(R.id.lin_empty_hint);
        mIvEmpty = inflate.findViewById(R.id.iv_empty_hint);
        mTvMessage = inflate.findViewById(R.id.tv_empty_hint);
        addView(inflate);

    }

    /**
     * 设置空白页的类型
     *
     * @param type TYPE_EMPTY，TYPE_ERROR
     */
    public void setType(int type) {
        this.TYPE_NORMAL = type;
    }

    public EmptyView setNoMessageText(CharSequence text) {
        mTvMessage.setText(text);
        return this;
    }

    /**
     * Shows errorTxt when text is null or empty.
     */
    public EmptyView setNoMessageText(CharSequence text, CharSequence errorTxt) {
        mTvMessage.setText(TextUtils.isEmpty(text) ? errorTxt : text);
        return this;
    }

    public EmptyView setMessageTextColor(int color) {
        mTvMessage.setTextColor(color);
        return this;
    }

    public EmptyView showManager(String str, int resouceId) {
        mIvEmpty.setImageResource(resouceId);
        mTvMessage.setText(str);

        return this;
    }

    public EmptyView isShowTextTipMassager(boolean isController) {
        if (isController) mTvMessage.setVisibility(View.VISIBLE);
        else mTvMessage.setVisibility(View.GONE);
        return this;
    }

    public EmptyView isShowIamge(boolean isController) {
        if (isController) mIvEmpty.setVisibility(View.VISIBLE);
        else mIvEmpty.setVisibility(View.GONE);
        return this;
    }

    /**
     * Toggles only the inner layout; the EmptyView frame itself keeps its own visibility.
     */
    public EmptyView isShowEmptyView(boolean isController) {
        if (isController) mEmptyLayout.setVisibility(View.VISIBLE);
        else mEmptyLayout.setVisibility(View.GONE);
        return this;
    }

    /**
     * Clicks are taken on the inner layout, so they stop reaching this listener while that layout
     * is hidden.
     */
    public void setOnClick(View.OnClickListener onClick) {
        mEmptyLayout.setOnClickListener(onClick);
    }
}
