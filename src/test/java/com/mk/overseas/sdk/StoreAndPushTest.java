/*
 * Robolectric tests that drive the MK store and push paths through GameHost. The game's activity
 * issues the calls, a backend server records orders and push tokens, and BillingClient is steered
 * through static calls such as payNextPurchase. setUp registers the products on both sides and
 * logs player1 in. Each test then asserts on the callbacks GameHost records, on server order state
 * and on what the store still holds.
 */
package com.mk.overseas.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import backend.MKBackendServer;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.mk.overseas.sdk.service.MKPushMessagingService;
import com.mk.overseas.sdk.ui.MKRecoverSuccessTipActivity;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import com.pelvovex.u8.GameHost;
import com.u8.sdk.U8SDK;
import com.u8.sdk.ad.OnFirebasePushListener;
import com.u8.sdk.ad.OnGoogleCommentListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Pay, products, order re-issue, subscription restore, review and push on the MK path. */
@RunWith(RobolectricTestRunner.class)
public class StoreAndPushTest {
    /**
     * A pay request in single-quoted JSON. The first %s sets the extension suffix and the second
     * the sku type, so String.format(GEM, 1, "inapp") carries extension ext-1, which the pay
     * result echoes.
     */
    private static final String GEM = "{'productId':'gem1','extension':'ext-%s','notifyUrl':'n','subNotifyUrl':'s',"
            + "'price':0.99,'serverId':'2','roleID':'r1','roleName':'Hero','skuType':'%s'}";
    private MKBackendServer server;
    private GameHost host;

    @Before
    public void setUp() throws Exception {
        // Cleared at the start of every test, since the fields are static and outlive any single
        // GameHost.
        later();
        server = GameHost.backend();
        server.addProduct("gem1", "1");
        server.addProduct("vip1", "3");
        BillingClient.reset();
        // Prices are in micros: 990000 shows as "USD 0.99" in the product list.
        BillingClient.addProduct("gem1", BillingClient.SkuType.INAPP, 990000, "USD", "Gems");
        BillingClient.addProduct("vip1", BillingClient.SkuType.SUBS, 4990000, "USD", "VIP");
        // Every test starts with player1 logged in on a fresh GameHost.
        loggedIn();
    }

    @After
    public void tearDown() {
        GameHost.stop();
    }

    private void loggedIn() {
        // Makes a new GameHost each time it is called, including when a test calls it a second
        // time.
        host = new GameHost().start();
        host.activity.login("player1");
        host.settle();
    }

    /** The player's next tap comes later than the SDK's guard against double taps. */
    private static void later() {
        ReflectionHelpers.setStaticField(MKCommonUtil.class, "lastPayClickTime", 0L);
        ReflectionHelpers.setStaticField(MKCommonUtil.class, "lastRecoverClickTime", 0L);
    }

    private String orderId() {
        // The id the SDK saved for its last pay, or "" when it saved none.
        return (String) MKSharedPreferencesUtil.getParam(host.activity, "pay_channel_order_id", "");
    }

    /** The purchases the store still holds for this app. */
    private List<String> owned(String type) {
        List<String> found = new ArrayList<>();
        // A separate client asks the store, so the answer does not depend on the SDK's own client.
        BillingClient.newBuilder(host.activity).setListener((result, purchases) -> { }).build()
                .queryPurchasesAsync(type, (result, purchases) -> purchases.forEach(p -> found.add(p.getOriginalJson())));
        // Idling the main looper lets the asynchronous query answer before the list is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return found;
    }

    @Test
    public void payIsUnpaidUnlessTheStorePays() {
        host.activity.pay(String.format(GEM, 1, "inapp"));
        host.settle();
        // Without payNextPurchase the store does not charge: the game gets 11 and the order stays
        // created.
        assertEquals("OnPayResult[11, ext-1]", host.last("OnPayResult"));
        assertEquals("created", server.orderState(orderId()));

        BillingClient.payNextPurchase();
        // Cleared again because this is a second pay in the same test.
        later();
        host.activity.pay(String.format(GEM, 2, "inapp"));
        host.settle();
        assertEquals("OnPayResult[10, ext-2]", host.last("OnPayResult"));
        assertEquals("paid", server.orderState(orderId()));
        // An empty owned list shows the paid purchase was consumed.
        assertTrue(owned("inapp").isEmpty());
    }

    @Test
    public void payWithoutARequiredFieldPaysNothing() {
        // Lacks extension, price, serverId and the role fields, so no pay result reaches the game
        // and no order id is saved.
        host.activity.pay("{'productId':'gem1','notifyUrl':'n','subNotifyUrl':'s'}");
        host.settle();
        assertNull(host.last("OnPayResult"));
        assertEquals("", orderId());
    }

    @Test
    public void productListHasInAppThenSubscriptions() throws Exception {
        host.activity.getGoogleProductList("2");
        host.settle();
        // Exactly one list callback, even with two sku types to query.
        assertEquals(1, host.calls.stream().filter(c -> c.startsWith("OnProductListInternal")).count());
        String list = host.last("OnProductListInternal");
        // Strips the "OnProductListInternal[" prefix and the closing bracket to leave the JSON
        // array.
        JSONArray products = new JSONArray(list.substring("OnProductListInternal[".length(), list.length() - 1));
        assertEquals(2, products.length());
        JSONObject gem = products.getJSONObject(0);
        assertEquals("gem1", gem.getString("product_id"));
        assertEquals("USD 0.99", gem.getString("price"));
        assertEquals(990000, gem.getLong("priceAmountMicros"));
        assertEquals("USD", gem.getString("symbol"));
        assertEquals("Gems", gem.getString("title"));
        assertEquals("vip1", products.getJSONObject(1).getString("product_id"));
    }

    @Test
    public void aPurchaseLeftUnreportedIsReissuedAfterTheProductList() {
        host.activity.pay(String.format(GEM, 3, "inapp"));
        host.settle();
        String order = orderId();
        // an earlier run: the store charged for the order, and the app ended before it heard so
        BillingClient earlier = BillingClient.newBuilder(host.activity).setListener((result, purchases) -> { }).build();
        List<SkuDetails> details = new ArrayList<>();
        earlier.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(List.of("gem1"))
                .setType(BillingClient.SkuType.INAPP).build(), (result, list) -> details.addAll(list));
        shadowOf(Looper.getMainLooper()).idle();
        BillingClient.payNextPurchase();
        earlier.launchBillingFlow(host.activity, BillingFlowParams.newBuilder().setSkuDetails(details.get(0))
                .setObfuscatedAccountId(order).build());
        // The store now holds an unconsumed purchase for an order the server has not seen paid.
        assertEquals(1, owned("inapp").size());

        // A fresh GameHost and login, as on the next app start.
        loggedIn();
        host.activity.getGoogleProductList("2");
        host.settle();
        assertEquals("paid", server.orderState(order));
        // Fetching the product list reported the leftover purchase, so the order is paid and the
        // purchase consumed.
        assertTrue(owned("inapp").isEmpty());
    }

    @Test
    public void subscriptionsAreRestoredOrTheRestoreFails() {
        BillingClient.payNextPurchase();
        // Formatting first and then replacing gem1 turns the gem request into a subscription for
        // vip1.
        host.activity.pay(String.format(GEM, 4, "subs").replace("gem1", "vip1"));
        host.settle();
        assertEquals("OnPayResult[10, ext-4]", host.last("OnPayResult"));

        host.activity.recoverySub("2", "restore-1");
        host.settle();
        assertEquals("OnRecoverySubSuccess", host.last("OnRecoverySub"));
        assertEquals(MKRecoverSuccessTipActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // With the backend unavailable and the guard cleared, the second restore fails.
        server.setAvailable(false);
        later();
        host.activity.recoverySub("2", "restore-2");
        host.settle();
        assertEquals("OnRecoverySubFail", host.last("OnRecoverySub"));
    }

    @Test
    public void reviewFlowReportsSuccess() {
        List<String> heard = new ArrayList<>();
        U8SDK.getInstance().getUserPlugin().openGoogleComment("enjoyed", new OnGoogleCommentListener() {
            @Override
            public void googleCommentSuceess() {
                heard.add("success");
            }

            @Override
            public void googleCommentFail() {
                heard.add("fail");
            }
        });
        host.settle();
        assertEquals(List.of("success"), heard);
    }

    @Test
    public void reviewFlowWithoutAListenerEndsQuietly() {
        host.printed.reset();
        // A null listener must not stop the flow; the printed log shows the review was still
        // launched.
        MKOverseasSDK.getInstance().goCommentActivity("enjoyed", null);
        host.settle();
        assertTrue(host.printed.toString().contains("PlayCore launchReviewFlow"));
    }

    @Test
    public void pushTokenMessagesAndNotificationLaunches() throws Exception {
        String uuid = (String) MKSharedPreferencesUtil.getParam(host.activity, "uuid", "");
        // By the end of setUp the backend holds a push token for the uuid the SDK stored.
        assertTrue(server.pushToken(uuid).length() > 0);

        List<String> messages = new ArrayList<>();
        U8SDK.getInstance().getUserPlugin().getFirebasePushData(new OnFirebasePushListener() {
            @Override
            public void firebaseToken(String token) {
            }

            @Override
            public void firebasePushMsg(String json) {
                messages.add(json);
            }
        });
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", "m1")
                .putExtra("gcm.notification.title", "Event").putExtra("gcm.notification.body", "Double drops");
        // The message is read right after startCommand, so the listener is called within it.
        Robolectric.buildService(MKPushMessagingService.class, push).create().startCommand(0, 1);
        JSONObject message = new JSONObject(messages.get(0));
        assertEquals("Event", message.getString("firebasePushTitle"));
        assertEquals("Double drops", message.getString("firebasePushMsg"));
        // a data-only message has no notification part; it is still reported and forwarded
        host.printed.reset();
        Robolectric.buildService(MKPushMessagingService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("google.message_id", "m3")).create().startCommand(0, 1);
        assertTrue(host.printed.toString().contains("\"mj_push_id\":\"m3\""));
        // The data-only message counts as the second forwarded message.
        assertEquals(2, messages.size());

        host.printed.reset();
        // A launch intent carrying a push message id, followed by setFirebaseUserID, must log the
        // push login event and set the analytics user id.
        host.activity.onNewIntent(new Intent().putExtra("google.message_id", "m2"));
        U8SDK.getInstance().getUserPlugin().setFirebaseUserID("gs-7");
        assertTrue(host.printed.toString().contains("FirebaseAnalytics logEvent fbs_push_login"));
        assertTrue(host.printed.toString().contains("FirebaseAnalytics setUserId gs-7"));
    }
}
