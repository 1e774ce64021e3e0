/*
 * Declares the single callback that receives an LftLocation through sucess.
 */
package com.evtetro.xgjy.ui.main.hall.Location;

public interface LocationCallback {
    void sucess(LftLocation location);
}
