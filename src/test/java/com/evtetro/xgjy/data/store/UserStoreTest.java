/*
 * Checks UserStore against the one StoreManager instance: one store saves a user and then a
 * temporary one, a second UserStore on the same manager stands in for a fresh start without a
 * cached user, and clearing the manager must drop every stored user. The After hook clears the
 * manager as well, so no test sees another test's user.
 */
package com.evtetro.xgjy.data.store;

import com.evtetro.xgjy.data.model.User;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** UserStore's lookup order: the cached user, then the temporary one, then the saved one. */
@RunWith(RobolectricTestRunner.class)
public class UserStoreTest {

    @After
    public void clear() {
        StoreManager.getInstance().clear();
    }

    @Test
    public void cacheThenTemporaryThenSavedAndLogoutDropsAll() {
        UserStore store = StoreManager.getInstance().user();
        store.save(user("saved"));
        store.saveTmp(user("tmp"));
        // The store that made both saves answers get() from its cache, which holds the saved user
        // rather than the later temporary one.
        assertEquals("saved", store.get().getData().getToken());

        // the next start has no cached user: the temporary one comes before the saved one
        UserStore restarted = new UserStore(StoreManager.getInstance());
        assertEquals("tmp", restarted.get().getData().getToken());
        assertEquals("saved", restarted.getStore().getData().getToken());
        // copy() makes the temporary user the saved one, so even another fresh UserStore then
        // reads "tmp".
        restarted.copy();
        assertEquals("tmp", restarted.getStore().getData().getToken());
        assertEquals("tmp", new UserStore(StoreManager.getInstance()).get().getData().getToken());

        StoreManager.getInstance().clear();
        assertNull(StoreManager.getInstance().user().getStore());
        // After clearing, get() still returns a User, only without data, while getStore() returns
        // null.
        assertNull(StoreManager.getInstance().user().get().getData());
    }

    private static User user(String token) {
        return new Gson().fromJson("{\"code\":200,\"data\":{\"id\":1,\"token\":\"" + token + "\"}}", User.class);
    }
}
