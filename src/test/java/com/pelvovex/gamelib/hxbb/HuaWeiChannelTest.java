/*
 * Robolectric tests set the manifest's plat_form meta-data to "huawei" and re-run
 * GameCustomApplication.onCreate. They then build GameCustomActivity and check that the channel
 * registers with HMS and inits Jos. Login and payment go through screens opened for a result,
 * which answerScreen answers with RESULT_OK. The replies are read as JSON from
 * UnityPlayer.messages by last(), which first runs the main looper. A fake Iap holds the catalogue
 * and pays only after payNextPurchase, and the pay test uses the paid purchase's data to drive the
 * budan listing and consumption.
 */
package com.pelvovex.gamelib.hxbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.jos.JosApps;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** GameCustomActivity on the Huawei channel. */
@RunWith(RobolectricTestRunner.class)
public class HuaWeiChannelTest {
    private GameCustomActivity activity;

    @Before
    public void setUp() {
        GameCustomApplication app = (GameCustomApplication) RuntimeEnvironment.getApplication();
        // The meta-data is changed in the package info itself, so the application reads "huawei"
        // when onCreate runs again on the next lines.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("plat_form", "huawei");
        app.onCreate();
        // Iap's fake catalogue is static and is emptied so each test sees only hw_gem.
        Iap.reset();
        Iap.addProduct("hw_gem", 1990000, "USD");
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(GameCustomActivity.class).setup().get();
        activity.initForUnity("Bridge");
    }

    /**
     * Runs the main looper before reading, so replies posted there are counted. The offset of 8
     * skips "Bridge." and "(", as in GameCustomActivityTest.
     */
    private static JSONObject last(String method) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        String found = null;
        for (String m : UnityPlayer.messages) {
            if (m.startsWith("Bridge." + method + "(")) {
                found = m.substring(method.length() + 8, m.length() - 1);
            }
        }
        return new JSONObject(found);
    }

    /**
     * The pay test idles first, so the Iap request has run before it answers the pay screen; the
     * other answers here come right after the call.
     */
    private void answerScreen(Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    @Test
    public void channelRegistersWithHmsAndInitsJos() {
        assertEquals("huawei", GameConst.ClientChannel);
        assertSame(RuntimeEnvironment.getApplication(), HuaweiMobileServicesUtil.getApplication());
        assertTrue(JosApps.isInitialised());
    }

    @Test
    public void loginPassesTheUnionIdOrTheFailure() throws Exception {
        activity.OnUnityLogin();
        answerScreen(new Intent().putExtra("id", "hw-user"));
        // Reply keys are numbers as strings: "1" holds the id from the screen's result.
        assertEquals("hw-user", last("OnApiLogin").getString("1"));
        activity.OnUnityLogin();
        // Both a null result and one without an id count as failures; only the last reply is read,
        // with failure code 2012.
        answerScreen(null);
        activity.OnUnityLogin();
        answerScreen(new Intent());
        JSONObject failed = last("OnApiLogin");
        assertFalse(failed.getBoolean("0"));
        assertEquals("2012", failed.getString("1"));
    }

    @Test
    public void payIsUnpaidUnlessTheStorePaysThenBuDanAndConsume() throws Exception {
        activity.OnUnityPay("hw_gem", "extra-1");
        shadowOf(Looper.getMainLooper()).idle();
        answerScreen(new Intent());
        // With no payment armed, the reply is "0" false with code 60000.
        JSONObject unpaid = last("OnApiPayResult");
        assertFalse(unpaid.getBoolean("0"));
        assertEquals(60000, unpaid.getInt("1"));

        Iap.payNextPurchase();
        activity.OnUnityPay("hw_gem", "extra-2");
        shadowOf(Looper.getMainLooper()).idle();
        answerScreen(new Intent());
        JSONObject paid = last("OnApiPayResult");
        assertTrue(paid.getBoolean("0"));
        // The extra passed to OnUnityPay comes back under "2" and also as developerPayload inside
        // the purchase data under "3".
        assertEquals("extra-2", paid.getString("2"));
        String purchaseData = paid.getString("3");
        assertEquals("extra-2", new JSONObject(purchaseData).getString("developerPayload"));

        activity.OnUnityBuDan();
        // The budan reply nests JSON in strings: "0" holds an object whose list items are JSON
        // strings with a "data" field.
        JSONArray owned = new JSONObject(last("OnApiBudan").getString("0")).getJSONArray("list");
        assertEquals(purchaseData, new JSONObject(owned.getString(0)).getString("data"));

        // Reporting the transaction as done consumes the purchase, so the next budan list is
        // empty.
        activity.OnUnityTransactionSuccess(purchaseData);
        shadowOf(Looper.getMainLooper()).idle();
        activity.OnUnityBuDan();
        assertEquals(0, new JSONObject(last("OnApiBudan").getString("0")).getJSONArray("list").length());
    }

    @Test
    public void aSecondPayWhileOneRunsIsBusy() throws Exception {
        activity.OnUnityPay("hw_gem", "extra-1");
        // The second pay comes before the first screen is answered, so it is refused with 802 and
        // the first pay is still the one that completes.
        activity.OnUnityPay("hw_gem", "extra-2");
        assertEquals(802, last("OnErrorMsg").getInt("0"));
        answerScreen(new Intent());
        assertFalse(last("OnApiPayResult").getBoolean("0"));
    }

    @Test
    public void productInfosComeBackAsAnInventory() throws Exception {
        // The unknown id is dropped; the reply reuses the Google inventory callback name and
        // shape.
        activity.requestHuaWeiProductInfos("hw_gem|unknown");
        JSONObject result = last("OnGoogleQueryInventoryFinished");
        assertTrue(result.getBoolean("success"));
        assertEquals(1, result.getJSONArray("price_list").length());
        assertEquals(1990000, result.getJSONArray("price_list").getJSONObject(0).getLong("price"));
    }
}
