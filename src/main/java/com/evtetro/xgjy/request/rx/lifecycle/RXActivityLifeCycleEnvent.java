/*
 * Single-value enum whose only constant is DESTROY.
 */
package com.evtetro.xgjy.request.rx.lifecycle;

public enum RXActivityLifeCycleEnvent {
    DESTROY;
}
