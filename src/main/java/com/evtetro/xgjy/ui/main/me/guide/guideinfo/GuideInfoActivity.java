/*
 * Shows the detail of one guide chosen in GuideActivity. initView relies on initData having first
 * read the bean from the launching intent.
 */
package com.evtetro.xgjy.ui.main.me.guide.guideinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.evtetro.xgjy.R;
import com.evtetro.xgjy.frame.ui.base.BaseActivity;
import com.evtetro.xgjy.frame.ui.base.BaseConfig;
import com.evtetro.xgjy.ui.bean.GuideListBean;
import com.evtetro.xgjy.ui.main.me.guide.GuideActivity;

/**
 * <pre>
 *     desc   : 指南详情
 *
 * </pre>
 */
public class GuideInfoActivity extends BaseActivity {

    private GuideListBean.DataBean mDataBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, false, false)));
        setContentView(R.layout.acticity_item_text);
    }


    @Override
    public void initData() {
        Intent intent = getIntent();
        // If the extra is absent, mDataBean stays null and initView leaves the screen unfilled.
        mDataBean = (GuideListBean.DataBean) intent.getSerializableExtra(GuideActivity.KEY_GUIDE_BEAN);
    }

    @Override
    public void initView() {
        // This view receives the guide content. The title goes to the toolbar.
        TextView tvInfo = findViewById(R.id.tv_info);

        // Without a bean, the toolbar and text view keep their layout defaults.
        if (mDataBean != null) {
            getToolBarManager().setCenterText(mDataBean.getGuide_title());
            tvInfo.setText(mDataBean.getGuide_content());
        }
    }

}
