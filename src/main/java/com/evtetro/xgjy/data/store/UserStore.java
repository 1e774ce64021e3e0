/*
 * Keeps the current User in memory and in the "user-info" book, with a temporary slot beside the
 * saved one. saveTmp writes only the temporary key. copy moves it to the saved key and deletes the
 * temporary key whether or not it held a user. get tries the in-memory user, then the temporary
 * one, then the saved one, and falls back to an empty User, so it never returns null.
 */
package com.evtetro.xgjy.data.store;

import com.evtetro.xgjy.data.model.User;

public class UserStore extends BaseStore{
    private static final String KEY_USER_TEMP = "user_tmp";
    private static final String KEY_USER = "user";

    private User mUser;

    public UserStore(StoreManager storeManager) {
        super(storeManager);
    }

    @Override
    protected String getName() {
        return "user-info";
    }

    @Override
    protected boolean isCanDestroy() {
        return true;
    }


    public void saveTmp(User user) {
        write(KEY_USER_TEMP, user);
    }

    public void copy() {
        User user = read(KEY_USER_TEMP);
        if (user != null) {
            save(user);
        }
        delete(KEY_USER_TEMP);
    }


    public void save(User user) {
        this.mUser = user;
        write(KEY_USER, user);
    }

    /**
     * Reads only the saved key, skipping the memory copy and the temporary slot, and yields null
     * when nothing was saved.
     */
    public User getStore() {
        return read(KEY_USER);
    }

    public User get() {
        if (mUser != null) {
            return mUser;
        }
        User tmpUser = read(KEY_USER_TEMP);
        if (tmpUser != null) {
            return tmpUser;
        }
        User user = read(KEY_USER);
        if (user == null) {
            return new User();
        }
        return user;
    }

    public void clear() {
        destroy();
    }

    public static User getUser(){
        return StoreManager.getInstance().user().get();
    }

}
