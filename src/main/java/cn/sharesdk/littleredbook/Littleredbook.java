/*
 * Implements a Platform that only shares content to the client app; authorization needs just an
 * installed client, and the other social actions report a cancel or return null. doShare checks
 * the client and then picks one of two routes: byPassShare, which hands the share params to g, or
 * the share SDK route. The SDK route validates the app key, the activity and version support,
 * registers once per process, and then shareNote builds an XhsNote and passes the SDK's result
 * callback on to the listener. doShare relies on the fields that initDevInfo reads; until they are
 * set, useShareSdk is false and every share takes the bypass route.
 */
package cn.sharesdk.littleredbook;

import android.net.Uri;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.a.b.f;
import cn.sharesdk.framework.utils.SSDKLog;
import cn.sharesdk.framework.utils.g;

import com.mob.MobSDK;
import com.xingin.xhssharesdk.XhsShareSdkTools;
import com.xingin.xhssharesdk.callback.XhsShareCallback;
import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback;
import com.xingin.xhssharesdk.core.XhsShareSdk;
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig;
import com.xingin.xhssharesdk.model.other.VersionCheckResult;
import com.xingin.xhssharesdk.model.sharedata.XhsImageInfo;
import com.xingin.xhssharesdk.model.sharedata.XhsImageResourceBean;
import com.xingin.xhssharesdk.model.sharedata.XhsNote;
import com.xingin.xhssharesdk.model.sharedata.XhsVideoInfo;
import com.xingin.xhssharesdk.model.sharedata.XhsVideoResourceBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Littleredbook extends Platform {

    /**
     * Simple class name, returned by getName as the platform name.
     */
    public static final String NAME = Littleredbook.class.getSimpleName();
    /**
     * Read from the "AppKey" devinfo; an empty value stops the SDK route in doShare before
     * registration.
     */
    private String appKey;
    /**
     * Chooses the route in doShare: true sends shares through the share SDK, false sends them to
     * byPassShare.
     */
    private boolean useShareSdk;

    /**
     * Shared by every instance and set once registerApp succeeds, so a failed registration is
     * tried again on the next share. Later shares go straight to shareNote.
     */
    private static volatile boolean sdkRegistered = false;
    /**
     * Optional; applied to the SDK global config only when non-empty and only at registration
     * time.
     */
    private String fileProviderAuthority;
    private String cachePath;

    public Littleredbook() {
        // Client package name; byPassShare targets this same package.
        pkgName = "com.xingin.xhs";
    }

    /**
     * An error code equal to this in onError2 is reported to the listener as a cancel instead of
     * an error.
     */
    public static final int SHARE_CANCEL_CODE = -20400003;

    @Override
    protected void initDevInfo(String s) {
        // Fields are read in order, so a throw part way through leaves the earlier fields set and
        // the later ones unchanged; the throwable is only logged.
        try {
            appKey = getDevinfo("AppKey");
            // Only the exact string "false" enables the SDK route; a missing value, null or "true"
            // leaves useShareSdk false, and doShare then uses byPassShare.
            useShareSdk = "false".equals(getDevinfo("BypassApproval"));
            this.fileProviderAuthority = getDevinfo("fileProviderAuthority");
            this.cachePath = getDevinfo("cachePath");
        } catch (Throwable t) {
            SSDKLog.b().a(t);
        }

    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    protected int getPlatformId() {
        return 67;
    }

    @Override
    protected void setNetworkDevinfo() {

    }

    @Override
    protected void doAuthorize(String[] strings) {
        // No token exchange takes place: an installed client is enough, so afterRegister is called
        // directly with null data.
        if (isClientValid) {
            afterRegister(1, null);
        } else {
            if (listener != null) {
                Throwable throwable = new Throwable("no client error");
                listener.onError(this, 1, throwable);
            }
        }
    }

    @Override
    protected void follow(String s) {
        // Following is not supported and is reported as a cancel with this method's action code,
        // not as an error.
        if (listener != null) {
            listener.onCancel(this, 6);
        }

    }

    @Override
    protected void timeline(int i, int i1, String s) {
        // Timeline reads are not supported and are reported as a cancel.
        if (listener != null) {
            listener.onCancel(this, 7);
        }

    }

    @Override
    protected void userInfor(String s) {
        // User info is not supported and is reported as a cancel.
        if (listener != null) {
            listener.onCancel(this, 8);
        }

    }

    @Override
    protected void getFriendList(int i, int i1, String s) {
        // Friend lists are not supported and are reported as a cancel.
        if (listener != null) {
            listener.onCancel(this, 2);
        }

    }

    @Override
    protected HashMap<String, Object> getFollowings(int i, int i1, String s) {
        // Friendship queries are not supported; null means no data.
        return null;
    }

    @Override
    protected HashMap<String, Object> getFollowers(int i, int i1, String s) {
        return null;
    }

    @Override
    protected HashMap<String, Object> getBilaterals(int i, int i1, String s) {
        return null;
    }

    @Override
    protected HashMap<String, Object> filterFriendshipInfo(int i, HashMap<String, Object> hashMap) {
        return null;
    }

    @Override
    protected boolean checkAuthorize(int action, Object o) {
        // Returns true only when the client is installed; otherwise the listener, if set, gets an
        // error for the caller's action, and the result is false either way.
        if (isClientValid) {
            return true;
        }

        if (listener != null) {
            Throwable throwable = new Throwable("no client error");
            listener.onError(this, action, throwable);
            return false;
        }

        return false;

    }

    @Override
    protected void doCustomerProtocol(String s, String s1, int action, HashMap<String, Object> hashMap, HashMap<String, String> hashMap1) {
        // Custom protocol calls are not run; the caller's action is reported as a cancel.
        if (listener != null) {
            listener.onCancel(this, action);
        }

    }

    @Override
    protected void doShare(Platform.ShareParams shareParams) {
        // Checks run from cheapest to costliest and each failure returns early; any throwable from
        // these steps is logged and sent to the listener by the catch below.
        try {
            SSDKLog.b().a("XHS start Share with AppKey:" + this.appKey);
            SSDKLog.b().a("XHS ShareParams:" + shareParams.toString());
            // The client check comes first, so neither share route runs without the client
            // installed.
            if (!isClientValid) {
                // 未安装小红书
                if (listener != null) {
                    Throwable throwable = new Throwable("no client exception");
                    listener.onError(this, 9, throwable);
                }
                return;
            }
            // The bypass route skips the app key, activity and version checks below.
            if (!useShareSdk) {
                byPassShare(shareParams);
                return;
            }
            if (TextUtils.isEmpty(appKey)) {
                if (listener != null) {
                    Throwable throwable = new Throwable("appkey is null");
                    listener.onError(this, 9, throwable);
                }
                return;
            }
            // The activity is required because shareNote passes it to XhsShareSdk.shareNote.
            if (shareParams.getActivity() == null) {
                if (listener != null) {
                    Throwable throwable = new Throwable("Activity is null");
                    listener.onError(this, 9, throwable);
                }
                return;
            }
            // 检查OpenSDK是否兼容当前分处的手机
            VersionCheckResult shareNoteResult = XhsShareSdkTools.isSupportShareNote(MobSDK.getContext());
            // Any non-zero checkResultCode counts as unsupported, and the code goes into the error
            // message.
            if (shareNoteResult.checkResultCode != 0) {
                if (listener != null) {
                    Throwable throwable = new Throwable("no supportShareNote,Code:" + shareNoteResult.checkResultCode);
                    listener.onError(this, 9, throwable);
                }
                return;
            }
            // Once registration has succeeded, the note is shared without registering again.
            if (Littleredbook.sdkRegistered) {
                shareNote(shareParams);
                return;
            }
            // The config is built only while registration has not yet succeeded, so cachePath or
            // fileProviderAuthority changes made after a successful registration have no effect.
            XhsShareGlobalConfig xhsShareGlobalConfig = new XhsShareGlobalConfig();
            //主动清除sdk缓存，setCacheDirPath可以指定缓存的路径
            xhsShareGlobalConfig.setClearCacheWhenShareComplete(true);
            if (!TextUtils.isEmpty(cachePath)) {
                SSDKLog.b().b("XHS cp:" + cachePath);
                xhsShareGlobalConfig.setCacheDirPath(cachePath);
            }

            //如果有其他的需要单独指明provider
            if (!TextUtils.isEmpty(fileProviderAuthority)) {
                SSDKLog.b().b("XHS fpa:" + fileProviderAuthority);
                xhsShareGlobalConfig.setFileProviderAuthority(fileProviderAuthority);
            }
            // shareNote runs only from onSuccess, so sharing starts after registration reports
            // success; on error the flag stays false and the listener gets the code and message.
            XhsShareSdk.registerApp(MobSDK.getContext(), appKey, xhsShareGlobalConfig, new XhsShareRegisterCallback() {
                @Override
                public void onSuccess() {
                    SSDKLog.b().a("XHS INIT SC");
                    // The flag is set before shareNote, so the next share skips registration even
                    // if this share then fails.
                    Littleredbook.sdkRegistered = true;
                    shareNote(shareParams);
                }

                @Override
                public void onError(int errCode, String msg, Exception e) {
                    final String message = "XHS registerApp Error,Code:" + errCode + ",Message:" + msg;
                    SSDKLog.b().a("XHS INIT FA:" + message);
                    if (listener != null) {
                        listener.onError(Littleredbook.this, 9, new Throwable(message));
                    }
                }
            });
        } catch (Throwable t) {
            // Catches failures in the checks and the registration call; failures inside the
            // callbacks are handled by shareNote itself.
            SSDKLog.b().a(t);
            if (listener != null) {
                listener.onError(this, 9, t);
            }
        }

    }

    /**
     * Handles only image and video share types and does not use the app key; any other type is
     * reported as an error.
     */
    public void byPassShare(final Platform.ShareParams sp) {
        try {
            if (sp.getShareType() == Platform.SHARE_IMAGE) {
                // g gets the client package and activity class names first, then the share params.
                g router = new g();
                router.a("com.xingin.xhs", "com.xingin.xhs.routers.RouterPageActivity");
                router.a(sp,this);
                // Completion is reported right after the params are handed to g, using the same
                // "ShareParams" key as the SDK success path.
                HashMap<String, Object> res = new HashMap<>();
                res.put("ShareParams", sp);
                if (listener != null) {
                    listener.onComplete(this, 9, res);
                }
            } else if (sp.getShareType() == Platform.SHARE_VIDEO){
                // A video Uri takes precedence over a file path; for videos the listener goes to g
                // and no completion is reported here.
                if (sp.getVideoUri() != null) {
                    g router = new g();
                    router.a("com.xingin.xhs", "com.xingin.xhs.routers.RouterPageActivity");
                    router.a(sp.getVideoUri(),this, listener);
                }else if (!TextUtils.isEmpty(sp.getFilePath())){
                    g router = new g();
                    router.a("com.xingin.xhs", "com.xingin.xhs.routers.RouterPageActivity");
                    router.a(sp.getFilePath(),this, listener);
                }else {
                    if (listener != null) {
                        Throwable throwable = new Throwable("Please set video params");
                        listener.onError(this, 9, throwable);
                    }
                }
            }else {
                // Types other than image and video are reported as an error.
                if (listener != null) {
                    Throwable throwable = new Throwable("Please set shareType");
                    listener.onError(this, 9, throwable);
                }
            }
        } catch (Throwable t) {
            // Errors here are passed to the listener without being logged.
            if (listener != null) {
                listener.onError(this, 9, t);
            }
        }
    }

    @Override
    protected f.a filterShareContent(Platform.ShareParams shareParams, HashMap<String, Object> hashMap) {
        // No share content filtering is done for this platform.
        return null;
    }

    @Override
    public boolean hasShareCallback() {
        // Returns false; results reach the listener only through the routes in doShare.
        return false;
    }

    /**
     * True only for a non-null list with at least one element; a throwable is logged and counts as
     * false.
     */
    private boolean isNonEmptyList(List<?> list) {
        try {
            if (null == list || list.isEmpty()) {
                return false;
            }
            return true;
        } catch (Throwable throwable) {
            SSDKLog.b().c(throwable);
        }
        return false;
    }

    /**
     * Builds one XhsNote from the params, either a video note or an image note, then sets the SDK
     * result callback and starts the share with the params' activity.
     */
    private void shareNote(final Platform.ShareParams shareParams) {
        try {
            SSDKLog.b().b("Stare Share SDK");
            int shareType = shareParams.getShareType();
            // Rejected before any note is built, so the SDK is never called for other types.
            if (shareType != Platform.SHARE_IMAGE && shareType != Platform.SHARE_VIDEO) {
                Throwable throwable = new Throwable("please check ShareType");
                if (listener != null) {
                    listener.onError(this, 9, throwable);
                }
                return;
            }
            XhsNote sn = new XhsNote();
            // Title and content are set only when non-empty; otherwise the note leaves them unset.
            if (!TextUtils.isEmpty(shareParams.getTitle())) {
                sn.setTitle(shareParams.getTitle());
            }
            if (!TextUtils.isEmpty(shareParams.getText())) {
                sn.setContent(shareParams.getText());
            }
            if (shareType == Platform.SHARE_VIDEO) {
                String vu = shareParams.getVideoUrl();
                File vf = shareParams.getFileVideo();
                Uri vUri = shareParams.getVideoUri();
                String vPath = shareParams.getVideoPath();
                XhsVideoResourceBean videoBean = null;
                // The first available source wins, in this order: video URL, video path, file,
                // Uri. For example, if both a URL and a File are set, the URL is used; a local
                // path also goes through fromUrl.
                if (!TextUtils.isEmpty(vu)) {
                    SSDKLog.b().a("XHS V url");
                    videoBean = XhsVideoResourceBean.fromUrl(vu);
                } else if (!TextUtils.isEmpty(vPath)) {
                    SSDKLog.b().a("XHS V path");
                    videoBean = XhsVideoResourceBean.fromUrl(vPath);
                } else if (vf != null) {
                    SSDKLog.b().a("XHS V file");
                    videoBean = new XhsVideoResourceBean(vf);
                } else if (vUri != null) {
                    SSDKLog.b().a("XHS V uri");
                    videoBean = new XhsVideoResourceBean(vUri);
                } else {
                    Throwable throwable = new Throwable("video empty");
                    if (listener != null) {
                        listener.onError(this, 9, throwable);
                    }
                    return;
                }

                // 封面可以不设置
                XhsImageResourceBean xhsImageResourceBean = null;
                String imageUrl = shareParams.getImageUrl();
                String ip = shareParams.getImagePath();
                if (!TextUtils.isEmpty(imageUrl)) {
                    SSDKLog.b().a("XHS IMG url");
                    xhsImageResourceBean = XhsImageResourceBean.fromUrl(shareParams.getImageUrl());
                } else if (!TextUtils.isEmpty(ip)) {
                    SSDKLog.b().a("XHS IMG Path");
                    xhsImageResourceBean = XhsImageResourceBean.fromUrl(shareParams.getImagePath());
                } else if (shareParams.getFileImage() != null) {
                    SSDKLog.b().a("XHS IMG file");
                    xhsImageResourceBean = new XhsImageResourceBean(shareParams.getFileImage());
                } else if (shareParams.getImageUri() != null) {
                    SSDKLog.b().a("XHS IMG uri");
                    xhsImageResourceBean = new XhsImageResourceBean(shareParams.getImageUri());
                } else {
                    SSDKLog.b().b("video no img");
                }
                XhsVideoInfo xhsVideoInfo = null;
                // Uses the two-argument constructor only when a cover was found.
                if (xhsImageResourceBean != null) {
                    xhsVideoInfo = new XhsVideoInfo(videoBean, xhsImageResourceBean);
                } else {
                    xhsVideoInfo = new XhsVideoInfo(videoBean);
                }
                sn.setVideoInfo(xhsVideoInfo);
            } else {
                // 发布图片，支持图片Url或本地路径上传
                final String[] imageArray = shareParams.getImageArray();
                final List<Uri> imageUriList = shareParams.getImageUriList();
                final List<File> imageFileList = shareParams.getImageFileList();
                List<XhsImageResourceBean> xhsImageResourceInfoList = new ArrayList<XhsImageResourceBean>();
                XhsImageResourceBean xhsImageResourceInfo = null;
                // Only the first non-empty source is used: the array, then the Uri list, then the
                // file list. For example, an imageArray of [""] takes this branch, adds nothing,
                // and ends in "images empty" without trying the Uri list.
                if (imageArray != null && imageArray.length > 0) {
                    SSDKLog.b().a("XHS IMGS path/url");
                    for (String imgPath : imageArray) {
                        if (!TextUtils.isEmpty(imgPath)) {
                            xhsImageResourceInfo = XhsImageResourceBean.fromUrl(imgPath);
                            xhsImageResourceInfoList.add(xhsImageResourceInfo);
                        }
                    }
                } else if (isNonEmptyList(imageUriList)) {
                    SSDKLog.b().a("XHS IMGS uri");
                    for (Uri uri : imageUriList) {
                        if (uri != null) {
                            xhsImageResourceInfo = new XhsImageResourceBean(uri);
                            xhsImageResourceInfoList.add(xhsImageResourceInfo);
                        }
                    }
                } else if (isNonEmptyList(imageFileList)) {
                    SSDKLog.b().a("XHS IMGS file");
                    for (File image : imageFileList) {
                        // Null entries and files that do not exist are dropped.
                        if (image != null && image.exists()) {
                            xhsImageResourceInfo = new XhsImageResourceBean(image);
                            xhsImageResourceInfoList.add(xhsImageResourceInfo);
                        }
                    }
                } else {
                    Throwable throwable = new Throwable("image empty");
                    if (listener != null) {
                        listener.onError(this, 9, throwable);
                    }
                    return;
                }

                // Covers sources that had entries but all of them were filtered out above.
                if (xhsImageResourceInfoList.isEmpty()) {
                    Throwable throwable = new Throwable("images empty");
                    if (listener != null) {
                        listener.onError(this, 9, throwable);
                    }
                    return;
                }
                XhsImageInfo xhsImageInfo = new XhsImageInfo(xhsImageResourceInfoList);
                sn.setImageInfo(xhsImageInfo);
            }

            //分享笔记并设置回调
            XhsShareSdk.setShareCallback(new XhsShareCallback() {
                @Override
                public void onSuccess(String s) {
                    SSDKLog.b().a("XHS Share SC");
                    if (listener != null) {
                        HashMap<String, Object> res = new HashMap<>();
                        res.put("ShareParams", shareParams);
                        // Success returns the original params under the key "ShareParams".
                        listener.onComplete(Littleredbook.this, 9, res);
                    }
                }

                @Override
                public void onError(String s, int i, String s1, Throwable throwable) {
                    // Only logged; the listener hears about failures through onError2 instead.
                    SSDKLog.b().a("XHS Share ER O");
                }

                @Override
                public void onError2(String s, int errcode, int i1, String msg, Throwable throwable) {
                    final String message = "XHS Share onError,Code:" + errcode + ",Message:" + msg;
                    SSDKLog.b().a(message);
                    // The cancel code becomes onCancel; every other code becomes an error.
                    if (SHARE_CANCEL_CODE == errcode) {
                        if (listener != null) {
                            listener.onCancel(Littleredbook.this, 9);
                        }
                    } else {
                        if (listener != null) {
                            // The SDK's throwable is passed on when present; otherwise a new one
                            // carries the code and message.
                            listener.onError(Littleredbook.this, 9, (throwable == null ? new Throwable(message) : throwable));
                        }
                    }
                }
            });
            XhsShareSdk.shareNote(shareParams.getActivity(), sn);
        } catch (Throwable t) {
            // Catches failures while building the note or calling the SDK; they are logged and
            // reported as an error.
            SSDKLog.b().a(t);
            if (listener != null) {
                listener.onError(this, 9, t);
            }
        }
    }
}
