/*
 * On success the callback receives the result string; on failure it receives an error code and
 * message. Both methods also take the int requestCode.
 */
package com.zalrarix.exchange.listener;

/**
 * 网络访问的回调
 */

public interface HttpCallBack {
    void onSuccess(String result,int requestCode);
    void onFailure(int errorCode, String errorMsg,int requestCode);
}
