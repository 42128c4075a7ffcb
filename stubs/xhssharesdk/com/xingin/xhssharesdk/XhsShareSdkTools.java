// Stand-in for the client's share SDK: tells whether the client can take a note.
package com.xingin.xhssharesdk;

import android.content.Context;
import android.content.Intent;

import com.xingin.xhssharesdk.model.other.VersionCheckResult;

public class XhsShareSdkTools {

    /** The client activity that XhsShareSdk.shareNote hands each note to. */
    public static final String CLIENT_PACKAGE = "com.xingin.xhs";
    public static final String SHARE_ACTIVITY = "com.xingin.xhs.sharesdk.NoteShareActivity";

    public static VersionCheckResult isSupportShareNote(Context context) {
        VersionCheckResult result = new VersionCheckResult();
        Intent intent = new Intent().setClassName(CLIENT_PACKAGE, SHARE_ACTIVITY);
        result.checkResultCode = context.getPackageManager().resolveActivity(intent, 0) == null ? 1 : 0;
        return result;
    }
}
