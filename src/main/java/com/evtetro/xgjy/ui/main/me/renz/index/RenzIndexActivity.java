/*
 * Hosts one certification fragment chosen by RENZ_TYPE: 0 (or a missing extra) gives RzMyFragment
 * with the amount and account extras, and any other value gives FirmFragment. Layout clicks and
 * activity results land on this activity, so it forwards them to whichever fragment it created.
 * The activity closes when an EventRz with status true arrives.
 */
package com.evtetro.xgjy.ui.main.me.renz.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.evtetro.xgjy.R;
import com.evtetro.xgjy.frame.ui.base.BaseActivity;
import com.evtetro.xgjy.frame.ui.base.BaseConfig;
import com.evtetro.xgjy.ui.bean.event.EventRz;
import com.evtetro.xgjy.ui.main.me.renz.RenzActivity;
import com.evtetro.xgjy.ui.main.me.renz.firm.FirmFragment;
import com.evtetro.xgjy.ui.main.me.renz.rzmy.RzMyFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RenzIndexActivity extends BaseActivity {

    public static final String RENZ_AMOUNT = "RENZ_AMOUNT";
    public static final String RENZ_ACCOUNT = "RENZ_ACCOUNT";
    private RzMyFragment mRzMyFragment;
    private FirmFragment mFirmFragment;
    /**
     * Stays 0 when the intent has no RENZ_TYPE, which selects RzMyFragment.
     */
    private int mType = 0;
    private String mAmount;
    private String mAccount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, false, true)));
        setContentView(R.layout.activity_rz_index);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // RenzActivity sends 0 or 1, but any nonzero value selects FirmFragment.
        mType = intent.getIntExtra(RenzActivity.RENZ_TYPE, mType);
        mAmount = intent.getStringExtra(RENZ_AMOUNT);
        mAccount = intent.getStringExtra(RENZ_ACCOUNT);
    }

    @Override
    public void initView() {
        if (mType == 0) {
            mRzMyFragment = new RzMyFragment();
            startFragment(mRzMyFragment);
            // The amount and account are handed over after commit; either may be null if the
            // starting intent lacked those extras.
            mRzMyFragment.setAmount(mAmount, mAccount);
        } else {
            mFirmFragment = new FirmFragment();
            startFragment(mFirmFragment);
        }
    }

    private void startFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tb = fm.beginTransaction();
        tb.replace(R.id.rz_index_frame, fragment);
        tb.commit();
        // The fragment gets an empty bundle, so no values travel through its arguments.
        fragment.setArguments(new Bundle());
    }

    public void onClick(View view) {
        if (mType == 0) {
            // Only the fragment selected by mType exists and the other field is null, so mType
            // must not change after initView.
            mRzMyFragment.onClick(view);
        } else {
            mFirmFragment.onClick(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Image-picker results are delivered to this activity, so they are passed on to the active
        // fragment after the default handling.
        super.onActivityResult(requestCode, resultCode, data);
        if (mType == 0) {
            mRzMyFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            mFirmFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReLogin(EventRz eventRz) {
        // An event with status false is ignored and the activity stays open.
        if (eventRz.isStatus()) {
            finish();
        }
    }

}
