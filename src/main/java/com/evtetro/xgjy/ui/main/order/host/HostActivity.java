/*
 * Pays the escrow fee of a task passed in the intent, using either the wallet or Alipay. initData
 * reads the task bean and the stored user, and initView shows the fee and the user's available
 * balance. On pay, the agreement box and a chosen method are checked, then the presenter sends the
 * request. A code-200 response either finishes a wallet payment at once or hands the order string
 * to PayUtils, whose result comes back later as an EventPay. Both success paths open
 * ResultActivity with SUCCESS, post EventPublish and EventWallet, and close the page.
 */
package com.evtetro.xgjy.ui.main.order.host;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evtetro.xgjy.R;
import com.evtetro.xgjy.data.model.User;
import com.evtetro.xgjy.data.store.UserStore;
import com.evtetro.xgjy.frame.mvp.base.BaseMVPFrameActivity;
import com.evtetro.xgjy.frame.ui.base.BaseConfig;
import com.evtetro.xgjy.ui.bean.BaseListBean;
import com.evtetro.xgjy.ui.bean.PayBean;
import com.evtetro.xgjy.ui.bean.event.EventPay;
import com.evtetro.xgjy.ui.bean.event.EventPublish;
import com.evtetro.xgjy.ui.bean.event.EventWallet;
import com.evtetro.xgjy.ui.main.hall.result.ResultActivity;
import com.evtetro.xgjy.ui.main.interfaces.IBridgeActvity;
import com.evtetro.xgjy.ui.main.order.task.OrderTaskFragment;
import com.evtetro.xgjy.ui.main.webview.WebActivity;
import com.evtetro.xgjy.ui.pay.PayUtils;
import com.evtetro.xgjy.util.UIUtils;
import com.evtetro.xgjy.util.common.EventUtils;
import com.evtetro.xgjy.view.ToastMgr;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 托管费中心
 */
public class HostActivity extends BaseMVPFrameActivity<HostPresenter, HostModel> implements HostContract.View, IBridgeActvity {
    /**
     * Null when the caller did not put "KEY_TASK_DATE_BEAN"; initView then shows no fee, and the pay
     * branch in onClick checks it before sending a request.
     */
    private BaseListBean.DataBean mTaskBean;
    /**
     * Read once in initData; it supplies the balance shown and the id and token sent with the
     * request, and is not refreshed while the page stays open.
     */
    private User.DataBean mUser;
    /**
     * The two payment-method boxes, kept mutually exclusive by checkButton; the wallet box's state
     * is read again when the response arrives to pick the success path.
     */
    private CheckBox mCbWallet, mCbZfb;
    private TextView mTvAccount, mTvFee;
    /**
     * The agreement box; the pay branch refuses to send anything while it is unchecked.
     */
    private CheckBox mCheckBox;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, true, true)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_host_fee;
    }

    @Override
    public void initData() {
        mTaskBean = (BaseListBean.DataBean) getIntent().getSerializableExtra(OrderTaskFragment.KEY_TASK_DATE_BEAN);
        mUser = UserStore.getUser().getData();
    }

    @Override
    public void initView() {
        getToolBarManager().setCenterText("托管金额");
        mCbWallet = findViewById(R.id.cb_wallet);
        mCbZfb = findViewById(R.id.cb_zfb);
        mTvAccount = findViewById(R.id.tv_account);
        mTvFee = findViewById(R.id.tv_fee);
        mCheckBox = bind(R.id.cb_xy);
        // The pattern always gives two decimals, e.g. 12.5 becomes "12.50" and 3 becomes "3.00";
        // the balance below is shown unformatted.
        DecimalFormat df = new DecimalFormat("0.00");
        if (mTaskBean != null) mTvFee.setText(df.format(mTaskBean.getEscrow_amount()));
        mTvAccount.setText("可用余额￥" + mUser.getAccount());
    }

    /**
     * Clears whichever box is not the one passed and then forces the passed box on, so at most one
     * method stays selected and tapping the selected box again leaves it selected.
     */
    private void checkButton(CheckBox checkBox) {
        if (!(mCbWallet == checkBox)) {
            mCbWallet.setChecked(false);
        }
        if (!(mCbZfb == checkBox)) {
            mCbZfb.setChecked(false);
        }
        checkBox.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.cb_wallet:
                checkButton(mCbWallet);
                break;
            case R.id.cb_zfb:
                checkButton(mCbZfb);
                break;
            case R.id.cb_xy:
                if (mCheckBox.isChecked()) {
                    mCheckBox.setChecked(true);
                } else {
                    mCheckBox.setChecked(false);
                }
                break;
            case R.id.tv_rules:
                WebActivity.start(this, "http://app.example/pay/rules");
                break;
            case R.id.tv_pay:
                if (!mCheckBox.isChecked()) {
                    ToastMgr.builder.show("请勾选同意支付协议");
                    return;
                }
                // The wallet is tested first, so if both boxes were somehow checked the wallet
                // wins; with neither checked the type stays empty and the user is told to choose.
                String type = "";
                if (mCbWallet.isChecked()) {
                    type = "wallet";
                } else if (mCbZfb.isChecked()) {
                    type = "alipay";
                }
                if (TextUtils.isEmpty(type)) {
                    ToastMgr.builder.show("请选择支付方式");
                    return;
                }
                // Without a task bean nothing is sent and no message is shown.
                if (mTaskBean != null) {
                    mPresenter.renewalFee(mUser.getId(), mUser.getToken(), mTaskBean.getId(), type);
                }
                break;
        }
    }

    @Override
    public void onLoadRenewalFeetSuccess(PayBean bean) {
        if (bean.getCode() == 200) {
            // The branch depends on the wallet box's state when the response arrives, not on the
            // type that was sent; Alipay must still finish in PayUtils, so the page stays open
            // here.
            if (!mCbWallet.isChecked()) {
                PayUtils payUtils = new PayUtils();
                payUtils.init(this);
                payUtils.aliPayData(bean.getData().getOrderString());
            } else {
                Intent intent = new Intent(this, ResultActivity.class);
                intent.putExtra(ResultActivity.TYPE, ResultActivity.SUCCESS);
                UIUtils.startLFTActivity(this, intent);
                EventUtils.send(new EventPublish(true));
                EventUtils.send(new EventWallet(true));
                finish();
            }

        } else {
            ToastMgr.builder.show(bean.getMsg());
        }
    }

    /**
     * Delivered on the main thread; only a successful payment closes the page, so after a failed
     * one the user can pay again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPay(EventPay event) {
        if (event.isSuccess()) {
            Intent intent = new Intent(this, ResultActivity.class);
            intent.putExtra(ResultActivity.TYPE, ResultActivity.SUCCESS);
            UIUtils.startLFTActivity(this, intent);
            EventUtils.send(new EventPublish(true));
            EventUtils.send(new EventWallet(true));
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
