// Stand-in for the share framework's Platform: holds the dev info and listener that the host app
// hands in, and routes each public action to the plug-in's protected method.
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.sharesdk.framework.a.b.f;

import com.mob.MobSDK;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_VIDEO = 6;

    protected String pkgName;
    protected boolean isClientValid;
    protected PlatformActionListener listener;
    private Map<String, String> devInfo = new HashMap<>();

    protected abstract void initDevInfo(String name);

    public abstract String getName();

    public abstract int getVersion();

    protected abstract int getPlatformId();

    protected abstract void setNetworkDevinfo();

    protected abstract void doAuthorize(String[] permissions);

    protected abstract void follow(String account);

    protected abstract void timeline(int count, int page, String account);

    protected abstract void userInfor(String account);

    protected abstract void getFriendList(int count, int page, String account);

    protected abstract HashMap<String, Object> getFollowings(int count, int page, String account);

    protected abstract HashMap<String, Object> getFollowers(int count, int page, String account);

    protected abstract HashMap<String, Object> getBilaterals(int count, int page, String account);

    protected abstract HashMap<String, Object> filterFriendshipInfo(int action, HashMap<String, Object> info);

    protected abstract boolean checkAuthorize(int action, Object extra);

    protected abstract void doCustomerProtocol(String url, String method, int action,
            HashMap<String, Object> values, HashMap<String, String> files);

    protected abstract void doShare(ShareParams params);

    protected abstract f.a filterShareContent(ShareParams params, HashMap<String, Object> res);

    public abstract boolean hasShareCallback();

    protected String getDevinfo(String key) {
        return devInfo.get(key);
    }

    protected void afterRegister(int action, Object extra) {
        if (listener != null) {
            listener.onComplete(this, action, new HashMap<>());
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void setDevInfo(Map<String, String> devInfo) {
        this.devInfo = new HashMap<>(devInfo);
        initDevInfo(getName());
    }

    public void authorize() {
        if (prepare(1, null)) {
            doAuthorize(null);
        }
    }

    public void share(ShareParams params) {
        if (prepare(9, params)) {
            doShare(params);
        }
    }

    public void followFriend(String account) {
        if (prepare(6, account)) {
            follow(account);
        }
    }

    public void getTimeLine(String account, int count, int page) {
        if (prepare(7, account)) {
            timeline(count, page, account);
        }
    }

    public void showUser(String account) {
        if (prepare(8, account)) {
            userInfor(account);
        }
    }

    public void listFriend(int count, int page, String account) {
        if (prepare(2, account)) {
            getFriendList(count, page, account);
        }
    }

    public void customerProtocol(String url, String method, int action,
            HashMap<String, Object> values, HashMap<String, String> files) {
        if (prepare(action, url)) {
            doCustomerProtocol(url, method, action, values, files);
        }
    }

    /** Finds whether the client is installed; every action but authorize then asks checkAuthorize. */
    private boolean prepare(int action, Object extra) {
        try {
            MobSDK.getContext().getPackageManager().getPackageInfo(pkgName, 0);
            isClientValid = true;
        } catch (PackageManager.NameNotFoundException e) {
            isClientValid = false;
        }
        return action == 1 || checkAuthorize(action, extra);
    }

    public static class ShareParams {
        private Activity activity;
        private int shareType;
        private String title;
        private String text;
        private String[] imageArray;
        private String imagePath;
        private String imageUrl;
        private Uri imageUri;
        private File fileImage;
        private List<Uri> imageUriList;
        private List<File> imageFileList;
        private String videoUrl;
        private String videoPath;
        private Uri videoUri;
        private File fileVideo;
        private String filePath;

        public Activity getActivity() { return activity; }
        public void setActivity(Activity activity) { this.activity = activity; }
        public int getShareType() { return shareType; }
        public void setShareType(int shareType) { this.shareType = shareType; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String[] getImageArray() { return imageArray; }
        public void setImageArray(String[] imageArray) { this.imageArray = imageArray; }
        public String getImagePath() { return imagePath; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
        public String getImageUrl() { return imageUrl; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public Uri getImageUri() { return imageUri; }
        public void setImageUri(Uri imageUri) { this.imageUri = imageUri; }
        public File getFileImage() { return fileImage; }
        public void setFileImage(File fileImage) { this.fileImage = fileImage; }
        public List<Uri> getImageUriList() { return imageUriList; }
        public void setImageUriList(List<Uri> imageUriList) { this.imageUriList = imageUriList; }
        public List<File> getImageFileList() { return imageFileList; }
        public void setImageFileList(List<File> imageFileList) { this.imageFileList = imageFileList; }
        public String getVideoUrl() { return videoUrl; }
        public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
        public String getVideoPath() { return videoPath; }
        public void setVideoPath(String videoPath) { this.videoPath = videoPath; }
        public Uri getVideoUri() { return videoUri; }
        public void setVideoUri(Uri videoUri) { this.videoUri = videoUri; }
        public File getFileVideo() { return fileVideo; }
        public void setFileVideo(File fileVideo) { this.fileVideo = fileVideo; }
        public String getFilePath() { return filePath; }
        public void setFilePath(String filePath) { this.filePath = filePath; }
    }
}
