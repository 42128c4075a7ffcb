// Stand-in for the share framework's logger: writes to android.util.Log.
package cn.sharesdk.framework.utils;

import android.util.Log;

public class SSDKLog {

    private static final String TAG = "SSDKLog";
    private static final SSDKLog LOG = new SSDKLog();

    public static SSDKLog b() {
        return LOG;
    }

    public void a(String format, Object... args) {
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public void a(Throwable t) {
        Log.w(TAG, t);
    }

    public void b(String msg) {
        Log.i(TAG, msg);
    }

    public void c(Throwable t) {
        Log.e(TAG, "", t);
    }
}
