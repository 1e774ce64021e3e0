/*
 * Contract the MVP bases hand to attachMV: a dialog getter and a hook.
 */
package com.evtetro.xgjy.frame.mvp.base;

import com.evtetro.xgjy.view.LftProgressDlg;

public interface BaseView {

    LftProgressDlg getLftProgressDlg();

    void onGetDataStart();
}
