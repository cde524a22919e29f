/*
 * Drives the SDK's login flows end to end through their real dialogs and activities, against the
 * PlatformServer that the base class starts for each test. A test first reaches a starting state
 * through helpers such as loggedOut (a guest login, then a logout from the personal centre) or
 * accountLogin, then acts on views found by resource id name. Each test checks the cbLogin payload
 * the game receives, the requests and parameters the server recorded, and which dialogs or
 * activities are showing. The script count is always taken before the action, so that an earlier
 * cbLogin is never mistaken for the new one.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.weldatra.sharesdk.activity.HfiveWebActivity;
import com.weldatra.sharesdk.activity.MCGuestPersonInfoActivity;
import com.weldatra.sharesdk.activity.MCPersonalInfoActivity;
import com.weldatra.sharesdk.activity.ZeroGonggaoActivity;
import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.dialog.MCTipDialog;
import com.weldatra.sharesdk.dialog.PlatformFindPwdDialog;
import com.weldatra.sharesdk.dialog.PlatformGongGaoDialog;
import com.weldatra.sharesdk.dialog.PlatformGuestGonggaoDialog;
import com.weldatra.sharesdk.dialog.PlatformGuestPersonInfoDialog;
import com.weldatra.sharesdk.dialog.PlatformInfoLoginDialog;
import com.weldatra.sharesdk.dialog.PlatformLoginDialog;
import com.weldatra.sharesdk.dialog.PlatformLoginYoukeDialog;
import com.weldatra.sharesdk.dialog.PlatformMainDialog;
import com.weldatra.sharesdk.dialog.PlatformYoukeRegisterDialog;
import com.weldatra.sharesdk.dialog.PlatformYoukeRegisterInfoDialog;
import com.weldatra.sharesdk.dialog.PlatformZhifuYoukeDialog;
import com.weldatra.sharesdk.dialog.ToZsDialogNo;
import com.weldatra.sharesdk.utils.PreSharedManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import platformserver.Account;

/** The login jobs as the game starts them (SdkService), through LoginModel's dialogs, against the server stand-in. */
public class LoginJobsTest extends GameTestBase {
    /**
     * Shared by most tests, so the account that registers, logs in or resets a password is always
     * the same one.
     */
    private static final String EMAIL = "ann@mail.example", PWD = "secret1";

    @Test
    public void accountLoginAfterLogout() throws Exception {
        Account ann = server.addAccount(EMAIL, PWD);
        loggedOut();
        openLoginDialog();
        // The count taken here makes nextLogin accept only a cbLogin emitted after the next click.
        int scripts = scripts().size();
        logIn(EMAIL, "wrong");
        // A refused login still sends cbLogin, with state 0, and the login dialog stays open.
        assertEquals("0", nextLogin(scripts).getString("state"));
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertNotNull(dialog(activity, "PlatformLogin"));

        scripts = scripts().size();
        logIn(EMAIL, PWD);
        JSONObject login = nextLogin(scripts);
        assertEquals("1", login.getString("state"));
        assertEquals(ann.getSubUserId(), login.getString("uid"));
        assertEquals(ann.getSubLoginToken(), login.getString("token"));
        // A successful login closes the dialog and, further on, shows the floating menu in its own
        // window.
        assertNull(dialog(activity, "PlatformLogin"));
        waitFor("floating menu", () -> findInWindows("ll_mch_menu_list") != null);
    }

    @Test
    public void savedPasswordLogsInAgainWithoutTheDialog() throws Exception {
        Account ann = accountLogin();
        int scripts = scripts().size();
        // With the password saved by accountLogin, a second doLogin logs in at once with the same
        // token, and neither dialog is shown.
        SdkService.getInstance().doLogin();
        JSONObject login = nextLogin(scripts);
        assertEquals(ann.getSubLoginToken(), login.getString("token"));
        assertNull(dialog(activity, "PlatformMainDialog"));
        assertNull(dialog(activity, "PlatformLogin"));
    }

    @Test
    public void laterLoginFromTheAccountHistoryOpensTheNotice() throws Exception {
        accountLogin();
        // Idling lets any delayed start of the notice activity happen before the queue is checked.
        idle(Duration.ofSeconds(2));
        assertNull(nextStarted(ZeroGonggaoActivity.class));   // none after the first login that follows the guest's
        logOut();
        openLoginDialog();
        // Opens the login dialog's account history; a row's text view sits two levels below the
        // ListView.
        click("qw_name_list");
        View row = findInWindows("mch_tv_my_account");
        assertEquals(EMAIL, ((TextView) row).getText().toString());
        ListView list = (ListView) row.getParent().getParent();
        // Picking the first row fills the account field but not the password, which is typed next.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(EMAIL, text("edt_mc_platform_login_account"));
        type("edt_mc_platform_login_password", PWD);
        int scripts = scripts().size();
        click("btn_mc_platform_login");
        assertEquals("1", nextLogin(scripts).getString("state"));
        // The notice is started a moment after the login, so the looper is advanced before the
        // queue is read.
        idle(Duration.ofSeconds(1));
        Intent notice = nextStarted(ZeroGonggaoActivity.class);
        assertNotNull(notice);
        assertTrue(notice.getStringExtra("html").contains("Public/game_notice"));
    }

    @Test
    public void emailQuickRegister() throws Exception {
        loggedOut();
        openLoginDialog();
        click("btn_mc_platform_register");
        // Each bad input shows its message in tv_msg, which must be dismissed with b_confirm
        // before the form is tried again.
        fillQuickRegister("bob@mail", "pw1234", "pw1234");
        assertEquals(string("qw_email_error"), text("tv_msg"));
        click("b_confirm");
        fillQuickRegister("bob@mail.example", "pw1234", "pw12345");
        assertEquals(string("passwordisdifferent"), text("tv_msg"));
        click("b_confirm");
        // Neither invalid attempt may send the registration request.
        assertFalse(server.requests().contains("User/email_register2"));

        fillQuickRegister("bob@mail.example", "pw1234", "pw1234");
        assertEquals("bob@mail.example", text("tv_email"));
        int scripts = scripts().size();
        // Confirming the summary sends the registration and then logs the new account in.
        click("btn_mch_dialog_confirm");
        JSONObject login = nextLogin(scripts);
        Account bob = server.account("bob@mail.example");
        assertEquals("1", login.getString("state"));
        assertEquals(bob.getSubUserId(), login.getString("uid"));
        assertEquals("", server.lastParams("User/email_register2").get("sys_id"));   // a new account
        assertFalse(bob.isGuest());
    }

    @Test
    public void guestUpgradeKeepsTheGuestAccount() throws Exception {
        loginGuest();
        // At this point the guest is the server's only account.
        Account guest = server.accounts().get(0);
        // the guest's own screen (LoginModel opens it for a guest); its upgrade button opens the main dialog
        Activity info = Robolectric.buildActivity(MCGuestPersonInfoActivity.class).setup().get();
        info.findViewById(id("guest_personalinfo_btn")).performClick();
        waitFor("main dialog", () -> dialog(info, "PlatformMainDialog") != null);
        click("bt_mainlogin");
        click("btn_mc_platform_register");
        fillQuickRegister(EMAIL, PWD, PWD);
        click("btn_mch_dialog_confirm");
        waitFor("login", () -> "welcome!".equals(ShadowToast.getTextOfLatestToast()));
        // The upgrade sends the guest's sys_id, so the server turns that same Account into the
        // e-mail account instead of creating a new one; assertSame checks that identity.
        assertEquals(guest.getSysId(), server.lastParams("User/email_register2").get("sys_id"));
        assertSame(guest, server.account(EMAIL));
        assertFalse(guest.isGuest());
        assertEquals(EMAIL, server.lastParams("User/user_login").get("account"));
    }

    @Test
    public void findPassword() throws Exception {
        Account ann = server.addAccount(EMAIL, PWD);
        loggedOut();
        openLoginDialog();
        click("btn_mc_platform_forgment_pwd");
        type("qw_findpassword_phone", EMAIL);
        click("qw_findpwd_yzm");
        // The code is read back from the server, which records the code it issued for each
        // address.
        waitFor("code", () -> server.emailCode(EMAIL) != null);
        // The request's type parameter must be "1" for this password-reset flow.
        assertEquals("1", server.lastParams("User/send_email").get("type"));
        idle(Duration.ofSeconds(1));
        // One second after sending, the button shows the 59-second countdown label.
        assertEquals("59s后重新发送", text("qw_findpwd_yzm"));
        idle(Duration.ofSeconds(64));                   // counted down, and stays so
        // After 65 seconds in all, the label is the resend text; five more seconds leave it
        // unchanged and clickable, so the countdown does not run past zero.
        assertEquals("重新发送", text("qw_findpwd_yzm"));
        idle(Duration.ofSeconds(5));
        assertEquals("重新发送", text("qw_findpwd_yzm"));
        assertTrue(findInWindows("qw_findpwd_yzm").isClickable());

        // A code the server did not issue is refused with a toast, and the form stays on the code
        // step.
        type("qw_findpassword_yzm", "000000");
        click("qw_findpwd_button");
        waitFor("refusal", () -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        type("qw_findpassword_yzm", server.emailCode(EMAIL));
        click("qw_findpwd_button");
        // Only the correct code reveals the new-password fields, which are then filled and
        // submitted.
        waitFor("new password step", () -> findInWindows("qw_ll_findpwd_pwd").getVisibility() == View.VISIBLE);
        type("qw_findpwd_pwd", "newpass1");
        type("qw_findpwd_pwd2", "newpass1");
        click("qw_findpwd_button");
        // Saving the new password closes the reset dialog and brings back the login dialog, where
        // the new password must work with the account's unchanged token.
        waitFor("login dialog again", () -> dialog(activity, "PlatformLogin") != null
                && dialog(activity, "PlatformFindPwdDialog") == null);
        int scripts = scripts().size();
        logIn(EMAIL, "newpass1");
        JSONObject login = nextLogin(scripts);
        assertEquals("1", login.getString("state"));
        assertEquals(ann.getSubLoginToken(), login.getString("token"));
    }

    @Test
    public void facebookLogin() throws Exception {
        loggedOut();
        openMainDialog();
        int scripts = scripts().size();
        click("mainzero_bt_facebook");                 // no Facebook account here: cancelled
        // The Facebook button also starts HfiveWebActivity; started asserts on it and removes its
        // intent from the queue.
        started(HfiveWebActivity.class);
        idle(Duration.ofSeconds(1));
        // The cancelled sign-in sends no fb_access request and adds no script for the game.
        assertFalse(server.requests().contains("User/fb_access"));
        assertEquals(scripts, scripts().size());
        assertNotNull(dialog(activity, "PlatformMainDialog"));

        // With a user signed in on LoginManager, the next press completes, and the server creates
        // an account keyed by the Facebook id.
        LoginManager.signInStandInUser("fb42", "fbtoken", "Fay");
        click("mainzero_bt_facebook");
        started(HfiveWebActivity.class);
        // scripts still holds the count from before the first press, which is valid because the
        // cancelled attempt added none.
        JSONObject login = nextLogin(scripts);
        assertEquals("1", login.getString("state"));
        assertEquals(server.account("fb42").getSubUserId(), login.getString("uid"));
        assertEquals("fbtoken", server.lastParams("User/fb_access").get("userToken"));
        assertNull(dialog(activity, "PlatformMainDialog"));
        // Any FacebookReceiver still registered after the dialog closed fails the test.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            assertFalse("the main dialog's receiver is released", w.getBroadcastReceiver() instanceof PlatformMainDialog.FacebookReceiver);
    }

    @Test
    public void loginDialogsCloseWhenTheGameIsRecreated() {
        loggedOut();
        openMainDialog();
        FragmentManager fm = activity.getFragmentManager();
        // Every login-related dialog is stacked on the game's fragment manager at once.
        new PlatformLoginDialog.Builder().show(activity, fm);
        new PlatformFindPwdDialog.Builder().show(activity, fm);
        new PlatformLoginYoukeDialog.Builder().show(activity, "hint", fm);
        new PlatformYoukeRegisterDialog.Builder().show(activity, fm);
        new PlatformYoukeRegisterInfoDialog.Builder().show(activity, fm);
        new PlatformZhifuYoukeDialog.Builder().show(activity, "hint", fm);
        new PlatformInfoLoginDialog.Builder().show(activity, fm);
        new PlatformGuestGonggaoDialog.Builder().show(activity, fm);
        new PlatformGuestPersonInfoDialog.Builder().show(activity, fm);
        new ToZsDialogNo(activity).show(fm, "ToZsDialogNo");
        new PlatformGongGaoDialog.Builder().show(activity, "notice", fm);
        new MCTipDialog.Builder().setMessage("Loading...").setCancelable(false).show(activity, fm);
        // The test waits until the notice's web view is in a window before it changes the
        // configuration.
        waitFor("the notice", () -> findInWindows("qw_wb_gonggao") != null);
        RuntimeEnvironment.setQualifiers("+land");
        game.configurationChange();                     // a rotation: the game keeps its screen and the dialogs
        assertSame(activity, game.get());
        assertNotNull(dialog(activity, "PlatformMainDialog"));

        game.recreate();                                // a restore: the flow that showed them is gone
        // A condition that is already true just runs one looper round, letting the recreated
        // activity finish its posted work.
        waitFor("restore", () -> true);
        assertEquals(0, game.get().getFragmentManager().getFragments().size());
    }

    @Test
    public void switchAccount() throws Exception {
        launchGame(true);
        SdkService.getInstance().doSwitchLogin();
        // Before any login, a switch only shows a toast.
        assertEquals("You haven't logged in yet", ShadowToast.getTextOfLatestToast());
        SdkService.getInstance().doLogin();
        waitForEvent("cbLogin");
        SdkService.getInstance().doSwitchLogin();
        // While a user is logged in, the switch is refused with a toast and no dialog opens.
        assertEquals("请先注销", ShadowToast.getTextOfLatestToast());
        assertNull(dialog(activity, "PlatformMainDialog"));

        logOut();
        int scripts = scripts().size();
        SdkService.getInstance().doSwitchLogin();
        waitFor("main dialog", () -> dialog(activity, "PlatformMainDialog") != null);
        // From the main dialog that the switch opened, the guest button completes it with a guest
        // login.
        click("bt_mainguest");
        assertEquals("1", nextLogin(scripts).getString("state"));
    }

    // ---- helpers ----
    private JSONObject cbLogin() {
        String s = lastEvent("cbLogin");
        try {
            // The payload is cut from the first '{' to the last '}' of the script; with no cbLogin
            // yet, an empty object is parsed, so a later getString fails the test.
            return new JSONObject(s == null ? "{}" : s.substring(s.indexOf('{'), s.lastIndexOf('}') + 1));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the game is told cbLogin after its first {@code since} scripts; that payload. */
    private JSONObject nextLogin(int since) {
        // Compares the position of the latest cbLogin script with since. For example, with since
        // 12, a cbLogin at index 9 keeps waiting and one at index 12 ends the wait; with none at
        // all, lastIndexOf(null) gives -1.
        waitFor("cbLogin", () -> scripts().lastIndexOf(lastEvent("cbLogin")) >= since);
        return cbLogin();
    }

    /** A guest who logged in and then logged out from the personal centre. */
    private void loggedOut() {
        loginGuest();
        logOut();
    }

    /** The personal centre's close button: the SDK's logout. */
    private void logOut() {
        // after the user_info replies (the login's, then the centre's), which write the session that the logout clears
        waitFor("user info", () -> server.getGameName().equals(UserSession.getInstance().getGameName()));
        SdkService.getInstance().showCenter();
        // The centre is built from the intent the SDK started, and its close is clicked only once
        // its loading tip dialog is gone.
        Activity centre = started(MCPersonalInfoActivity.class);
        waitFor("the centre's account info", () -> dialog(centre, "MCTipDialog") == null);
        centre.findViewById(id("qw_personal_close")).performClick();
        waitForEvent("cbLogout");
    }

    private void openMainDialog() {
        SdkService.getInstance().doLogin();
        waitFor("main dialog", () -> dialog(activity, "PlatformMainDialog") != null);
    }

    private void openLoginDialog() {
        openMainDialog();
        click("bt_mainlogin");
    }

    /** Logs in to a new e-mail account through the login dialog, after a guest's logout. */
    private Account accountLogin() throws Exception {
        Account a = server.addAccount(EMAIL, PWD);
        loggedOut();
        openLoginDialog();
        int scripts = scripts().size();
        logIn(EMAIL, PWD);
        assertEquals("1", nextLogin(scripts).getString("state"));
        // Waits until the login's account is written to preferences, so a later doLogin finds the
        // saved credentials.
        waitFor("user info", () -> EMAIL.equals(PreSharedManager.getString("account", activity)));
        return a;
    }

    private void logIn(String account, String pwd) {
        type("edt_mc_platform_login_account", account);
        type("edt_mc_platform_login_password", pwd);
        click("btn_mc_platform_login");
    }

    private void fillQuickRegister(String email, String pwd, String pwd2) {
        type("txt_mc_platform_quickregister_account", email);
        type("txt_mc_platform_quickregister_password", pwd);
        type("edt_mc_platform_register_password_confirm", pwd2);
        click("btn_mc_platform_quickregister");
    }

    private static Intent nextStarted(Class<? extends Activity> c) {
        Intent i;
        // Intents for other activities are removed from the queue while searching, and intents
        // without a component are skipped.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) return i;
        }
        return null;
    }

    private static <T extends Activity> T started(Class<T> c) {
        Intent i = nextStarted(c);
        assertNotNull(c.getSimpleName() + " started", i);
        // Fails the test when no such intent is queued; otherwise the activity is built and
        // resumed from it.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static void idle(Duration d) {
        // Advances the looper's virtual clock without any real waiting, so timers such as the
        // resend countdown run instantly.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private static int id(String name) {
        Context c = RuntimeEnvironment.getApplication();
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }

    private static String text(String idName) {
        TextView v = (TextView) findInWindows(idName);
        assertNotNull(idName, v);
        return v.getText().toString();
    }

    private void type(String idName, String text) {
        TextView v = (TextView) findInWindows(idName);
        assertNotNull(idName, v);
        // The text is set directly, with no key events, so only listeners on text changes see it.
        v.setText(text);
    }

    private void click(String idName) {
        View v = findInWindows(idName);
        assertNotNull(idName, v);
        v.performClick();
        // A condition that is already true runs one looper round, so work the click posted is done
        // before the test goes on.
        waitFor("the click's work", () -> true);
    }
}
