/*
 * Drives the request and process classes against an in-process platform server and checks both
 * sides: the parameters the server recorded and the Message each process delivers to a main-looper
 * handler. The handler copies every message into a list, and reply waits for the next entry, so
 * each call is matched with its own answer. Message.what is the per-request code that tells
 * success from failure.
 */
package com.weldatra.sharesdk.http;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.weldatra.sharesdk.entity.UserLogin;
import com.weldatra.sharesdk.entity.UserRegister;
import com.weldatra.sharesdk.http.process.CheckCurrentStatusProcess;
import com.weldatra.sharesdk.http.process.FacebookShareProcess;
import com.weldatra.sharesdk.http.process.GiftsProcess;
import com.weldatra.sharesdk.http.process.LoginProcess;
import com.weldatra.sharesdk.http.process.LogoutProcess;
import com.weldatra.sharesdk.http.process.OnlineTimeReportProcess;
import com.weldatra.sharesdk.http.process.PasswordResetProcess;
import com.weldatra.sharesdk.http.process.RegisterProcess;
import com.weldatra.sharesdk.http.process.ShareSwitchProcess;
import com.weldatra.sharesdk.http.process.SubscribeProcess;
import com.weldatra.sharesdk.http.process.UserBindPhoneProcess;
import com.weldatra.sharesdk.http.process.UserInfoProcess;
import com.weldatra.sharesdk.http.process.VerifyEmailProcess;
import com.weldatra.sharesdk.http.process.VisitorLoginProcess;

import org.cocos2dx.javascript.GameTestBase;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import platformserver.Account;
import platformserver.PlatformServer;

/** The request and process classes against the server stand-in: what reaches it, what comes back. */
public class RequestRoundTripTest extends GameTestBase {
    private static final String EMAIL = "ann@mail.example";
    /** '&', '+', '=', ' ' and non-ASCII reach the server only if the query values are URL-encoded. */
    private static final String PASSWORD = "p&ss w+rd=1ü";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by handler on the main looper; reply reads it only after waitFor has seen it grow.
     */
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain(msg) makes a copy, because the Looper recycles the original once
            // handleMessage returns.
            messages.add(Message.obtain(msg));
        }
    };

    /** Sends through the handler and returns the one message that comes back. */
    private Message reply(Consumer<Handler> send) {
        // Recording the size first means earlier replies are not mistaken for this one; index
        // before is the first new message.
        int before = messages.size();
        send.accept(handler);
        waitFor("handler message", () -> messages.size() > before);
        return messages.get(before);
    }

    private Message register(String email, String password) {
        RegisterProcess p = new RegisterProcess(context);
        p.setAccount(email);
        p.setPassword(password);
        // The account and password must be set before register, which sends the values already
        // set.
        return reply(p::register);
    }

    private Message login(String account, String password) {
        LoginProcess p = new LoginProcess(context);
        p.setAccount(account);
        p.setPassword(password);
        return reply(p::login);
    }

    @Test
    public void registerThenLogInWithTheRightAndTheWrongPassword() {
        Message m = register(EMAIL, PASSWORD);
        // what 3 is a successful registration with a UserRegister as obj; 4 below is a refused one
        // with the server's text.
        assertEquals(3, m.what);
        assertEquals("0", ((UserRegister) m.obj).getStatus());
        Account a = server.account(EMAIL);
        // Equality with the original password shows that the query value reached the server
        // unchanged.
        assertEquals(PASSWORD, a.getPassword());
        assertEquals(a.getSysId(), ((UserRegister) m.obj).getSysId());

        // The same e-mail must be refused even with a different password.
        m = register(EMAIL, "other");
        assertEquals(4, m.what);
        assertEquals("This e-mail is already registered", m.obj);

        m = login(EMAIL, PASSWORD);
        // what 1 is a successful login, and its UserLogin must carry the server account's user id,
        // sys id and login token.
        assertEquals(1, m.what);
        UserLogin u = (UserLogin) m.obj;
        assertEquals(EMAIL, u.getAccount());
        assertEquals(a.getUserId(), u.getAccountUserId());
        assertEquals(a.getSysId(), u.getSys_id());
        assertEquals(a.getLoginToken(), u.getToken());

        // the password's text up to its '&': what the server would see without encoding
        m = login(EMAIL, "p");
        // what 2 is a failed login, with the server's message as obj.
        assertEquals(2, m.what);
        assertEquals("Wrong password", m.obj);
    }

    @Test
    public void guestLoginGetsTheDevicesGuestAccount() {
        // Fixes ANDROID_ID so the guest login's deviceid parameter can be checked.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        VisitorLoginProcess p = new VisitorLoginProcess(context);
        p.setPassword("");
        Message m = reply(p::post);

        // what 105 is a successful guest login.
        assertEquals(105, m.what);
        UserLogin u = (UserLogin) m.obj;
        assertEquals("a1b2c3d4e5f60718", server.lastParams("User/guest_access").get("deviceid"));
        // Exactly one account exists afterwards: the guest account created for this device, which
        // the reply marks as new with is_new "1".
        assertEquals(1, server.accounts().size());
        Account g = server.accounts().get(0);
        assertEquals("a1b2c3d4e5f60718", g.getDeviceId());
        assertEquals(g.getUserId(), u.getAccountUserId());
        assertEquals(g.getLoginToken(), u.getToken());
        assertEquals("1", u.getIs_new());
    }

    /** Each request's failure message reaches its handler when the server answers an error status
     * (no body) and when no server answers; the handler-less reports survive an error status. */
    @Test
    public void anErrorStatusOrNoServerReachesTheHandlerAsAFailure() {
        VisitorLoginProcess guest = new VisitorLoginProcess(context);
        guest.setPassword("");
        UserInfoProcess info = new UserInfoProcess(context);
        info.setType("0");
        OnlineTimeReportProcess online = new OnlineTimeReportProcess(context);
        online.setTimeUp("1");
        online.setTimeDown("2");
        // The server answers every request with HTTP 500 and no body until told otherwise.
        server.setHttpStatus(500);
        // Two passes: with down null the live server answers 500, while "no server" points
        // mch.server at a base URL nothing listens on, so connections fail. down is also the
        // assert message, naming the pass that failed.
        for (String down : new String[]{null, "no server"}) {
            if (down != null) {
                // A server started and stopped at once leaves a base URL with no listener behind
                // it.
                PlatformServer gone = PlatformServer.start(0);
                System.setProperty("mch.server", gone.baseUrl());
                gone.stop();
            }
            // Each process has its own failure code: 2 for login, guest login and Facebook share,
            // 33 for phone binding and password reset, and a single code for each of the others.
            assertEquals(down, 2, login(EMAIL, PASSWORD).what);
            assertEquals(down, 2, reply(guest::post).what);
            assertEquals(down, 33, reply(new UserBindPhoneProcess(context)::post).what);
            assertEquals(down, 33, reply(new PasswordResetProcess(context)::post).what);
            assertEquals(down, 2, reply(new FacebookShareProcess(context)::post).what);
            assertEquals(down, 98, reply(new GiftsProcess(context)::post).what);
            assertEquals(down, 68, reply(new CheckCurrentStatusProcess(context)::post).what);
            assertEquals(down, 38, reply(info::fetchUserInfo).what);
            assertEquals(down, 131, reply(new VerifyEmailProcess(context)::verifyEmail).what);
            assertEquals(down, 70, reply(new ShareSwitchProcess(context)::post).what);
            assertEquals(down, 152, reply(new SubscribeProcess(context)::submitSubscription).what);
        }
        // The live server is back, but its 500 status was never reset, so the two reports below
        // still get an error status.
        System.setProperty("mch.server", server.baseUrl());
        // Logout and online-time reports take no handler, so the test waits for their request
        // classes' log lines instead.
        new LogoutProcess(context).logout();
        online.reportOnlineTime();
        waitFor("both replies", () -> ShadowLog.getLogsForTag("LogoutRequest").size() > 1
                && ShadowLog.getLogsForTag("OnlineTimeReportRequest").size() > 0);
    }

    @Test
    public void anotherUsersInfoIsAskedForWithTheirId() {
        UserInfoProcess p = new UserInfoProcess(context);
        p.setType("1");
        // Type "1" with a user id asks for another user's info, and that id must reach
        // User/user_info as user_id.
        p.setUserId("10042");
        reply(p::fetchUserInfo);
        assertEquals("10042", server.lastParams("User/user_info").get("user_id"));
    }

    @Test
    public void theUserLevelCallCanBeMade() {
        // request() only builds the call to read its HTTP method; nothing is sent to the server.
        assertEquals("GET", RetrofitClient.getApiService().getUserLevel(server.baseUrl()).request().method());
    }
}
