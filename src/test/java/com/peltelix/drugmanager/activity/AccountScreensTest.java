/*
 * Drives the register, forgot-password, change-password and change-phone screens end to end
 * against the server's default data, where 13800000001 is an existing user with password 123456.
 * Tests type into fields, tap with a one-second gap, read the SMS code the server recorded, and
 * check toasts, finishing and UserPrefs. logsIn then calls the login API directly to show that a
 * password or phone change reached the server. The register, forgot-password and change-phone
 * screens ask for codes with operate types 0, 3 and 4.
 */
package com.peltelix.drugmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.ServerTest;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.entity.BaseEntity;
import com.peltelix.drugmanager.entity.MessageCodeLocal;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.JsonParser;
import com.peltelix.drugmanager.util.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class AccountScreensTest extends ServerTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view a second after the last tap (the screens drop quick repeats). */
    private static void tap(Activity activity, int id) {
        // Idling for a second moves Robolectric's clock past the screens' repeat-tap window and
        // runs anything posted in the meantime, so every tap here is handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    private static void waitForToast(String text) {
        // This polls because a toast for a server answer appears only after the response callback
        // runs on the main looper.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps "get code", waits for the countdown to start and reads the code the server sent. */
    private String getCode(Activity activity, int id, String phone, int operateType) {
        tap(activity, id);
        TextView getCode = (TextView) activity.findViewById(id);
        // The button is disabled when the countdown starts, which happens only after the server
        // confirms sending, so the success toast is already shown by then.
        waitFor(() -> !getCode.isEnabled());
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        // The server keeps sent codes under messageCodes, keyed as phone/operateType, for example
        // 13800000002/0.
        return server.data().getAsJsonObject("messageCodes").get(phone + "/" + operateType).getAsString();
    }

    private boolean logsIn(String phone, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("Phone", phone);
        // The password goes through ApiClient.encrypt before sending, in the form the login API
        // takes.
        params.put("PassWord", ApiClient.encrypt(password));
        // A one-element array lets the anonymous callback pass its answer back to this method.
        String[] answer = new String[1];
        ApiClient.request(app, ApiUrls.getLoginUrl(), params, new ApiClient.ResponseCallback() {
            public void onSuccess(String response) {
                answer[0] = response;
            }

            public void onError(Exception e, int errorCode) {
                // An error becomes an empty JSON object, so the wait ends on failure too instead
                // of running into the ten-second limit.
                answer[0] = "{}";
            }

            public void onFinish() {
            }
        });
        waitFor(() -> answer[0] != null);
        // Status 1 means the server accepted the login, the same rule that checkStatus applies in
        // BaseActivityTest.
        return JsonParser.fromJson(answer[0], BaseEntity.class).getStatus() == 1;
    }

    @Test
    public void registerCreatesAnAccountThatLogsIn() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        tap(activity, R.id.tv_getmessage_register);
        // An empty phone is refused on the screen with a toast and no request, so no wait is
        // needed.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_phone_register, "13800000001");
        tap(activity, R.id.tv_getmessage_register);
        // 13800000001 already exists in the default data, so the server refuses to send it a
        // register code.
        waitForToast("该手机号已注册");
        type(activity, R.id.et_phone_register, "13800000002");
        String code = getCode(activity, R.id.tv_getmessage_register, "13800000002", 0);
        type(activity, R.id.et_message_register, code);
        type(activity, R.id.et_pwd_register, "abc123");
        // Passwords that do not match are caught on the screen before any request is made.
        type(activity, R.id.et_repwd_register, "abc124");
        tap(activity, R.id.btn_register_register);
        assertEquals("两次输入的登录密码不一致", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_repwd_register, "abc123");
        tap(activity, R.id.btn_register_register);
        // The screen finishes after registering, and a login with the new password shows that the
        // server created the account.
        waitFor(activity::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(logsIn("13800000002", "abc123"));
    }

    @Test
    public void forgotPasswordSetsANewPasswordAndForgetsTheAccount() {
        loginAs("13800000001");
        ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(activity, R.id.et_phone_forgetpwd, "13800000001");
        String code = getCode(activity, R.id.tv_getmessage_forgetpwd, "13800000001", 3);
        // This chooses a six-digit code that is sure to differ from the real one, so the check
        // fails whatever the server generated.
        type(activity, R.id.et_message_forgetpwd, code.equals("000000") ? "111111" : "000000");
        type(activity, R.id.et_pwd_forgetpwd, "new654321");
        type(activity, R.id.et_repwd_forgetpwd, "new654321");
        tap(activity, R.id.btn_submit_forgetpwd);
        // The assertion comes right after the tap with no wait, so the wrong code is refused on
        // the screen against the code stored for this use.
        assertEquals("验证码错误，请重试", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_message_forgetpwd, code);
        tap(activity, R.id.btn_submit_forgetpwd);
        waitFor(activity::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // Resetting the password clears the stored token, so the user has to log in again.
        assertEquals("", UserPrefs.getToken(app));
        assertTrue(logsIn("13800000001", "new654321"));
        // The old password 123456 no longer works after the reset.
        assertFalse(logsIn("13800000001", "123456"));
    }

    @Test
    public void codeForAnotherPhoneOrPastItsFiveMinutesIsRefused() {
        ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(activity, R.id.et_phone_forgetpwd, "13800000001");
        String code = getCode(activity, R.id.tv_getmessage_forgetpwd, "13800000001", 3);
        // Changing the phone after getting a code is refused, because it no longer matches the
        // phone stored with the code.
        type(activity, R.id.et_phone_forgetpwd, "13800000009");
        type(activity, R.id.et_message_forgetpwd, code);
        tap(activity, R.id.btn_submit_forgetpwd);
        assertEquals("当前手机号码与获取验证码的手机号码不同，请重试", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_phone_forgetpwd, "13800000001");
        // the same code as kept once its five minutes are up
        UserPrefs.saveForgetPwdCode(app, new MessageCodeLocal("13800000001", System.currentTimeMillis() - 1, code));
        // The stored time is when the code stops being valid, so a time one millisecond in the
        // past already counts as expired.
        tap(activity, R.id.btn_submit_forgetpwd);
        assertEquals("验证码失效，请重新获取", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeForOneUseDoesNotPassAnother() {
        loginAs("13800000001");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone_register, "13900000009");
        // The code was fetched on the register screen, so it is stored only in the register slot.
        String code = getCode(register, R.id.tv_getmessage_register, "13900000009", 0);
        ChangePhoneActivity activity = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        type(activity, R.id.et_idcard_changephone, "120101199001011234");
        type(activity, R.id.et_newphone_changephone, "13900000009");
        type(activity, R.id.et_code_changephone, code);
        tap(activity, R.id.btn_submit_changephone);
        // The change-phone screen finds no code in its own slot and asks for one, even though the
        // typed code is what the server sent.
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordNeedsTheOldOne() {
        loginAs("13800000001");
        ChangePwdActivity activity = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // A wrong old password passes the screen's checks and is refused by the server, which is
        // why the test waits for its toast.
        type(activity, R.id.et_old_changepwd, "654321");
        type(activity, R.id.et_new_changepwd, "abcdef");
        type(activity, R.id.et_renew_changepwd, "abcdef");
        tap(activity, R.id.btn_update_changepwd);
        waitForToast("原密码错误");
        type(activity, R.id.et_old_changepwd, "123456");
        tap(activity, R.id.btn_update_changepwd);
        waitFor(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(logsIn("13800000001", "abcdef"));
    }

    @Test
    public void changePhoneMovesTheAccountWhenTheIdCardMatches() {
        loginAs("13800000001");
        ChangePhoneActivity activity = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        // Ten digits fail the phone pattern on the screen, before any request is made.
        type(activity, R.id.et_newphone_changephone, "1390000000");
        tap(activity, R.id.tv_getmessage_changephone);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_newphone_changephone, "13900000009");
        type(activity, R.id.et_code_changephone, getCode(activity, R.id.tv_getmessage_changephone, "13900000009", 4));
        // The ID card must match the one the server holds for the account: 110101199001011234 is
        // well formed but not this user's, while 120101199001011234 is.
        type(activity, R.id.et_idcard_changephone, "110101199001011234");
        tap(activity, R.id.btn_submit_changephone);
        waitForToast("身份证号码与账号不符");
        type(activity, R.id.et_idcard_changephone, "120101199001011234");
        tap(activity, R.id.btn_submit_changephone);
        waitFor(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The screen returns RESULT_OK, and the stored phone is replaced by the new number.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13900000009", UserPrefs.getPhone(app));
        assertTrue(logsIn("13900000009", "123456"));
        // The account has moved, so the old phone no longer logs in with the same password.
        assertFalse(logsIn("13800000001", "123456"));
    }
}
