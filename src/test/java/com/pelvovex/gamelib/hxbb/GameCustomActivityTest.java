/*
 * Robolectric tests build GameCustomActivity on the Google Play channel and bind it to the Unity
 * object "Bridge". They then call its bridge methods and read the replies back from the recorded
 * UnityPlayer.messages through last(). A fake BillingClient holds the product catalogue and pays a
 * purchase only after payNextPurchase, so each purchase test first checks the unpaid case and then
 * the paid one. Other tests cover Xsolla results, OBB download states, patch versions, app
 * services, restart and the OPPO notch. Each test's static state, such as the channel, the billing
 * fake and the message list, is reset in setUp.
 */
package com.pelvovex.gamelib.hxbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.messaging.MessageForwardingService;
import com.pelvovex.gamecenter.OBBDownloaderService;
import com.pelvovex.gamecenter.util.UnityCppBoot;
import com.unity3d.player.UnityPlayer;
import com.xsolla.android.payments.XPayments;

import java.io.File;
import java.io.FileWriter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** The second Unity bridge on the Google Play channel (and Xsolla's pay result). */
@RunWith(RobolectricTestRunner.class)
public class GameCustomActivityTest {
    private GameCustomActivity activity;

    @Before
    public void setUp() {
        // The channel is a static field read while the activity is built, so it has to be set
        // before setup().
        GameConst.ClientChannel = GameConst.CLIENT_CHANNELL__GOOGLE_PLAY;
        BillingClient.reset();
        // Prices are in micros: 990000 is shown as "USD 0.99", and 4990000 would be 4.99.
        BillingClient.addProduct("gem1", BillingClient.SkuType.INAPP, 990000, "USD", "Gems");
        BillingClient.addProduct("vip1", BillingClient.SkuType.SUBS, 4990000, "USD", "VIP");
        // The message list is static, and clearing it keeps last() from seeing an earlier test's
        // replies.
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(GameCustomActivity.class).setup().get();
        // "Bridge" is the Unity object name, so every reply is recorded as
        // "Bridge.Method(argument)".
        activity.initForUnity("Bridge");
        // The billing init reply is posted to the main looper and arrives only when it runs.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message Unity got last for the method, or null. */
    private static String last(String method) {
        // Scans every message and keeps the last match, so a repeated call reports its newest
        // reply.
        String found = null;
        for (String m : UnityPlayer.messages) {
            if (m.startsWith("Bridge." + method + "(")) {
                // The skip of method.length() + 8 covers "Bridge." (7 characters) plus "(", and
                // the trailing ")" is dropped. For example, "Bridge.OnX(abc)" with method "OnX"
                // starts at 11 and gives "abc".
                found = m.substring(method.length() + 8, m.length() - 1);
            }
        }
        return found;
    }

    @Test
    public void initReportsBillingReady() throws Exception {
        assertTrue(new JSONObject(last("OnGoogleBillingInited")).getBoolean("success"));
    }

    @Test
    public void signInPassesTheAccountOrTheCancel() throws Exception {
        activity.googleSignIn();
        // Sign-in opens a screen for a result, and the test answers that screen itself.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        Intent data = new Intent().putExtra("id", "g-1").putExtra("token", "tok").putExtra("email", "a@b.c");
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, data);
        JSONObject account = new JSONObject(last("OnGoogleSignInSuccess"));
        assertEquals("g-1", account.getString("id"));
        assertEquals("tok", account.getString("token"));
        assertEquals("a@b.c", account.getString("email"));

        activity.googleSignIn();
        signIn = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled sign-in with no data gives an empty failure argument.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertEquals("", last("OnGoogleSiginFailure"));
    }

    @Test
    public void inventoryListsTheKnownPrices() throws Exception {
        // Product ids are joined by "|". The unknown id "nothing" is left out, so the price list
        // holds one entry.
        activity.googleQueryInventory(true, "gem1|nothing", "");
        idle();
        JSONObject result = new JSONObject(last("OnGoogleQueryInventoryFinished"));
        assertEquals(1, result.getJSONArray("price_list").length());
        assertEquals(990000, result.getJSONArray("price_list").getJSONObject(0).getLong("price"));
        assertEquals("USD 0.99", result.getJSONArray("price_list").getJSONObject(0).getString("price_text"));
    }

    @Test
    public void purchasesAreUnpaidUnlessTheStorePays() throws Exception {
        // Without payNextPurchase the fake store does not pay, and the failure reply carries an
        // empty argument.
        activity.googlePurchaseInApp("gem1", "order-1");
        idle();
        assertEquals("", last("OnGooglePurchaseFailure"));

        BillingClient.payNextPurchase();
        activity.googlePurchaseInApp("gem1", "order-2");
        idle();
        JSONObject purchase = new JSONObject(new JSONObject(last("OnGooglePurchaseSuccess")).getString("purchaseInfo"));
        assertEquals("gem1", purchase.getString("productId"));
        assertEquals("order-2", purchase.getString("obfuscatedAccountId"));
    }

    @Test
    public void subscriptionsAreBoughtAsSubscriptions() throws Exception {
        // Subscriptions go through their own method but follow the same unpaid-then-paid pattern
        // as in-app items.
        activity.googlePurchaseSubs("vip1", "order-3");
        idle();
        assertEquals("", last("OnGooglePurchaseFailure"));

        BillingClient.payNextPurchase();
        activity.googlePurchaseSubs("vip1", "order-4");
        idle();
        JSONObject purchase = new JSONObject(new JSONObject(last("OnGooglePurchaseSuccess")).getString("purchaseInfo"));
        assertEquals("vip1", purchase.getString("productId"));
    }

    @Test
    public void consumeAndBuDanReachUnity() throws Exception {
        BillingClient.payNextPurchase();
        activity.googlePurchaseInApp("gem1", "order-5");
        idle();
        JSONObject bought = new JSONObject(last("OnGooglePurchaseSuccess"));

        // The bought item has not been consumed yet, so the pending check counts exactly one
        // purchase.
        activity.googleBuDan();
        idle();
        JSONObject pending = new JSONObject(last("OnGoogleBuDan"));
        assertEquals(1, pending.getInt("count"));

        // Consuming echoes the same purchaseInfo and signature back as the success reply.
        activity.googleConsume(bought.getString("purchaseInfo"), bought.getString("signature"));
        idle();
        assertEquals(bought.toString(), new JSONObject(last("OnGoogleConsumeSuccess")).toString());

        // A second consume of the same purchase fails and echoes the same JSON back on the failure
        // callback.
        activity.googleConsume(bought.getString("purchaseInfo"), bought.getString("signature"));
        idle();
        assertEquals(bought.toString(), new JSONObject(last("OnGoogleConsumeFailure")).toString());
    }

    @Test
    public void xsollaPayResultReachesUnity() {
        // The channel is switched after the activity is built, and requestXscollaPay reads it at
        // call time.
        GameConst.ClientChannel = GameConst.CLIENT_CHANNELL_XSOLLA_GAMES;
        activity.requestXscollaPay("token", true);
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1234567, pay.requestCode);
        // The status extra in the result is not what gets reported: with no payment armed in
        // XPayments, the reply is CANCELLED.
        shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("status", "COMPLETED"));
        assertEquals("CANCELLED", last("OnXscollaPayResult"));
        activity.requestXscollaPay("token", true);
        pay = shadowOf(activity).getNextStartedActivityForResult();
        // This arms one completed payment, which the next result then reports even though its
        // intent is empty.
        XPayments.payNextPayment(XPayments.Status.COMPLETED);
        shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_OK, new Intent());
        assertEquals("COMPLETED", last("OnXscollaPayResult"));
    }

    @Test
    public void obbDownloadReportsItsStates() {
        activity.FetchOBB();
        assertEquals("3", last("OnObbInfoChange"));
        // FetchOBB starts the downloader service, which Robolectric only records, so the test
        // builds and starts the service itself.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(OBBDownloaderService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(OBBDownloaderService.class, start).create().startCommand(0, 1);
        idle();
        // the licence check refuses, so the download stops as unlicensed
        assertEquals("15", last("OnObbInfoChange"));
        UnityPlayer.messages.clear();
        // Continuing after the refusal reports the same state again.
        activity.ContinueDownloadObb();
        idle();
        assertEquals("15", last("OnObbInfoChange"));

        // This state number makes the activity open OBBDownloaderActivity.
        activity.onDownloadStateChanged(5);
        assertEquals(OBBDownloaderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerPatchIsBootedAndOlderIsNot() throws Exception {
        File dir = new File(activity.getPatchDir());
        // Patches live in a "patch" folder under the app's files dir.
        assertEquals(new File(activity.getFilesDir(), "patch"), dir);
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "patch_version.txt"))) {
            // Version 0.9.9 counts as older, so this setup finishes without booting the patch.
            writer.write("0.9.9");
        }
        Robolectric.buildActivity(GameCustomActivity.class).setup();
        try (FileWriter writer = new FileWriter(new File(dir, "patch_version.txt"))) {
            writer.write("1.0.1");
        }
        try {
            // Booting the newer 1.0.1 patch loads a native library. The UnsatisfiedLinkError it
            // raises under Robolectric is the sign that the boot was tried, and reaching the next
            // line means it was not.
            Robolectric.buildActivity(GameCustomActivity.class).setup();
            throw new AssertionError("the newer patch was not booted");
        } catch (UnsatisfiedLinkError expected) {
            // the native boot library is the engine's and can't be had here
        }
    }

    @Test
    public void patchBookkeepingKeepsTheNewestVersion() throws Exception {
        assertEquals("1.0", UnityCppBoot.getVersion());
        File zip = new File(activity.getCacheDir(), "p.zip");
        try (FileWriter writer = new FileWriter(zip)) {
            writer.write("patch");
        }
        // 0.9 is older than the current 1.0, so the zip patch is refused.
        assertTrue(!UnityCppBoot.doPatch("0.9", zip.getPath(), null));
        File data = new File(activity.getCacheDir(), "data");
        data.mkdirs();
        // A data-only patch, with no zip, for the newer 1.1 is accepted and its version is
        // recorded.
        assertTrue(UnityCppBoot.doPatch("1.1", null, data.getPath()));
        assertEquals("1.1", UnityCppBoot.getVersion());
        // a zip patch after a data-only patch is still saved, inside the app's own folder
        assertTrue(UnityCppBoot.doPatch("1.2", zip.getPath(), null));
        assertEquals("1.2", UnityCppBoot.getVersion());
        // The saved zip is named after its version: __patch_1.2.bin in the files dir.
        assertTrue(new File(activity.getFilesDir(), "__patch_1.2.bin").isFile());
    }

    @Test
    public void appServices() {
        String adid = activity.getADID();
        assertNotNull(adid);
        // The ad id is stable: a second call returns the same value.
        assertEquals(adid, activity.getADID());
        // The value is read from the manifest meta-data under the key "plat_form".
        assertEquals("googleplay", activity.getApplicationMetaData("plat_form"));

        activity.launchAppDetail("com.example.game");
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.game", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        // An intent carrying a message id is passed on to Firebase's forwarding service as a
        // RECEIVE broadcast, with its extras intact.
        activity.onNewIntent(new Intent().putExtra("google.message_id", "m1"));
        Intent forward = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MessageForwardingService.class.getName(), forward.getComponent().getClassName());
        assertEquals("com.google.android.c2dm.intent.RECEIVE", forward.getAction());
        assertEquals("m1", forward.getStringExtra("google.message_id"));
    }

    @Test
    public void restartRelaunchesTheApp() throws Exception {
        activity.restartApplication();
        assertTrue(activity.isFinishing());
        // The relaunch is not started within restartApplication, so the test waits 300 ms of real
        // time before looking.
        Thread.sleep(300);
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.pelvovex.u8.MainActivity", launch.getComponent().getClassName());
    }

    @Test
    public void notchOnOppoPushesContentDown() {
        // MANUFACTURER is a static field changed by reflection; together with the OPPO feature
        // flag, it makes the notch check apply.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "OPPO");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        GameCustomActivity oppo = Robolectric.buildActivity(GameCustomActivity.class).setup().get();
        View content = oppo.getWindow().getDecorView().findViewById(android.R.id.content);
        // On a notched OPPO screen the content view gets a top padding, so nothing is drawn under
        // the notch.
        assertTrue(content.getPaddingTop() > 0);
        // Resetting the manufacturer keeps later tests in this process from seeing an OPPO device.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "unknown");
    }
}
