/*
 * Runs personal certification for an account with a 150 balance. Without an ID photo the first
 * submit only toasts. With one, the photo is uploaded, the server step becomes 1, and the screen
 * swaps the ID section for a 100 deposit section showing the balance. An Alipay payment answered
 * as unpaid leaves type and balance unchanged. Paying from the wallet then certifies the account,
 * takes 100, stores type 1 locally and opens a success result while the certification screens
 * close, and the third main tab shows the certified status and paid deposit.
 */
package com.evtetro.xgjy.ui.main.me.renz.rzmy;

import android.Manifest;
import android.view.View;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.data.store.StoreManager;
import com.evtetro.xgjy.ui.main.MainActivity;
import com.evtetro.xgjy.ui.main.hall.result.ResultActivity;
import com.evtetro.xgjy.ui.main.me.renz.RenzActivity;
import com.evtetro.xgjy.ui.main.me.renz.index.RenzIndexActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import apiserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalCertificationTest extends AppCase {

    @Test
    public void idPhotoThenDepositByWalletCertifiesAfterAnUnpaidAlipayTry() throws Exception {
        account("13800000019", "secret19");
        server.state.setBalance("13800000019", 150);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = signIn("13800000019", "secret19");
        View me = mainTab(main, 2);
        waitFor(() -> text(me, R.id.tv_rz_type).equals("立即认证"));
        tap(me, R.id.tv_rz_type);
        RenzActivity renz = next(main);
        tap(renz, R.id.iv_rz_id_card);
        RenzIndexActivity index = next(renz);
        State.Account account = server.state.account("13800000019");

        // no picture yet: only a toast
        tap(index, R.id.tv_submit_me);
        assertEquals("请拍摄/上传您的二代身份证正面照", toast());
        assertNull(account.idcard);

        tap(index, R.id.iv_rz_me);
        pickPicture(index);
        tap(index, R.id.tv_submit_me);
        // The 100 deposit text is waited for before the server-side checks, which are expected to
        // hold once the screen has moved to the payment section.
        waitFor(() -> text(index, R.id.tv_fee).equals("100元"));
        assertEquals(1, account.step);
        assertTrue(server.state.pictures.containsKey(account.idcard));
        assertEquals(View.GONE, index.findViewById(R.id.view_personalAuth).getVisibility());
        assertEquals(View.VISIBLE, index.findViewById(R.id.view_personalIntegrity).getVisibility());
        assertEquals("可用余额￥150", text(index, R.id.tv_account));

        // Alipay answers unpaid: nothing changes
        tap(index, R.id.cb_zfb);
        tap(index, R.id.tv_pay);
        // Alipay is expected to report unpaid here, so the outcome is a failure toast with the
        // account's type and balance untouched.
        waitFor(() -> "支付失败".equals(toast()));
        assertEquals(State.PERSON, account.type);
        assertEquals(150, account.balance, 0);

        tap(index, R.id.cb_wallet);
        tap(index, R.id.tv_pay);
        waitFor(index::isFinishing);
        assertEquals(State.CERTIFIED, account.type);
        // 150 minus the 100 deposit leaves 50.
        assertEquals(50, account.balance, 0);
        assertEquals(1, StoreManager.getInstance().user().getStore().getData().getType());
        // The result screen is started from the payment screen, so it is taken as the next
        // activity after index rather than after main.
        ResultActivity result = next(index);
        assertEquals("操作成功", text(result, R.id.tv_hint));
        assertTrue(renz.isFinishing());
        waitFor(() -> text(me, R.id.tv_rz_type).equals("已认证"));
        assertEquals("已缴纳诚信保证金 100元", text(me, R.id.tv_distance));
    }
}
