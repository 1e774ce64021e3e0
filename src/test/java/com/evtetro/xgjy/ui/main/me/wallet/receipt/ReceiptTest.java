/*
 * A person binds an Alipay account from the wallet. A missing account only toasts and saves
 * nothing, while a complete form is saved on the server and closes the screen. Reopening the
 * screen shows the bound name and a masked account, with the fields locked.
 */
package com.evtetro.xgjy.ui.main.me.wallet.receipt;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.ui.main.MainActivity;
import com.evtetro.xgjy.ui.main.me.wallet.WalletActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class ReceiptTest extends AppCase {

    @Test
    public void personBindsAnAlipayAccountAndSeesItReadOnly() {
        account("13800000023", "secret23");
        MainActivity main = signIn("13800000023", "secret23");
        tap(mainTab(main, 2), R.id.view_wall);
        WalletActivity wallet = next(main);
        // The frozen amount text marks that the wallet data has loaded; an account tap before
        // loading starts nothing, as the wallet tests show.
        waitFor(() -> text(wallet, R.id.tv_freeze).equals("冻结金额：0元"));

        tap(wallet, R.id.tv_account_num);
        ReceiptActivity receipt = next(wallet);
        type(receipt, R.id.et_user_name, "张三");
        tap(receipt, R.id.tv_submit);
        assertEquals("请输入您的支付宝账号", toast());
        assertNull(server.state.account("13800000023").receipt);
        type(receipt, R.id.et_user_zh, "13912345678");
        tap(receipt, R.id.tv_submit);
        waitFor(receipt::isFinishing);
        assertEquals("设置成功", toast());
        assertEquals("张三", server.state.account("13800000023").receipt.name);
        assertEquals("13912345678", server.state.account("13800000023").receipt.account);
        back(receipt, wallet);

        tap(wallet, R.id.tv_account_num);
        ReceiptActivity bound = next(wallet);
        // The disabled submit button marks that the existing binding has been loaded into the
        // form.
        waitFor(() -> !bound.findViewById(R.id.tv_submit).isEnabled());
        assertEquals("张三", text(bound, R.id.et_user_name));
        // 13912345678 is shown as four stars followed by its last seven digits.
        assertEquals("****2345678", text(bound, R.id.et_user_zh));
        assertFalse(bound.findViewById(R.id.et_user_zh).isEnabled());
    }
}
