/*
 * Drives the SDK's account screens end to end against the test server that GameTestBase provides:
 * the personal centre, logout, password change, e-mail and Facebook binding, sharing, customer
 * service, notices, gifts and the web pages. Each test first gets a session, from a fresh guest
 * login or from a saved e-mail login. It then opens a screen through the game's SdkService, the
 * MCApi factory or Robolectric directly, and works the screen by resource-id name. It checks the
 * result in the server's recorded requests and accounts, in the saved preferences, in the events
 * sent to the game, and in toasts or dialogs. Screen results are handed back by hand with
 * returnTo, in child-to-parent order, as Android would deliver them.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.weldatra.sharesdk.MCApiFactory;
import com.weldatra.sharesdk.activity.FaceBookBindActivity;
import com.weldatra.sharesdk.activity.FaceBookShareActivity;
import com.weldatra.sharesdk.activity.HfiveWebActivity;
import com.weldatra.sharesdk.activity.MCBindPhoneActivity;
import com.weldatra.sharesdk.activity.MCChangePasswordActivity;
import com.weldatra.sharesdk.activity.MCFAQActivity;
import com.weldatra.sharesdk.activity.MCGiftsCenterActivity;
import com.weldatra.sharesdk.activity.MCGuestPersonInfoActivity;
import com.weldatra.sharesdk.activity.MCPersonalInfoActivity;
import com.weldatra.sharesdk.activity.MCPersonalLoginActivity;
import com.weldatra.sharesdk.activity.McGiftsDetailActivity;
import com.weldatra.sharesdk.activity.ZeroBindChooseActivity;
import com.weldatra.sharesdk.activity.ZeroCustomCenterActivity;
import com.weldatra.sharesdk.activity.ZeroGonggaoActivity;
import com.weldatra.sharesdk.activity.ZeroGuestNoticeActivity;
import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.callback.FaceBookShareCallBack;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.utils.PreSharedManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.URL;
import java.util.Collections;

import platformserver.Account;

public class AccountCentreTest extends GameTestBase {
    /**
     * A loopback address on port 1; the tests that point the mch.server system property here
     * expect the request to fail, as a share failure or a network-error toast.
     */
    private static final String NO_SERVER = "http://127.0.0.1:1";

    /** A fresh install logs in as a guest; returns the guest once user_info has filled the session. */
    private Account guest() {
        // The true flag starts a fresh install, so the login that follows has no saved credentials
        // and falls back to a guest.
        launchGame(true);
        Account guest = loggedIn();
        assertTrue(guest.isGuest());
        return guest;
    }

    /** A returning player whose e-mail login the SDK remembers logs in with it. */
    private Account emailAccount(String email, String password) {
        // The server account has to exist before launch, because the remembered login below is
        // sent to the server as soon as the game logs in.
        Account a = server.addAccount(email, password);
        Context c = RuntimeEnvironment.getApplication();
        // These preference keys make the SDK take the saved e-mail path: logincode "putong" marks
        // an e-mail login, and savepwd "1" makes it use the stored password.
        PreSharedManager.setBoolean("translate", false, c);
        PreSharedManager.setString("logincode", "putong", c);
        PreSharedManager.setString("account", email, c);
        PreSharedManager.setString("password", password, c);
        PreSharedManager.setString("savepwd", "1", c);
        launchGame(true);
        // Equality proves that the session's user id maps back to this very server account, not
        // just to some account that logged in.
        assertEquals(a, loggedIn());
        return a;
    }

    /** The game's login; returns the account once user_info has filled the session. */
    private Account loggedIn() {
        SdkService.getInstance().doLogin();
        // cbLogin arrives before user_info has answered. A non-empty customer-service e-mail in
        // the session is the sign that user_info has filled the session, so the lookup by user id
        // below reads a complete session.
        waitForEvent("cbLogin");
        waitFor("user_info", () -> !TextUtils.isEmpty(UserSession.getInstance().accountInfo.getCs_email()));
        return server.account(UserSession.getInstance().getUserId());
    }

    /** Hands a finished screen's result to the screen that started it for a result. */
    private static void returnTo(Activity parent, Activity child) {
        // A result only exists once the child has called finish, so a child that is still open
        // fails here rather than handing back a default result code.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Runs the main looper task by task until the Facebook sign-in screen has answered and closed. */
    private static void signInOn(HfiveWebActivity web) {
        // Tasks run one at a time so the test can stop as soon as the screen finishes. The cap of
        // 100 keeps a screen that never answers from hanging the test, and the assertion after the
        // loop reports that case.
        for (int i = 0; i < 100 && !web.isFinishing(); i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(web.isFinishing());
    }

    /** The bind screens ask User/fb_access with type=1 before they bind. */
    private boolean checkedFacebookId() {
        // Only fb_access requests with type "1" count. The plain fb_access sign-in used elsewhere
        // carries no type, so a true result shows a bind screen made its own check.
        return server.paramsOf("User/fb_access").stream().anyMatch(p -> "1".equals(p.get("type")));
    }

    /** Taps an item of the floating menu once it is up. */
    private void menu(String item) {
        // The floating menu is added to a window after login, so its items are found through
        // findInWindows and waited for instead of being looked up on the activity.
        waitFor(item, () -> findInWindows(item) != null);
        findInWindows(item).performClick();
    }

    private void waitFinished(Activity a) {
        // The wait is labelled with the screen's class name, so a timeout says which screen stayed
        // open.
        waitFor(a.getClass().getSimpleName() + " closes", a::isFinishing);
    }

    private static void click(Activity a, String id) {
        view(a, id).performClick();
    }

    private static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private static void type(Activity a, String... idsAndTexts) {
        // Ids and texts are taken in pairs, id first. An odd number of arguments throws
        // ArrayIndexOutOfBoundsException on the last id.
        for (int i = 0; i < idsAndTexts.length; i += 2) ((EditText) view(a, idsAndTexts[i])).setText(idsAndTexts[i + 1]);
    }

    private static String url(Activity a, String webViewId) {
        // Gives the URL last loaded into the named WebView, as the WebView shadow recorded it,
        // which is how the tests check the query the SDK built.
        return shadowOf((WebView) view(a, webViewId)).getLastLoadedUrl();
    }

    private static String clipboard() {
        Context c = RuntimeEnvironment.getApplication();
        // Reading the text throws a NullPointerException if nothing has been copied yet, so a test
        // that calls this must have made a copy first.
        return ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    private String toastAfter(Runnable r) {
        // The reset clears any earlier toast, so the wait below can only be satisfied by a toast
        // that the runnable caused.
        ShadowToast.reset();
        r.run();
        waitFor("toast", () -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- personal centre and logout ----

    @Test
    public void centreShowsTheGuestAndOffersTheBind() {
        Account guest = guest();
        SdkService.getInstance().showCenter();
        MCPersonalInfoActivity centre = opened(MCPersonalInfoActivity.class);
        // Two user_info requests are expected: one from the login and one that the centre sends
        // when it opens. Waiting for the second means the labels below show the centre's own data.
        waitFor("user info", () -> server.paramsOf("User/user_info").size() == 2);
        assertEquals(guest.getSysId(), text(centre, "qw_sys_account"));
        // A guest's centre labels this row as binding an e-mail, and the same row opens the
        // bind-choice screen.
        assertEquals(string("qw_bind_email"), text(centre, "tv_bind"));
        click(centre, "rl_mch_bind_phone");
        opened(ZeroBindChooseActivity.class);
    }

    @Test
    public void closingTheCentreLogsOutAndTheNextLoginStartsAtTheMainDialog() {
        Account guest = guest();
        // The SDK and the game each fetch the menu's links at login; both are answered before the close.
        waitFor("menu links", () -> Collections.frequency(server.requests(), "v3/fb_partake") == 2);
        waitForReplies();
        menu("ll_mch_user_center");
        MCPersonalInfoActivity centre = opened(MCPersonalInfoActivity.class);
        click(centre, "qw_personal_close");

        assertTrue(centre.isFinishing());
        assertTrue(lastEvent("cbLogout").contains("\"state\":\"1\""));
        // The logout empties logincode. That is why the next doLogin at the end of this test shows
        // the main login dialog instead of logging in again.
        assertEquals("", PreSharedManager.getString("logincode", centre));
        waitFor("user_logout", () -> !server.logouts().isEmpty());
        assertEquals(guest.getUserId(), server.logouts().get(0).get("user_id"));
        // ended is "1" for every logout recorded in these tests, whether it came from closing the
        // centre or from changing the password.
        assertEquals("1", server.logouts().get(0).get("ended"));
        assertNull(findInWindows("ll_mch_menu_list"));

        SdkService.getInstance().doLogin();
        waitFor("main dialog", () -> dialog(activity, "PlatformMainDialog") != null);
    }

    // ---- change password ----

    @Test
    public void changedPasswordLogsOutAndIsTheNewOne() {
        Account ann = emailAccount("ann@example.com", "secret1");
        menu("ll_mch_user_center");
        MCPersonalInfoActivity centre = opened(MCPersonalInfoActivity.class);
        // Waiting for the nickname shows that the centre has user_info for this e-mail account,
        // and only then is the row labelled for a password change rather than a bind.
        waitFor("user info", () -> text(centre, "txt_mch_nike_name").equals("ann@example.com"));
        assertEquals(string("qw_modify_password"), text(centre, "tv_bind"));
        click(centre, "rl_mch_bind_phone");
        MCChangePasswordActivity change = opened(MCChangePasswordActivity.class);

        type(change, "qw_changepwd_oldpwd", "secret1", "qw_changepwd_new", "secret2", "qw_changepwd_newpwd", "secret2");
        // The success toast comes after the server accepted the change, and the next line checks
        // that the server now stores the new password.
        assertEquals(string("passwordsuccess"), toastAfter(() -> click(change, "qw_bt_changepwd")));
        assertEquals("secret2", ann.getPassword());
        // The change screen's result makes the centre finish and log out, so a changed password
        // always needs a new login.
        returnTo(centre, change);
        assertTrue(centre.isFinishing());
        assertTrue(lastEvent("cbLogout").contains("\"state\":\"1\""));
        waitFor("user_logout", () -> !server.logouts().isEmpty());
    }

    @Test
    public void changePasswordRefusesMistakes() {
        Account ann = emailAccount("ann@example.com", "secret1");
        // The screen is built on its own here, not through the centre, because only its checks are
        // tested.
        MCChangePasswordActivity change = Robolectric.buildActivity(MCChangePasswordActivity.class).setup().get();
        // Each row gives the old, new and repeated passwords and the string resource of the toast
        // expected. The rows follow the order in which the fields are checked: old empty, new
        // empty, repeat empty, new and repeat differ, new equals old.
        String[][] cases = {
                {"", "", "", "enteryouroldpassword"},
                {"secret1", "", "", "enteryournewpassword"},
                {"secret1", "secret2", "", "enteryournewpasswordagin"},
                {"secret1", "secret2", "secret3", "passwordisdifferent"},
                {"secret1", "secret1", "secret1", "newpasswordisthesameastheoldpassword"}};
        for (String[] c : cases) {
            type(change, "qw_changepwd_oldpwd", c[0], "qw_changepwd_new", c[1], "qw_changepwd_newpwd", c[2]);
            assertEquals(string(c[3]), toastAfter(() -> click(change, "qw_bt_changepwd")));
        }
        // All five cases are refused on the device before any change_password request is sent.
        assertTrue(server.paramsOf("User/change_password").isEmpty());

        type(change, "qw_changepwd_oldpwd", "wrong", "qw_changepwd_new", "secret2", "qw_changepwd_newpwd", "secret2");
        // This case passes every local check, so the request goes out and the toast shows the
        // server's refusal text as it is.
        assertEquals("The old password is wrong", toastAfter(() -> click(change, "qw_bt_changepwd")));
        assertFalse(change.isFinishing());
        assertEquals("secret1", ann.getPassword());
    }

    // ---- bind e-mail ----

    @Test
    public void guestBindsAnEmailFromTheCentre() {
        Account guest = guest();
        SdkService.getInstance().showCenter();
        MCPersonalInfoActivity centre = opened(MCPersonalInfoActivity.class);
        click(centre, "rl_mch_bind_phone");
        ZeroBindChooseActivity choose = opened(ZeroBindChooseActivity.class);
        click(choose, "ll_email_login");
        MCBindPhoneActivity bind = opened(MCBindPhoneActivity.class);

        type(bind, "edt_email", "gus@example.com", "edt_password", "pass99", "edt_password1", "pass99");
        click(bind, "qw_bindphone_bt");
        // Binding asks for a confirmation dialog first, and only its confirm button sends the
        // registration.
        findInWindows("btn_mch_dialog_confirm").performClick();
        waitFinished(bind);

        // Binding keeps the account: the guest's server record now answers to the e-mail and is no
        // longer a guest.
        assertEquals(guest, server.account("gus@example.com"));
        assertFalse(guest.isGuest());
        // The bind also saves an e-mail login, so later launches log in with the new e-mail and
        // password.
        assertEquals("putong", PreSharedManager.getString("logincode", bind));
        assertEquals("gus@example.com", PreSharedManager.getString("account", bind));
        // The bind screen's result goes to the choice screen first. The choice screen then closes
        // with RESULT_OK, and that result in turn closes the centre.
        returnTo(choose, bind);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        returnTo(centre, choose);
        assertTrue(centre.isFinishing());
    }

    @Test
    public void bindPhoneRefusesABadEmail() {
        launchGame(true);
        MCApiFactory.getMCApi().bindPhone(activity);
        MCBindPhoneActivity bind = opened(MCBindPhoneActivity.class);
        // The address has no "@", so it is refused with an error dialog and no email_register2
        // request is sent.
        type(bind, "edt_email", "gus.example.com", "edt_password", "pass99", "edt_password1", "pass99");
        click(bind, "qw_bindphone_bt");
        assertEquals(string("qw_email_error"), ((TextView) findInWindows("tv_msg")).getText().toString());
        assertTrue(server.paramsOf("User/email_register2").isEmpty());
    }

    // ---- Facebook bind and share ----

    @Test
    public void fbBindTellsTheGame() {
        Account guest = guest();
        // The Facebook user whose sign-in the web screen below will complete.
        LoginManager.signInStandInUser("fb-100", "fb-token", "Gus Fb");
        SdkService.getInstance().fbBind();
        FaceBookBindActivity bind = opened(FaceBookBindActivity.class);
        // fbBind opens the bind screen, and the bind screen at once opens the web sign-in screen
        // for a result.
        HfiveWebActivity web = opened(HfiveWebActivity.class);
        signInOn(web);
        returnTo(bind, web);

        waitFinished(bind);
        assertTrue(checkedFacebookId());
        // After the bind, the guest's account is found by the Facebook id.
        assertEquals(guest, server.account("fb-100"));
        assertTrue(lastEvent("cbFbBingSuccess").contains("\"state\":\"1\""));
    }

    @Test
    public void fbBindWaitsForTheNicknameWhenTheProfileIsNotLoadedYet() {
        Account guest = guest();
        LoginManager.signInStandInUserWithoutProfile("fb-100", "fb-token", "Gus Fb");
        SdkService.getInstance().fbBind();
        FaceBookBindActivity bind = opened(FaceBookBindActivity.class);
        // the bind screen gets the sign-in's result as soon as the sign-in screen closes, as on a device
        HfiveWebActivity web = Robolectric.buildActivity(HfiveWebActivity.class, startIntent(HfiveWebActivity.class)).create().get();
        signInOn(web);
        returnTo(bind, web);

        waitFinished(bind);
        assertEquals(guest, server.account("fb-100"));
    }

    @Test
    public void fbBindOfAnIdBoundElsewhereShowsAlreadyBound() throws Exception {
        // another player signed in with Facebook id fb-200 before
        new URL(server.baseUrl() + "/index.php/User/fb_access?userID=fb-200&userToken=t").openStream().close();
        guest();
        LoginManager.signInStandInUser("fb-200", "fb-token", "Other Fb");
        SdkService.getInstance().fbBind();
        FaceBookBindActivity bind = opened(FaceBookBindActivity.class);
        // the bind screen gets the sign-in's result at once, as on a device: before the login that
        // the sign-in's broadcast also starts has answered and switched the session's account
        ShadowActivity.IntentForResult signIn = shadowOf(bind).getNextStartedActivityForResult();
        HfiveWebActivity web = Robolectric.buildActivity(HfiveWebActivity.class, signIn.intent).create().get();
        signInOn(web);
        // onActivityResult is called by reflection with no result intent, straight after the
        // sign-in closes. This reproduces the order in the comment above, without waiting for the
        // main looper to deliver the result.
        ReflectionHelpers.callInstanceMethod(bind, "onActivityResult", ClassParameter.from(int.class, signIn.requestCode),
                ClassParameter.from(int.class, shadowOf(web).getResultCode()), ClassParameter.from(Intent.class, null));

        waitFor("already bound", () -> findInWindows("btn_mch_dialog_confirm") != null);
        assertEquals(string("zg_accouthasbe_toast"), ((TextView) findInWindows("tv_msg")).getText().toString());
        // The refused bind sends no success event to the game.
        assertNull(lastEvent("cbFbBingSuccess"));
    }

    @Test
    public void bindChooseFacebookEntryChecksAndBinds() {
        Account guest = guest();
        SdkService.getInstance().showCenter();
        MCPersonalInfoActivity centre = opened(MCPersonalInfoActivity.class);
        click(centre, "rl_mch_bind_phone");
        ZeroBindChooseActivity choose = opened(ZeroBindChooseActivity.class);
        LoginManager.signInStandInUser("fb-300", "fb-token", "Gus Fb");
        // The Facebook entry of the choice screen goes through the same type=1 check and bind as
        // fbBind, but it closes with RESULT_OK instead of sending an event to the game.
        click(choose, "ll_fb_login");
        HfiveWebActivity web = opened(HfiveWebActivity.class);
        signInOn(web);
        returnTo(choose, web);

        waitFinished(choose);
        assertTrue(checkedFacebookId());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals(guest, server.account("fb-300"));
    }

    /**
     * Records each share callback in the order it arrives; the share tests compare the whole
     * string.
     */
    private final StringBuilder shares = new StringBuilder();

    private void shareCallback() {
        MCApiFactory.getMCApi().setFaceBookShareCallBack(new FaceBookShareCallBack() {
            @Override
            public void onShareSuccess() {
                shares.append("success;");
            }

            @Override
            public void onShareFailure(String msg) {
                shares.append("failure ").append(msg).append(';');
            }
        });
    }

    @Test
    public void facebookShareReportsEachOutcomeAndCloses() {
        launchGame(true);
        shareCallback();
        // Share outcomes are set on ShareDialog: true lets the share succeed, and false makes it
        // end with the failure message "cancel", as the expected string below shows.
        ShareDialog.letSharesThrough(true);
        MCApiFactory.getMCApi().facebookShare(activity);
        waitFinished(opened(FaceBookShareActivity.class));
        ShareDialog.letSharesThrough(false);
        MCApiFactory.getMCApi().facebookShare(activity);
        waitFinished(opened(FaceBookShareActivity.class));
        assertEquals("success;failure cancel;", shares.toString());
        // Each share screen sends one fb_partake request, so two shares give two, since no login
        // and no floating menu have sent any in this test.
        assertEquals(2, server.paramsOf("v3/fb_partake").size());
    }

    @Test
    public void floatingShareClosesWhenTheServerCannotBeReached() {
        guest();
        shareCallback();
        // The server is made unreachable only after login, so the menu is up but the share
        // screen's request fails, and the screen reports a failure and closes.
        System.setProperty("mch.server", NO_SERVER);
        menu("ll_mch_floating_share");
        waitFinished(opened(FaceBookShareActivity.class));
        assertTrue(shares.toString().startsWith("failure "));
    }

    // ---- guest info, FAQ, customer service, notice ----

    @Test
    public void guestInfoShowsTheGuestAndUpgradesThroughTheMainDialog() {
        Account guest = guest();
        Intent intent = new Intent(activity, MCGuestPersonInfoActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_NEW_TASK goes with the intent built on the game activity.
        MCGuestPersonInfoActivity info = Robolectric.buildActivity(MCGuestPersonInfoActivity.class, intent).setup().get();
        assertEquals(guest.getSysId(), text(info, "guest_personinfo_tv"));
        assertEquals(server.getCsEmail(), text(info, "guest_email"));
        click(info, "guest_personalinfo_btn");
        // The upgrade button opens the main login dialog from the info screen itself, not from the
        // game.
        waitFor("main dialog", () -> dialog(info, "PlatformMainDialog") != null);
    }

    @Test
    public void faqFromTheFloatingMenuLeadsToCustomerService() {
        Account guest = guest();
        menu("ll_mch_faq");
        MCFAQActivity faq = opened(MCFAQActivity.class);
        assertTrue(url(faq, "wb_faq").startsWith(MCHConstant.getInstance().getFaq() + "?"));
        // The FAQ address gets the session's user_id as a query parameter, which needs the login
        // that guest() has done.
        assertTrue(url(faq, "wb_faq").contains("user_id=" + guest.getUserId()));
        click(faq, "iv_menu");
        opened(ZeroCustomCenterActivity.class);
    }

    @Test
    public void customerServiceNeedsALogin() {
        launchGame(true);
        // Before any login, kefu only shows the sign-in toast and starts no screen.
        assertEquals("请先登陆", toastAfter(() -> SdkService.getInstance().kefu()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Account guest = loggedIn();
        SdkService.getInstance().kefu();
        ZeroCustomCenterActivity kefu = opened(ZeroCustomCenterActivity.class);
        assertTrue(url(kefu, "wb_custom").startsWith(MCHConstant.getInstance().getCustomCenter() + "?"));
        // Once logged in, the customer-service page receives the account's login_token in its URL.
        assertTrue(url(kefu, "wb_custom").contains("login_token=" + guest.getLoginToken()));
    }

    @Test
    public void gameNoticeShowsTheNoticePage() {
        guest();
        MCApiFactory.getMCApi().showGameGonggao(activity);
        ZeroGonggaoActivity notice = opened(ZeroGonggaoActivity.class);
        // Showing the notice sends a Public/JudgmentPop request first.
        assertTrue(server.requests().contains("Public/JudgmentPop"));
        assertTrue(url(notice, "qw_wb_gonggao").startsWith(MCHConstant.getInstance().getGonggao() + "?"));
        click(notice, "qw_bt_gonggao");
        assertTrue(notice.isFinishing());
    }

    // ---- gifts ----

    @Test
    public void giftIsTakenAndItsCodeCopied() {
        guest();
        MCGiftsCenterActivity centre = Robolectric.buildActivity(MCGiftsCenterActivity.class).setup().get();
        ListView list = (ListView) view(centre, "lv_gifts_center");
        waitFor("gift list", () -> list.getAdapter() != null);
        // The server offers three gifts by default, and the count label shows the same number as
        // text.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("3", text(centre, "txt_mch_gift_desc"));
        View row = list.getAdapter().getView(0, null, list);
        // The take button sits inside each list row, so it is found by resource name in a row
        // built straight from the adapter.
        row.findViewById(centre.getResources().getIdentifier("mch_gift_take", "id", centre.getPackageName())).performClick();
        McGiftsDetailActivity detail = opened(McGiftsDetailActivity.class);
        assertEquals("Starter Pack", text(detail, "mch_gift_take_name"));

        click(detail, "mch_gift_take_fuzhi");
        // The first tap claims the gift and shows its code once the claim is answered. The
        // server's recorded claim holds the code handed out.
        waitFor("gift code", () -> !server.giftClaims().isEmpty() && !text(detail, "mch_gift_jihuoma").isEmpty());
        String code = server.giftClaims().get(0).get("code");
        assertEquals(code, text(detail, "mch_gift_jihuoma"));
        // With a code on show, the same button now copies it.
        click(detail, "mch_gift_take_fuzhi");
        assertEquals(code, clipboard());
    }

    @Test
    public void giftCentreShowsItsEmptyStateAndNetworkErrors() {
        guest();
        server.setGifts(java.util.List.of());
        MCGiftsCenterActivity empty = Robolectric.buildActivity(MCGiftsCenterActivity.class).setup().get();
        // With no gifts, the list is hidden and the count reads "0".
        waitFor("empty state", () -> view(empty, "lv_gifts_center").getVisibility() == View.GONE);
        assertEquals("0", text(empty, "txt_mch_gift_desc"));

        System.setProperty("mch.server", NO_SERVER);
        // This screen is built only after the server is made unreachable, so its gift request
        // fails and it shows the network-error toast.
        assertEquals("網絡出錯", toastAfter(() -> Robolectric.buildActivity(MCGiftsCenterActivity.class).setup()));
    }

    // ---- web pages and the screens nothing in the tree starts ----

    @Test
    public void agreementPageOpensFromTheBindScreenWithItsContactBridge() {
        launchGame(true);
        MCApiFactory.getMCApi().bindPhone(activity);
        click(opened(MCBindPhoneActivity.class), "mch_xieyi_tv");
        HfiveWebActivity web = opened(HfiveWebActivity.class);
        assertEquals(MCHConstant.getInstance().getReg_protocol(), url(web, "zhushou_web"));
        assertEquals("User Registration Service Agreement", text(web, "tv_mch_header_title"));

        WebView page = (WebView) view(web, "zhushou_web");
        ((HfiveWebActivity.ContactPlugin) shadowOf(page).getJavascriptInterface("contact")).copytext("G1-CODE");
        assertEquals("G1-CODE", clipboard());
        // a pay link whose app is not installed leaves the page as it is
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The client still returns true, so the WebView does not load the pay link, and the screen
        // stays open.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=1"));
        assertFalse(web.isFinishing());
        click(web, "iv_mch_header_back");
        assertTrue(web.isFinishing());
    }

    @Test
    public void guestNoticeAndPersonalLoginScreensOpenAndClose() {
        guest();
        ZeroGuestNoticeActivity notice = Robolectric.buildActivity(ZeroGuestNoticeActivity.class).setup().get();
        assertFalse(notice.isFinishing());
        click(notice, "guest_sc_nt_cancel");
        assertTrue(notice.isFinishing());

        MCPersonalLoginActivity login = Robolectric.buildActivity(MCPersonalLoginActivity.class).setup().get();
        // This screen asks for user_info when it opens, so there are two requests, the first from
        // the login; waiting for the second keeps its reply from arriving after the close.
        waitFor("user info", () -> server.paramsOf("User/user_info").size() == 2);
        click(login, "qw_personal_close");
        assertTrue(login.isFinishing());
    }
}
