package com.evtetro.xgjy.ui.login;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.data.store.StoreManager;
import com.evtetro.xgjy.ui.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SignInTest extends AppCase {

    @Test
    public void signInStoresTheUserAndOpensTheMainScreen() {
        account("13800000001", "secret1");
        MainActivity main = signIn("13800000001", "secret1");
        assertEquals(server.state.account("13800000001").token,
                StoreManager.getInstance().user().getStore().getData().getToken());
    }
}
