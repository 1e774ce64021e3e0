/*
 * Checks that a company can ask for an invoice for a 30 membership fee paid from its wallet. An
 * email without a proper top-level part only toasts and sends nothing. A valid one sends amount,
 * header, tax number and email, closes the screen and adds 30 to the account's invoiced total. The
 * second test pins the screen's email rule with accepted and rejected examples.
 */
package com.evtetro.xgjy.ui.main.me.wallet.invoice;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.ui.main.MainActivity;
import com.evtetro.xgjy.ui.main.me.wallet.WalletActivity;

import org.junit.Test;

import java.util.Map;

import apiserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InvoiceTest extends AppCase {

    @Test
    public void companyAsksForAnInvoiceOnceTheEmailIsRight() {
        account("13800000025", "secret25");
        State.Account company = server.state.account("13800000025");
        // The account is made a company directly in server state before sign-in, so the app sees
        // it as one from the start.
        company.type = State.COMPANY;
        server.state.setBalance("13800000025", 100);
        MainActivity main = signIn("13800000025", "secret25");
        // a 30 yuan membership paid from the wallet earlier
        server.call("renewal-fee", "uid", String.valueOf(company.id), "token", company.token,
                "fid", "1", "fee_payment_method", "wallet");
        tap(mainTab(main, 2), R.id.view_wall);
        WalletActivity wallet = next(main);
        tap(wallet, R.id.tv_fp);
        InvoiceActivity invoice = next(wallet);
        type(invoice, R.id.et_amount, "30");
        type(invoice, R.id.et_header, "某某科技有限公司");
        type(invoice, R.id.et_tax_number, "91110105MA00ABCD1X");
        type(invoice, R.id.et_email, "finance@example");
        tap(invoice, R.id.tv_submit);
        assertEquals("邮箱格式错误", toast());
        assertTrue(server.state.invoices.isEmpty());

        type(invoice, R.id.et_email, "finance@example.com");
        tap(invoice, R.id.tv_submit);
        waitFor(invoice::isFinishing);
        assertEquals("开票成功", toast());
        Map<String, String> sent = server.state.invoices.get(0);
        assertEquals("30", sent.get("invoice_amount"));
        assertEquals("某某科技有限公司", sent.get("invoice_header"));
        assertEquals("91110105MA00ABCD1X", sent.get("invoice_tax_number"));
        assertEquals("finance@example.com", sent.get("email"));
        assertEquals(30, company.invoiced, 0);
    }

    @Test
    public void emailRule() {
        assertTrue(InvoiceActivity.isEmail("li.ming_01@mail.example.com"));
        assertTrue(InvoiceActivity.isEmail("a-b@sub-domain.cn"));
        // A bracketed IP address is accepted as the domain part.
        assertTrue(InvoiceActivity.isEmail("ops@[192.168.1.20]"));
        assertFalse(InvoiceActivity.isEmail("@example.com"));
        assertFalse(InvoiceActivity.isEmail("li ming@example.com"));
        assertFalse(InvoiceActivity.isEmail("li@@example.com"));
        // A top-level part of a single letter is rejected.
        assertFalse(InvoiceActivity.isEmail("li@example.c"));
    }
}
