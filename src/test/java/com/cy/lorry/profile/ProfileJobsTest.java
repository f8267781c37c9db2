/*
 * Walks the me tab's main jobs: reading and refreshing the profile and balance, editing name,
 * avatar and phone, and the settings pages with logout. It also covers password change, feedback
 * with a photo, account closing, and the message centre. Tests sign in through meTab, act on the
 * screens, then check the server's store, so a pass shows the app sent each change rather than
 * only displaying it. Static helpers reach views the plain taps cannot: a pull-to-refresh drag,
 * the message pages inside the centre's fragments, and their rows. ProfileErrorsTest reuses token.
 */
package com.cy.lorry.profile;

import com.cy.lorry.ServerTest;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvatix.pulltorefresh.XListView;
import com.alvatix.pulltorefresh.XScrollView;
import com.cy.lorry.R;
import com.cy.lorry.Screens;
import com.cy.lorry.obj.MessageListObj;
import com.cy.lorry.server.Store;
import com.cy.lorry.ui.HomeActivity;
import com.cy.lorry.ui.common.WebViewActivity;
import com.cy.lorry.ui.login.LoginActivity;
import com.cy.lorry.ui.me.BrowsingHistoryActivity;
import com.cy.lorry.ui.me.CarInformationActivity;
import com.cy.lorry.ui.me.DestoryAccountVertifyActivity;
import com.cy.lorry.ui.me.MeCertificationActivity;
import com.cy.lorry.ui.me.MeFeedBackActivity;
import com.cy.lorry.ui.me.MeInformationActivity;
import com.cy.lorry.ui.me.MeModifyPhoneActivity;
import com.cy.lorry.ui.me.MeModifyPwdActivity;
import com.cy.lorry.ui.me.MeSettingActivity;
import com.cy.lorry.ui.me.MessageCenterActivity;
import com.cy.lorry.ui.me.ModifyNickNameActivity;
import com.cy.lorry.ui.me.ModifyTheNameActivity;
import com.cy.lorry.ui.me.ShowTextActivity;
import com.cy.lorry.ui.me.emptycarreport.MeEmptyCarActivity;
import com.cy.lorry.util.DatabaseManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The me jobs D1-D3 and D8, each from the me tab (or the home title bar), against the server stand-in. */
public class ProfileJobsTest extends ServerTest {

    /** Pulls the pull-to-refresh view that holds the view with this id down far enough to refresh it. */
    static void pull(int id) {
        // Walks up the parents of the given view to the enclosing XScrollView, so the view must
        // sit inside one.
        View view = Screens.find(id);
        while (!(view instanceof XScrollView)) {
            view = (View) view.getParent();
        }
        // All three events share one timestamp and x of 100. y goes from 100 to 800, a 700-pixel
        // drag that the test relies on being far enough to trigger the refresh.
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 800}, {MotionEvent.ACTION_UP, 800}}) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
        }
        // Idling lets the refresh request and its reply run before the labels are read.
        ShadowLooper.idleMainLooper();
    }

    /** The message list of the centre's page of this type ("" all, "1" system, "2" trade). */
    static XListView messageList(Activity center, String type) {
        // Each page fragment is matched by its private type field, read by reflection. An
        // unmatched type fails the test instead of returning null.
        for (Fragment f : ((FragmentActivity) center).getSupportFragmentManager().getFragments()) {
            if (type.equals(ReflectionHelpers.getField(f, "type"))) {
                return f.getView().findViewById(R.id.lv_message);
            }
        }
        throw new AssertionError("no page of type " + type);
    }

    static List<String> titles(Activity center, String type) {
        // The list's adapter wraps the real one around its header and footer views, so rows are
        // read from the wrapped adapter. Each item must be a MessageListObj.
        Adapter rows = ((HeaderViewListAdapter) messageList(center, type).getAdapter()).getWrappedAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            titles.add(((MessageListObj) rows.getItem(i)).getTitle());
        }
        return titles;
    }

    /**
     * Always taps on the all page (type ""), offset by that list's header count. Idling lets the
     * click's request complete.
     */
    static void tapRow(Activity center, int row) {
        XListView list = messageList(center, "");
        list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The session token as the app saved it; it is empty after logout.
     */
    static String token() {
        return DatabaseManager.getInstance().queryValueByName("userToken");
    }

    @Test
    public void d1_meTabShowsProfileBalanceAndOpensTheOilMall() {
        Activity home = meTab(server.store, "1001", "138 0000 0001");
        // The phone is shown masked, keeping its first three and last four digits.
        assertEquals("张师傅", label(R.id.tv_name));
        assertEquals("138****0001", label(R.id.tv_phone));
        assertEquals("积分120", label(R.id.tv_jifen));
        assertEquals("980.50", label(R.id.tv_balance));
        assertEquals("我的钱包\n余额:860.50", label(R.id.tv_wallet_utms));
        assertTrue(label(R.id.item_my_authentication).endsWith("已认证"));
        assertTrue(label(R.id.item_my_car).endsWith("沪A12345"));
        // The account and user are changed in the store after the tab loaded, so only the pull
        // refresh can bring the new values to the screen. The expected 1020.00 equals the new
        // 900.00 plus the same 120.00 gap seen before between 980.50 and 860.50.
        account(server.store).addProperty("utmsPayAmount", "900.00");
        server.store.userById("1001").addProperty("integral", "150");
        pull(R.id.tv_balance);
        assertEquals("1020.00", label(R.id.tv_balance));
        assertEquals("积分150", label(R.id.tv_jifen));
        // Each item is tapped from the same home activity and checked by the class name of the
        // intent it started, without opening the target screen. The two arrays must stay aligned
        // by index.
        int[] items = {R.id.item_my_authentication, R.id.item_my_car, R.id.item_my_empty, R.id.item_my_history, R.id.item_setup};
        Class<?>[] screens = {MeCertificationActivity.class, CarInformationActivity.class, MeEmptyCarActivity.class,
                BrowsingHistoryActivity.class, MeSettingActivity.class};
        for (int i = 0; i < items.length; i++) {
            tap(items[i]);
            assertEquals(screens[i].getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // The oil mall opens in a WebViewActivity. Its data map carries a url with the user's id,
        // mobile and coordinates; the coordinates are 0.0 in this test.
        Activity web = open(home, R.id.item_oilEnticcard);
        assertTrue(web instanceof WebViewActivity);
        assertEquals("http://oil.freight.example/mall/login?userId=1001&mobile=13800000001&lng=0.0&lat=0.0",
                ((Map<?, ?>) web.getIntent().getSerializableExtra("data")).get("url"));
        assertTrue(open(home, R.id.ll_me_head) instanceof MeInformationActivity);
    }

    @Test
    public void d2_changeNameAndAvatar() {
        Activity info = open(meTab(server.store, "1001", "138 0000 0001"), R.id.ll_me_head);
        // The name screen's result reaches the info screen only because the test passes it on with
        // receiveResult. After that, the item shows the new name, and the store holds it under
        // userName.
        Activity name = open(info, R.id.item_username);
        assertTrue(name instanceof ModifyTheNameActivity);
        type(R.id.et_name, "王大力");
        tap(R.id.tv_save);
        assertTrue(name.isFinishing());
        Shadows.shadowOf(info).receiveResult(name.getIntent(), Shadows.shadowOf(name).getResultCode(), Shadows.shadowOf(name).getResultIntent());
        assertTrue(label(R.id.item_username).endsWith("王大力"));
        assertEquals("王大力", Store.str(server.store.userById("1001"), "userName"));

        // Picking a picture on the head row uploads it. The user's photosAddress must then be a
        // key of the store's files.
        tap(R.id.rl_head);
        pickPicture(info);
        String photo = Store.str(server.store.userById("1001"), "photosAddress");
        assertTrue(server.store.files.containsKey(photo));
    }

    @Test
    public void d2_changePhoneThenLogInWithIt() {
        Activity info = open(meTab(server.store, "1001", "138 0000 0001"), R.id.ll_me_head);
        // Changing the phone takes two SMS steps. The current number, shown masked, is verified
        // first, then the new number on the next screen.
        Activity verify = open(info, R.id.item_mobile);
        assertTrue(verify instanceof ModifyNickNameActivity);
        assertTrue(shown().contains("138****0001"));
        tap(R.id.tv_vertify);
        type(R.id.et_vertify, server.store.smsCode("13800000001"));
        Activity change = open(verify, R.id.tv_next);
        assertTrue(change instanceof MeModifyPhoneActivity);
        type(R.id.et_account, "13912345678");
        tap(R.id.tv_vertify);
        type(R.id.et_vertify, server.store.smsCode("13912345678"));
        // Finishing the change leads to login and ends the old session, so the old token maps to
        // no user.
        Activity login = open(change, R.id.tv_next);
        assertTrue(login instanceof LoginActivity);
        assertNull(server.store.sessionUser(token(), "1001"));
        // Logging in with the new number and the old password reaches the home screen as the same
        // user 1001.
        type(R.id.et_account, "13912345678");
        type(R.id.et_psw, "abc123");
        tap(R.id.tv_login);
        assertTrue(Screens.next(login) instanceof HomeActivity);
        assertEquals("1001", Store.str(server.store.user("13912345678"), "userId"));
    }

    @Test
    public void d3_settingsPagesVersionAndLogOut() {
        Activity settings = open(meTab(server.store, "1001", "138 0000 0001"), R.id.item_setup);
        assertTrue(settings instanceof MeSettingActivity);
        // About opens a page whose data map carries its title.
        Activity about = open(settings, R.id.item_about);
        assertEquals("关于速运平台", ((Map<?, ?>) about.getIntent().getSerializableExtra("data")).get("title"));
        tap(R.id.item_version_check);
        assertEquals("当前版本为最新版本", toast());
        // The token is kept before logout so the test can check both that the server dropped that
        // session and that the app's stored token became empty.
        String token = token();
        tap(R.id.logout);
        tapText("确定");
        assertTrue(Screens.next(settings) instanceof LoginActivity);
        assertEquals("", token());
        assertNull(server.store.sessionUser(token, "1001"));
    }

    @Test
    public void d3_changeLoginPassword() {
        Activity settings = open(meTab(server.store, "1001", "138 0000 0001"), R.id.item_setup);
        Activity pwd = open(settings, R.id.item_modify_login_pwd);
        assertTrue(pwd instanceof MeModifyPwdActivity);
        // After the change the current session stays valid, and a fresh login works with the new
        // password.
        type(R.id.et_current_pwd, "abc123");
        type(R.id.et_new_pwd, "newpass1");
        type(R.id.et_new_pwd_re, "newpass1");
        tap(R.id.tv_mdf_pwd);
        assertEquals("密码修改成功！", toast());
        assertEquals("1001", server.store.sessionUser(token(), "1001"));
        Activity login = logIn("13800000001", "newpass1");
        assertTrue(Screens.next(login) instanceof HomeActivity);
    }

    @Test
    public void d3_feedbackWithAPhoto() {
        Activity settings = open(meTab(server.store, "1001", "138 0000 0001"), R.id.item_setup);
        Activity feedback = open(settings, R.id.item_feedback);
        assertTrue(feedback instanceof MeFeedBackActivity);
        // This option is stored as opinionClassification "2".
        tap(R.id.rb_wrong);
        ((AdapterView<?>) Screens.find(R.id.pics)).performItemClick(null, 0, 0);
        pickPicture(feedback);
        type(R.id.et_content, "找货页面加载慢");
        tap(R.id.tv_upload);
        assertEquals("提交成功！", toast());
        // The saved feedback is read back as a Map. Its pictureAddress is a list whose first entry
        // must be a stored file key.
        Map<?, ?> saved = new Gson().fromJson(server.store.list("feedback").get(0), Map.class);
        assertEquals("2", saved.get("opinionClassification"));
        assertEquals("找货页面加载慢", saved.get("problemDesc"));
        assertTrue(server.store.files.containsKey(((List<?>) saved.get("pictureAddress")).get(0)));
    }

    @Test
    public void d3_closeAccountFreezesIt() {
        Activity settings = open(meTab(server.store, "1001", "138 0000 0001"), R.id.item_setup);
        Activity close = open(settings, R.id.item_destroy_account);
        assertTrue(close instanceof DestoryAccountVertifyActivity);
        // After the code and the confirm dialog, a notice says the account is frozen pending
        // review. Confirming that notice leads to login.
        tap(R.id.tv_get_authcode);
        type(R.id.et_vertify, server.store.smsCode("13800000001"));
        tap(R.id.tv_submit);
        tapText("确定");
        assertTrue(shown().contains("注销申请提交成功，账户已冻结，审核通过后才能注册其它类型账户"));
        tapText("确定");
        Activity login = Screens.next(close);
        assertTrue(login instanceof LoginActivity);
        // Logging in to the frozen account is refused by a toast and starts nothing.
        type(R.id.et_account, "13800000001");
        type(R.id.et_psw, "abc123");
        tap(R.id.tv_login);
        assertEquals("该账户已注销冻结", toast());
        assertNull(Screens.next(login));
    }

    @Test
    public void d8_messagesListReadAndDelete() {
        Activity home = meTab(server.store, "1001", "138 0000 0001");
        Activity center = open(home, R.id.iv_back);
        assertTrue(center instanceof MessageCenterActivity);
        // The all page lists three messages in this order. The system page (type "1") keeps only
        // one of them.
        assertEquals(List.of("运单待装货", "认证通过", "运费已到账"), titles(center, ""));
        tap(R.id.tv_system);
        assertEquals(List.of("认证通过"), titles(center, "1"));
        tap(R.id.tv_all);
        // Tapping the first row marks M101 clicked in the store and starts a screen whose index
        // extra is "2".
        tapRow(center, 0);
        assertEquals("1", Store.str(server.store.find("messages", "msgId", "M101"), "isClicked"));
        assertEquals("2", Shadows.shadowOf(center).getNextStartedActivity().getStringExtra("index"));

        // In edit mode a tap selects a row instead of opening it. Deleting removes M102 from the
        // store and the list, and the edit bar is hidden afterwards.
        tapText("编辑");
        tapRow(center, 1);
        tap(R.id.tv_del);
        assertNull(server.store.find("messages", "msgId", "M102"));
        assertEquals(List.of("运单待装货", "运费已到账"), titles(center, ""));
        assertEquals(View.GONE, Screens.find(R.id.ll_edit).getVisibility());
    }

    @Test
    public void d8_showTextShowsOneMessage() {
        // The message is built from the store's record with Gson and passed whole as the data
        // extra. The screen shows its title, time and content.
        MessageListObj message = new Gson().fromJson(server.store.find("messages", "msgId", "M102"), MessageListObj.class);
        Screens.open(ShowTextActivity.class, new Intent().putExtra("data", message));
        assertTrue(shown().containsAll(List.of("认证通过", "2024-03-01 09:30:00")));
        assertTrue(label(R.id.tv_message_content).endsWith("您的实名认证已通过审核"));
    }
}
