package com.cy.lorry.account;

import com.cy.lorry.ServerTest;

import android.app.Activity;
import android.content.Intent;

import com.cy.lorry.R;
import com.cy.lorry.Screens;
import com.cy.lorry.ui.HomeActivity;
import com.cy.lorry.ui.login.LoginActivity;
import com.cy.lorry.ui.login.RegisterActivity;
import com.cy.lorry.ui.login.VerifyLoginActivity;
import com.cy.lorry.util.DatabaseManager;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The error paths the account jobs rest on. */
public class AccountErrorsTest extends ServerTest {

    @Test
    public void wrongPasswordOffersToFindIt() {
        Activity login = logIn("13800000001", "abc124");
        assertTrue(shown().containsAll(Arrays.asList("密码错误，忘记密码可找回", "找回密码")));
        assertNull(Screens.next(login));
        // The token stays empty, so a refused login leaves nothing behind that would let home
        // open.
        assertEquals("", DatabaseManager.getInstance().queryValueByName("userToken"));
    }

    @Test
    public void unregisteredPhoneOffersToRegister() {
        logIn("13700000000", "abc123");
        assertTrue(shown().contains("注册"));
    }

    @Test
    public void badPhoneIsRefusedBeforeSending() {
        // A five-digit number is refused on the device: no screen starts and the toast asks for a
        // proper phone number.
        assertNull(Screens.next(logIn("12345", "abc123")));
        assertEquals("请输入正确的手机号码！", toast());
    }

    @Test
    public void wrongSmsCodeDoesNotLogIn() {
        Activity verifyLogin = Screens.open(VerifyLoginActivity.class, new Intent().putExtra("data", 116));
        type(R.id.et_account, "13800000002");
        tap(R.id.tv_vertify);
        // The entered code is derived from the one the store issued so that it differs from it.
        type(R.id.et_vertify, wrong(server.store.smsCode("13800000002")));
        tap(R.id.tv_next);
        assertEquals("短信验证码错误或已过期！", toast());
        assertNull(Screens.next(verifyLogin));
    }

    @Test
    public void expiredSmsCodeDoesNotRegister() {
        Activity register = Screens.open(RegisterActivity.class, new Intent());
        type(R.id.et_account, "13912345678");
        tap(R.id.tv_vertify);
        type(R.id.et_vertify, server.store.smsCode("13912345678"));
        type(R.id.et_psw, "secret99");
        tap(R.id.iv_auto);
        // Moves the store's clock on by 6 × 60 × 1000 = 360,000 ms, six minutes, between fetching
        // the code and submitting, so the code is judged expired and no user is created.
        server.store.passTime(6 * 60 * 1000);
        tap(R.id.tv_register);
        assertEquals("短信验证码错误或已过期！", toast());
        assertNull(server.store.user("13912345678"));
    }

    @Test
    public void registeredPhoneCannotRegisterAgain() {
        Screens.open(RegisterActivity.class, new Intent());
        type(R.id.et_account, "13800000001");
        tap(R.id.tv_vertify);
        assertTrue(shown().contains("该手机号已注册，请直接登录"));
        // No code exists for the phone, so the refusal comes before any SMS is sent.
        assertNull(server.store.smsCode("13800000001"));
    }

    @Test
    public void unknownTokenSendsBackToLogin() {
        DatabaseManager.getInstance().insertOrUpdateNameValuePair("userId", "1001");
        DatabaseManager.getInstance().insertOrUpdateNameValuePair("userToken", "forged");
        Activity home = Screens.open(HomeActivity.class, new Intent());
        assertTrue(Screens.next(home) instanceof LoginActivity);
        assertEquals("", DatabaseManager.getInstance().queryValueByName("userToken"));
    }
}
