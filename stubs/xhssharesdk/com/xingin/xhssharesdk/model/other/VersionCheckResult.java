// Stand-in for the client's share SDK: 0 where the client can take a note, else the reason.
package com.xingin.xhssharesdk.model.other;

public class VersionCheckResult {

    public int checkResultCode;
}
