// Stand-in for the SDK's platform server (a game's sign-in and order server that can't be had
// here): one order as the stand-in keeps it in memory. Only PlatformServer writes the fields.
package platformserver;

import java.util.Map;

public final class Order {
    public static final String PRODUCT = "product", SUBSCRIPTION = "subscription", WEB = "web";
    public static final String CREATED = "created", VERIFIED = "verified", PAID = "paid";

    final String number, kind, userId, sku;
    final Map<String, String> form;     // every parameter of the request that created it
    volatile String state = CREATED;
    volatile String purchaseToken, purchaseOrderId;

    Order(String number, String kind, String userId, String sku, Map<String, String> form) {
        this.number = number;
        this.kind = kind;
        this.userId = userId;
        this.sku = sku;
        this.form = form;
    }

    public String getNumber() { return number; }
    /** {@link #PRODUCT}, {@link #SUBSCRIPTION} (gg_share with is_subscribe=1) or {@link #WEB} (pal_wap1). */
    public String getKind() { return kind; }
    public String getUserId() { return userId; }
    /** The Play product id the order is for ("" for web orders without one). */
    public String getSku() { return sku; }
    public Map<String, String> getForm() { return form; }
    /** {@link #CREATED}, {@link #VERIFIED} (Google purchase checked) or {@link #PAID} (web pay page confirmed). */
    public String getState() { return state; }
    public String getPurchaseToken() { return purchaseToken; }
    /** The Play order id the verify request carried (od_param), if any. */
    public String getPurchaseOrderId() { return purchaseOrderId; }

    @Override
    public String toString() {
        return "Order{" + number + ", " + kind + ", sku=" + sku + ", user=" + userId + ", " + state + "}";
    }
}
