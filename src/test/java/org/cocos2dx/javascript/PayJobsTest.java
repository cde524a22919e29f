/*
 * Robolectric tests that drive the SDK's pay paths the way the game does, through SdkService.doPay
 * with an order JSON, and then check what the test server recorded: orders and their kind and
 * state, role reports and request paths. They also check the purchase strings saved under
 * GoogleInfo and GoogleSubInfo. Each test signs in first (loginGuest), or deliberately does not.
 * It then follows the screens the SDK opens (opened, view, find) and waits on asynchronous results
 * with waitFor. The BillingClient answers every purchase flow as cancelled unless a test first
 * calls letNextPurchaseThrough or addOwnedPurchase, so unpaid is the default outcome each test
 * starts from.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.weldatra.sharesdk.activity.MCGuestShareNoticeActivity;
import com.weldatra.sharesdk.activity.PTBShareResultActivity;
import com.weldatra.sharesdk.activity.WFTWebActivity;
import com.weldatra.sharesdk.activity.ZeroChooseGooglePayActivity;
import com.weldatra.sharesdk.activity.ZeroH5ChooseShareActivity;
import com.weldatra.sharesdk.activity.ZeroShareActivity;
import com.weldatra.sharesdk.activity.ZeroSharementRetreActivity;
import com.weldatra.sharesdk.activity.ZeroSharementSubscribeActivity;
import com.weldatra.sharesdk.utils.PreSharedManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import platformserver.Order;

public class PayJobsTest extends GameTestBase {
    /**
     * SKU is a one-time product and SUB a subscription. doPay sends SKU to the H5 choice page, but
     * sends SUB straight to the subscribe screen, and its orders come back as Order.SUBSCRIPTION.
     */
    private static final String SKU = "com.idle.glory.afk_gold1", SUB = "com.idle.glory.afk_gold6_subscription";

    /**
     * The doPay order fields. Only proid varies between tests; the other values are fixed and
     * serve just to give a complete order.
     */
    private static JSONObject order(String proid) throws Exception {
        return new JSONObject().put("proid", proid).put("unitPrice", 99).put("callBackInfo", "cb-7")
                .put("itemName", "Gold").put("zoneName", "S1").put("userName", "Hero").put("binduid", "r1").put("level", "7");
    }

    /** The view with this id name in any window, once it shows. */
    private View find(String idName) {
        // Waits for the view to appear, then looks it up again to return it, because the condition
        // only reports whether it exists.
        waitFor(idName, () -> findInWindows(idName) != null);
        return findInWindows(idName);
    }

    /**
     * The JSON a Play purchase carries, with the given product id and token. It serves both as
     * owned-purchase data for addOwnedPurchase and as the saved GoogleInfo/GoogleSubInfo value
     * that the next login verifies.
     */
    private static String purchase(String sku, String token) {
        return "{\"orderId\":\"GPA.1\",\"packageName\":\"com.norrotec.game\",\"productId\":\"" + sku
                + "\",\"purchaseToken\":\"" + token + "\",\"developerPayload\":\"\",\"acknowledged\":true}";
    }

    /** Calls the page's JS bridge as the page would. */
    private static void js(WebView web, String name) throws Exception {
        // Looks up the object the page registered under "contact" and calls its no-argument method
        // by name, as page script would.
        Object bridge = shadowOf(web).getJavascriptInterface("contact");
        Method m = bridge.getClass().getDeclaredMethod(name);
        // Lets the call reach the bridge method whatever its declared access. A throw inside it
        // arrives wrapped by invoke and fails the test.
        m.setAccessible(true);
        m.invoke(bridge);
    }

    private static WebView content(Activity a) {
        // Assumes the activity's whole content is one WebView as its first child. Any other layout
        // fails here with a ClassCastException.
        return (WebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** doPay up to the Google screen: the H5 choice page, its Google Play button. */
    private ZeroChooseGooglePayActivity payWithGoogle(String proid) throws Exception {
        SdkService.getInstance().doPay(order(proid));
        ZeroH5ChooseShareActivity h5 = opened(ZeroH5ChooseShareActivity.class);
        // The H5 choice page must have loaded its share page before its Google Play button is
        // pressed through the bridge.
        assertTrue(shadowOf(content(h5)).getLastLoadedUrl().contains("Share/h5_share"));
        js(content(h5), "googlepay");
        // Choosing Google Play closes the H5 page, and the Google screen opens in its place.
        assertTrue(h5.isFinishing());
        return opened(ZeroChooseGooglePayActivity.class);
    }

    private int payReports() {
        int n = 0;
        // Counts only reports whose type is the pay marker. The type "4" report checked in the
        // tests is a separate kind.
        for (Map<String, String> r : server.roleReports()) if ("支付".equals(r.get("type"))) n++;
        return n;
    }

    @Test
    public void payUnpaidByDefaultOrdersButVerifiesNothing() throws Exception {
        loginGuest();
        ZeroChooseGooglePayActivity google = payWithGoogle(SKU);
        // The purchase flow is answered as cancelled by default, and the Google screen closes on
        // that answer.
        waitFor("screen closed", google::isFinishing);

        List<Order> orders = server.orders();
        assertEquals(1, orders.size());
        assertEquals(Order.PRODUCT, orders.get(0).getKind());
        assertEquals(SKU, orders.get(0).getSku());
        // The order exists from before the purchase, but nothing paid it, so it stays CREATED.
        assertEquals(Order.CREATED, orders.get(0).getState());
        waitFor("role report 4 and the callback's report", () -> payReports() == 1
                && server.roleReports().stream().anyMatch(r -> "4".equals(r.get("type"))));
        // With no purchase there is nothing to verify, so the verify request must never be sent.
        assertTrue(!server.requests().contains("Share/verify_ggshare_v3"));
    }

    @Test
    public void payLetThroughIsVerified() throws Exception {
        loginGuest();
        // Only the next launchBillingFlow succeeds; later flows fall back to cancelled.
        BillingClient.letNextPurchaseThrough();
        ZeroChooseGooglePayActivity google = payWithGoogle(SKU);
        waitFor("screen closed", google::isFinishing);

        Order o = server.orders().get(0);
        assertEquals(Order.VERIFIED, o.getState());
        // A successful verification produces a second pay report on top of the one the unpaid path
        // already gives.
        waitFor("two callbacks reported (2, 1)", () -> payReports() == 2);
        // Once verified, the saved purchase is cleared, so the next login has nothing left to
        // resend.
        assertEquals("", PreSharedManager.getGoogleString("GoogleInfo", activity));
    }

    @Test
    public void payBeforeLoginTellsTourist() throws Exception {
        // Launches without logging in, so doPay must refuse before any screen or order.
        launchGame(true);
        SdkService.getInstance().doPay(order(SKU));
        assertEquals("You are still a tourist account!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(server.orders().isEmpty());
    }

    @Test
    public void subscribeUnpaidByDefaultThenLetThrough() throws Exception {
        loginGuest();
        SdkService.getInstance().doPay(order(SUB));
        ZeroSharementSubscribeActivity sub = opened(ZeroSharementSubscribeActivity.class);
        waitFor("screen closed", sub::isFinishing);
        assertEquals(Order.SUBSCRIPTION, server.orders().get(0).getKind());
        assertEquals(Order.CREATED, server.orders().get(0).getState());

        // The second pay of the same subscription is let through. Its order is the second one in
        // the list, hence index 1 below.
        BillingClient.letNextPurchaseThrough();
        SdkService.getInstance().doPay(order(SUB));
        ZeroSharementSubscribeActivity again = opened(ZeroSharementSubscribeActivity.class);
        waitFor("screen closed", again::isFinishing);
        assertEquals(Order.VERIFIED, server.orders().get(1).getState());
        assertEquals("", PreSharedManager.getGoogleString("GoogleSubInfo", activity));
    }

    @Test
    public void subscribingAgainToAnOwnedSubscriptionIsRefused() throws Exception {
        loginGuest();
        // The account owns SUB before doPay, so the subscribe screen refuses and creates no order.
        BillingClient.addOwnedPurchase(BillingClient.SkuType.SUBS, new Purchase(purchase(SUB, "t1"), "sig"));
        SdkService.getInstance().doPay(order(SUB));
        ZeroSharementSubscribeActivity sub = opened(ZeroSharementSubscribeActivity.class);
        waitFor("screen closed", sub::isFinishing);
        assertEquals("You are already subscribed.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.orders().isEmpty());
    }

    @Test
    public void guestPayNoticeGoesOnWithThePayAfterTheUpgrade() throws Exception {
        // Only position 8 of this switch string matters to this test.
        server.setPublicSwitches("011010001111");   // [8] guest pay notice
        server.addAccount("hero@mail.example", "secret1");
        loginGuest();
        SdkService.getInstance().doPay(order(SKU));
        // Builds the notice screen by hand from the intent the SDK started, so the test controls
        // its lifecycle.
        ActivityController<MCGuestShareNoticeActivity> notice =
                Robolectric.buildActivity(MCGuestShareNoticeActivity.class, startIntent(MCGuestShareNoticeActivity.class)).setup();
        view(notice.get(), "guest_pay_quickregister").performClick();
        find("bt_mainlogin").performClick();
        ((EditText) find("edt_mc_platform_login_account")).setText("hero@mail.example");
        ((EditText) find("edt_mc_platform_login_password")).setText("secret1");
        find("btn_mc_platform_login").performClick();
        // The "putong" login code marks the account sign-in that replaced the guest.
        waitFor("signed in", () -> "putong".equals(PreSharedManager.getString("logincode", activity)));

        // Pausing and resuming stands for returning to the notice. On resume it sees the upgraded
        // account, finishes, and carries on to the H5 pay page with the same order.
        notice.pause().resume();   // back on the notice after signing in
        assertTrue(notice.get().isFinishing());
        opened(ZeroH5ChooseShareActivity.class);
    }

    @Test
    public void pendingPurchasesAreVerifiedAtTheNextLogin() throws Exception {
        loginGuest();
        ZeroChooseGooglePayActivity google = payWithGoogle(SKU);
        waitFor("screen closed", google::isFinishing);
        // Play completed both purchases, the game ended before they were verified
        PreSharedManager.setGoogleString("GoogleInfo", purchase(SKU, "tok-p"), activity);
        PreSharedManager.setGoogleString("GoogleSubInfo", purchase(SUB, "tok-s"), activity);

        // Login is where saved purchases are resent for verification, both the product one and the
        // subscription one.
        SdkService.getInstance().doLogin();
        waitFor("order verified", () -> Order.VERIFIED.equals(server.orders().get(0).getState()));
        assertEquals("tok-p", server.orders().get(0).getPurchaseToken());
        waitFor("GoogleInfo cleared", () -> PreSharedManager.getGoogleString("GoogleInfo", activity).isEmpty());
        waitFor("subscription verify", () -> server.lastParams("Share/verift_gg_subscribe") != null);
        // The subscription token travels in the pTn_param field of the subscribe-verify request.
        assertEquals("tok-s", server.lastParams("Share/verift_gg_subscribe").get("pTn_param"));
    }

    @Test
    public void shareScreenWebPayOpensThePayPageThatClosesWhenDone() throws Exception {
        // With only web pay on, the share screen skips the choice and opens the pay page straight
        // away.
        server.setPaySwitches("001");   // web pay only: it starts at once
        loginGuest();
        SdkService.getInstance().doPay(order(SKU));
        Robolectric.buildActivity(ZeroShareActivity.class).setup();
        Intent i = startIntent(WFTWebActivity.class);
        // The web order exists before the page loads, and the page URL carries its number.
        Order o = server.orders().get(0);
        assertEquals(Order.WEB, o.getKind());
        WFTWebActivity web = Robolectric.buildActivity(WFTWebActivity.class, i).setup().get();
        WebView page = (WebView) view(web, "pay_web");
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("Share/pay_page?order=" + o.getNumber()));
        // the wallet's link without the wallet app installed leaves the pay page open
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The page client takes over the wallet link (true), and its failed start must not close
        // the pay page.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=1"));
        assertFalse(web.isFinishing());
        // a certificate error stops the page's load, whichever button of the notice is tapped
        boolean[] proceeded = {false};
        // Only proceed is recorded, so any outcome other than proceeding leaves the flag false.
        shadowOf(page).getWebViewClient().onReceivedSslError(page, new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://pay.example/"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's queued work before the flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(proceeded[0]);
        // The page's paydone bridge call is what closes the pay screen.
        js(page, "paydone");
        assertTrue(web.isFinishing());
    }

    @Test
    public void shareScreenWithoutGoogleServicesRefusesToPay() throws Exception {
        loginGuest();
        SdkService.getInstance().doPay(order(SKU));
        ZeroShareActivity share = Robolectric.buildActivity(ZeroShareActivity.class).setup().get();
        // With default pay switches, the share screen shows a choice first, and the pay button
        // appears only once it is ready.
        waitFor("pay choice", () -> view(share, "btn_mc_pay") != null);
        ((RadioButton) view(share, "rb_mc_pal_pay")).setChecked(true);
        view(share, "btn_mc_pay").performClick();
        // The Robolectric device has no Google services, so choosing this radio and paying stops
        // at a toast with no order.
        assertEquals("This device does not have Google services.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.orders().isEmpty());
    }

    @Test
    public void shareScreenGooglePurchaseFailsThePurchaseCheckAndIsConsumed() throws Exception {
        // With only Google pay on, the share screen starts the Play flow by itself, and the
        // let-through purchase succeeds.
        server.setPaySwitches("010");   // Google only: it starts at once
        loginGuest();
        SdkService.getInstance().doPay(order(SKU));
        BillingClient.letNextPurchaseThrough();
        Robolectric.buildActivity(ZeroShareActivity.class).setup();
        // The purchase is consumed from the owned list and saved under GoogleInfo, yet no verify
        // request goes out and the order stays CREATED.
        waitFor("purchase consumed", () -> server.orders().size() == 1 && owned().isEmpty()
                && !PreSharedManager.getGoogleString("GoogleInfo", activity).isEmpty());
        assertEquals(Order.CREATED, server.orders().get(0).getState());
        assertTrue(!server.requests().contains("Share/verify_ggshare_v3"));
    }

    @Test
    public void retreScreenConsumesALeftOverPurchase() throws Exception {
        // A purchase left owned from an earlier session, under a product id no order refers to.
        BillingClient.addOwnedPurchase(BillingClient.SkuType.INAPP, new Purchase(purchase("com.cc", "t9"), "unsigned"));
        // The screen consumes any owned in-app purchase as it starts, so the owned list must
        // empty.
        Robolectric.buildActivity(ZeroSharementRetreActivity.class).setup();
        waitFor("consumed", () -> owned().isEmpty());
    }

    @Test
    public void ptbResultShowsThePriceAndCloses() throws Exception {
        // The result screen shows these extras as given: price and product name.
        Intent i = new Intent().putExtra("price", "0.99").putExtra("productname", "Gold");
        PTBShareResultActivity ptb = Robolectric.buildActivity(PTBShareResultActivity.class, i).setup().get();
        assertEquals("0.99", ((TextView) view(ptb, "txt_price")).getText().toString());
        assertEquals("Gold", ((TextView) view(ptb, "txt_goods_name")).getText().toString());
        view(ptb, "btn_submit").performClick();
        assertTrue(ptb.isFinishing());
    }

    private static List<Purchase> owned() {
        // A fresh client sees the same owned purchases as the SDK's client, because BillingClient
        // keeps them in static shared state.
        return BillingClient.newBuilder(RuntimeEnvironment.getApplication()).build()
                .queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
    }
}
