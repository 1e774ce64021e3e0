/*
 * Shows an outcome screen whose icon, headline, hint line and check-order button are chosen from
 * Intent extras, then reports the user's exit choice as an event. initData copies the TYPE, HINT
 * and HINDORDER extras into fields, and initView reads those fields, so initData has to run before
 * initView. The check-order label also depends on the stored user's type. onClick posts an
 * EventBase carrying position 0 or 1 through EventUtils before finishing the screen.
 */
package com.evtetro.xgjy.ui.main.hall.result;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetro.xgjy.R;
import com.evtetro.xgjy.data.store.UserStore;
import com.evtetro.xgjy.frame.ui.base.BaseActivity;
import com.evtetro.xgjy.frame.ui.base.BaseConfig;
import com.evtetro.xgjy.ui.bean.event.EventBase;
import com.evtetro.xgjy.util.common.EventUtils;

public class ResultActivity extends BaseActivity {

    private ImageView mImageView;
    private TextView mTextView;
    private TextView mTvHint;

    private TextView mTvCheckOrder;
    private String mHint = "";
    private boolean mIsHind = false;


    private String mType;

    public static final String TYPE = "TYPE";
    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";
    public static final String LOAD = "LOAD";
    public static final String HINT = "HINT";
    public static final String HINDORDER = "HINDORDER";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, false, false)));
        setContentView(R.layout.activity_result);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mType = intent.getStringExtra(TYPE);
        mHint = intent.getStringExtra(HINT);
        // The field's own value, false, is the fallback, so the check-order button stays visible
        // when the extra is absent.
        mIsHind = intent.getBooleanExtra(HINDORDER, mIsHind);

    }

    @Override
    public void initView() {
        mImageView = findViewById(R.id.iv_img);
        mTextView = findViewById(R.id.tv_hint);
        mTvHint = findViewById(R.id.tv_hint_1);
        mTvCheckOrder = findViewById(R.id.tv_check_order);
        // Users with type 2 get the task wording on the button; every other type gets the order
        // wording.
        int type = UserStore.getUser().getData().getType();
        if (type == 2) {
            mTvCheckOrder.setText("查看任务");
        } else {
            mTvCheckOrder.setText("查看订单");
        }

        // An empty or null hint hides the second hint line instead of leaving a blank row.
        if (TextUtils.isEmpty(mHint)) {
            mTvHint.setVisibility(View.GONE);
        } else {
            mTvHint.setVisibility(View.VISIBLE);
            mTvHint.setText(mHint);
        }


        if (mIsHind) {
            mTvCheckOrder.setVisibility(View.GONE);
        } else {
            mTvCheckOrder.setVisibility(View.VISIBLE);
        }
        // A TYPE other than SUCCESS, ERROR or LOAD matches no case and leaves the icon and
        // headline as the layout defines them.
        switch (mType) {
            case SUCCESS:
                mImageView.setBackgroundResource(R.drawable.ic_success);
                mTextView.setText("操作成功");
                break;
            case ERROR:
                mImageView.setBackgroundResource(R.drawable.ic_error);
                mTextView.setText("无法完成操作");
                break;
            case LOAD:
                mImageView.setBackgroundResource(R.drawable.ic_load);
                mTextView.setText("等待处理");
                break;
        }

    }


    /**
     * Both buttons post an EventBase and close the screen; receivers tell them apart by position,
     * 0 for back and 1 for check order.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                EventBase eventBase = new EventBase();
                eventBase.setPosition(0);
                EventUtils.send(eventBase);
                finish();
                break;
            case R.id.tv_check_order:
                EventBase eventBase1 = new EventBase();
                eventBase1.setPosition(1);
                EventUtils.send(eventBase1);
                finish();
                break;
        }
    }
}
