/*
 * Drives a game running under Robolectric through account switching, account binding and the
 * login-invalid screen, checking both the callbacks the game receives and the screens it sees.
 * Each test begins with login, which starts one GameHost per test on first use and reuses it for
 * later logins, so a second player logs in on the same running game. Provider sign-in is simulated
 * by signIn: it finds the sign-in Intent the screen started and answers it with a result carrying
 * an id, a token and an email. switchTo and bindScreen open the provider grid or the bind list
 * from the game's activity and return what the test then clicks or inspects.
 */
package com.mk.overseas.sdk.ui;

import static com.pelvovex.u8.GameHost.text;
import static com.pelvovex.u8.GameHost.toast;
import static com.pelvovex.u8.GameHost.type;
import static com.pelvovex.u8.GameHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import backend.MKBackendServer;

import com.mk.overseas.sdk.R;
import com.mk.overseas.sdk.util.MKActivityManager;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import com.pelvovex.u8.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Switching and binding accounts and the login-invalid screen, from the game's calls on MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Intent actions of the provider sign-in screens; signIn skips started activities until it
     * reaches the one with the given action.
     */
    private static final String GOOGLE = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final String FACEBOOK = "com.facebook.login.LOGIN";

    private MKBackendServer server;
    private GameHost host;

    @Before
    public void setUp() throws Exception {
        server = GameHost.backend();
        // Clears the static instance field of MKActivityManager so activity state from an earlier
        // test does not carry into this one.
        ReflectionHelpers.setStaticField(MKActivityManager.class, "instance", null);
    }

    @After
    public void tearDown() {
        GameHost.stop();
    }

    /** The game logs in with its account; answers the sdkUserId of OnAccountLoginSuccess, or null. */
    private String login(String account) {
        // JUnit makes a new test object for each test, so host is null at the start of every test;
        // later calls reuse the running game, as when p2 logs in after p1.
        if (host == null) {
            host = new GameHost().start();
        }
        // Cleared first so last only sees this login's callbacks; a refused login then returns
        // null instead of an earlier success.
        host.calls.clear();
        host.activity.login(account);
        host.settle();
        String success = host.last("OnAccountLoginSuccess");
        // The id is the first field of the call: splitting "OnAccountLoginSuccess[42,x]" on '[' or
        // ',' gives OnAccountLoginSuccess, 42 and the rest, and index 1 is 42.
        return success == null ? null : success.split("[\\[,]")[1];
    }

    /** Answers the sign-in screen that the screen started for result (by its action) with an account. */
    private void signIn(Activity screen, String action, String id) {
        Intent request;
        // Started activities are taken in order until one has the wanted action; if the queue runs
        // out, getNextStartedActivity returns null and the assert fails.
        do {
            request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("no sign-in started", request);
        } while (!action.equals(request.getAction()));
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("id", id).putExtra("token", "t-" + id).putExtra("email", id + "@mail.test"));
        host.settle();
    }

    private String string(Activity screen, String name) {
        // MKResourceUtil.getString resolves a string resource name to its id, and getString(int)
        // turns that id into the displayed text.
        return screen.getString(MKResourceUtil.getString(screen, name));
    }

    private MKSwitchAccountActivity switchTo(int position, String action, String id) {
        host.activity.switchAccount();
        host.settle();
        MKSwitchAccountActivity screen = host.next(MKSwitchAccountActivity.class);
        GridView grid = view(screen, "mk_gridview");
        // Tile positions follow the providers the backend offers: with all of them on, the tests
        // use 0 for Google, 1 for Facebook and 2 for email; a null action only clicks the tile.
        host.click(view(grid.getChildAt(position), "mk_switch_account_tiem_img"));
        if (action != null) {
            signIn(screen, action, id);
        }
        return screen;
    }

    private RecyclerView bindScreen() {
        host.activity.bindAccount();
        host.settle();
        return host.next(MKBindAccountActivity.class).findViewById(R.id.account_bind_rcy);
    }

    private String state(RecyclerView rows, int position) {
        return text(rows.getChildAt(position), "item_account_state");
    }

    @Test
    public void switchAccountToGoogleAndFacebookAndToTheSameAccountAgain() throws Exception {
        String guest = login("p1");
        switchTo(0, GOOGLE, "g1");
        String google = host.last("OnSwitchAccount");
        assertNotNull(google);
        // The switch must produce a new SDK user, not the guest from the first login.
        assertFalse(google.contains(guest));
        host.activity.getUserInfo();
        host.settle();
        // The username is built from the provider id, so g1 gives google_g1.
        assertTrue(host.last("OnGetUserInfoSuccess").contains("\"username\":\"google_g1\""));

        switchTo(1, FACEBOOK, "f1");
        assertFalse(host.last("OnSwitchAccount").equals(google));
        // Cleared so that a null from last proves the repeated switch to f1 made no
        // OnSwitchAccount call; the tip screen with the Facebook text opens instead.
        host.calls.clear();
        switchTo(1, FACEBOOK, "f1");
        assertNull(host.last("OnSwitchAccount"));
        MKSwitchAccountTipActivity tip = host.next(MKSwitchAccountTipActivity.class);
        assertEquals(string(tip, "mk_switch_account_tip_text_facebook"), text(tip, "mk_switch_account_text"));
    }

    @Test
    public void aGuestIsWarnedInTheAccountCenterAndTheGridFollowsTheSettings() {
        // Turning Facebook off leaves two tiles, so position 1 becomes the email tile.
        server.setThirdLogin("facebook", "", 0);
        login("p1");
        host.activity.showAccountCenter();
        host.settle();
        host.click(host.next(MKUserCenterActivity.class), "mk_user_center_switch_rl");
        MKSwitchAccountTouristTipActivity warning = host.next(MKSwitchAccountTouristTipActivity.class);
        host.click(warning, "mk_switch_account_confirm");
        // Confirming the guest warning closes it and goes on to the provider grid.
        assertTrue(warning.isFinishing());
        MKSwitchAccountActivity screen = host.next(MKSwitchAccountActivity.class);
        GridView grid = view(screen, "mk_gridview");
        assertEquals(2, grid.getCount());
        host.click(view(grid.getChildAt(1), "mk_switch_account_tiem_img"));
        host.next(MKEmailLoginActivity.class);
    }

    @Test
    public void bindGoogleAndFacebookButNotAnAccountBoundElsewhere() {
        login("p1");
        RecyclerView rows = bindScreen();
        assertEquals("Not bound", state(rows, 0));
        host.click(rows.getChildAt(0));
        signIn((Activity) rows.getContext(), GOOGLE, "g1");
        // A successful bind is reported through OnBindAccountResult, and the row's state text
        // changes to Bound.
        assertEquals("OnBindAccountResult[36, bindSuccess]", host.last("OnBindAccountResult"));
        assertEquals("Bound", state(rows, 0));
        // a holder of the bound row, reused for an unbound row, takes that row's state
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter();
        // A holder made for view type 0 is bound first to the bound row 0 and then to the unbound
        // row 1; the second bind must re-enable the view as well as rewrite the state text.
        RecyclerView.ViewHolder reused = adapter.createViewHolder(rows, 0);
        adapter.bindViewHolder(reused, 0);
        adapter.bindViewHolder(reused, 1);
        assertTrue(reused.itemView.isEnabled());
        assertEquals("Not bound", text(reused.itemView, "item_account_state"));

        // p2 logs in on the same game and tries the Google id g1 that p1 already bound: there is
        // no callback, a toast shows the already-bound text and the row stays Not bound, while
        // Facebook f1 still binds.
        login("p2");
        rows = bindScreen();
        host.click(rows.getChildAt(0));
        signIn((Activity) rows.getContext(), GOOGLE, "g1");
        assertNull(host.last("OnBindAccountResult"));
        assertEquals(string(host.activity, "mk_bind_account_binded_google"), toast());
        assertEquals("Not bound", state(rows, 0));
        host.click(rows.getChildAt(1));
        signIn((Activity) rows.getContext(), FACEBOOK, "f1");
        assertEquals("OnBindAccountResult[36, bindSuccess]", host.last("OnBindAccountResult"));
        assertEquals("Bound", state(rows, 1));
    }

    @Test
    public void bindEmailByRegisteringItThenByItsPasswordOnAnotherAccount() {
        login("p1");
        RecyclerView rows = bindScreen();
        // Row 2 binds an email: the player registers the address, types the code the backend
        // mailed, then chooses a password.
        host.click(rows.getChildAt(2));
        MKEmailRegisterActivity register = host.next(MKEmailRegisterActivity.class);
        type(register, "et_email", "mail@x.test");
        host.click(register, "mk_email_btn");
        MKEmailCodeActivity code = host.next(MKEmailCodeActivity.class);
        type(code, "et_email_code", server.lastEmailCode("mail@x.test"));
        host.click(code, "mk_email_btn");
        MKEmailPsdActivity password = host.next(MKEmailPsdActivity.class);
        type(password, "et_email_code", "secret1");
        host.click(password, "mk_email_btn");
        assertEquals("OnBindAccountResult[36, bindSuccess]", host.last("OnBindAccountResult"));
        // After the bind no password is left stored under email_psd, and all three email screens
        // finish.
        assertEquals("", MKSharedPreferencesUtil.getParam(password, "email_psd", ""));
        assertTrue(password.isFinishing() && code.isFinishing() && register.isFinishing());
        assertEquals("Bound", state(rows, 2));

        login("p2");
        host.click(bindScreen().getChildAt(2));
        // For a second player the same address is bound through the existing-account link, by
        // address and password rather than by a new code.
        host.click(host.next(MKEmailRegisterActivity.class), "mk_email_account_have_tv");
        MKEmailBindActivity bind = host.next(MKEmailBindActivity.class);
        type(bind, "et_email", "mail@x.test");
        type(bind, "et_email_psd", "secret1");
        host.click(bind, "mk_email_btn");
        assertEquals("OnBindAccountResult[36, bindSuccess]", host.last("OnBindAccountResult"));
        assertTrue(bind.isFinishing());
    }

    @Test
    public void aRefusedGoogleAutoLoginOpensTheLoginInvalidScreenWhichLogsInAgain() {
        login("p1");
        switchTo(0, GOOGLE, "g1");
        // Keeps the SDK user id of the Google account so it can be compared after logging in
        // again.
        String google = host.last("OnSwitchAccount").split("[\\[,]")[1];
        // The backend now refuses the provider's automatic login for that user, so the next login
        // gives no OnAccountLoginSuccess and the login-invalid screen opens with the Google text.
        server.expireProviderLogin(google);
        assertNull(login("p1"));
        MKLoginInvalidActivity screen = host.next(MKLoginInvalidActivity.class);
        assertEquals(string(screen, "mk_login_invalid_text_google"), text(screen, "mk_login_invalid_text"));
        host.click(screen, "mk_google_ll");
        signIn(screen, GOOGLE, "g1");
        // Signing in again through that screen restores the same user id and closes the screen.
        assertEquals(google, host.last("OnAccountLoginSuccess").split("[\\[,]")[1]);
        assertTrue(screen.isFinishing());
        // the login-invalid flow is over: the same account again is a switch with its tip
        host.calls.clear();
        switchTo(0, GOOGLE, "g1");
        assertNull(host.last("OnAccountLoginSuccess"));
        MKSwitchAccountTipActivity tip = host.next(MKSwitchAccountTipActivity.class);
        assertEquals(string(tip, "mk_switch_account_tip_text_google"), text(tip, "mk_switch_account_text"));
    }

    @Test
    public void anUnknownTokenOfAGoogleLoginFallsBackToAGuestLogin() {
        login("p1");
        switchTo(0, GOOGLE, "g1");
        // After reset the backend no longer knows the Google token, so the hw login fails.
        server.reset();
        assertNotNull(login("p1"));
        String printed = host.printed.toString();
        // The output is read from the first hw error 3 onward, so the standalone login's error 0
        // must come after that refusal; if the refusal is absent, indexOf gives -1 and substring
        // throws.
        assertTrue(printed.substring(printed.indexOf("/v1.4.1/login/hw -> error 3")).contains("/v1.4.1/login/hwStandAlone -> error 0"));
    }
}
