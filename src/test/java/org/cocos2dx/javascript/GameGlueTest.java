/*
 * Checks the game-facing calls around a login against the test server. These cover role reports
 * posted to User/rolecoll, the exit with its confirm dialog, analytics forwarded to Firebase,
 * Facebook and Adjust, the floating menu and the float service, ads and the service-status check.
 * Tests log in a guest through SdkService, call the entry point under test, and then read the
 * server's recorded requests, the log tags written by the analytics and ad libraries, toasts and
 * dialogs, and the activities started on the application. Several steps wait by wall-clock time,
 * or step the main looper, because the SDK answers on background threads and removes windows on a
 * later looper turn.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.weldatra.sharesdk.MCApiFactory;
import com.weldatra.sharesdk.activity.FaceBookShareActivity;
import com.weldatra.sharesdk.activity.MCFAQActivity;
import com.weldatra.sharesdk.activity.MCPersonalInfoActivity;
import com.weldatra.sharesdk.activity.ZeroGonggaoActivity;
import com.weldatra.sharesdk.callback.AdCallBack;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.server.MCHFloatService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The game's calls around the login: role reports, exit, analytics, floating menu, ads, status. */
public class GameGlueTest extends GameTestBase {
    /**
     * The role JSON that every report test sends. Its fields come back in the server's uid,
     * server_name, player_name, player_level and ctime parameters.
     */
    private static final String ROLE =
            "{\"roleId\":\"r42\",\"zoneName\":\"S1\",\"roleName\":\"Hero\",\"roleLevel\":\"7\",\"roleCTime\":\"1700000000\"}";

    /** The exit's last step before System.exit is finish(): here it stops the exit there. */
    public static class ExitingGame extends AppActivity {
        @Override
        public void finish() {
            super.finish();
            // The exception is thrown after super.finish, so the activity still counts as
            // finishing when the test checks it.
            throw new ExitReached();
        }
    }

    /**
     * Thrown only by ExitingGame.finish, so assertThrows can tell that the exit reached its last
     * step.
     */
    static class ExitReached extends RuntimeException {
    }

    private void loginGuest(Class<? extends AppActivity> game) {
        // The server's notice is switched off so that no notice screen starts at login and
        // interferes with the started-activity and window checks.
        server.setShowNotice(false);
        launchGame(true, game);
        SdkService.getInstance().doLogin();
        waitForEvent("cbLogin");
    }

    /** The menu after login, once a later start's reply (LoginModel and SdkService both start it) is in too. */
    private View waitForMenu() {
        waitFor("floating menu", () -> findInWindows("ll_mch_menu_list") != null);
        pause(500);
        return findInWindows("ll_mch_menu_list");
    }

    /** Runs what is due on the main looper: a removed window goes at its next turn. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject json(String... kv) throws Exception {
        JSONObject jo = new JSONObject();
        // Keys and values alternate; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) jo.put(kv[i], kv[i + 1]);
        return jo;
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void click(String idName) {
        findInWindows(idName).performClick();
    }

    private static List<String> logs(String tag) {
        List<String> l = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) l.add(item.msg);
        return l;
    }

    private static String lastLog(String tag) {
        List<String> l = logs(tag);
        // Returns null when the tag has no entries at all, which the video refusal test relies on.
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    private void pause(long ms) {
        long until = System.currentTimeMillis() + ms;
        // Waits through waitFor until the wall clock passes the deadline, for checks that
        // something did not happen.
        waitFor("a moment", () -> System.currentTimeMillis() > until);
    }

    private Set<String> reportTypes() {
        Set<String> types = new HashSet<>();
        // A set, so reports of the same type count once; the tests compare the types, not how many
        // of each.
        for (Map<String, String> r : server.roleReports()) types.add(r.get("type"));
        return types;
    }

    @Test
    public void roleReportsPostTheRoleWithTheirEventType() throws Exception {
        loginGuest(AppActivity.class);
        for (String key : new String[]{"createrole", "loginGameRole", "levelup"}) {
            SdkService.getInstance().setData(json("key", key, "val", ROLE));
        }
        // Three setData calls give four reports with four different types, so one key posts two
        // reports.
        waitFor("role reports", () -> server.roleReports().size() == 4);
        assertEquals(Set.of("3", "登录", "1", "2"), reportTypes());
        for (Map<String, String> r : server.roleReports()) {
            // Exp, fight, round and barrier are "0" in every report, because ROLE has no such
            // fields.
            assertEquals(List.of("r42", "S1", "Hero", "7", "1700000000", "0", "0", "0", "0"),
                    List.of(r.get("uid"), r.get("server_name"), r.get("player_name"), r.get("player_level"),
                            r.get("ctime"), r.get("exp"), r.get("fight"), r.get("round"), r.get("barrier")));
        }
    }

    @Test
    public void unknownKeyOrMissingValPostsNothing() throws Exception {
        loginGuest(AppActivity.class);
        SdkService.getInstance().setData(json("key", "rename", "val", ROLE));
        SdkService.getInstance().setData(json("key", "levelup"));
        // Neither the unlisted key nor levelup without a val may send User/rolecoll; the pause
        // gives a wrongly sent request time to arrive.
        pause(500);
        assertFalse(server.requests().contains("User/rolecoll"));
    }

    @Test
    public void confirmedExitReportsStopsTheMenuLogsOutAndFinishes() {
        loginGuest(ExitingGame.class);
        waitForMenu();
        SdkService.getInstance().doExit();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏?", shadowOf(exit).getMessage().toString());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The first looper run carries out the exit until ExitingGame.finish throws. The idle
        // after it runs the menu window's removal, which is due on a later turn.
        assertThrows(ExitReached.class, GameGlueTest::idle);

        idle();
        assertTrue(activity.isFinishing());
        assertNull(findInWindows("ll_mch_menu_list"));
        // An exit sends one logout and two role reports, with the two types checked below.
        waitFor("logout and exit reports", () -> server.logouts().size() == 1 && server.roleReports().size() == 2);
        assertEquals("1", server.logouts().get(0).get("ended"));
        assertEquals(Set.of("退出", "5"), reportTypes());
    }

    @Test
    public void cancelledExitKeepsTheGame() {
        loginGuest(AppActivity.class);
        waitForMenu();
        SdkService.getInstance().doExit();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only dismisses. After the pause, the game, the floating menu and the
        // session are still there, and no user_logout was sent.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        pause(300);
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        assertNotNull(findInWindows("ll_mch_menu_list"));
        assertFalse(server.requests().contains("User/user_logout"));
    }

    @Test
    public void analyticsEventsReachFirebaseFacebookAndAdjust() throws Exception {
        launchGame(true);
        SdkService.getInstance().setZeroData(json("key", "Pay4.99"));
        // A key on setZeroData's list goes to all three libraries, each of which writes a log line
        // with the key in its parameters.
        assertTrue(lastLog("FirebaseAnalytics").matches("event select_content .*content_type=计费点.*"));
        assertTrue(lastLog("AppEventsLogger").matches("event Contact .*Contact=计费点.*"));
        assertEquals("trackEvent token Pay4.99", lastLog("Adjust"));

        SdkService.getInstance().setExtraAdjustData(json("key", "zhaomu20"));
        // zhaomu20 is on the setExtraAdjustData list and goes to Adjust alone.
        assertEquals("trackEvent token zhaomu20", lastLog("Adjust"));
    }

    @Test
    public void keysOffTheirListSendNothing() throws Exception {
        launchGame(true);
        // The log counts are taken before the calls, so any line they add makes the sizes differ.
        int firebase = logs("FirebaseAnalytics").size(), facebook = logs("AppEventsLogger").size(),
                adjust = logs("Adjust").size();
        // zhaomu2 is on neither list, Pay4.99 is not on the extra list, and an empty JSON has no
        // key, so none of the three calls may log.
        SdkService.getInstance().setZeroData(json("key", "zhaomu2"));
        SdkService.getInstance().setExtraAdjustData(json("key", "Pay4.99"));
        SdkService.getInstance().setZeroData(json());
        assertEquals(firebase, logs("FirebaseAnalytics").size());
        assertEquals(facebook, logs("AppEventsLogger").size());
        assertEquals(adjust, logs("Adjust").size());
    }

    /** Each key in SdkService's two lists has its Adjust token: the string resource of that name. */
    @Test
    public void everyListedKeyTracksItsAdjustToken() throws Exception {
        launchGame(true);
        // The path is relative, so the test has to run with the module's root as working
        // directory. Every case label in SdkService's source is taken as a key.
        String source = new String(Files.readAllBytes(
                Paths.get("src/main/java/org/cocos2dx/javascript/SdkService.java")), StandardCharsets.UTF_8);
        Matcher key = Pattern.compile("case \"([^\"]+)\"").matcher(source);
        while (key.find()) {
            int before = logs("Adjust").size();
            SdkService.getInstance().setZeroData(json("key", key.group(1)));
            // Each key is sent through both calls, because each belongs to only one list; the one
            // that knows it must track, and nothing may track under another name.
            SdkService.getInstance().setExtraAdjustData(json("key", key.group(1)));
            List<String> tracked = logs("Adjust").subList(before, logs("Adjust").size());
            assertFalse(key.group(1), tracked.isEmpty());
            for (String t : tracked) assertEquals("trackEvent token " + key.group(1), t);
        }
    }

    @Test
    public void floatingMenuTapsToggleItsListAndItsItemsOpenWhatTheyName() {
        loginGuest(AppActivity.class);
        View list = waitForMenu();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Tapping the icon's root view opens the menu list.
        list.getRootView().performClick();
        assertEquals(View.VISIBLE, list.getVisibility());

        click("ll_mch_user_center");
        // The next started activity is read and removed after each tap, so each check sees only
        // that tap's screen.
        assertEquals(MCPersonalInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        click("ll_mch_faq");
        assertEquals(MCFAQActivity.class.getName(), nextStarted().getComponent().getClassName());
        click("ll_mch_floating_share");
        assertEquals(FaceBookShareActivity.class.getName(), nextStarted().getComponent().getClassName());
        click("ll_mch_floating_facebook");
        Intent service = nextStarted();
        assertEquals(Intent.ACTION_VIEW, service.getAction());
        assertEquals("https://fb.gamesdk.example/service", service.getDataString());
        click("ll_mch_floating_group");
        assertEquals("https://fb.gamesdk.example/group", nextStarted().getDataString());

        list.getRootView().performClick();
        assertEquals(View.GONE, list.getVisibility());
        // collapsed, the icon then parks half past the left edge it sits at
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View icon = list.getRootView();
        assertTrue(icon.getWidth() > 0);
        assertEquals(-icon.getWidth() / 2, ((WindowManager.LayoutParams) icon.getLayoutParams()).x);
    }

    @Test
    public void floatingMenuGoesOnPauseAndComesBackOnResume() {
        loginGuest(AppActivity.class);
        waitForMenu();
        SdkService.getInstance().onPause();
        idle();
        // onPause removes the menu window, and idle runs that removal before the check.
        assertNull(findInWindows("ll_mch_menu_list"));
        SdkService.getInstance().onResume();
        waitFor("menu back", () -> findInWindows("ll_mch_menu_list") != null);
    }

    @Test
    public void flSwitchOffShowsNoMenu() {
        // This public-switch string turns the floating-menu switch off, so no fb_partake links are
        // fetched and no menu is shown.
        server.setPublicSwitches("001010000111");
        loginGuest(AppActivity.class);
        pause(500);
        assertFalse(server.requests().contains("v3/fb_partake"));
        assertNull(findInWindows("ll_mch_menu_list"));
    }

    @Test
    public void facebookGroupOpensInTheFacebookAppWhenInstalled() {
        loginGuest(AppActivity.class);
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.setLongVersionCode(4000000);
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        MCApiFactory.getMCApi().toGoFacebookGroup(activity);
        // The link is opened from a background reply, so the test waits for the started activity
        // to appear.
        waitFor("group link", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent group = nextStarted();
        assertEquals(Intent.ACTION_VIEW, group.getAction());
        assertEquals("fb://facewebmodal/f?href=https://fb.gamesdk.example/group", group.getDataString());
    }

    @Test
    public void facebookGroupBeforeLoginAsksToSignIn() {
        launchGame(true);
        MCApiFactory.getMCApi().toGoFacebookGroup(activity);
        // Before login, the group is refused with a sign-in toast.
        assertEquals("Please sign in first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void floatServiceShowsTheMenuWhoseItemsOpenTheCentreOrTheNoticeOrClose() {
        launchGame(true);
        ServiceController<MCHFloatService> service = Robolectric.buildService(MCHFloatService.class).create();
        View list = findInWindows("ll_mch_menu_list");
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap on the service's icon, which
        // opens its list.
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, list.getVisibility());

        click("ll_mch_floating_personal");
        assertEquals(MCPersonalInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        click("ll_mch_floating_pack");
        Intent notice = nextStarted();
        assertEquals(ZeroGonggaoActivity.class.getName(), notice.getComponent().getClassName());
        // The notice item passes the game_notice page in the "html" extra.
        assertTrue(notice.getStringExtra("html").contains("Public/game_notice?"));
        click("ll_mch_floating_gonglue");
        // The gonglue item stops the service itself and leaves the float-open setting at "1".
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals("1", MCHConstant.getInstance().getFloatOpen());
        service.destroy();
        // The menu window only goes once the service is destroyed and the looper has run.
        idle();
        assertNull(findInWindows("ll_mch_menu_list"));
    }

    @Test
    public void adsLoadThroughTheGamesCallbackAndShowForASignedInPlayer() {
        loginGuest(AppActivity.class);
        List<String> heard = new ArrayList<>();
        MCApiFactory.getMCApi().initMoPub(activity, "inter-1", "video-1", new AdCallBack() {
            public void onVideoLoadSuccess() { heard.add("video"); }
            public void onVideoLoadFailure(String error) { heard.add("video failed"); }
            public void onInterstitialLoadSuccess() { heard.add("interstitial"); }
            public void onInterstitialLoadFailure(String error) { heard.add("interstitial failed"); }
        });
        waitFor("ads loaded", () -> heard.size() == 2);
        // Both ads load once through the game's callback, the interstitial first.
        assertEquals(List.of("interstitial", "video"), heard);

        MCApiFactory.getMCApi().InterstitialMoPub(activity, "inter-1");
        MCApiFactory.getMCApi().videoMoPub(activity, "video-1");
        // Showing each ad loads it again, which adds two more callbacks, so four in all.
        waitFor("ads shown and reloaded", () -> heard.size() == 4);
        String sub = MCHConstant.getInstance().getSub_user_id();
        // The rewarded video carries the session's sub_user_id as its custom data.
        assertTrue(logs("MoPubRewardedVideos").contains("show video-1 (custom data " + sub + "): stand-in video played"));
    }

    @Test
    public void videoWithoutSubUserIdIsRefused() {
        launchGame(true);
        MCApiFactory.getMCApi().videoMoPub(activity, "video-1");
        // Without a sub_user_id, for example before login, the video is refused with a toast and
        // never shown.
        assertEquals("you are still a tourist account", ShadowToast.getTextOfLatestToast());
        assertNull(lastLog("MoPubRewardedVideos"));
    }

    @Test
    public void statusCheckClosesItsDialogShowsTheStatusAndCallsBack() {
        launchGame(true);
        int[] calls = {0};
        MCApiFactory.getMCApi().CheckTheCurrentStatus(activity, () -> calls[0]++);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog is showing while the request is under way and is closed before the
        // callback runs.
        assertTrue(progress.isShowing());
        waitFor("normal status", () -> calls[0] == 1);
        assertFalse(progress.isShowing());
        assertEquals("Service is running", ShadowToast.getTextOfLatestToast());

        server.setServiceStatus(1, "Down for maintenance");
        MCApiFactory.getMCApi().CheckTheCurrentStatus(activity, () -> calls[0]++);
        // A non-normal status still calls the callback once the dialog is closed, and the server's
        // message is shown as a toast.
        waitFor("status to handle", () -> calls[0] == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Down for maintenance", ShadowToast.getTextOfLatestToast());
    }
}
