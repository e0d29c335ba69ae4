package com.mk.overseas.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import backend.MKBackendServer;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.web.MKJsCodeVerifyWrapperApp;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.pelvovex.u8.GameHost;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The email account screens, reached from the game's calls on the launcher activity, against the backend. */
@RunWith(RobolectricTestRunner.class)
public class EmailAccountTest {
    private static final String WRONG_PASSWORD = "Incorrect password. Please enter it again.";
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

    /** The game starts and its player logs in as a guest. */
    private void start() {
        host = new GameHost().start();
        host.activity.login("p1");
        host.settle();
    }

    /** The next screen the app started, created as Android would. */
    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private View view(Activity screen, String id) {
        return screen.findViewById(MKResourceUtil.getId(screen, id));
    }

    private String text(Activity screen, String id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    private void click(View view) {
        view.performClick();
        host.settle();
    }

    private void click(Activity screen, String id) {
        click(view(screen, id));
    }

    private void type(Activity screen, String id, String text) {
        ((TextView) view(screen, id)).setText(text);
    }

    /** The MK toast shows its message in a TextView of its own view. */
    private String toast() {
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }

    /** The provider grid (the last screen started) → the email tile. */
    private MKEmailLoginActivity emailFromGrid() {
        MKSwitchAccountActivity grid = next(MKSwitchAccountActivity.class);
        ViewGroup providers = (ViewGroup) view(grid, "mk_gridview");
        click(providers.getChildAt(2).findViewById(MKResourceUtil.getId(grid, "mk_switch_account_tiem_img")));
        return next(MKEmailLoginActivity.class);
    }

    private MKEmailLoginActivity emailLogin() {
        host.activity.switchAccount();
        host.settle();
        return emailFromGrid();
    }

    /** Register → the address is checked → the code screen, which asks the backend to mail a code. */
    private MKEmailCodeActivity codeScreen(String address) {
        click(emailLogin(), "mk_email_reg_tv");
        MKEmailRegisterActivity register = next(MKEmailRegisterActivity.class);
        type(register, "et_email", address);
        click(register, "mk_email_btn");
        return next(MKEmailCodeActivity.class);
    }

    /** The mailed code, then the password screen. */
    private MKEmailPsdActivity enterCode(MKEmailCodeActivity code, String address) {
        type(code, "et_email_code", server.lastEmailCode(address));
        click(code, "mk_email_btn");
        return next(MKEmailPsdActivity.class);
    }

    private void setPassword(MKEmailPsdActivity psd, String password) {
        type(psd, "et_email_code", password);
        click(psd, "mk_email_btn");
    }

    /** Registers an email account, which becomes the player's; answers its SDK user id. */
    private String register(String address, String password) {
        // a minute passes, so the resend countdown of an earlier code is over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        setPassword(enterCode(codeScreen(address), address), password);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return host.last("OnSwitchAccount").split("[\\[,]")[1];
    }

    /** What the picture-code page does: calls the bridge method its URL names under that parameter. */
    private void page(MKCodeVerifyWeb web, String parameter, String json) throws Exception {
        WebView webView = (WebView) view(web, "mk_wv");
        String name = Uri.parse(shadowOf(webView).getLastLoadedUrl()).getQueryParameter(parameter);
        Object bridge = shadowOf(webView).getJavascriptInterface(MKJsCodeVerifyWrapperApp.jsClassName);
        Method method = bridge.getClass().getMethod(name, String.class);
        assertNotNull(method.getAnnotation(JavascriptInterface.class));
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
        assertTrue(!ann.equals(guest));
        assertEquals(Arrays.asList("ann@example.com"), MKOverseasSDK.getInstance().getEmailAccountList());
        MKSwitchAccountTipActivity tip = next(MKSwitchAccountTipActivity.class);
        assertEquals(1, tip.getIntent().getIntExtra("switch_account_tip", 0));
        click(tip, "mk_switch_account_tip_btn");
        assertTrue(code.isFinishing());
    }

    @Test
    public void emailLoginRefusesAWrongPasswordAndKeepsAHistory() {
        start();
        String ann = register("ann@example.com", "secret1");
        register("bob@example.com", "secret2");
        MKEmailLoginActivity login = emailLogin();
        assertEquals("bob@example.com", text(login, "et_email"));
        ListView history = (ListView) view(login, "mk_email_account_listview");
        click(login, "mk_email_account_img");
        assertEquals(View.VISIBLE, history.getVisibility());
        click(history.getChildAt(1).findViewById(MKResourceUtil.getId(login, "mk_email_account_list_tv")));
        assertEquals("ann@example.com", text(login, "et_email"));
        assertEquals(View.GONE, history.getVisibility());

        type(login, "et_email_psd", "secret2");
        click(login, "mk_email_btn");
        assertEquals(WRONG_PASSWORD, toast());
        // the other entry is deleted; the one left fills the field and the list closes
        click(login, "mk_email_account_img");
        click(history.getChildAt(1).findViewById(MKResourceUtil.getId(login, "mk_email_account_list_img")));
        assertEquals(Arrays.asList("ann@example.com"), MKOverseasSDK.getInstance().getEmailAccountList());
        assertEquals(View.GONE, view(login, "mk_email_account_img").getVisibility());

        type(login, "et_email_psd", "secret1");
        click(login, "mk_email_btn");
        assertTrue(host.last("OnSwitchAccount").startsWith("OnSwitchAccount[" + ann + ","));
        assertTrue(login.isFinishing());
    }

    @Test
    public void aForgottenPasswordIsResetWithAMailedCode() {
        start();
        register("ann@example.com", "secret1");
        int switches = host.calls.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        host.activity.showAccountCenter();
        host.settle();
        click(next(MKUserCenterActivity.class), "mk_user_center_switch_rl");
        click(emailFromGrid(), "mk_email_get_psd_tv");
        MKEmailRetrievePsdActivity retrieve = next(MKEmailRetrievePsdActivity.class);
        type(retrieve, "et_email", "ann@example.com");
        click(retrieve, "mk_email_btn");
        MKEmailCodeActivity code = next(MKEmailCodeActivity.class);
        assertEquals("Reset password", text(code, "mk_email_title_tv"));
        setPassword(enterCode(code, "ann@example.com"), "newpass2");
        // the account in use: no switch, the "already this account" tip, the screens closed
        assertEquals(switches, host.calls.size());
        assertEquals(0, next(MKSwitchAccountTipActivity.class).getIntent().getIntExtra("switch_account_tip", 1));
        assertTrue(retrieve.isFinishing() && code.isFinishing());

        MKEmailLoginActivity login = emailLogin();
        type(login, "et_email_psd", "secret1");
        click(login, "mk_email_btn");
        assertEquals(WRONG_PASSWORD, toast());
    }

    @Test
    public void thePictureCodePageLetsTheCodeBeSent() throws Exception {
        server.setPicCode(1, "pid7", "https://captcha.example/verify");
        start();
        MKEmailCodeActivity code = codeScreen("cat@example.com");
        assertNull(server.lastEmailCode("cat@example.com"));
        MKCodeVerifyWeb web = next(MKCodeVerifyWeb.class);
        assertTrue(shadowOf((WebView) view(web, "mk_wv")).getLastLoadedUrl()
                .startsWith("https://captcha.example/verify/show?platform_id=pid7&"));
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
        MKCodeVerifyWeb web = next(MKCodeVerifyWeb.class);
        page(web, "cancelcallback", "{}");
        assertTrue(web.isFinishing());
        assertNull(server.lastEmailCode("cat@example.com"));
    }

    @Test
    public void theEmailTipHelpsWhenNoCodeArrives() {
        start();
        MKEmailCodeActivity code = codeScreen("dan@example.com");
        click(code, "mk_email_code_not_ll");
        MKEmailTipActivity tip = next(MKEmailTipActivity.class);
        assertTrue(text(tip, "mk_email_context_tv").startsWith("If the code did not arrive"));
        assertEquals(View.GONE, view(tip, "mk_email_account_tip_img").getVisibility());
        click(tip, "mk_close_img");
        assertTrue(tip.isFinishing());
    }
}
