/*
 * Walks through account deletion and the survey screens, starting from a game that has logged in
 * and, when asked, entered with a role. setUp starts one GameHost per test. enterGame logs in and
 * reports the role_login event, and requestDeletion carries the account center through the terms,
 * the role list and a second warning to the completion screen. The deletion tests check the
 * countdown the center shows and the two ways to withdraw. The survey tests set up surveys on the
 * backend, initialise them for role r1 on server 2, and inspect the open and finished lists.
 */
package com.mk.overseas.sdk.ui;

import static com.pelvovex.u8.GameHost.text;
import static com.pelvovex.u8.GameHost.toast;
import static com.pelvovex.u8.GameHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import backend.MKBackendServer;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.adapter.MKUserSurveyGDVAdapter;
import com.mk.overseas.sdk.api.OnInitListener;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import com.pelvovex.u8.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Account deletion and the surveys, from the game's calls on MainActivity through the MK screens. */
@RunWith(RobolectricTestRunner.class)
public class DeletionAndSurveyTest {
    private MKBackendServer server;
    private GameHost host;

    @Before
    public void setUp() throws Exception {
        server = GameHost.backend();
        host = new GameHost().start();
    }

    @After
    public void tearDown() {
        GameHost.stop();
    }

    /** Logs in and enters the game with role r1 "Hero" on server 2; answers the MK uuid. */
    private String enterGame(boolean withRole) {
        host.activity.login("p1");
        host.settle();
        if (withRole) {
            // The event names role r1 "Hero" on server 2, which is what the deletion role list and
            // the survey links show later.
            host.activity.postU8Event("{\"eventId\":\"role_login\",\"dataType\":3,\"roleID\":\"r1\",\"roleName\":\"Hero\",\"serverID\":2,\"serverName\":\"S2\"}");
            host.settle();
        }
        // The uuid is the first field of the success call: "OnAccountLoginSuccess[u1,x]" loses its
        // prefix to become "u1,x]", and splitting on ',' gives u1.
        return host.last("OnAccountLoginSuccess").substring("OnAccountLoginSuccess[".length()).split(",")[0];
    }

    /** Account center → terms (confirm only after the checkbox) → roles → again → deletion requested. */
    private MKAccountCancelCompleteActivity requestDeletion(MKUserCenterActivity center) {
        host.click(center, "mk_user_center_cancel");
        MKAccountCancelPrivacyActivity terms = host.next(MKAccountCancelPrivacyActivity.class);
        // The confirm button stays disabled until the checkbox is ticked.
        assertFalse(view(terms, "btn_confirm").isEnabled());
        host.click(terms, "mk_cancel_checkbox_img");
        assertTrue(view(terms, "btn_confirm").isEnabled());
        host.click(terms, "btn_confirm");
        MKAccountCancelRoleInfoActivity roles = host.next(MKAccountCancelRoleInfoActivity.class);
        ListView list = view(roles, "mk_cancel_account_list");
        assertEquals(1, list.getAdapter().getCount());
        // The single role entered is listed with its name in brackets.
        assertEquals("【Hero】", text(list.getAdapter().getView(0, null, list), "mk_role_info_tv"));
        host.click(roles, "mk_cancel_checkbox_img");
        host.click(roles, "btn_confirm");
        host.click(host.next(MKAccountCancelAgainTipActivity.class), "btn_confirm");
        return host.next(MKAccountCancelCompleteActivity.class);
    }

    @Test
    public void deletionIsRequestedCountedDownInTheCenterAndWithdrawnOnTheTipScreen() {
        enterGame(true);
        host.activity.showAccountCenter();
        host.settle();
        MKUserCenterActivity center = host.next(MKUserCenterActivity.class);
        // No countdown is shown before a deletion is requested.
        assertEquals(View.GONE, view(center, "mk_account_cancel_time_tv").getVisibility());
        MKAccountCancelCompleteActivity complete = requestDeletion(center);
        // The completion text carries the submission date and time and the 7-day wait.
        assertTrue(text(complete, "mk_account_cancel_role_tv").matches(".*submitted on \\d{4}-\\d\\d-\\d\\d [\\d:]{8}\\..* in 7 days.*"));

        host.click(complete, "btn_confirm");
        assertTrue(complete.isFinishing());
        assertEquals(View.VISIBLE, view(center, "mk_account_cancel_time_tv").getVisibility());
        // The countdown runs from the 168 hours of 7 days, so just after the request it reads
        // 167:59 and some seconds; the current text is the assert's message if the check fails.
        assertTrue(text(center, "mk_account_cancel_time_tv"), text(center, "mk_account_cancel_time_tv").startsWith("Account deletion in 167:59:"));

        // with a deletion pending the cancel row opens the tip screen, whose confirm withdraws it
        host.click(center, "mk_user_center_cancel");
        MKAccountCancelTipActivity tip = host.next(MKAccountCancelTipActivity.class);
        assertTrue(text(tip, "mk_cancel_time_tv").startsWith("167:59:"));
        host.click(tip, "btn_confirm");
        // The printed log shows the withdrawal request answered with error 0, and the center then
        // hides its countdown again.
        assertTrue(host.printed.toString().contains("/login/cancelDeleteHwAccount -> error 0"));
        assertEquals("Your account deletion request was withdrawn.", toast());
        assertTrue(tip.isFinishing());
        assertEquals(View.GONE, view(center, "mk_account_cancel_time_tv").getVisibility());
    }

    @Test
    public void aWithdrawalStopsEveryCountdownTheCenterStarted() {
        enterGame(false);
        host.activity.showAccountCenter();
        host.settle();
        MKUserCenterActivity center = host.next(MKUserCenterActivity.class);
        // An array lets the anonymous listener count calls to exitAppCallBack from inside its
        // method.
        int[] exits = {0};
        MKOverseasSDK.getInstance().setOnInitListener(new OnInitListener() {
            public void initSuccess() {
            }

            public void initFail() {
            }

            public void exitAppCallBack() {
                exits[0]++;
            }
        });
        // Stores a countdown value of 5, then asks the center to refresh twice with 1 and once
        // with 2, which by the test's name is a withdrawal after countdowns were started; after
        // two settles the exit callback must still not have run.
        MKSharedPreferencesUtil.setParam(center, "account_cancel_time", 5);
        MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener().refreshUI(1);
        MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener().refreshUI(1);
        MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener().refreshUI(2);
        host.settle().settle();
        assertEquals(0, exits[0]);
    }

    @Test
    public void deletionIsWithdrawnOnTheCompleteScreenAndTheCenterThenOffersTheTermsAgain() {
        enterGame(true);
        host.activity.showU8Center(1);
        host.settle();
        MKAccountCancelCompleteActivity complete = requestDeletion(host.next(MKUserCenterActivity.class));
        // The completion screen's cancel button withdraws the request directly; afterwards the
        // cancel row opens the terms again instead of the pending-deletion tip.
        host.click(complete, "btn_cancel");
        assertEquals("Your account deletion request was withdrawn.", toast());
        assertTrue(complete.isFinishing());
        host.activity.showU8Center(1);
        host.settle();
        host.click(host.next(MKUserCenterActivity.class), "mk_user_center_cancel");
        host.next(MKAccountCancelPrivacyActivity.class);
    }

    @Test
    public void anAccountWithoutRolesShowsTheNoRoleText() {
        enterGame(false);
        host.activity.showAccountCenter();
        host.settle();
        host.click(host.next(MKUserCenterActivity.class), "mk_user_center_cancel");
        MKAccountCancelPrivacyActivity terms = host.next(MKAccountCancelPrivacyActivity.class);
        host.click(terms, "mk_cancel_checkbox_img");
        host.click(terms, "btn_confirm");
        MKAccountCancelRoleInfoActivity roles = host.next(MKAccountCancelRoleInfoActivity.class);
        // Without roles, the no-data text replaces the list and the screen stays open.
        assertEquals(View.VISIBLE, view(roles, "mk_cancel_account_no_data_tv").getVisibility());
        assertEquals(View.GONE, view(roles, "mk_cancel_account_list").getVisibility());
        assertFalse(roles.isFinishing());
    }

    @Test
    public void surveyListShowsCountdownGiftsAndLinkAndTheFinishedSurveys() {
        String uuid = enterGame(true);
        // The first survey, open for 3600 s with two gifts, is completed by this uuid for role r1
        // on server 2; the second, open for 7200 s with one gift of 20, remains open.
        server.openSurvey(3600, "https://survey.example/s1", "https://cdn.example/gem.png", "50", "https://cdn.example/coin.png", "1000");
        assertEquals(1, server.completeSurvey(uuid, "2", "r1"));
        server.openSurvey(7200, "https://survey.example/s2", "https://cdn.example/gem.png", "20");
        host.activity.initUserSurvey("r1", "2", "https://game.example/cb");
        host.settle();
        assertEquals("OnInitSurveyResult[true]", host.last("OnInitSurveyResult"));

        host.activity.openSurvey();
        host.settle();
        MKUserSurveyActivity surveys = host.next(MKUserSurveyActivity.class);
        RecyclerView list = view(surveys, "mk_user_survey_rcv");
        // Only the uncompleted survey is listed: its 7200 s left read as Ends in 01:59 and some
        // seconds, and its single gift shows as x20.
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertTrue(text(row, "mk_user_survey_adapter_tv"), text(row, "mk_user_survey_adapter_tv").startsWith("Ends in 01:59:"));
        GridView gifts = view(row, "mk_gridview");
        assertTrue(gifts.getAdapter() instanceof MKUserSurveyGDVAdapter);
        assertEquals(1, gifts.getAdapter().getCount());
        assertEquals("x20", text(gifts.getAdapter().getView(0, null, gifts), "mk_user_survey_gift_num"));
        view(row, "mk_user_survey_adapter_btn").performClick();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The survey button opens the survey link with the uuid, server id and role id added as
        // query parameters.
        assertTrue(link.getDataString().startsWith("https://survey.example/s2?uuid=" + uuid + "&server_id=2&role_id=r1"));

        host.click(surveys, "mk_user_survey_finish_tv");
        RecyclerView done = view(host.next(MKUserOldSurveyActivity.class), "mk_user_survey_rcv");
        // The finished list holds the completed survey with its completion time and both of its
        // gifts.
        assertEquals(1, done.getChildCount());
        assertTrue(text(done.getChildAt(0), "mk_user_old_survey_adapter_tv").matches("\\d{4}-\\d\\d-\\d\\d [\\d:]{8}"));
        assertEquals(2, ((GridView) view(done.getChildAt(0), "mk_gridview")).getAdapter().getCount());
    }

    @Test
    public void surveysAreClosedByDefaultAndWithNoneFinishedTheNoneScreenShows() {
        enterGame(true);
        host.activity.initUserSurvey("r1", "2", "https://game.example/cb");
        host.settle();
        // With no survey open on the backend, init reports false and openSurvey starts no screen.
        assertEquals("OnInitSurveyResult[false]", host.last("OnInitSurveyResult"));
        host.activity.openSurvey();
        host.settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        server.openSurvey(3600, "https://survey.example/s1", "https://cdn.example/gem.png", "50");
        host.activity.initUserSurvey("r1", "2", "https://game.example/cb");
        host.settle();
        assertEquals("OnInitSurveyResult[true]", host.last("OnInitSurveyResult"));
        host.activity.openSurvey();
        host.settle();
        // Once one survey is open but none is finished, the finished link shows the no-survey
        // screen.
        host.click(host.next(MKUserSurveyActivity.class), "mk_user_survey_finish_tv");
        host.next(MKUserOldNoSurveyActivity.class);
    }
}
