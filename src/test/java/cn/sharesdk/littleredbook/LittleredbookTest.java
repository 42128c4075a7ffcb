/*
 * Checks each Littleredbook action through the public Platform calls, using the
 * LittleredbookExample helpers. Every test installs the client as it needs, builds a platform with
 * one of two dev info maps, acts, then asserts the exact listener lines and the intents that
 * reached the client. SDK_PATH sends notes to the client's note activity with extras, and
 * ROUTER_PATH sends ACTION_SEND intents to the router. installClient(false) keeps the package
 * present but leaves the note activity missing, which separates "no client" from "no support".
 */
package cn.sharesdk.littleredbook;

import static cn.sharesdk.littleredbook.LittleredbookExample.installClient;
import static cn.sharesdk.littleredbook.LittleredbookExample.platform;
import static cn.sharesdk.littleredbook.LittleredbookExample.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.littleredbook.LittleredbookExample.Calls;

import com.xingin.xhssharesdk.XhsShareSdkTools;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each job through Littleredbook as the host app calls it. Registration may have run before any test. */
@RunWith(RobolectricTestRunner.class)
public class LittleredbookTest {

    /**
     * BypassApproval=false together with an AppKey is what sends shares as notes to
     * XhsShareSdkTools.SHARE_ACTIVITY.
     */
    private static final Map<String, String> SDK_PATH = Map.of("BypassApproval", "false", "AppKey", "key");
    /**
     * With no dev info at all, shares go to LittleredbookExample.ROUTER as plain send intents.
     */
    private static final Map<String, String> ROUTER_PATH = Map.of();
    /**
     * A plain local path is expected to arrive as a file Uri, so "/sdcard/a.png" is compared as
     * Uri.fromFile of that file.
     */
    private static final Uri IMAGE = Uri.fromFile(new File("/sdcard/a.png"));
    private static final Uri VIDEO = Uri.fromFile(new File("/sdcard/v.mp4"));

    /**
     * JUnit builds a new instance for each test, so calls starts empty every time.
     */
    private final Calls calls = new Calls();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Every params built here carries the activity. The one test that needs it gone clears it by
     * hand.
     */
    private Platform.ShareParams params(int shareType) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(shareType);
        sp.setActivity(activity);
        return sp;
    }

    private void assertCalls(String... lines) {
        // The whole list is compared in order, so an extra, missing or reordered callback fails.
        assertEquals(List.of(lines), calls.lines);
    }

    @Test
    public void sharesImageNoteThroughSdk() {
        installClient(true);
        Platform.ShareParams sp = params(Platform.SHARE_IMAGE);
        sp.setTitle("Title");
        sp.setImageArray(new String[] {"/sdcard/a.png", "https://example.com/b.png"});
        platform(calls, SDK_PATH).share(sp);
        // 9 is the share action code, and the note is expected to complete before the intent is
        // read.
        assertCalls("onComplete(9)");
        Intent intent = sent();
        assertEquals(XhsShareSdkTools.SHARE_ACTIVITY, intent.getComponent().getClassName());
        assertEquals("Title", intent.getStringExtra("title"));
        // Order is kept: the local path becomes a file Uri, and the https entry is parsed
        // unchanged.
        assertEquals(List.of(IMAGE, Uri.parse("https://example.com/b.png")), intent.getParcelableArrayListExtra("images"));
    }

    @Test
    public void sharesVideoNoteWithCoverThroughSdk() {
        installClient(true);
        Platform.ShareParams sp = params(Platform.SHARE_VIDEO);
        sp.setVideoPath("/sdcard/v.mp4");
        // On a video note the image Uri is expected to travel as the "cover" extra, next to
        // "video".
        sp.setImageUri(IMAGE);
        platform(calls, SDK_PATH).share(sp);
        assertCalls("onComplete(9)");
        Intent intent = sent();
        assertEquals(VIDEO, intent.getParcelableExtra("video"));
        assertEquals(IMAGE, intent.getParcelableExtra("cover"));
    }

    @Test
    public void sharesImageThroughRouter() {
        // The router path needs only the router, so it succeeds without the note activity.
        installClient(false);
        Platform.ShareParams sp = params(Platform.SHARE_IMAGE);
        sp.setImagePath("/sdcard/a.png");
        platform(calls, ROUTER_PATH).share(sp);
        assertCalls("onComplete(9)");
        Intent intent = sent();
        assertEquals(LittleredbookExample.ROUTER, intent.getComponent().getClassName());
        // A single image goes as one EXTRA_STREAM Uri, not as a one-item list.
        assertEquals(IMAGE, intent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void sharesVideoThroughRouterFromUriOrFilePath() {
        installClient(false);
        Littleredbook platform = platform(calls, ROUTER_PATH);
        Platform.ShareParams fromUri = params(Platform.SHARE_VIDEO);
        fromUri.setVideoUri(VIDEO);
        platform.share(fromUri);
        Platform.ShareParams fromPath = params(Platform.SHARE_VIDEO);
        fromPath.setFilePath("/sdcard/v.mp4");
        // A bare filePath is enough for a video as well. Both shares use the same platform
        // instance.
        platform.share(fromPath);
        assertCalls("onComplete(9)", "onComplete(9)");
        // sent() pops in start order, so the first intent comes from fromUri and the second from
        // fromPath.
        assertEquals(VIDEO, sent().getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(VIDEO, sent().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void authorizesOnlyWithClient() {
        // The first authorize runs before the client is installed and gets onError(1). The second
        // runs after it and gets onComplete(1), so the client is looked up on each call, not once
        // when the platform is created.
        Littleredbook platform = platform(calls, ROUTER_PATH);
        platform.authorize();
        installClient(false);
        platform.authorize();
        assertCalls("onError(1): no client error", "onComplete(1)");
    }

    @Test
    public void cancelsSocialActions() {
        installClient(false);
        Littleredbook platform = platform(calls, ROUTER_PATH);
        platform.followFriend("someone");
        platform.getTimeLine("someone", 20, 1);
        platform.showUser("someone");
        platform.listFriend(20, 1, "someone");
        // null values and files are accepted, and the action code 100 comes back unchanged.
        platform.customerProtocol("/note/list", "GET", 100, null, null);
        // The codes follow the calls: follow 6, timeline 7, user 8, friends 2, custom 100. Each
        // one cancels even though the client is installed.
        assertCalls("onCancel(6)", "onCancel(7)", "onCancel(8)", "onCancel(2)", "onCancel(100)");
    }

    @Test
    public void failsWithoutClient() {
        // No client is installed, so both platforms fail before any path-specific check. Both
        // report into the same calls.
        platform(calls, SDK_PATH).share(params(Platform.SHARE_IMAGE));
        platform(calls, ROUTER_PATH).followFriend("someone");
        assertCalls("onError(9): no client error", "onError(6): no client error");
    }

    @Test
    public void sdkPathStopsAtAppKeyActivityAndSupport() {
        installClient(false);
        Platform.ShareParams sp = params(Platform.SHARE_IMAGE);
        sp.setImagePath("/sdcard/a.png");
        // An empty AppKey stops the share first, with "appkey is null".
        platform(calls, Map.of("BypassApproval", "false", "AppKey", "")).share(sp);
        Littleredbook platform = platform(calls, SDK_PATH);
        // The key is valid, but the note activity is missing, so the share stops at the support
        // check with Code:1.
        platform.share(sp);
        // The same params are reused with only the activity removed, and the note activity is
        // still missing. The expected "Activity is null" shows that the activity is checked before
        // support.
        sp.setActivity(null);
        platform.share(sp);
        assertCalls("onError(9): appkey is null", "onError(9): no supportShareNote,Code:1", "onError(9): Activity is null");
        // None of the three failed shares started an intent.
        assertNull(sent());
    }

    @Test
    public void rejectsOtherShareTypesOnBothPaths() {
        installClient(true);
        // Type 0 is neither image nor video, and the two paths report it with different messages.
        platform(calls, ROUTER_PATH).share(params(0));
        platform(calls, SDK_PATH).share(params(0));
        assertCalls("onError(9): Please set shareType", "onError(9): please check ShareType");
    }

    @Test
    public void needsImagesOrVideo() {
        installClient(true);
        Littleredbook sdk = platform(calls, SDK_PATH);
        // The expected messages trace each empty case: no images at all gives "image empty", an
        // array holding only "" and null gives "images empty", a video note with no source gives
        // "video empty", and the router path with no video gives "Please set video params".
        sdk.share(params(Platform.SHARE_IMAGE));
        Platform.ShareParams skipped = params(Platform.SHARE_IMAGE);
        skipped.setImageArray(new String[] {"", null});
        sdk.share(skipped);
        sdk.share(params(Platform.SHARE_VIDEO));
        platform(calls, ROUTER_PATH).share(params(Platform.SHARE_VIDEO));
        assertCalls("onError(9): image empty", "onError(9): images empty", "onError(9): video empty",
                "onError(9): Please set video params");
        assertNull(sent());
    }
}
