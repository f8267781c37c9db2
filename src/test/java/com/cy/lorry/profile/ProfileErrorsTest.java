/*
 * Checks the me-screen refusals and the state they must leave untouched. A new driver shows no
 * wallet, certification or car. A wrong old password, a wrong SMS code, a phone number already
 * registered, or a wrong code on account closing each stops the action. Every test then checks the
 * stored user or session, not just the toast. meTab opens the me tab for the given user, smsCode
 * reads the code the store issued, and wrong turns it into one that fails.
 */
package com.cy.lorry.profile;

import com.cy.lorry.ServerTest;

import android.app.Activity;
import android.content.Intent;

import com.cy.lorry.R;
import com.cy.lorry.Screens;
import com.cy.lorry.server.Store;
import com.cy.lorry.ui.me.MeModifyPwdActivity;

import org.junit.Test;

import static com.cy.lorry.profile.ProfileJobsTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules and error paths the me jobs rest on. */
public class ProfileErrorsTest extends ServerTest {

    @Test
    public void newDriverHasNoWalletCertificationOrCar() {
        // User 1002 has no wallet, so the balance shows 0.00, and tapping the wallet only explains
        // by toast that it opens on the first accepted order.
        meTab(server.store, "1002", "138 0000 0002");
        assertEquals("0.00", label(R.id.tv_balance));
        assertEquals("我的钱包\n未开通", label(R.id.tv_wallet_utms));
        assertTrue(label(R.id.item_my_authentication).endsWith("未认证"));
        assertTrue(label(R.id.item_my_car).endsWith("未添加"));
        tap(R.id.tv_wallet_utms);
        assertEquals("钱包功能首次接单时自动开通", toast());
    }

    @Test
    public void wrongOldPasswordChangesNothing() {
        meTab(server.store, "1001", "138 0000 0001");
        // The password and token are read before the attempt so both can be compared after it.
        String password = Store.str(server.store.userById("1001"), "password"), token = token();
        Activity pwd = Screens.open(MeModifyPwdActivity.class, new Intent().putExtra("data", 0));
        type(R.id.et_current_pwd, "abc999");
        type(R.id.et_new_pwd, "newpass1");
        type(R.id.et_new_pwd_re, "newpass1");
        tap(R.id.tv_mdf_pwd);
        // The refusal keeps the screen open, leaves the stored password as it was, and keeps the
        // old token's session alive.
        assertEquals("原密码错误", toast());
        assertFalse(pwd.isFinishing());
        assertEquals(password, Store.str(server.store.userById("1001"), "password"));
        assertEquals("1001", server.store.sessionUser(token, "1001"));
    }

    @Test
    public void wrongCodeForTheOldPhoneStopsThePhoneChange() {
        Activity info = open(meTab(server.store, "1001", "138 0000 0001"), R.id.ll_me_head);
        Activity verify = open(info, R.id.item_mobile);
        // A wrong code for the current phone is refused, and no further screen is started.
        tap(R.id.tv_vertify);
        type(R.id.et_vertify, wrong(server.store.smsCode("13800000001")));
        tap(R.id.tv_next);
        assertEquals("短信验证码错误或已过期！", toast());
        assertNull(Screens.next(verify));
    }

    @Test
    public void phoneCannotChangeToARegisteredOne() {
        Activity info = open(meTab(server.store, "1001", "138 0000 0001"), R.id.ll_me_head);
        Activity verify = open(info, R.id.item_mobile);
        tap(R.id.tv_vertify);
        type(R.id.et_vertify, server.store.smsCode("13800000001"));
        Activity change = open(verify, R.id.tv_next);
        // The code for the new number is valid, yet the change is refused because the number
        // already belongs to a registered user. The current number still maps to user 1001.
        type(R.id.et_account, "13800000002");
        tap(R.id.tv_vertify);
        type(R.id.et_vertify, server.store.smsCode("13800000002"));
        tap(R.id.tv_next);
        assertEquals("该手机号已注册", toast());
        assertNull(Screens.next(change));
        assertEquals("1001", Store.str(server.store.user("13800000001"), "userId"));
    }

    @Test
    public void wrongCodeDoesNotCloseTheAccount() {
        Activity settings = open(meTab(server.store, "1001", "138 0000 0001"), R.id.item_setup);
        Activity close = open(settings, R.id.item_destroy_account);
        // The wrong code is rejected after the confirm dialog. The close screen starts nothing,
        // and the user's frozen field stays empty.
        tap(R.id.tv_get_authcode);
        type(R.id.et_vertify, wrong(server.store.smsCode("13800000001")));
        tap(R.id.tv_submit);
        tapText("确定");
        assertEquals("短信验证码错误或已过期！", toast());
        assertNull(Screens.next(close));
        assertEquals("", Store.str(server.store.userById("1001"), "frozen"));
    }
}
