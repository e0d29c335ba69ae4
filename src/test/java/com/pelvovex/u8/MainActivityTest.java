/*
 * Robolectric tests drive MainActivity the way the game does, through GameHost, and check three
 * things: the reports it sends back, the backend's log lines and the activities it starts. setUp
 * gets a backend from GameHost.backend() and then starts a host, with IronSource's rewarded video
 * made unavailable. tearDown stops the host. Tests keep the server handle so they can change
 * backend state mid-test, such as opening surveys or suspending an account, and then repeat a call
 * to see the new answer.
 */
package com.pelvovex.u8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import backend.MKBackendServer;

import com.ironsource.mediationsdk.IronSource;
import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.ui.MKLoginSuspendActivity;
import com.mk.overseas.sdk.ui.MKUserSurveyActivity;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;
import com.u8.sdk.platform.U8Platform;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's calls on the launcher activity through the U8 layer, the MK SDK and the backend. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Backend handle, kept so tests can change what it answers between calls.
     */
    private MKBackendServer server;
    private GameHost host;

    @Before
    public void setUp() throws Exception {
        server = GameHost.backend();
        // Every test starts with no rewarded video ready, and the reward-video tests turn it on
        // themselves. The OnRequestADFail[1000] check relies on this default.
        IronSource.setRewardedVideoAvailable(false);
        host = new GameHost().start();
    }

    @After
    public void tearDown() {
        GameHost.stop();
    }

    /**
     * Logs in, lets the result arrive, and returns the latest OnAccountLoginSuccess report. The
     * suspension test expects that report to be null once a login is refused.
     */
    private String loginAs(String account) {
        host.activity.login(account);
        host.settle();
        return host.last("OnAccountLoginSuccess");
    }

    @Test
    public void initSucceedsAndIsReplayed() {
        assertEquals("OnInitResult[1, initSuccess]", host.last("OnInitResult"));
        // Clearing the record first shows that the second init reports its result again, rather
        // than the test reading the first report.
        host.calls.clear();
        host.activity.init();
        assertEquals("OnInitResult[1, initSuccess]", host.last("OnInitResult"));
    }

    @Test
    public void initFailsWhenTheServerIsDown() {
        // The backend is stopped before this second host starts, so its init cannot reach the
        // server and is expected to report code 2.
        GameHost.stopBackend();
        GameHost down = new GameHost().start();
        assertEquals("OnInitResult[2, initFail]", down.last("OnInitResult"));
    }

    @Test
    public void loginIsGuestFirstThenAutoLogin() {
        String first = loginAs("player1");
        assertNotNull(first);
        // A device's first login goes through the guest path, and the backend logs
        // '/v1.4.1/login/hwStandAlone -> error 0' for an answer with no error.
        assertTrue(host.printed.toString().contains("/v1.4.1/login/hwStandAlone -> error 0"));
        host.calls.clear();
        // printed still holds the first login's lines, but only an auto login logs the /hw path.
        String again = loginAs("player1");
        assertTrue(host.printed.toString().contains("/v1.4.1/login/hw -> error 0"));
        // the same account and U8 user, with a new token
        String[] a = first.split(", ");
        String[] b = again.split(", ");
        assertEquals(a[0], b[0]);
        assertEquals(a[2], b[2]);
        assertTrue(!a[1].equals(b[1]));
    }

    @Test
    public void loginAndSwitchWithoutAnAnalyticsListener() {
        // With no analytics listener set, both login and an account switch must still reach the
        // game.
        MKOverseasSDK.getInstance().setOnSubmitTADataListener(null);
        assertNotNull(loginAs("player1"));
        assertTrue(host.printed.toString().contains("FirebaseMessaging getToken"));
        MKOverseasSDK.getInstance().goThreadLogin(host.activity, "g1", "t-g1", 1, "");
        host.settle();
        assertNotNull(host.last("OnSwitchAccount"));
    }

    @Test
    public void aSecondSurveyFetchShowsEachSurveyWithItsGifts() {
        loginAs("player1");
        host.activity.postU8Event("{\"eventId\":\"role_login\",\"dataType\":3,\"roleID\":\"r1\",\"serverID\":2}");
        // The survey stays open for 3600 seconds with one gift of 50. The role_login above
        // supplies role r1 on server 2, which initUserSurvey names.
        server.openSurvey(3600, "https://survey.example/s1", "https://cdn.example/gem.png", "50");
        host.activity.initUserSurvey("r1", "2", "https://game.example/cb");
        host.settle();
        host.activity.openSurvey();
        host.settle();
        // The second survey opens while the first is still open and not completed. The backend
        // lists open surveys in the order they were added, so the next fetch returns both.
        server.openSurvey(7200, "https://survey.example/s2", "https://cdn.example/coin.png", "1000");
        host.activity.openSurvey();
        host.settle();
        // Skips the survey screen started by the first fetch; the one from the second fetch is
        // inspected next.
        host.next(MKUserSurveyActivity.class);
        RecyclerView list = GameHost.view(host.next(MKUserSurveyActivity.class), "mk_user_survey_rcv");
        // Row 1 is the second survey, and its single gift of 1000 is expected to be shown as
        // x1000.
        GridView gifts = GameHost.view(list.getChildAt(1), "mk_gridview");
        assertEquals("x1000", GameHost.text(gifts.getAdapter().getView(0, null, gifts), "mk_user_survey_gift_num"));
    }

    @Test
    public void aRefusedLoginFails() {
        host.activity.login("");
        host.settle();
        assertEquals("OnAccountLoginFailed[5]", host.last("OnAccountLoginFailed"));
    }

    @Test
    public void aSuspendedAccountOpensTheSuspendScreen() {
        // Takes the first field after the prefix, sdkUserID. The backend's U8 token answer fills
        // it with the account uuid that suspend looks up.
        String sdkUserId = loginAs("player1").substring("OnAccountLoginSuccess[".length()).split(",")[0];
        // The suspension lasts an hour past now. The backend treats an account as suspended while
        // suspendUntil * 1000 is later than the current time in ms, so the next login answers
        // isSuspend 1.
        server.suspend(sdkUserId, "cheating", System.currentTimeMillis() / 1000 + 3600, "appeal by mail");
        host.calls.clear();
        loginAs("player1");
        // Because the record was cleared before this login, null shows that this login reported no
        // success.
        assertEquals(null, host.last("OnAccountLoginSuccess"));
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MKLoginSuspendActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("cheating", screen.getStringExtra("suspendReason"));
    }

    @Test
    public void userInfoNeedsALogin() throws Exception {
        // Before any login, asking for user info is expected to fail.
        host.activity.getUserInfo();
        host.settle();
        assertEquals("OnGetUserInfoFail", host.last("OnGetUserInfo"));
        loginAs("player1");
        host.activity.getUserInfo();
        host.settle();
        String info = host.last("OnGetUserInfoSuccess");
        // 21 is the length of 'OnGetUserInfoSuccess[', and the last character is the closing
        // bracket, so the substring is the JSON. guest_1 is the name BackendState gives the first
        // guest of a fresh state.
        assertEquals("guest_1", new JSONObject(info.substring(21, info.length() - 1)).getString("username"));
    }

    @Test
    public void gameDataReachesAnalyticsAndTheU8Server() throws Exception {
        loginAs("player1");
        host.activity.postU8Event("{\"eventId\":\"open_shop\",\"roleID\":\"r1\",\"serverID\":4}"); // no dataType: dropped
        // dataType 3 is in the 1 to 5 range for which /u8/user/submitUserInfo stores a role under
        // serverID/roleID, here 2/r7. getUserInfo later lists that role.
        host.activity.postU8Event("{\"eventId\":\"role_login\",\"dataType\":3,\"roleID\":\"r7\",\"roleName\":\"Hero\",\"serverID\":2,\"serverName\":\"S2\"}");
        host.activity.postTKEvent(0, "mj_open_shop", "{\"shop\":\"gems\"}");
        host.settle();
        String printed = host.printed.toString();
        // ThinkingData is expected to log in with serverID and roleID joined by an underscore.
        assertTrue(printed.contains("ThinkingData login 2_r7"));
        assertTrue(printed.contains("mj_open_shop"));
        assertTrue(printed.contains("AppsFlyer logEvent role_login"));
        host.activity.getUserInfo();
        host.settle();
        assertTrue(host.last("OnGetUserInfoSuccess").contains("\"roleID\":\"r7\""));

        assertEquals("a1b2c3d4e5f60718", host.activity.getDistinctID());
        assertNotNull(host.activity.getAfID());
        assertEquals("Android", new JSONObject(host.activity.getTKPreset()).getString("#os"));
    }

    @Test
    public void rewardVideoFailsWithoutAnAdAndClosesAfterOne() {
        host.activity.gameRewardVideoAd("{\"extra\":\"x\"}"); // no eventId: dropped
        host.settle();
        assertEquals(null, host.last("OnRequestADFail"));
        host.activity.gameRewardVideoAd("{\"eventId\":\"ad1\",\"extra\":\"x\"}");
        host.settle();
        // The ad is still unavailable from setUp, so a request that does carry an eventId fails
        // with 1000.
        assertEquals("OnRequestADFail[1000]", host.last("OnRequestADFail"));
        IronSource.setRewardedVideoAvailable(true);
        host.activity.gameRewardVideoAd("{\"eventId\":\"ad1\",\"extra\":\"x\"}");
        host.settle();
        assertEquals("OnRewardVideoAdClose", host.last("OnRewardVideoAdClose"));
    }

    @Test
    public void aWatchedRewardVideoCompletesOnce() {
        IronSource.setRewardedVideoAvailable(true);
        RewardVideoAdInfo info = new RewardVideoAdInfo();
        info.setEventId("ad1");
        List<String> heard = new ArrayList<>();
        // The proxy implements the listener by recording the name of each method called on it, in
        // order, so the test can count the callbacks and check their order.
        U8Platform.getInstance().gameRewardVideoAd(host.activity, info, (RewardVideoAdListener) Proxy.newProxyInstance(
                RewardVideoAdListener.class.getClassLoader(), new Class<?>[] {RewardVideoAdListener.class},
                (proxy, method, params) -> heard.add(method.getName())));
        host.settle();
        // Completion must come exactly once, and close must be the last callback.
        assertEquals(1, Collections.frequency(heard, "onRewardVideoAdComplete"));
        assertEquals("onRewardVideoAdClose", heard.get(heard.size() - 1));
    }

    @Test
    @SuppressWarnings("removal")
    public void restartRelaunchesAndEndsTheProcess() {
        SecurityManager previous = System.getSecurityManager();
        // Turns System.exit into a SecurityException carrying the status, so restart can be
        // checked without ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Every other permission check passes, so installing this manager blocks nothing but
            // exit.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            host.activity.restart();
            // Reaching this line means restart returned without calling System.exit.
            throw new AssertionError("the process did not end");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Puts the previous manager back even when an assertion fails, so later tests run
            // without this one.
            System.setSecurityManager(previous);
        }
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        // The relaunch must carry FLAG_ACTIVITY_CLEAR_TASK among its flags.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void deviceCallsAndLifecycle() throws Exception {
        assertEquals("android", new JSONObject(host.activity.getDeviceInfo()).getString("os"));
        host.activity.launchAppDetail("com.example.game");
        assertEquals("market://details?id=com.example.game",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // Drops earlier output so the checks below only see what pause and resume print.
        host.printed.reset();
        host.activity.onPause();
        host.activity.onResume();
        assertTrue(host.printed.toString().contains("IronSource onPause"));
        assertTrue(host.printed.toString().contains("IronSource onResume"));
    }
}
