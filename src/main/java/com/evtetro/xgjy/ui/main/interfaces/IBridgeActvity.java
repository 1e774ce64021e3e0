/*
 * Lets a host activity pass view clicks and activity results on to the fragment that implements
 * it.
 */
package com.evtetro.xgjy.ui.main.interfaces;

import android.content.Intent;
import android.view.View;

/**
 * @desc 用于中转Fragment的OnResult请求
 */
public interface IBridgeActvity {

    void onClick(View view);

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
