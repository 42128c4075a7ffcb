// Stand-in for the client's share SDK: hands a note to the client's share activity as intent
// extras, with the settings that registerApp kept.
package com.xingin.xhssharesdk.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xingin.xhssharesdk.XhsShareSdkTools;
import com.xingin.xhssharesdk.callback.XhsShareCallback;
import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback;
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig;
import com.xingin.xhssharesdk.model.sharedata.XhsImageResourceBean;
import com.xingin.xhssharesdk.model.sharedata.XhsNote;
import com.xingin.xhssharesdk.model.sharedata.XhsVideoInfo;

import java.util.ArrayList;
import java.util.UUID;

public class XhsShareSdk {

    private static String appKey;
    private static XhsShareGlobalConfig config = new XhsShareGlobalConfig();
    private static XhsShareCallback shareCallback;

    public static void registerApp(Context context, String appKey, XhsShareGlobalConfig config,
            XhsShareRegisterCallback callback) {
        XhsShareSdk.appKey = appKey;
        XhsShareSdk.config = config;
        if (TextUtils.isEmpty(appKey)) {
            callback.onError(1, "appKey is empty", null);
        } else {
            callback.onSuccess();
        }
    }

    public static void setShareCallback(XhsShareCallback callback) {
        shareCallback = callback;
    }

    public static void shareNote(Context context, XhsNote note) {
        String sessionId = UUID.randomUUID().toString();
        Intent intent = new Intent()
                .setClassName(XhsShareSdkTools.CLIENT_PACKAGE, XhsShareSdkTools.SHARE_ACTIVITY)
                .putExtra("sessionId", sessionId)
                .putExtra("appKey", appKey)
                .putExtra("title", note.getTitle())
                .putExtra("content", note.getContent())
                .putExtra("cachePath", config.getCacheDirPath())
                .putExtra("fileProviderAuthority", config.getFileProviderAuthority())
                .putExtra("clearCache", config.isClearCacheWhenShareComplete());
        if (note.getImageInfo() != null) {
            ArrayList<Uri> images = new ArrayList<>();
            for (XhsImageResourceBean image : note.getImageInfo().getImages()) {
                images.add(image.getUri());
            }
            intent.putParcelableArrayListExtra("images", images);
        }
        XhsVideoInfo video = note.getVideoInfo();
        if (video != null) {
            intent.putExtra("video", video.getVideo().getUri());
            if (video.getCover() != null) {
                intent.putExtra("cover", video.getCover().getUri());
            }
        }
        try {
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                throw new IllegalStateException("client cannot take a note");
            }
            context.startActivity(intent);
        } catch (RuntimeException e) {
            if (shareCallback != null) {
                shareCallback.onError2(sessionId, 2, 2, e.getMessage(), e);
            }
            return;
        }
        if (shareCallback != null) {
            shareCallback.onSuccess(sessionId);
        }
    }
}
