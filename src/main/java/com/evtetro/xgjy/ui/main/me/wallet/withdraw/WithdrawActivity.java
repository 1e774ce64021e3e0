/*
 * Shows the withdrawable balance and the linked payout account, and submits a withdrawal amount.
 * The balance arrives as the "wallet" string extra; it is shown in initView and used as the upper
 * limit in request. requsetType fetches the payout account and fills the icon, title and account
 * text. It is called from initData, so it relies on the views bound in initView being ready before
 * the response arrives. Tapping the account row opens BankActivity or ReceiptActivity, and a
 * RESULT_OK returned under KEY_BD_WALLET_CODE reloads the account.
 */
package com.evtetro.xgjy.ui.main.me.wallet.withdraw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtetro.xgjy.R;
import com.evtetro.xgjy.bean.BaseBean;
import com.evtetro.xgjy.data.model.User;
import com.evtetro.xgjy.data.store.UserStore;
import com.evtetro.xgjy.frame.ui.base.BaseActivity;
import com.evtetro.xgjy.frame.ui.base.BaseConfig;
import com.evtetro.xgjy.request.api.HttpRequest;
import com.evtetro.xgjy.request.rx.RxSchedulerHelper;
import com.evtetro.xgjy.request.rx.subscribe.BaseSubscriber;
import com.evtetro.xgjy.ui.bean.ReceieptBean;
import com.evtetro.xgjy.ui.main.hall.result.ResultActivity;
import com.evtetro.xgjy.ui.main.me.wallet.bank.BankActivity;
import com.evtetro.xgjy.ui.main.me.wallet.receipt.ReceiptActivity;
import com.evtetro.xgjy.util.DecimalInputTextWatcher;
import com.evtetro.xgjy.util.UIUtils;
import com.evtetro.xgjy.view.CircleImageView;
import com.evtetro.xgjy.view.ToastMgr;

import rx.Subscriber;

/**
 * 提现
 */
public class WithdrawActivity extends BaseActivity {
    /**
     * Request code used for both account screens. onActivityResult compares it to decide whether
     * to reload; being public static and non-final, other code can reassign it.
     */
    public static int KEY_BD_WALLET_CODE = 16;

    private EditText mEditFee;
    private CircleImageView mImageView;
    /**
     * Balance kept as the text from the intent. initView shows it and request parses it with
     * Double.parseDouble to compare with the entered amount.
     */
    private String mAccount;
    private TextView mTvFee;
    private TextView mTvInfo;
    private TextView mTvTitle;
    /**
     * Cached in initData and only used in onClick to choose the account screen. The network calls
     * read UserStore again each time.
     */
    private User.DataBean mUser;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, false, false)));
        setContentView(R.layout.acticity_wallet_withdraw);
    }

    @Override
    public void initData() {
        getToolBarManager().setCenterText("提现");
        mUser = UserStore.getUser().getData();
        mAccount = getIntent().getStringExtra("wallet");
        requsetType();
    }

    @Override
    public void initView() {
        mEditFee = findViewById(R.id.et_fee);
        mTvTitle = findViewById(R.id.tv_title);
        mTvFee = findViewById(R.id.tv_fee);
        mTvInfo = findViewById(R.id.tv_info);
        mImageView = findViewById(R.id.iv_image);
        mTvFee.setText("可提现金额：" + mAccount + "元");
        mEditFee.addTextChangedListener(new DecimalInputTextWatcher(mEditFee, 15, 2));
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_zh_info:
                // Type 2 opens BankActivity and every other type opens ReceiptActivity. Both get
                // "isband" true, which in ReceiptActivity makes it fetch and show the stored
                // account read-only.
                if (mUser.getType() == 2) {
                    Intent intent = new Intent(this, BankActivity.class);
                    intent.putExtra("isband", true);
                    startActivityForResult(intent, KEY_BD_WALLET_CODE);
                } else {
                    Intent intent = new Intent(this, ReceiptActivity.class);
                    intent.putExtra("isband", true);
                    startActivityForResult(intent, KEY_BD_WALLET_CODE);
                }

                break;
            case R.id.tv_submit:
                request();
                break;
        }
    }

    private void requsetType() {
        User.DataBean userData = UserStore.getUser().getData();
        HttpRequest.getInstance().getDSApi()
                .getReceipt(userData.getId(), userData.getToken())
                .compose(RxSchedulerHelper.justIoMain())
                .subscribe(new Subscriber<ReceieptBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastMgr.builder.show(BaseSubscriber.getErrorText(e));
                    }

                    @Override
                    public void onNext(ReceieptBean bean) {
                        if (bean != null) {
                            if (bean.getCode() == 200) {
                                String type = bean.getData().getReceipt_account_type();
                                // Type "1" sets the Alipay icon, shows the title and shows the
                                // account string as returned. Type "2" sets the card icon, hides
                                // the title and wraps the account in the tail-number savings-card
                                // label. Any other value leaves all three views unchanged.
                                switch (type) {
                                    case "1":
                                        mImageView.setBackgroundResource(R.drawable.ic_zfb_round);
                                        mTvTitle.setVisibility(View.VISIBLE);
                                        mTvTitle.setText("支付宝");
                                        String account = bean.getData().getReceipt_account();
                                        mTvInfo.setText(account);
                                        break;
                                    case "2":
                                        String account1 = bean.getData().getReceipt_account();
                                        mImageView.setBackgroundResource(R.drawable.ic_yinlian);
                                        mTvTitle.setVisibility(View.GONE);
                                        mTvInfo.setText("尾号" + account1 + "储蓄卡");
                                        break;
                                }
                            } else {
                                ToastMgr.builder.show(bean.getMsg());
                            }
                        }
                    }
                });
    }

    private void request() {
        String amount = mEditFee.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            ToastMgr.builder.show("请输入提现金额");
            return;
        }
        // Both values are compared as doubles, and an amount equal to the balance is allowed. With
        // a balance of "100.50", entering "100.5" passes, while "100.51" is rejected before any
        // request is sent.
        double value = Double.parseDouble(amount);
        double allMoney = Double.parseDouble(mAccount);
        if (value > allMoney) {
            ToastMgr.builder.show("可提现金额不足");
            return;
        }
        User.DataBean userData = UserStore.getUser().getData();
        HttpRequest.getInstance().getDSApi()
                .withdraw(userData.getId(), userData.getToken(), amount)
                .compose(RxSchedulerHelper.justIoMain())
                .subscribe(new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure of the call opens the result page in error mode instead of
                        // showing a toast. finish is not called, so this screen stays under it for
                        // a retry.
                        Intent intent = new Intent(WithdrawActivity.this, ResultActivity.class);
                        intent.putExtra(ResultActivity.TYPE, ResultActivity.ERROR);
                        UIUtils.startLFTActivity(WithdrawActivity.this, intent);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean != null) {
                            if (baseBean.getCode() == 200) {
                                // RESULT_OK is set before finish() so the caller receives it. The
                                // success result page gets the review hint and the "HINDORDER"
                                // flag. A non-200 code shows the server message; a null response
                                // shows nothing.
                                Intent data = new Intent();
                                setResult(Activity.RESULT_OK, data);
                                Intent intent = new Intent(WithdrawActivity.this, ResultActivity.class);
                                intent.putExtra(ResultActivity.TYPE, ResultActivity.SUCCESS);
                                intent.putExtra(ResultActivity.HINT, "提现申请已提交，等待审核");
                                intent.putExtra(ResultActivity.HINDORDER, true);
                                UIUtils.startLFTActivity(WithdrawActivity.this, intent);
                                finish();
                            } else {
                                ToastMgr.builder.show(baseBean.getMsg());
                            }
                        }
                    }
                });
        // Runs right after subscribing rather than inside a callback, so the keyboard is hidden
        // whatever the outcome.
        UIUtils.hideSoftInput(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK returned for KEY_BD_WALLET_CODE triggers a reload. A cancelled account
        // screen leaves the current display as it is.
        if (requestCode == KEY_BD_WALLET_CODE && resultCode == Activity.RESULT_OK) {
            requsetType();
        }
    }
}
