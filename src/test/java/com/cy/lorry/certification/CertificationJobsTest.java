package com.cy.lorry.certification;

import com.cy.lorry.ServerTest;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cy.lorry.R;
import com.cy.lorry.Screens;
import com.cy.lorry.obj.PushMsgObj;
import com.cy.lorry.server.LorryServer;
import com.cy.lorry.ui.HomeActivity;
import com.cy.lorry.ui.me.AddCarActivity;
import com.cy.lorry.ui.me.AuthCarActivity;
import com.cy.lorry.ui.me.CDKeyActivity;
import com.cy.lorry.ui.me.CarInformationActivity;
import com.cy.lorry.ui.me.IntegralActivity;
import com.cy.lorry.ui.me.JifenActivity;
import com.cy.lorry.ui.me.MeCertificationActivity;
import com.cy.lorry.ui.me.MeFreightDetailsActivity;
import com.cy.lorry.ui.me.MeFreightForwardActivity;
import com.cy.lorry.ui.me.RouteDetailsActivity;
import com.cy.lorry.ui.me.authen.AuthenOtherInfoActivity;
import com.cy.lorry.ui.me.authen.AuthenPersonFirstActivity;
import com.cy.lorry.ui.me.authen.AuthenPersonSecondActivity;
import com.cy.lorry.ui.me.authen.AuthenSubmitResultActivity;
import com.cy.lorry.ui.me.contractcustomer.ContractCustomersActivity;
import com.cy.lorry.ui.me.emptycarreport.MeEmptyCarActivity;
import com.cy.lorry.ui.me.emptycarreport.MeEmptyCarDetailActivity;
import com.cy.lorry.ui.me.emptycarreport.MeEmptyCarReportActivity;
import com.cy.lorry.util.DatabaseManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;

import static com.cy.lorry.server.Store.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The me jobs D4-D7, D9 and D10, each from where the app reaches it, against the server stand-in. */
public class CertificationJobsTest extends ServerTest {

    /** Logs a user in and opens the home screen (it fills the app's tables), with a push to follow when given. */
    static Activity home(LorryServer server, String userId, String pushJumpType, String pushTarget) {
        // The login comes before home opens, because home fills the local tables and handles the
        // push extra as soon as it starts.
        logIn(server.store, userId);
        Intent intent = new Intent();
        if (pushJumpType != null) {
            PushMsgObj push = new PushMsgObj();
            push.setJumpType(pushJumpType);
            push.setTarId(pushTarget);
            intent.putExtra("push", push);
        }
        return Screens.open(HomeActivity.class, intent);
    }

    /** Chooses the entry at a position in the car length / type / carriage popup of a row. */
    static void choose(int row, int position) {
        tap(row);
        GridView grid = Screens.find(R.id.gv_car_info);
        // Passes a freshly drawn cell as the clicked view, with the position also given as the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        tap(R.id.tv_confirm);
    }

    static void tapRow(AdapterView<?> list, int row) {
        // Adds the header count so row 0 is the first data row, then runs the main looper so work
        // the click posted is done before the caller goes on.
        list.performItemClick(null, ((ListView) list).getHeaderViewsCount() + row, row);
        ShadowLooper.idleMainLooper();
    }

    /** Taps a button of a list row as the adapter draws it. */
    static void tapInRow(AdapterView<?> list, int row, int button) {
        Screens.tap(row(list, row).findViewById(button));
    }

    @Test
    public void d4_certifyFromTheMeTab() {
        Activity first = open(meTab(server.store, "1002", null), R.id.item_my_authentication);
        assertTrue(first instanceof AuthenPersonFirstActivity);
        // The first step takes four pictures before the next button leads on.
        for (int slot : new int[]{R.id.iv_front, R.id.iv_reverse, R.id.iv_car_first, R.id.iv_car_second}) {
            pickPicture(first, slot);
        }
        tapText("下一步");
        Activity second = Screens.next(first);
        assertTrue(second instanceof AuthenPersonSecondActivity);
        type(R.id.et_name, "李四");
        type(R.id.et_id_num, "320102199003070017");
        type(R.id.et_car_num, "苏A88888");
        pickDate(R.id.tv_start_time, 2020, 3, 5);
        tap(R.id.tv_end_time);
        // Choosing 长期 for the end date stores a fixed far end as the second half of effectiveDate.
        tapText("长期");
        tap(R.id.tv_submit);
        assertTrue(Screens.next(second) instanceof AuthenSubmitResultActivity);
        JsonObject user = server.store.userById("1002");
        // The submission sets authStatus to "1" and takes the typed name as the user's name.
        assertEquals("1", str(user, "authStatus"));
        assertEquals("李四", str(user, "userName"));
        JsonObject front = server.store.find("authentications", "userId", "1002").getAsJsonArray("authenticationInfos").get(0).getAsJsonObject();
        assertEquals("2020-03-05至2099-01-01", str(front, "effectiveDate"));
    }

    @Test
    public void d4_olderCertificationStepsFromAPush() {
        // A push of jump type 1101 starts the older car step first; the car, licence and identity
        // steps follow in that order.
        Activity car = Screens.next(home(server, "1002", "1101", null));
        assertTrue(car instanceof AuthCarActivity);
        type(R.id.et_car_num, "苏A55555");
        pickPicture(car, R.id.iv_car);
        tap(R.id.tv_next);
        Activity licence = Screens.next(car);
        pickPicture(licence, R.id.iv_car);
        tap(R.id.tv_next);
        Activity id = Screens.next(licence);
        type(R.id.et_name, "李四");
        type(R.id.et_id_num, "320102199003070017");
        pickPicture(id, R.id.iv_front);
        pickPicture(id, R.id.iv_reverse);
        tap(R.id.tv_submit);
        Activity overview = Screens.next(id);
        assertTrue(overview instanceof MeCertificationActivity);
        assertTrue(Screens.texts(overview.getWindow().getDecorView()).containsAll(Arrays.asList("我的认证（审核中）", "车牌号\t\t苏A55555")));
    }

    @Test
    public void d4_supplementPoliticsAndResidenceWhenAsked() {
        // With addressPoliticsFlag set to "1", home forwards this user to the screen asking for
        // politics and residence.
        server.store.userById("1001").addProperty("addressPoliticsFlag", "1");
        Activity other = Screens.next(home(server, "1001", null, null));
        assertTrue(other instanceof AuthenOtherInfoActivity);
        tap(R.id.item_political);
        tapText("中共党员");
        address(other, R.id.item_place, "江苏省", "南京市");
        tap(R.id.tv_submit);
        assertEquals("提交成功", toast());
        assertEquals("0", str(server.store.userById("1001"), "addressPoliticsFlag"));
        // The residence is stored as province and city codes joined by a slash, and the flag
        // returns to "0".
        assertEquals("320000/320100", str(server.store.find("authentications", "userId", "1001"), "permanentResidenceCode"));
    }

    @Test
    public void d5_addACarFromTheMeTabThenQuotingFindsIt() {
        // User 1002 has no car, so the my-car item opens the adding screen; user 1001 in the next
        // test opens the car information instead.
        Activity home = meTab(server.store, "1002", null);
        Activity addCar = open(home, R.id.item_my_car);
        assertTrue(addCar instanceof AddCarActivity);
        type(R.id.et_car_num, "苏A66666");
        // The second length entry is stored as 6.8米.
        choose(R.id.item_car_length, 1);
        choose(R.id.item_car_type, 0);
        choose(R.id.item_car_carriage, 0);
        type(R.id.et_volume, "20");
        Activity cities = open(addCar, R.id.ll_often_run_city);
        pick(R.id.gv_address, "江苏省", "南京市");
        tapText("完成");
        back(addCar, cities);
        tap(R.id.tv_complete);
        JsonObject car = server.store.find("cars", "userId", "1002");
        assertEquals("6.8米", str(car, "carLengthValue"));
        assertEquals("南京市", str(car.getAsJsonArray("oftenRunCitys").get(0).getAsJsonObject(), "cityValue"));
        // The plate is copied to the user record and to the local database, and the me tab shows
        // it after going back.
        assertEquals("苏A66666", str(server.store.userById("1002"), "carCard"));
        assertEquals("苏A66666", DatabaseManager.getInstance().queryValueByName("carNumber"));
        back(home, addCar);
        assertTrue(Screens.texts(home.findViewById(R.id.item_my_car)).contains("苏A66666"));
    }

    @Test
    public void d5_editTheCarFromItsInformation() {
        Activity info = open(meTab(server.store, "1001", null), R.id.item_my_car);
        assertTrue(info instanceof CarInformationActivity);
        assertEquals("上海市 南京市 ", text(info, R.id.tv_often_city));
        tapText("编辑");
        Activity edit = Screens.next(info);
        assertEquals("沪A12345", text(edit, R.id.et_car_num));
        // The edit screen is filled from the existing car, so only the weight is typed before
        // saving.
        type(R.id.et_weight, "12");
        tapText("完成");
        back(info, edit);
        assertTrue(Screens.texts(info.findViewById(R.id.item_car_weight)).contains("12吨"));
    }

    @Test
    public void d6_reportAnEmptyTruckThenDeleteIt() {
        Activity list = open(meTab(server.store, "1002", null), R.id.item_my_empty);
        assertTrue(list instanceof MeEmptyCarActivity);
        tapText("添加");
        Activity report = Screens.next(list);
        assertTrue(report instanceof MeEmptyCarReportActivity);
        address(report, R.id.item_start_address, "上海市", "上海市");
        address(report, R.id.tv_add_one, "江苏省", "南京市");
        address(report, R.id.tv_add_two, "浙江省", "杭州市");
        type(R.id.et_car_num, "苏A77777");
        choose(R.id.item_car_length, 0);
        choose(R.id.item_car_type, 2);
        choose(R.id.item_car_carriage, 1);
        tapText("提交");
        assertEquals("提交成功", toast());
        JsonObject stored = server.store.list("emptyCarReports").get(0).getAsJsonObject();
        assertEquals("苏A77777", str(stored, "carNumber"));
        assertEquals("南京市、杭州市", str(stored, "endAddress"));
        back(list, report);
        AdapterView<?> rows = list.findViewById(R.id.emptyCarList);
        // After the new report the list holds three rows; the second is opened and deleted.
        assertEquals(3, rowCount(rows));
        tapRow(rows, 1);
        Activity detail = Screens.next(list);
        assertTrue(detail instanceof MeEmptyCarDetailActivity);
        // The first tap opens the confirmation, the second confirms it.
        tapText("删除");
        tapText("删除");
        back(list, detail);
        assertEquals(2, rowCount(rows));
        // The list drops to two rows and the store holds no empty-truck reports.
        assertEquals(0, server.store.list("emptyCarReports").size());
    }

    @Test
    public void d7_agreeToAContractThenAcceptItsRoute() {
        Activity customers = Screens.next(home(server, "1001", "1001", null));
        assertTrue(customers instanceof ContractCustomersActivity);
        // The fragments are read by field name, so renaming those fields in the screen breaks this
        // test.
        Fragment waiting = ReflectionHelpers.getField(customers, "waitingConfirmFragment");
        AdapterView<?> waitingList = waiting.getView().findViewById(R.id.lv_contract_customer);
        // Agreeing sets pactStart to "1" and empties the waiting list.
        tapInRow(waitingList, 0, R.id.tv_agree);
        assertEquals("1", str(server.store.find("pacts", "pactDriverId", "P1002"), "pactStart"));
        assertEquals(0, rowCount(waitingList));
        tap(R.id.tv_confirmed);
        Fragment confirmed = ReflectionHelpers.getField(customers, "confirmedFragment");
        AdapterView<?> confirmedList = confirmed.getView().findViewById(R.id.lv_contract_customer);
        assertEquals(2, rowCount(confirmedList));
        tapRow(confirmedList, 0);
        Activity route = Screens.next(customers);
        assertTrue(route instanceof RouteDetailsActivity);
        // Accepting the second route line sets its state to "1" while the route list keeps its
        // four rows.
        tapInRow(route.findViewById(R.id.lv_rd), 1, R.id.tv_yes);
        assertEquals("1", str(server.store.find("pacts", "pactDriverId", "P1001").getAsJsonArray("lines").get(1).getAsJsonObject(), "state"));
        assertEquals(4, rowCount(route.findViewById(R.id.lv_rd)));
    }

    @Test
    public void d9_pointsHistoryAndARedeemedCode() {
        // A push of jump type 9000 opens the points history, which starts with two rows.
        Activity points = Screens.next(home(server, "1001", "9000", null));
        assertTrue(points instanceof JifenActivity);
        assertEquals(2, rowCount(points.findViewById(R.id.lv_jifen)));
        Activity cdKey = Screens.open(CDKeyActivity.class, new Intent());
        type(R.id.et_cd_key, "KD2024GIFT");
        tap(R.id.tv_exchange);
        assertEquals("兑换成功，获得50积分", ((TextView) Screens.find(R.id.tv_message)).getText().toString());
        type(R.id.et_cd_key, "KD2024GIFT");
        tap(R.id.tv_exchange);
        // The second redemption of the same code is refused, so the 50 points are added once and
        // the history grows from two rows to three.
        assertEquals("该兑换码已被使用", toast());
        assertEquals("170", str(server.store.userById("1001"), "integral"));
        tap(R.id.tv_message);
        Activity history = Screens.next(cdKey);
        assertEquals(3, rowCount(history.findViewById(R.id.lv_jifen)));
        HashMap<String, String> page = new HashMap<>();
        page.put("url", "http://info.example/integral.html");
        Activity mall = Screens.open(IntegralActivity.class, new Intent().putExtra("data", page));
        assertEquals("http://info.example/integral.html", Shadows.shadowOf((android.webkit.WebView) mall.findViewById(R.id.wv_protocol)).getLastLoadedUrl());
    }

    @Test
    public void d10_collectPaidFreight() {
        JsonObject freight = server.store.find("freightCollections", "orderId", "W20240002");
        // Cash and oil card are set so the shown total can be checked: 1200.35 + 600.1 = 1800.45.
        freight.addProperty("needReceiveCash", "1200.35");
        freight.addProperty("needReceiveOilCard", "600.1");
        Activity list = Screens.next(home(server, "1001", "4001", null));
        assertTrue(list instanceof MeFreightForwardActivity);
        AdapterView<?> rows = list.findViewById(R.id.lv_freight);
        assertEquals(1, rowCount(rows));
        assertTrue(rows(rows).get(0).contains("1800.45"));
        tapRow(rows, 0);
        Activity detail = Screens.next(list);
        assertTrue(detail instanceof MeFreightDetailsActivity);
        assertEquals("确认收款：￥1800.45", text(detail, R.id.tv_charge_confirm));
        tap(R.id.tv_charge_confirm);
        tapText("确定");
        // Confirming marks the collection as collected and the list is left empty.
        assertEquals("1", str(server.store.find("freightCollections", "orderId", "W20240002"), "collected"));
        back(list, detail);
        assertEquals(0, rowCount(rows));
    }
}
