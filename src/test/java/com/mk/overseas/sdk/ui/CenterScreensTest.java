/*
 * Checks the privacy consent gate on init, the account center's rows, the landscape center, the
 * community entry and the notification prompt, each against a fresh GameHost and the test backend.
 * Tests that need a player call loggedIn, which starts the game and logs in player1; the privacy
 * tests start the host themselves so the consent screen comes before any login.
 */
package com.mk.overseas.sdk.ui;

import static com.pelvovex.u8.GameHost.text;
import static com.pelvovex.u8.GameHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.provider.Settings;
import android.view.ViewGroup;

import backend.MKBackendServer;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.pelvovex.u8.GameHost;
import com.u8.sdk.U8SDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Privacy consent, the account center, community and the notification prompt. */
@RunWith(RobolectricTestRunner.class)
public class CenterScreensTest {
    private MKBackendServer server;
    private GameHost host;

    @Before
    public void setUp() throws Exception {
        // Only the backend is prepared here, because the privacy tests must set the policy before
        // the game starts.
        server = GameHost.backend();
    }

    @After
    public void tearDown() {
        GameHost.stop();
    }

    private void loggedIn() {
        host = new GameHost().start();
        host.activity.login("player1");
        host.settle();
    }

    @Test
    public void privacyConsentHoldsInitUntilAgreed() {
        // With a user policy configured, init waits: there is no OnInitResult until the privacy
        // screen is confirmed.
        server.setUserPolicy("http://127.0.0.1/terms.html", "http://127.0.0.1/delete.html", 1);
        host = new GameHost().start();
        assertNull(host.last("OnInitResult"));
        host.click(host.next(MKPrivacyActivity.class), "btn_confirm");
        assertEquals("OnInitResult[1, initSuccess]", host.last("OnInitResult"));

        // agreed once, the next start goes straight on
        host = new GameHost().start();
        assertEquals("OnInitResult[1, initSuccess]", host.last("OnInitResult"));
    }

    @Test
    public void privacyRejectedShowsTheExitTip() {
        server.setUserPolicy("http://127.0.0.1/terms.html", "http://127.0.0.1/delete.html", 1);
        host = new GameHost().start();
        // Closing the screen instead of agreeing opens the exit tip, and init still reports
        // nothing.
        host.click(host.next(MKPrivacyActivity.class), "mk_close_img");
        host.next(MKPrivacyTipActivity.class);
        assertNull(host.last("OnInitResult"));
    }

    @Test
    public void accountCenterShowsTheAccountAndOpensItsRows() {
        server.addCommunity("discord", "https://discord.example/x", 1);
        loggedIn();
        host.activity.showAccountCenter();
        host.settle();
        MKUserCenterActivity center = host.next(MKUserCenterActivity.class);
        // The guest account name is shown, and the copy row puts exactly that text on the
        // clipboard.
        assertEquals("guest_1", text(center, "mk_user_account_tx"));
        host.click(center, "mk_user_account_copy_rl");
        ClipboardManager clipboard = (ClipboardManager) center.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("guest_1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Each row opens its own screen; the community grid's first tile is the entry added above,
        // and its title reaches the web screen as game_community_title.
        host.click(center, "mk_user_center_bind_rl");
        host.next(MKBindAccountActivity.class);
        host.click(center, "mk_user_center_game_rl");
        ViewGroup grid = view(host.next(MKGameCommunityActivity.class), "mk_gridview");
        view(grid.getChildAt(0), "item_img").performClick();
        Activity page = host.next(MKGameCommunityWebActivity.class);
        assertEquals("discord", page.getIntent().getStringExtra("game_community_title"));
    }

    @Test
    public void landscapeCenterListsTheRowsInAGrid() {
        loggedIn();
        // With orientation 1 set, showU8Center opens the landscape center, whose rows sit in a
        // grid with at least three children.
        MKOverseasSDK.getInstance().setScreenOrientation(1);
        host.activity.showU8Center(1);
        host.settle();
        ViewGroup grid = view(host.next(MKUserCenterLandscapeActivity.class), "mk_gridview");
        assertTrue(grid.getChildCount() >= 3);
    }

    @Test
    public void cafeOpensTheCommunitySdk() {
        loggedIn();
        // The output is reset so the check only sees what this call prints; the Cafe entry goes to
        // the community SDK and starts no activity.
        host.printed.reset();
        MKOverseasSDK.getInstance().goGameCommunityWebActivity("Cafe");
        assertTrue(host.printed.toString().contains("NNGLink open home"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void notificationPromptOpensSettingsOncePerDay() {
        loggedIn();
        U8SDK.getInstance().getUserPlugin().openNotifications();
        host.click(host.next(MKPostNotificationActivity.class), "btn_confirm");
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // A second prompt on the same day starts nothing.
        U8SDK.getInstance().getUserPlugin().openNotifications();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
