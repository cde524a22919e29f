// Stand-in for the SDK's platform server (a game's sign-in and order server that can't be had
// here): the plain HTML pages its WebViews open (notice, FAQ, customer service, terms, pay choice,
// web pay page).
package platformserver;

import java.util.Map;

final class Pages {
    private Pages() {
    }

    static String notice(String title, String text) {
        return page(title, "<p>" + esc(text) + "</p>");
    }

    static String faq(String game, String csEmail) {
        return page("FAQ",
                "<h3>I forgot my password</h3><p>Use \"Forgot password\" on the sign-in screen; a code is sent to your e-mail.</p>"
                + "<h3>My purchase did not arrive</h3><p>Sign in again; unfinished purchases are checked at sign-in.</p>"
                + "<h3>Contact</h3><p>" + esc(game) + " support: " + esc(csEmail) + "</p>");
    }

    static String customerService(String game, String csEmail, Account a) {
        String who = a == null ? "<p>Not signed in.</p>"
                : "<p>Your account: " + esc(a.account) + " (ID " + esc(a.userId) + ")</p>";
        return page("Customer service", "<p>Write to <a href=\"mailto:" + esc(csEmail) + "\">" + esc(csEmail)
                + "</a> about " + esc(game) + ".</p>" + who);
    }

    static String terms(String game, String csEmail) {
        return page("User agreement", "<p>By creating an account for " + esc(game)
                + " you agree to play fair and to keep your sign-in details to yourself.</p>"
                + "<p>Questions: " + esc(csEmail) + "</p>");
    }

    /** Share/h5_share: the pay choice. The Google Play button calls the page's JS bridge. */
    static String payChoice(Map<String, String> p, boolean signedIn) {
        if (!signedIn) return page("Payment", "<p>Please sign in again before paying.</p>");
        return page("Payment", "<p>Product: " + esc(p.getOrDefault("extend", "")) + "</p>"
                + "<p>Price: " + esc(p.getOrDefault("player_server", "")) + " " + esc(p.getOrDefault("player_role", "")) + "</p>"
                + "<button id=\"googleplay\" onclick=\"contact.googlepay()\">Google Play</button>");
    }

    /** Share/pay_page: the web pay page of a pal_wap1 order; "Pay" confirms it (state paid). */
    static String payPage(Order o) {
        if (o == null) return page("Payment", "<p>No such order.</p>");
        String body = "<p>Order " + esc(o.number) + (o.sku.isEmpty() ? "" : ", product " + esc(o.sku)) + "</p>";
        if (Order.CREATED.equals(o.state))
            return page("Payment", body + "<a id=\"pay\" href=\"?order=" + esc(o.number) + "&amp;confirm=1\">Pay</a>");
        return page("Payment", body + "<p>Paid.</p><button id=\"done\" onclick=\"contact.paydone()\">Back to the game</button>");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
