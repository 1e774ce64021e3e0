/*
 * Covers a company withdrawing to a bank card. The card is bound from the wallet, and the withdraw
 * screen then shows its last four digits and the 100 available, while the bound card opens
 * read-only. An amount over the balance only toasts, and 60 is accepted, leaving 40 available and
 * 60 frozen and updating the third main tab. A second test shows the refusal toast when the server
 * balance shrinks after the screen opened, and the third pins how the money input filter rewrites
 * typed text.
 */
package com.evtetro.xgjy.ui.main.me.wallet.withdraw;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.ui.main.MainActivity;
import com.evtetro.xgjy.ui.main.hall.result.ResultActivity;
import com.evtetro.xgjy.ui.main.me.wallet.WalletActivity;
import com.evtetro.xgjy.ui.main.me.wallet.bank.BankActivity;
import com.evtetro.xgjy.util.DecimalInputTextWatcher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import apiserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WithdrawTest extends AppCase {

    @Test
    public void companyBindsACardAndWithdrawsNoMoreThanItsBalance() {
        account("13800000024", "secret24");
        State.Account company = server.state.account("13800000024");
        company.type = State.COMPANY;
        server.state.setBalance("13800000024", 100);
        MainActivity main = signIn("13800000024", "secret24");
        View me = mainTab(main, 2);
        tap(me, R.id.view_wall);
        WalletActivity wallet = next(main);
        // Waiting for the balance keeps the withdraw tap from happening before the wallet has
        // loaded, when it would open nothing.
        waitFor(() -> text(wallet, R.id.tv_wallet).equals("100"));

        tap(wallet, R.id.tv_tx);
        BankActivity bank = next(wallet);
        type(bank, R.id.et_user_name, "某某科技有限公司");
        type(bank, R.id.et_band_name, "工商银行");
        type(bank, R.id.et_band_adress, "北京朝阳支行");
        type(bank, R.id.et_band_id, "6222020200001234");
        tap(bank, R.id.tv_submit);
        waitFor(bank::isFinishing);
        back(bank, wallet);
        assertEquals("6222020200001234", company.receipt.account);

        tap(wallet, R.id.tv_tx);
        WithdrawActivity withdraw = next(wallet);
        // The card 6222020200001234 ends in 1234, which is what the label shows.
        waitFor(() -> text(withdraw, R.id.tv_info).equals("尾号1234储蓄卡"));
        assertEquals("可提现金额：100元", text(withdraw, R.id.tv_fee));
        tap(withdraw, R.id.view_zh_info);
        BankActivity bound = next(withdraw);
        waitFor(() -> !bound.findViewById(R.id.tv_submit).isEnabled());
        assertEquals("6222020200001234", text(bound, R.id.et_band_id));
        assertEquals("工商银行", text(bound, R.id.et_band_name));
        bound.finish();

        type(withdraw, R.id.et_fee, "100.5");
        tap(withdraw, R.id.tv_submit);
        // 100.5 exceeds the 100 balance, so it is refused with a toast and the screen stays open.
        assertEquals("可提现金额不足", toast());
        type(withdraw, R.id.et_fee, "60");
        tap(withdraw, R.id.tv_submit);
        waitFor(withdraw::isFinishing);
        ResultActivity result = next(withdraw);
        assertEquals("提现申请已提交，等待审核", text(result, R.id.tv_hint_1));
        assertEquals(40, company.balance, 0);
        assertEquals(60, company.frozen, 0);
        back(withdraw, wallet);
        // Going back from the withdraw screen also finishes the wallet, so the new 40 balance is
        // checked on the main tab instead.
        assertTrue(wallet.isFinishing());
        waitFor(() -> ((TextView) me.findViewById(R.id.tv_account)).getText().toString().equals("40元"));
    }

    @Test
    public void aWithdrawalTheServerRefusesIsToldToTheUser() {
        account("13800000124", "secret");
        signIn("13800000124", "secret");
        State.Account a = server.state.account("13800000124");
        server.call("receipt", "uid", "" + a.id, "token", a.token, "receipt_name", "张三", "receipt_account", "13912345678");
        // The wallet extra of 100 lets the screen accept 60 locally, so the refusal can only come
        // from the server, whose balance is then set to 10.
        WithdrawActivity withdraw = open(WithdrawActivity.class, new Intent().putExtra("wallet", "100"));
        server.state.setBalance("13800000124", 10); // spent elsewhere since the wallet showed 100
        type(withdraw, R.id.et_fee, "60");
        tap(withdraw, R.id.tv_submit);
        waitFor(() -> "可提现金额不足".equals(toast()));
        assertFalse(withdraw.isFinishing());
    }

    /** The amount field (as on the withdraw and publish screens) keeps a money format while typing. */
    @Test
    public void amountFieldRule() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        // The cases below show that 15 bounds the whole-number digits and 2 the decimal places.
        field.addTextChangedListener(new DecimalInputTextWatcher(field, 15, 2));
        // Each pair is typed text and expected result: extra decimals are cut, a leading dot gets
        // a 0, leading zeros go, a second dot is dropped while its digit stays, a trailing dot is
        // kept, and a sixteenth digit is cut.
        String[][] typed = {{"12.345", "12.34"}, {".5", "0.5"}, {"007", "7"}, {"1.2.3", "1.23"}, {"0.", "0."},
                {"1234567890123456", "123456789012345"}};
        for (String[] t : typed) {
            field.setText(t[0]);
            // The typed text is the assertion message, so a failure names its case.
            assertEquals(t[0], t[1], field.getText().toString());
        }
    }
}
