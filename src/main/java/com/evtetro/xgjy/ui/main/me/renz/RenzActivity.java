/*
 * Certification centre menu with two image buttons. Both buttons open RenzIndexActivity:
 * iv_rz_id_card passes RENZ_TYPE 0 and iv_rz_id_qy passes 1. When an EventRz with status true
 * arrives on the main thread, the activity reports RESULT_OK to its caller and closes.
 */
package com.evtetro.xgjy.ui.main.me.renz;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.evtetro.xgjy.R;
import com.evtetro.xgjy.frame.ui.base.BaseActivity;
import com.evtetro.xgjy.frame.ui.base.BaseConfig;
import com.evtetro.xgjy.ui.bean.event.EventRz;
import com.evtetro.xgjy.ui.main.me.renz.index.RenzIndexActivity;
import com.evtetro.xgjy.util.UIUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RenzActivity extends BaseActivity {
    public static final String RENZ_TYPE = "RENZ_TYPE";
    private String mAmount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, false, true)));
        setContentView(R.layout.activity_rz);
    }

    @Override
    public void initView() {
        getToolBarManager().setCenterText("认证中心");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReLogin(EventRz eventRz) {
        // An event with status false is ignored and the menu stays open.
        if (eventRz.isStatus()) {
            Intent intent = new Intent();
            // The result intent carries no extras, so the caller learns only that the result was
            // RESULT_OK.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public void onClick(View view) {
        // The intent is built before the switch; any other view id starts nothing.
        Intent intent = new Intent(this, RenzIndexActivity.class);
        switch (view.getId()) {
            case R.id.iv_rz_id_card:
                intent.putExtra(RENZ_TYPE, 0);
                UIUtils.startLFTActivity(this, intent);
                break;
            case R.id.iv_rz_id_qy:
                intent.putExtra(RENZ_TYPE, 1);
                UIUtils.startLFTActivity(this, intent);
                break;
        }
    }

}
