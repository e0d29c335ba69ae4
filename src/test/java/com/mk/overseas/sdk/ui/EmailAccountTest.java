/*
 * Runs the email account screens against the backend: registering by mailed code, logging in by
 * password with a saved address history, resetting a password, the picture-code check before a
 * code is mailed, and the help tip. The helpers follow the path a player takes. emailLogin opens
 * the provider grid and its email tile, codeScreen registers an address up to the code screen,
 * enterCode types the code the backend mailed, and setPassword finishes. register runs that whole
 * chain and returns the new account's id. page plays the part of the picture-code web page by
 * calling the JavaScript bridge.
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

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ListView;

import backend.MKBackendServer;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.web.MKJsCodeVerifyWrapperApp;
import com.pelvovex.u8.GameHost;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The email account screens, reached from the game's calls on the launcher activity, against the backend. */
@RunWith(RobolectricTestRunner.class)
public class EmailAccountTest {
    /**
     * The toast that a refused password login shows.
     */
    private static final String WRONG_PASSWORD = "Incorrect password. Please enter it again.";
    private MKBackendServer server;
    private GameHost host;

    @Before
    public void setUp() throws Exception {
        server = GameHost.backend();
    }

    @After
    public void tearDown() {
        GameHost.stop();
    }

    /** The game starts and its player logs in as a guest. */
    private void start() {
        // Each test's host starts here, and the player logs in as guest p1 before any email screen
        // opens.
        host = new GameHost().start();
        host.activity.login("p1");
        host.settle();
    }

    /** The provider grid (the last screen started) → the email tile. */
    private MKEmailLoginActivity emailFromGrid() {
        MKSwitchAccountActivity grid = host.next(MKSwitchAccountActivity.class);
        ViewGroup providers = view(grid, "mk_gridview");
        // Tile 2 is the email tile when the backend offers both other providers.
        host.click(view(providers.getChildAt(2), "mk_switch_account_tiem_img"));
        return host.next(MKEmailLoginActivity.class);
    }

    private MKEmailLoginActivity emailLogin() {
        host.activity.switchAccount();
        host.settle();
        return emailFromGrid();
    }

    /** Register → the address is checked → the code screen, which asks the backend to mail a code. */
    private MKEmailCodeActivity codeScreen(String address) {
        host.click(emailLogin(), "mk_email_reg_tv");
        MKEmailRegisterActivity register = host.next(MKEmailRegisterActivity.class);
        type(register, "et_email", address);
        host.click(register, "mk_email_btn");
        return host.next(MKEmailCodeActivity.class);
    }

    /** The mailed code, then the password screen. */
    private MKEmailPsdActivity enterCode(MKEmailCodeActivity code, String address) {
        type(code, "et_email_code", server.lastEmailCode(address));
        host.click(code, "mk_email_btn");
        return host.next(MKEmailPsdActivity.class);
    }

    private void setPassword(MKEmailPsdActivity psd, String password) {
        type(psd, "et_email_code", password);
        host.click(psd, "mk_email_btn");
    }

    /** Registers an email account, which becomes the player's; answers its SDK user id. */
    private String register(String address, String password) {
        // a minute passes, so the resend countdown of an earlier code is over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        setPassword(enterCode(codeScreen(address), address), password);
        // Started activities are cleared so that intents left over from this registration do not
        // linger for later checks.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The new account's SDK user id is the first field of OnSwitchAccount, so
        // OnSwitchAccount[42,...] gives 42.
        return host.last("OnSwitchAccount").split("[\\[,]")[1];
    }

    /** What the picture-code page does: calls the bridge method its URL names under that parameter. */
    private void page(MKCodeVerifyWeb web, String parameter, String json) throws Exception {
        WebView webView = view(web, "mk_wv");
        // The URL's query parameter, such as callback or cancelcallback, names the bridge method
        // to call.
        String name = Uri.parse(shadowOf(webView).getLastLoadedUrl()).getQueryParameter(parameter);
        Object bridge = shadowOf(webView).getJavascriptInterface(MKJsCodeVerifyWrapperApp.jsClassName);
        Method method = bridge.getClass().getMethod(name, String.class);
        // Only methods annotated with JavascriptInterface can be called from page script, so the
        // looked-up method must carry that annotation.
        assertNotNull(method.getAnnotation(JavascriptInterface.class));
        // The call runs on its own thread, which is joined before settle; reflective failures are
        // wrapped because a Runnable cannot throw checked exceptions.
        Thread script = new Thread(() -> {
            try {
                method.invoke(bridge, json);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        script.start();
        script.join();
        host.settle();
    }

    @Test
    public void registeringSwitchesToANewEmailAccount() {
        start();
        String guest = host.last("OnAccountLoginSuccess").split("[\\[,]")[1];
        MKEmailCodeActivity code = codeScreen("ann@example.com");
        assertEquals("Register with email", text(code, "mk_email_title_tv"));
        setPassword(enterCode(code, "ann@example.com"), "secret1");
        String ann = host.last("OnSwitchAccount").split("[\\[,]")[1];
        // Registering switches away from the guest to a new user, and the address becomes the only
        // one saved.
        assertTrue(!ann.equals(guest));
        assertEquals(Arrays.asList("ann@example.com"), MKOverseasSDK.getInstance().getEmailAccountList());
        MKSwitchAccountTipActivity tip = host.next(MKSwitchAccountTipActivity.class);
        // Tip extra 1 marks a switch to another account; the forgotten-password test expects 0
        // when the account is already in use.
        assertEquals(1, tip.getIntent().getIntExtra("switch_account_tip", 0));
        host.click(tip, "mk_switch_account_tip_btn");
        // Closing the tip also finishes the code screen.
        assertTrue(code.isFinishing());
    }

    @Test
    public void emailLoginRefusesAWrongPasswordAndKeepsAHistory() {
        start();
        String ann = register("ann@example.com", "secret1");
        register("bob@example.com", "secret2");
        MKEmailLoginActivity login = emailLogin();
        // The field is prefilled with the last registered address, and history row 1 holds the
        // other one; picking it fills the field and closes the list.
        assertEquals("bob@example.com", text(login, "et_email"));
        ListView history = view(login, "mk_email_account_listview");
        host.click(login, "mk_email_account_img");
        assertEquals(View.VISIBLE, history.getVisibility());
        host.click(view(history.getChildAt(1), "mk_email_account_list_tv"));
        assertEquals("ann@example.com", text(login, "et_email"));
        assertEquals(View.GONE, history.getVisibility());

        // Bob's password entered for Ann's address is refused with the wrong-password toast.
        type(login, "et_email_psd", "secret2");
        host.click(login, "mk_email_btn");
        assertEquals(WRONG_PASSWORD, toast());
        // the other entry is deleted; the one left fills the field and the list closes
        host.click(login, "mk_email_account_img");
        host.click(view(history.getChildAt(1), "mk_email_account_list_img"));
        assertEquals(Arrays.asList("ann@example.com"), MKOverseasSDK.getInstance().getEmailAccountList());
        // With one address left, the history button is hidden.
        assertEquals(View.GONE, view(login, "mk_email_account_img").getVisibility());

        type(login, "et_email_psd", "secret1");
        host.click(login, "mk_email_btn");
        // Ann's own password switches back to the id she got at registration and closes the login
        // screen.
        assertTrue(host.last("OnSwitchAccount").startsWith("OnSwitchAccount[" + ann + ","));
        assertTrue(login.isFinishing());
    }

    @Test
    public void aForgottenPasswordIsResetWithAMailedCode() {
        start();
        register("ann@example.com", "secret1");
        // Counting the calls now lets the test show that the reset added none.
        int switches = host.calls.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        host.activity.showAccountCenter();
        host.settle();
        host.click(host.next(MKUserCenterActivity.class), "mk_user_center_switch_rl");
        host.click(emailFromGrid(), "mk_email_get_psd_tv");
        MKEmailRetrievePsdActivity retrieve = host.next(MKEmailRetrievePsdActivity.class);
        type(retrieve, "et_email", "ann@example.com");
        host.click(retrieve, "mk_email_btn");
        MKEmailCodeActivity code = host.next(MKEmailCodeActivity.class);
        // The code screen is titled for a reset rather than for registration.
        assertEquals("Reset password", text(code, "mk_email_title_tv"));
        setPassword(enterCode(code, "ann@example.com"), "newpass2");
        // the account in use: no switch, the "already this account" tip, the screens closed
        assertEquals(switches, host.calls.size());
        assertEquals(0, host.next(MKSwitchAccountTipActivity.class).getIntent().getIntExtra("switch_account_tip", 1));
        assertTrue(retrieve.isFinishing() && code.isFinishing());

        MKEmailLoginActivity login = emailLogin();
        type(login, "et_email_psd", "secret1");
        host.click(login, "mk_email_btn");
        // After the reset, the old password is refused.
        assertEquals(WRONG_PASSWORD, toast());
    }

    @Test
    public void thePictureCodePageLetsTheCodeBeSent() throws Exception {
        // With a picture code configured for platform pid7, the address check opens the web page
        // first, and no code is mailed yet.
        server.setPicCode(1, "pid7", "https://captcha.example/verify");
        start();
        MKEmailCodeActivity code = codeScreen("cat@example.com");
        assertNull(server.lastEmailCode("cat@example.com"));
        MKCodeVerifyWeb web = host.next(MKCodeVerifyWeb.class);
        assertTrue(shadowOf((WebView) view(web, "mk_wv")).getLastLoadedUrl()
                .startsWith("https://captcha.example/verify/show?platform_id=pid7&"));
        // The page's callback with a ticket and randstr lets the backend mail the code and closes
        // the page.
        page(web, "callback", "{\"ticket\":\"t-1\",\"randstr\":\"r-1\"}");
        assertNotNull(server.lastEmailCode("cat@example.com"));
        assertTrue(web.isFinishing());
        // the resend countdown runs
        assertFalse(view(code, "mk_email_get_code").isEnabled());
        assertTrue(text(code, "mk_email_get_code").endsWith("s left to resend"));
    }

    @Test
    public void thePictureCodePagesCancelReachesTheBridge() throws Exception {
        server.setPicCode(1, "pid7", "https://captcha.example/verify");
        start();
        codeScreen("cat@example.com");
        MKCodeVerifyWeb web = host.next(MKCodeVerifyWeb.class);
        // Cancelling through the bridge closes the page, and no code is mailed.
        page(web, "cancelcallback", "{}");
        assertTrue(web.isFinishing());
        assertNull(server.lastEmailCode("cat@example.com"));
    }

    @Test
    public void theRegisterScreensTermsOpenBeforeAnyPolicyIsSet() {
        start();
        host.click(emailLogin(), "mk_email_reg_tv");
        host.click(host.next(MKEmailRegisterActivity.class), "mk_email_privacy_tv");
        WebView page = view(host.next(MKUserCenterPrivacyActivity.class), "mk_privacy_mv");
        // Without a policy set, the terms screen still opens, but its WebView has loaded no URL.
        assertNull(shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theEmailTipHelpsWhenNoCodeArrives() {
        start();
        MKEmailCodeActivity code = codeScreen("dan@example.com");
        host.click(code, "mk_email_code_not_ll");
        MKEmailTipActivity tip = host.next(MKEmailTipActivity.class);
        // The no-code link opens the help text with the tip image hidden, and its close button
        // finishes the tip screen.
        assertTrue(text(tip, "mk_email_context_tv").startsWith("If the code did not arrive"));
        assertEquals(View.GONE, view(tip, "mk_email_account_tip_img").getVisibility());
        host.click(tip, "mk_close_img");
        assertTrue(tip.isFinishing());
    }
}
