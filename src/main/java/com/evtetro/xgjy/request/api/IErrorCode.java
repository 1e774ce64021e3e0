/*
 * Server result codes the client reacts to specially.
 */
package com.evtetro.xgjy.request.api;

public interface IErrorCode {

    int OTHER_LOGIN = 100;  //异地登录
    int TOKEN_OUTDATE = 115;  //token失效，需要重新登录

    int FEEDBACK_DXH = 2001; //测提示上传反馈

}
