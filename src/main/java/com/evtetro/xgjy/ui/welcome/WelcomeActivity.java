/*
 * Shows the splash layout with a transparent status bar and, half a second after the view is set
 * up, routes the user onward. With no network it only shows a toast and stays. Otherwise it opens
 * LoginActivity when no user is stored, else MainActivity, and finishes itself.
 */
package com.evtetro.xgjy.ui.welcome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.daoxuehao.daoxuehaoutils.NetworkUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.data.store.StoreManager;
import com.evtetro.xgjy.frame.mvp.base.BaseMVPFrameActivity;
import com.evtetro.xgjy.frame.ui.base.BaseConfig;
import com.evtetro.xgjy.ui.login.mian.LoginActivity;
import com.evtetro.xgjy.ui.main.MainActivity;
import com.evtetro.xgjy.util.UIUtils;
import com.evtetro.xgjy.view.ToastMgr;

public class WelcomeActivity extends BaseMVPFrameActivity<WelcomePresenter, WelcomeModel> {

    private ImageView mImageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(false, false, false)));
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(true, 0.2f) //修改沉浸式状态栏字体颜色
                .statusBarColor(R.color.transparent) //状态栏颜色
                .navigationBarColor(R.color.white) //导航栏颜色
                .init();
    }

    @Override
    public void initView() {
        mImageView = findViewById(R.id.iv_bk);
        // Posting on the image view runs skip() on the main thread 500 ms later, and the welcome
        // image stays visible meanwhile.
        mImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                skip();
            }
        }, 500);
    }

    private void skip() {
        if (!NetworkUtils.isConnected(this)) {
            ToastMgr.builder.show("网络中断，请检查您的网络状态");
            // Returning here leaves this activity open, and nothing in this class tries again when
            // the network comes back.
            return;
        }
        if (StoreManager.getInstance().user().getStore() == null) {
            UIUtils.startLFTActivity(this, LoginActivity.class);
        } else {
            UIUtils.startLFTActivity(this, MainActivity.class);
        }
        // Finishing means Back from the next screen does not return here.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }


}
