/*
 * Runs the start-up and login screens against the test server. The splash sends the user to
 * password login without a stored token and to home with one, and it stays on screen while a
 * forced update's download service starts. Each login test checks every refusal toast before the
 * accepted login, then checks what was stored. tap advances the main looper one second before each
 * click, so repeated clicks on one button are not swallowed as duplicates.
 */
package com.peltelix.drugmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.ServerTest;
import com.peltelix.drugmanager.entity.MessageCodeLocal;
import com.peltelix.drugmanager.service.DownloadApkService;
import com.peltelix.drugmanager.util.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Start, password login and SMS login. */
public class StartTest extends ServerTest {

    /** A tap as a user makes it: a moment after the one before, so the tap debounce lets it through. */
    static void tap(View view) {
        // Without this idle, a second tap inside the debounce window would be dropped, and the
        // toast asserted after it would still be the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> {
            // The looper moves on in half-second steps so the splash's delayed work can run while
            // waiting; peek leaves the intent in place for the return line to take.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    /** Also the README's run: with -Ddrugmanager.api.host it starts against that server. */
    @Test
    public void splashMakesTheDeviceCodeAndOpensThePasswordLoginWithoutAToken() {
        if (givenHost != null) {
            System.setProperty("drugmanager.api.host", givenHost);
        }
        String next = startSplash();
        System.out.println("SplashActivity -> " + next + " (server " + System.getProperty("drugmanager.api.host") + ")");
        assertEquals(LoginPasswordActivity.class.getName(), next);
        // The device code is stored even though no token exists and the login screen is the
        // target.
        assertFalse(UserPrefs.getPhoneCode(app).isEmpty());
    }

    @Test
    public void splashOpensHomeWhenATokenIsStored() {
        loginAs("13800000001");
        assertEquals(MainActivity.class.getName(), startSplash());
    }

    @Test
    public void aForcedUpdateIsDownloadedAndTheSplashStays() {
        // Within this test, this edit to the second version row is what makes the offered update a
        // forced one.
        server.rows("versions").get(1).addProperty("IsNeedUpdate", 0);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(splash).peekNextStartedService() != null);
        Intent download = shadowOf(splash).getNextStartedService();
        assertEquals(DownloadApkService.class.getName(), download.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/files/drugmanager-1.1.apk", download.getStringExtra("url"));
        // Five idle seconds give any delayed navigation time to run; none starts, so the splash
        // stays while the update downloads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void passwordLoginRefusesEmptyFieldsAndAWrongPasswordThenOpensHome() {
        LoginPasswordActivity login = Robolectric.buildActivity(LoginPasswordActivity.class).setup().get();
        View button = login.findViewById(R.id.btn_login_loginpwd);
        tap(button);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone_loginpwd, "13800000001");
        tap(button);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pwd_loginpwd, "654321");
        tap(button);
        // This toast depends on the server's reply, so it is waited for; the empty-field toasts
        // come before any request and are asserted at once.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.et_pwd_loginpwd, "123456");
        tap(button);
        waitFor(() -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800000001", UserPrefs.getPhone(app));
        assertEquals("天津康宁医药有限公司", UserPrefs.getCompanyName(app));
        // The phone, company name and staff id are stored from the login reply.
        assertEquals("11", UserPrefs.getStaffId(app));
    }

    @Test
    public void smsLoginRefusesAWrongOrExpiredCodeThenOpensHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone_fastlogin, "13800000001");
        tap(login.findViewById(R.id.tv_getmessage_fastlogin));
        waitFor(() -> UserPrefs.getMessageCodeLocal(app) != null);
        String code = UserPrefs.getMessageCodeLocal(app).getMessage();
        View button = login.findViewById(R.id.btn_login_fastlogin);
        // The typed code can never match the sent one: it is "000000", or "111111" when the sent
        // code happens to be "000000".
        type(login, R.id.et_message_fastlogin, code.equals("000000") ? "111111" : "000000");
        tap(button);
        assertEquals("验证码错误，请重试", ShadowToast.getTextOfLatestToast());
        // The stored code's expiry is set one millisecond in the past, so even the right code now
        // gets the expired message. The toast is asserted without waiting, so this check runs
        // against the stored code with no server call.
        UserPrefs.saveMessageCodeLocal(app, new MessageCodeLocal("13800000001", System.currentTimeMillis() - 1, code));
        type(login, R.id.et_message_fastlogin, code);
        tap(button);
        assertEquals("验证码失效，请重新获取", ShadowToast.getTextOfLatestToast());
        // With the expiry set a minute ahead, the same code, still in the field from the previous
        // step, is accepted.
        UserPrefs.saveMessageCodeLocal(app, new MessageCodeLocal("13800000001", System.currentTimeMillis() + 60000, code));
        tap(button);
        waitFor(() -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserPrefs.getToken(app).isEmpty());
    }
}
