/*
 * Shows the phone number and real name from a MyBean.DataBean that the launching Intent carries
 * under MyFragment.KEY_MY_BEAN. initData reads that extra, initView binds the text views, and
 * initLoad copies the two values in, so initLoad needs both of the others to have run first.
 */
package com.evtetro.xgjy.ui.main.me.userinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.evtetro.xgjy.R;
import com.evtetro.xgjy.frame.ui.base.BaseActivity;
import com.evtetro.xgjy.frame.ui.base.BaseConfig;
import com.evtetro.xgjy.ui.bean.MyBean;
import com.evtetro.xgjy.ui.main.me.MyFragment;

//个人资料

public class UserInfoActivity extends BaseActivity {

    private TextView mTvId;
    private TextView mTvName;
    private TextView mTvAddress;
    private MyBean.DataBean mDataBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, false, false)));
        setContentView(R.layout.acticity_userinfo);
    }

    @Override
    public void initData() {
        getToolBarManager().setCenterText("基本资料");
        // The extra must be present: initLoad reads mDataBean without a null check.
        mDataBean = (MyBean.DataBean) getIntent().getSerializableExtra(MyFragment.KEY_MY_BEAN);
    }

    @Override
    public void initView() {
        mTvId = findViewById(R.id.tv_id);
        mTvName = findViewById(R.id.tv_name);
        mTvAddress = findViewById(R.id.tv_address);
    }

    @Override
    public void initLoad() {
        // The view with id tv_id is filled with the bean's phone number.
        mTvId.setText(mDataBean.getPhone());
        mTvName.setText(mDataBean.getReal_name());
    }

    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
