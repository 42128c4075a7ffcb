// Stand-in for the client's share SDK: the outcome of XhsShareSdk.shareNote, by session id.
package com.xingin.xhssharesdk.callback;

public interface XhsShareCallback {

    void onSuccess(String sessionId);

    void onError(String sessionId, int errCode, String msg, Throwable t);

    void onError2(String sessionId, int errCode, int oldErrCode, String msg, Throwable t);
}
