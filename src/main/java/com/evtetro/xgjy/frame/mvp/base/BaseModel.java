/*
 * Marker interface with no methods; it only bounds the M type parameter of the MVP bases.
 */
package com.evtetro.xgjy.frame.mvp.base;

public interface BaseModel {
}
