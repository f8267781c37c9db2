package com.cy.lorry.account;

import com.cy.lorry.ServerTest;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.Screens;
import com.cy.lorry.obj.CityCodeObj;
import com.cy.lorry.obj.CodeValueBean;
import com.cy.lorry.ui.HomeActivity;
import com.cy.lorry.ui.login.ForgetActivity;
import com.cy.lorry.ui.login.LoginActivity;
import com.cy.lorry.ui.login.RegisterActivity;
import com.cy.lorry.ui.login.ResetActivity;
import com.cy.lorry.ui.login.VerifyLoginActivity;
import com.cy.lorry.ui.login.VertifyActivity;
import com.cy.lorry.ui.me.AddCarActivity;
import com.cy.lorry.util.DatabaseManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The account jobs A2 to A6, each as a person does it, against the server stand-in. */
public class AccountJobsTest extends ServerTest {

    @Test
    public void a2_logInWithPasswordOpensHome() {
        // This account's password login goes straight to home and leaves a non-empty token in the
        // local database.
        Activity next = Screens.next(logIn("13800000001", "abc123"));
        assertTrue(next instanceof HomeActivity);
        assertFalse(DatabaseManager.getInstance().queryValueByName("userToken").isEmpty());
    }

    @Test
    public void a2_logInFromNewDeviceAsksForSmsCode() {
        // The same password on the second fixture account starts the verification screen instead,
        // which only reaches home after the code sent to that phone is entered.
        Activity vertify = Screens.next(logIn("13800000002", "abc123"));
        assertTrue(vertify instanceof VertifyActivity);
        tap(R.id.tv_vertify);
        type(R.id.et_vertify, server.store.smsCode("13800000002"));
        tap(R.id.tv_vertifyCode);
        assertTrue(Screens.next(vertify) instanceof HomeActivity);
    }

    @Test
    public void a3_registerThenLogInNowOpensAddCar() {
        Activity register = Screens.open(RegisterActivity.class, new Intent());
        type(R.id.et_account, "13912345678");
        tap(R.id.tv_vertify);
        type(R.id.et_vertify, server.store.smsCode("13912345678"));
        type(R.id.et_psw, "secret99");
        tap(R.id.iv_auto);
        // Registration needs the code, a password and the iv_auto tap before tv_register; the
        // success dialog then offers to log in at once.
        tap(R.id.tv_register);
        assertTrue(shown().contains("恭喜您注册成功!"));
        tapText("立即登录");
        // A freshly registered account logs in to the car-adding screen, not to home.
        assertTrue(Screens.next(register) instanceof AddCarActivity);
    }

    @Test
    public void a4_logInWithSmsCode() {
        // The screen takes the number 116 as its data extra; the same value is used by the failing
        // SMS-login test.
        Activity verifyLogin = Screens.open(VerifyLoginActivity.class, new Intent().putExtra("data", 116));
        type(R.id.et_account, "13800000002");
        tap(R.id.tv_vertify);
        type(R.id.et_vertify, server.store.smsCode("13800000002"));
        tap(R.id.tv_next);
        assertTrue(Screens.next(verifyLogin) instanceof HomeActivity);
    }

    @Test
    public void a5_forgotPasswordSetsANewOne() {
        Activity login = Screens.open(LoginActivity.class, new Intent());
        tap(R.id.tv_forget);
        Activity forget = Screens.next(login);
        assertTrue(forget instanceof ForgetActivity);
        type(R.id.et_account, "13800000001");
        tap(R.id.tv_vertify);
        type(R.id.et_vertify, server.store.smsCode("13800000001"));
        // A correct code moves from the forgot screen to the reset screen, and saving a password
        // finishes the reset screen.
        tap(R.id.tv_next);
        Activity reset = Screens.next(forget);
        assertTrue(reset instanceof ResetActivity);
        type(R.id.et_psw, "newpass1");
        tap(R.id.tv_reset);
        assertTrue(reset.isFinishing());
        // After the reset the old password is refused with the offer to find it again, and only
        // the new one opens home.
        logIn("13800000001", "abc123");
        assertTrue(shown().contains("找回密码"));
        assertTrue(Screens.next(logIn("13800000001", "newpass1")) instanceof HomeActivity);
    }

    @Test
    public void a6_homeFillsTablesAndSwitchesTabs() {
        Activity home = Screens.next(logIn("13800000001", "abc123"));
        // Closing the first popup on home brings up the unfinished-order dialog, which is
        // dismissed before the tables are read.
        tap(R.id.iv_close);
        assertTrue(shown().contains("您还有未完成的订单，是否立即完成？"));
        tapText("稍后再说");
        DatabaseManager db = DatabaseManager.getInstance();
        assertEquals(3, db.rawQueryList(CityCodeObj.class, "select * from cy_province", null).size());
        assertEquals(6, db.rawQueryList(CityCodeObj.class, "select * from cy_county", null).size());
        assertEquals("20240101", db.queryValueByName("cy_bank"));
        // Each of these tables must hold at least one row; the table name is the assertion message
        // so a failure names it.
        for (String table : new String[]{"cy_receipts_type", "cy_cost_type", "cy_inquiry_order_type", "cy_car_info"}) {
            assertFalse(table, db.rawQueryList(CodeValueBean.class, "select * from " + table, null).isEmpty());
        }
        assertEquals("张师傅", db.queryValueByName("userName"));
        TextView title = home.findViewById(R.id.tv_title);
        int[] tabs = {R.id.ll_order, R.id.ll_me, R.id.ll_post, R.id.ll_find};
        String[] titles = {"订单", "我的", "找货", "快到网"};
        // Tabs and titles are paired by index, so the two arrays must keep the same order and
        // length.
        for (int i = 0; i < tabs.length; i++) {
            Screens.tap(home.findViewById(tabs[i]));
            assertEquals(titles[i], title.getText().toString());
        }
    }
}
