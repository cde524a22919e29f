/*
 * Checks the first login against the test server: a fresh install signs in as a guest, and a
 * refused guest gets the login dialog. Both results arrive through the cbLogin script.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import platformserver.Account;

public class StartTest extends GameTestBase {

    private static JSONObject payload(String script) throws Exception {
        // Takes the JSON between the first '{' and the last '}', so f({"state":"1"}) gives
        // {"state":"1"}. A script without braces throws.
        return new JSONObject(script.substring(script.indexOf('{'), script.lastIndexOf('}') + 1));
    }

    @Test
    public void freshInstallLogsInAsGuestAndShowsTheFloatingMenu() throws Exception {
        loginGuest();

        JSONObject login = payload(lastEvent("cbLogin"));
        assertEquals("1", login.getString("state"));
        Account guest = null;
        // If the server holds several guests, the last one listed is used.
        for (Account a : server.accounts()) if (a.isGuest()) guest = a;
        assertNotNull(guest);
        // When the guest has a sub-user, the game gets the sub-user's id and token instead of the
        // main ones.
        String uid = guest.getSubUserId().isEmpty() ? guest.getUserId() : guest.getSubUserId();
        String token = guest.getSubUserId().isEmpty() ? guest.getLoginToken() : guest.getSubLoginToken();
        assertEquals(uid, login.getString("uid"));
        assertEquals(token, login.getString("token"));

        waitFor("user_info", () -> server.requests().contains("User/user_info"));
        waitFor("floating menu", () -> findInWindows("ll_mch_menu_list") != null);
    }

    @Test
    public void refusedGuestTellsTheGameAndOpensTheLoginDialog() throws Exception {
        // The server refuses guest sign-in, so the game gets state "0" and no floating menu.
        server.setRefuseGuests(true);
        launchGame(true);
        SdkService.getInstance().doLogin();
        waitForEvent("cbLogin");

        assertEquals("0", payload(lastEvent("cbLogin")).getString("state"));
        waitFor("login dialog", () -> dialog(activity, "PlatformLogin") != null);
        assertTrue(findInWindows("ll_mch_menu_list") == null);
    }
}
