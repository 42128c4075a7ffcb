// Stand-in for the share framework's router: hands images or a video to a named activity of a
// client app through ACTION_SEND or ACTION_SEND_MULTIPLE.
package cn.sharesdk.framework.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mob.MobSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class g {

    private String pkg;
    private String activity;

    public void a(String pkg, String activity) {
        this.pkg = pkg;
        this.activity = activity;
    }

    /** Sends every image that the params hold; throws where there is none or nothing receives it. */
    public void a(Platform.ShareParams sp, Platform platform) {
        ArrayList<Uri> images = new ArrayList<>();
        addImage(images, sp.getImagePath());
        if (sp.getImageArray() != null) {
            for (String image : sp.getImageArray()) {
                addImage(images, image);
            }
        }
        if (sp.getImageUri() != null) {
            images.add(sp.getImageUri());
        }
        if (sp.getFileImage() != null) {
            images.add(Uri.fromFile(sp.getFileImage()));
        }
        if (images.isEmpty()) {
            throw new IllegalArgumentException("no image to share");
        }
        Intent intent = new Intent(images.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        if (images.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, images.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
        }
        start(intent.setType("image/*"));
    }

    public void a(Uri video, Platform platform, PlatformActionListener listener) {
        try {
            start(new Intent(Intent.ACTION_SEND).setType("video/*").putExtra(Intent.EXTRA_STREAM, video));
            if (listener != null) {
                HashMap<String, Object> res = new HashMap<>();
                res.put("videoUri", video);
                listener.onComplete(platform, 9, res);
            }
        } catch (Throwable t) {
            if (listener != null) {
                listener.onError(platform, 9, t);
            }
        }
    }

    public void a(String filePath, Platform platform, PlatformActionListener listener) {
        a(Uri.fromFile(new File(filePath)), platform, listener);
    }

    private static void addImage(ArrayList<Uri> images, String image) {
        if (!TextUtils.isEmpty(image)) {
            images.add(image.contains("://") ? Uri.parse(image) : Uri.fromFile(new File(image)));
        }
    }

    private void start(Intent intent) {
        Context context = MobSDK.getContext();
        intent.setClassName(pkg, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            throw new ActivityNotFoundException("no activity " + pkg + "/" + activity);
        }
        context.startActivity(intent);
    }
}
