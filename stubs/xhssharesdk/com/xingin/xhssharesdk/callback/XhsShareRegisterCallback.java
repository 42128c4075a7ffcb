// Stand-in for the client's share SDK: the outcome of XhsShareSdk.registerApp.
package com.xingin.xhssharesdk.callback;

public interface XhsShareRegisterCallback {

    void onSuccess();

    void onError(int errCode, String msg, Exception e);
}
