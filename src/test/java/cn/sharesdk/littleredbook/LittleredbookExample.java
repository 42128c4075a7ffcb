/*
 * Runs one Littleredbook action inside Robolectric, as a host app would, and prints what came of
 * it. The action, dev info and share content are read from xhs.* system properties. The client
 * package is put into the shadow package manager unless xhs.client is "none", and this has to
 * happen before the action because the tests expect the package to be checked on every call. The
 * listener lines come from Calls, and every intent that reached the client is then printed with
 * its component and sorted extras. installClient, platform, sent and Calls are shared with
 * LittleredbookTest, which builds each case from the same steps.
 */
package cn.sharesdk.littleredbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mob.MobSDK;
import com.xingin.xhssharesdk.XhsShareSdkTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The example host app: plays the device and the app that shares through Littleredbook. The
 * README starts it with mvn -q test -Dtest=LittleredbookExample and -Dxhs.* options.
 */
@RunWith(RobolectricTestRunner.class)
public class LittleredbookExample {

    /**
     * The client activity that takes ACTION_SEND and ACTION_SEND_MULTIPLE; on the router path the
     * tests expect every intent to name this class.
     */
    static final String ROUTER = "com.xingin.xhs.routers.RouterPageActivity";

    /**
     * Installs the client with its router, which takes images and videos sent to it, and, where
     * asked, the activity that the share SDK sends to.
     */
    static void installClient(boolean withShareActivity) {
        // The shadow package manager holds the activities and filters that resolveActivity and
        // getPackageInfo will find, so installing here is what makes the client appear present.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName router = new ComponentName(XhsShareSdkTools.CLIENT_PACKAGE, ROUTER);
        // IfNotPresent lets installClient run more than once in a test and still add the router
        // only once.
        pm.addActivityIfNotPresent(router);
        for (String type : new String[] {"image/*", "video/*"}) {
            IntentFilter filter = IntentFilter.create(Intent.ACTION_SEND, type);
            filter.addAction(Intent.ACTION_SEND_MULTIPLE);
            pm.addIntentFilterForActivity(router, filter);
        }
        // With false only the router exists. The package is then present, but the note activity is
        // missing, which is the case the SDK path reports as "no supportShareNote,Code:1".
        if (withShareActivity) {
            pm.addActivityIfNotPresent(new ComponentName(XhsShareSdkTools.CLIENT_PACKAGE, XhsShareSdkTools.SHARE_ACTIVITY));
        }
    }

    /** Creates the plug-in as the host app does and hands it the listener and the dev info. */
    static Littleredbook platform(PlatformActionListener listener, Map<String, String> devInfo) {
        // This has to come before any action, because the platform looks up the package manager
        // through MobSDK.getContext.
        MobSDK.init(RuntimeEnvironment.getApplication());
        Littleredbook platform = new Littleredbook();
        platform.setPlatformActionListener(listener);
        // The keys read in run are AppKey, BypassApproval, fileProviderAuthority and cachePath. In
        // the tests an empty map takes the router path, and BypassApproval=false with an AppKey
        // takes the SDK path.
        platform.setDevInfo(devInfo);
        return platform;
    }

    /** The next intent that reached the client, or null. */
    static Intent sent() {
        // Each call removes one started intent, oldest first, so calling until null drains
        // everything this test started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Prints each listener call and keeps it as a line. */
    static class Calls implements PlatformActionListener {
        /**
         * The lines are kept in call order and asserted whole by LittleredbookTest. The number in
         * each line is the action code, such as 9 for share or 1 for authorize.
         */
        final List<String> lines = new ArrayList<>();

        private void add(String line) {
            System.out.println(line);
            lines.add(line);
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            add("onComplete(" + action + ")");
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            // Only the message is kept, so the tests match errors by their text and not by
            // exception type.
            add("onError(" + action + "): " + t.getMessage());
        }

        @Override
        public void onCancel(Platform platform, int action) {
            add("onCancel(" + action + ")");
        }
    }

    @Test
    public void run() {
        // setup drives the activity through its start-up, and the share params carry it; a share
        // with no activity ends in "Activity is null".
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The client is installed when the property is unset. Only -Dxhs.client=none leaves it
        // out, which turns each action into an onError "no client error".
        if (!"none".equals(System.getProperty("xhs.client"))) {
            installClient(true);
        }
        Map<String, String> devInfo = new HashMap<>();
        for (String key : new String[] {"AppKey", "BypassApproval", "fileProviderAuthority", "cachePath"}) {
            // The property name is the key with its first letter lowered: AppKey is read from
            // xhs.appKey and BypassApproval from xhs.bypassApproval, while fileProviderAuthority
            // keeps its name. Unset properties are left out of the map, not stored as null.
            String value = System.getProperty("xhs." + Character.toLowerCase(key.charAt(0)) + key.substring(1));
            if (value != null) {
                devInfo.put(key, value);
            }
        }
        Littleredbook platform = platform(new Calls(), devInfo);
        String account = "someone";
        // share is the default, and any value not matched below also shares.
        switch (System.getProperty("xhs.action", "share")) {
            case "authorize": platform.authorize(); break;
            case "follow": platform.followFriend(account); break;
            case "timeline": platform.getTimeLine(account, 20, 1); break;
            case "user": platform.showUser(account); break;
            case "friends": platform.listFriend(20, 1, account); break;
            // 100 is passed as the action code, and the tests expect it back as onCancel(100).
            case "custom": platform.customerProtocol("/note/list", "GET", 100, new HashMap<>(), new HashMap<>()); break;
            default: platform.share(shareParams(activity));
        }
        for (Intent intent = sent(); intent != null; intent = sent()) {
            StringBuilder line = new StringBuilder("intent to " + intent.getComponent().flattenToShortString());
            // Sorting the extra keys keeps the printed order the same from run to run.
            for (String key : new TreeSet<>(intent.getExtras().keySet())) {
                line.append("\n  ").append(key).append('=').append(intent.getExtras().get(key));
            }
            System.out.println(line);
        }
    }

    private static Platform.ShareParams shareParams(Activity activity) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setActivity(activity);
        // Any value but "video", unset included, shares an image.
        sp.setShareType("video".equals(System.getProperty("xhs.type")) ? Platform.SHARE_VIDEO : Platform.SHARE_IMAGE);
        sp.setTitle(System.getProperty("xhs.title"));
        sp.setText(System.getProperty("xhs.text"));
        String images = System.getProperty("xhs.images");
        if (images != null) {
            // The split is on bare commas with no trimming: "a.png,b.png" gives two entries, and a
            // space after a comma stays part of the next path.
            sp.setImageArray(images.split(","));
        }
        String video = System.getProperty("xhs.video");
        // "://" marks a URL, which is set both as videoUrl and as a parsed videoUri. Anything
        // else, null included, goes to both videoPath and filePath.
        if (video != null && video.contains("://")) {
            sp.setVideoUrl(video);
            sp.setVideoUri(Uri.parse(video));
        } else {
            sp.setVideoPath(video);
            sp.setFilePath(video);
        }
        String cover = System.getProperty("xhs.cover");
        // The cover follows the same test: a URL becomes imageUrl and a local path becomes
        // imagePath.
        if (cover != null && cover.contains("://")) {
            sp.setImageUrl(cover);
        } else {
            sp.setImagePath(cover);
        }
        return sp;
    }
}
