/*
 * Prepares each Robolectric test of the game. Before every test it empties the static state of the
 * listed SDK, bridge and library classes, installs a new UserSession, resets the billing client,
 * starts a PlatformServer on a free port and puts its base URL in the mch.server property; after
 * every test it stops that server. Subclasses launch AppActivity through launchGame, reach views
 * by resource id name across all windows, and block on waitFor, which advances the main looper
 * until a condition holds or fails after 15 seconds. Game events are read back from the scripts
 * the bridge recorded.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.weldatra.sharesdk.MCApiFactory;
import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.dialog.DialogUtil;
import com.weldatra.sharesdk.firebase.FireBaseDataAnalyze;
import com.weldatra.sharesdk.gamerole.GameInfo;
import com.weldatra.sharesdk.view.util.TimeFactory;

import org.robolectric.RuntimeEnvironment;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import platformserver.PlatformServer;

/**
 * The game as the host runs it: the server stand-in on a free port (mch.server), AppActivity
 * launched, the SDK's singletons fresh for each test (Robolectric keeps statics between tests).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Created in startServer and stopped in stopServer, so it is only usable inside a test.
     */
    protected PlatformServer server;
    /**
     * Set by launchGame; null until a test launches the game.
     */
    protected AppActivity activity;
    /** The game activity's controller (recreate() plays a rotation). */
    protected ActivityController<? extends AppActivity> game;

    @Before
    public void startServer() throws Exception {
        // Setting the SHOWLOG environment variable sends Robolectric's log output to standard out.
        if (System.getenv("SHOWLOG") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        // Only these classes are reset, so a static held by any other class carries over from one
        // test to the next.
        for (Class<?> c : new Class<?>[]{SdkService.class, MCApiFactory.class, MCHConstant.class, GameInfo.class,
                FireBaseDataAnalyze.class, DialogUtil.class, TimeFactory.class, Cocos2dxJavascriptJavaBridge.class,
                com.lzf.easyfloat.EasyFloat.class, com.facebook.login.LoginManager.class,
                com.facebook.AccessToken.class, com.facebook.Profile.class, com.facebook.share.widget.ShareDialog.class,
                com.weldatra.sharesdk.bean.MoPubModel.class, com.mopub.mobileads.MoPubRewardedVideos.class}) {
            clearStatics(c);
        }
        // UserSession's singleton lives in a nested holder, so its instance field is given a newly
        // built object through the private no-argument constructor rather than null, which keeps
        // getInstance returning a usable session.
        Class<?> holder = Class.forName("com.weldatra.sharesdk.bean.UserSession$InstanceHolder");
        Field f = holder.getDeclaredField("instance");
        f.setAccessible(true);
        Constructor<UserSession> ctor = UserSession.class.getDeclaredConstructor();
        ctor.setAccessible(true);
        f.set(null, ctor.newInstance());
        com.android.billingclient.api.BillingClient.reset();
        // Port 0 lets the server pick a free port; the real address is then published, before any
        // test launches the game.
        server = PlatformServer.start(0);
        System.setProperty("mch.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        // JUnit runs this even when the test fails, so the server is always stopped before the
        // next test starts its own.
        server.stop();
    }

    /**
     * Maps and collections are emptied in place, even when final, so every holder keeps pointing
     * at the same object. Other non-final reference fields become null, while primitives, strings
     * and final non-collection fields keep their values. For example, a static final HashMap is
     * cleared but stays the same map, and a static non-final Activity reference becomes null.
     */
    private static void clearStatics(Class<?> c) throws Exception {
        for (Field f : c.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) continue;
            f.setAccessible(true);
            Object v = f.get(null);
            if (v instanceof Map) ((Map<?, ?>) v).clear();
            else if (v instanceof Collection) ((Collection<?>) v).clear();
            else if (!Modifier.isFinal(f.getModifiers()) && !(v instanceof String)) f.set(null, null);
        }
    }

    /** Launches the game, with or without the overlay permission the floating menu asks for. */
    protected AppActivity launchGame(boolean overlayAllowed) {
        return launchGame(overlayAllowed, AppActivity.class);
    }

    /** The same, with a subclass of AppActivity as the game's activity. */
    protected AppActivity launchGame(boolean overlayAllowed, Class<? extends AppActivity> game) {
        // Set before the activity is built, so the game sees this permission from its first
        // lifecycle call.
        ShadowSettings.setCanDrawOverlays(overlayAllowed);
        // an installed app is signed; Robolectric's package has no signature (MCHConstant hashes it)
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        // and has an Android id (the guest's device id)
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // setup() takes the activity through create, start, resume and visible, so the game is on
        // screen when this returns. The parameter shadows the field, which is why the controller
        // is stored through this.game, where later configurationChange or recreate calls can use
        // it.
        this.game = Robolectric.buildActivity(game).setup();
        activity = this.game.get();
        return activity;
    }

    /** A fresh install's guest login, as the game starts. */
    protected void loginGuest() {
        launchGame(true);
        SdkService.getInstance().doLogin();
        waitForEvent("cbLogin");
    }

    /** The intent that starts an activity of this class (others started meanwhile are skipped). */
    protected Intent startIntent(Class<?> cls) {
        // A one-element array lets the lambda hand its result out, since a captured local must be
        // effectively final.
        Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName() + " started", () -> {
            // Each intent is removed from the queue as it is read, so intents for other classes
            // are consumed and lost to later calls. The assignment inside the return always yields
            // true.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (cls.getName().equals(i.getComponent().getClassName())) return (found[0] = i) != null;
            return false;
        });
        return found[0];
    }

    /** The activity of this class the SDK started, created and resumed as Android would. */
    protected <T extends Activity> T opened(Class<T> cls) {
        // The activity is built from the SDK's own intent, so its extras reach it as they would on
        // a device.
        return Robolectric.buildActivity(cls, startIntent(cls)).setup().get();
    }

    protected static View view(Activity a, String idName) {
        return a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()));
    }

    protected static String string(String name) {
        Context c = RuntimeEnvironment.getApplication();
        // Resolving the string by resource name lets tests compare against the app's own text
        // rather than a hard-coded copy.
        return c.getString(c.getResources().getIdentifier(name, "string", c.getPackageName()));
    }

    /** Runs the main looper (and its clock) until cond holds: replies arrive from OkHttp threads. */
    protected void waitFor(String what, BooleanSupplier cond) {
        // The 15-second limit is wall-clock time, while each round moves the looper's virtual
        // clock by 50 ms, so posted delays run forward even when nothing else is ready.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.getAsBoolean()) return;
            // fail throws an AssertionError, which is the only way out of the loop besides the
            // condition holding.
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                // The short real sleep gives OkHttp worker threads time to finish and post their
                // replies to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until no request is on the wire (OkHttp names a thread by its URL while a call runs) and its reply is handled. */
    protected void waitForReplies() {
        // The condition is tested after each 50 ms idle and passes once no live thread's name
        // starts with "OkHttp http".
        waitFor("replies", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http")));
    }

    /** The scripts the engine was given, in order. */
    protected List<String> scripts() {
        return Cocos2dxJavascriptJavaBridge.evaluatedScripts();
    }

    /** The last script that emits the given game event, or null. */
    protected String lastEvent(String event) {
        String found = null;
        for (String s : scripts()) {
            // An event matches when its name appears in single quotes anywhere in a script, and
            // later matches overwrite found. For example, with scripts A('cbLogin'), B,
            // C('cbLogin'), the result is C.
            if (s.contains("'" + event + "'")) found = s;
        }
        return found;
    }

    protected void waitForEvent(String event) {
        waitFor(event, () -> lastEvent(event) != null);
    }

    /** The showing dialog fragment with this tag in the activity, or null. */
    protected static DialogFragment dialog(Activity act, String tag) {
        DialogFragment d = (DialogFragment) act.getFragmentManager().findFragmentByTag(tag);
        // A fragment that is still attached but whose dialog is missing or dismissed counts as
        // absent.
        return d != null && d.getDialog() != null && d.getDialog().isShowing() ? d : null;
    }

    /** Every window's root view on screen (activity, dialogs, floating window). */
    protected static List<View> windows() {
        // The list follows the window manager's order, so findInWindows returns a match from the
        // earliest window when an id repeats.
        return WindowManagerGlobal.getInstance().getWindowViews();
    }

    /** The first view with this resource id name in any window, or null. */
    protected static View findInWindows(String idName) {
        for (View root : windows()) {
            // The id is resolved for each root through that root's own resources and package name.
            int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
            View v = root.findViewById(id);
            if (v != null) return v;
        }
        return null;
    }
}
