package com.mk.overseas.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.MKBackendServer;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.pelvovex.u8.GameHost;
import com.u8.sdk.U8SDK;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Privacy consent, the account center, community and the notification prompt. */
@RunWith(RobolectricTestRunner.class)
public class CenterScreensTest {
    private MKBackendServer server;
    private GameHost host;

    @Before
    public void setUp() throws Exception {
        server = GameHost.backend();
    }

    @After
    public void tearDown() {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true));
    }

    /** Starts the screen the app asked for last. */
    private Activity nextScreen() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            host.settle();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void click(Activity screen, String id) {
        screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName())).performClick();
        host.settle();
    }

    private void loggedIn() {
        host = new GameHost().start();
        host.activity.login("player1");
        host.settle();
    }

    @Test
    public void privacyConsentHoldsInitUntilAgreed() {
        server.setUserPolicy("http://127.0.0.1/terms.html", "http://127.0.0.1/delete.html", 1);
        host = new GameHost().start();
        assertNull(host.last("OnInitResult"));
        Activity privacy = nextScreen();
        assertTrue(privacy instanceof MKPrivacyActivity);
        click(privacy, "btn_confirm");
        assertEquals("OnInitResult[1, initSuccess]", host.last("OnInitResult"));

        // agreed once, the next start goes straight on
        host = new GameHost().start();
        assertEquals("OnInitResult[1, initSuccess]", host.last("OnInitResult"));
    }

    @Test
    public void privacyRejectedShowsTheExitTip() {
        server.setUserPolicy("http://127.0.0.1/terms.html", "http://127.0.0.1/delete.html", 1);
        host = new GameHost().start();
        click(nextScreen(), "mk_close_img");
        assertTrue(nextScreen() instanceof MKPrivacyTipActivity);
        assertNull(host.last("OnInitResult"));
    }

    @Test
    public void accountCenterShowsTheAccountAndOpensItsRows() {
        server.addCommunity("discord", "https://discord.example/x", 1);
        loggedIn();
        host.activity.showAccountCenter();
        host.settle();
        Activity center = nextScreen();
        assertTrue(center instanceof MKUserCenterActivity);
        TextView account = center.findViewById(center.getResources().getIdentifier("mk_user_account_tx", "id", center.getPackageName()));
        assertEquals("guest_1", account.getText().toString());
        click(center, "mk_user_account_copy_rl");
        ClipboardManager clipboard = (ClipboardManager) center.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("guest_1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(center, "mk_user_center_bind_rl");
        assertTrue(nextScreen() instanceof MKBindAccountActivity);
        click(center, "mk_user_center_game_rl");
        Activity community = nextScreen();
        assertTrue(community instanceof MKGameCommunityActivity);
        ViewGroup grid = community.findViewById(community.getResources().getIdentifier("mk_gridview", "id", community.getPackageName()));
        grid.getChildAt(0).findViewById(community.getResources().getIdentifier("item_img", "id", community.getPackageName())).performClick();
        Activity page = nextScreen();
        assertEquals("discord", page.getIntent().getStringExtra("game_community_title"));
    }

    @Test
    public void landscapeCenterListsTheRowsInAGrid() {
        loggedIn();
        MKOverseasSDK.getInstance().setScreenOrientation(1);
        host.activity.showU8Center(1);
        host.settle();
        Activity center = nextScreen();
        assertTrue(center instanceof MKUserCenterLandscapeActivity);
        ViewGroup grid = center.findViewById(center.getResources().getIdentifier("mk_gridview", "id", center.getPackageName()));
        assertTrue(grid.getChildCount() >= 3);
    }

    @Test
    public void cafeOpensTheCommunitySdk() {
        loggedIn();
        host.printed.reset();
        MKOverseasSDK.getInstance().goGameCommunityWebActivity("Cafe");
        assertTrue(host.printed.toString().contains("NNGLink open home"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void notificationPromptOpensSettingsOncePerDay() {
        loggedIn();
        U8SDK.getInstance().getUserPlugin().openNotifications();
        Activity prompt = nextScreen();
        assertTrue(prompt instanceof MKPostNotificationActivity);
        click(prompt, "btn_confirm");
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        U8SDK.getInstance().getUserPlugin().openNotifications();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
