/*
 * Lazily created singleton that owns the UserStore and the set of stores registered with it. clear
 * destroys every registered store whose isCanDestroy is true, empties the set and drops the
 * instance, so the next getInstance builds a new manager with a new UserStore.
 */
package com.evtetro.xgjy.data.store;

import java.util.HashSet;
import java.util.Set;

public class StoreManager {
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private volatile static StoreManager INSTANCE;
    private UserStore mUserStore;
    private Set<BaseStore> mStores = null;

    private StoreManager() {
        mStores = new HashSet<>();
        // The UserStore constructor calls addStore on this manager, so mStores must already exist
        // at this point.
        mUserStore = new UserStore(this);
    }

    public static StoreManager getInstance() {
        if (INSTANCE == null) {
            synchronized (StoreManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new StoreManager();
                }
            }
        }
        return INSTANCE;
    }

    public UserStore user() {
        return mUserStore;
    }

    public void addStore(BaseStore store) {
        if (!mStores.contains(store)) mStores.add(store);
    }

    public void clear() {
        for (BaseStore store : mStores) {
            if (store.isCanDestroy()) store.destroy();
        }
        mStores.clear();
        INSTANCE = null;
    }
}
