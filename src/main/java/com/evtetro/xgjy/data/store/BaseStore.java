/*
 * Base for named persistent key-value stores. Each subclass registers itself with the given
 * StoreManager while it is being constructed. It then reads, writes and deletes through the Paper
 * book named by getName. isCanDestroy tells the manager whether clear may wipe that book.
 */
package com.evtetro.xgjy.data.store;

import io.paperdb.Book;
import io.paperdb.Paper;

public abstract class BaseStore {

    public BaseStore(StoreManager storeManager){
        storeManager.addStore(this);
    }

    protected abstract String getName();

    protected abstract boolean isCanDestroy();

    protected Book getBook() {
        return Paper.book(getName());
    }

    protected <T> void write(String key, Object value) {
        getBook().write(key, value);
    }

    protected <T> T read(String key) {
        return getBook().read(key);
    }

    protected <T> T read(String key, T defValue) {
        return getBook().read(key, defValue);
    }

    protected void delete(String key) {
        getBook().delete(key);
    }

    protected void destroy() {
        getBook().destroy();
    }
}
