/*
 * Collects a bank card's holder name, bank name, bank address and card number, rejects any blank
 * field and submits them to the server, returning RESULT_OK to the caller and closing on success.
 * When started with the "isband" extra set to true, it instead fetches the user's saved receipt
 * details, fills the four fields with them and locks the form. The flag is read in initData and
 * acted on in initView, so it has to be set before initView runs. Both requests take the user id
 * and token from UserStore and report failures as toasts.
 */
package com.evtetro.xgjy.ui.main.me.wallet.bank;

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
import com.evtetro.xgjy.util.UIUtils;
import com.evtetro.xgjy.view.ToastMgr;

import rx.Subscriber;

/**
 * 说明 :  添加银行卡
 */

public class BankActivity extends BaseActivity {

    private EditText mEditName;
    private EditText mEditBandName;
    private EditText mEditBandAddress;
    private EditText mEditBandId;
    private TextView mTvSubmit;
    private User.DataBean mUser;
    /**
     * Add mode by default; it is also the fallback passed to getBooleanExtra, so a missing extra
     * keeps the form editable.
     */
    private boolean mIsband = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, false
                , false)));
        setContentView(R.layout.acticity_wallet_add_bank);
    }

    @Override
    public void initData() {
        getToolBarManager().setCenterText("添加银行卡");
        mUser = UserStore.getUser().getData();
        // An intent without "isband" leaves the value false, so no saved details are fetched.
        mIsband = getIntent().getBooleanExtra("isband", mIsband);
    }

    @Override
    public void initView() {
        mEditName = findViewById(R.id.et_user_name);
        mEditBandName = findViewById(R.id.et_band_name);
        mEditBandAddress = findViewById(R.id.et_band_adress);
        mEditBandId = findViewById(R.id.et_band_id);
        mTvSubmit = findViewById(R.id.tv_submit);
        // Existing details are loaded asynchronously; until the response arrives, the fields stay
        // empty and editable.
        if (mIsband) {
            requsetType();
        }
    }

    /**
     * Only the submit view starts a request; any other id falls through and does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                request();
                break;
            default:
                break;
        }
    }

    /**
     * Validates in screen order and stops at the first blank field with its own toast. Each value
     * is trimmed first, so input of only spaces, such as "   ", counts as empty and blocks the
     * request.
     */
    private void request() {
        String username = mEditName.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastMgr.builder.show("请输入您的用户名");
            return;
        }
        String bandName = mEditBandName.getText().toString().trim();
        if (TextUtils.isEmpty(bandName)) {
            ToastMgr.builder.show("请输入您的开户行名称");
            return;
        }
        String bandAddress = mEditBandAddress.getText().toString().trim();
        if (TextUtils.isEmpty(bandAddress)) {
            ToastMgr.builder.show("请输入您的开户行地址");
            return;
        }
        String bandId = mEditBandId.getText().toString().trim();
        if (TextUtils.isEmpty(bandId)) {
            ToastMgr.builder.show("请输入您的开户行卡号");
            return;
        }

        // The id and token are read from UserStore at submit time rather than from mUser.
        User.DataBean data = UserStore.getUser().getData();
        int userId = data.getId();
        String token = data.getToken();
        // The request carries the holder name, card number, bank address and bank name.
        HttpRequest.getInstance().getDSApi().receiptBand(userId, token,
                username,
                bandId,
                bandAddress,
                bandName
        )
                .compose(RxSchedulerHelper.<BaseBean>justIoMain())
                .subscribe(new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse failures leave the form as it was, so the user can
                        // submit again.
                        ToastMgr.builder.show(BaseSubscriber.getErrorText(e));
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // A null body is ignored without any message.
                        if (baseBean != null) {
                            // Only code 200 counts as success; any other code keeps the screen
                            // open and shows the server's message.
                            if (baseBean.getCode() == 200) {
                                ToastMgr.builder.show("设置成功");
                                UIUtils.hideSoftInput(BankActivity.this);
                                // The empty intent carries no data; RESULT_OK alone tells the
                                // caller the card was saved.
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                ToastMgr.builder.show(baseBean.getMsg());
                            }
                        }

                    }
                });
    }

    /**
     * Fetches the saved receipt for the current user, copies it into the form and disables the
     * form.
     */
    private void requsetType() {
        User.DataBean data = UserStore.getUser().getData();
        int userId = data.getId();
        String token = data.getToken();
        HttpRequest.getInstance().getDSApi().getReceipt(userId,
                token
        )
                .compose(RxSchedulerHelper.<ReceieptBean>justIoMain())
                .subscribe(new Subscriber<ReceieptBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastMgr.builder.show(BaseSubscriber.getErrorText(e));
                    }

                    @Override
                    public void onNext(ReceieptBean receieptBean) {
                        if (receieptBean != null) {
                            if (receieptBean.getCode() == 200) {
                                ReceieptBean.DataBean receipt = receieptBean.getData();
                                mEditName.setText(receipt.getReceipt_name());
                                mEditBandName.setText(receipt.getReceipt_account_name());
                                mEditBandAddress.setText(receipt.getReceipt_account_address());
                                // The card number field is filled from the receipt's account_all
                                // value.
                                mEditBandId.setText(receipt.getReceipt_account_all());
                                // Disabling every field and the submit view makes the loaded
                                // details view-only, so request cannot run from this screen in
                                // this mode.
                                mEditName.setEnabled(false);
                                mEditBandName.setEnabled(false);
                                mEditBandAddress.setEnabled(false);
                                mEditBandId.setEnabled(false);
                                mTvSubmit.setEnabled(false);
                            } else {
                                // On a non-200 code the fields stay empty and editable.
                                ToastMgr.builder.show(receieptBean.getMsg());
                            }
                        }

                    }
                });
    }
}
