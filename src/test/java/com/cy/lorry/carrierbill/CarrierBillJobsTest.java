package com.cy.lorry.carrierbill;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.cy.lorry.R;
import com.cy.lorry.Screens;
import com.cy.lorry.ServerTest;
import com.cy.lorry.obj.OrderListItemObj;
import com.cy.lorry.ui.find.CarrierCommentsListActivity;
import com.cy.lorry.ui.order.ConfirmitionOfLoadingOrUnloadingActivity;
import com.cy.lorry.ui.order.SignForActivity;
import com.cy.lorry.ui.order.UploadReceiptsResultActivity;
import com.cy.lorry.widget.SaasInputItemView;
import com.cy.lorry.widget.StarView;
import com.google.gson.JsonArray;
import com.cy.lorry.server.Store;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.io.Serializable;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The jobs C7 to C9 and C11 (carrier bills, ratings, inquiry orders), each as the driver reaches it, against the stand-in. */
public class CarrierBillJobsTest extends ServerTest {

    /**
     * Runs before each test, ahead of any screen opening, since the order screens are opened only
     * after this.
     */
    @Before
    public void turnLocationOn() {
        locationOn();
    }

    /** The list behind one item of the orders tab. */
    static Activity ordersList(int item) {
        // Opens the orders tab and then the list behind the given item view; also used by
        // CarrierBillRulesTest.
        return open(ordersTab(), item);
    }

    /** Logs 张师傅 in as the app keeps it and opens a screen that nothing in the app starts. */
    static Activity openLoggedIn(Store store, Class<? extends Activity> screen, Serializable data) {
        logIn(store, "1001");
        return Screens.open(screen, new Intent().putExtra("data", data));
    }

    /** Waybill W20240101 waiting to load, as the loading screen takes it. */
    static OrderListItemObj waitingToLoad() {
        // Status code 3 is the value the c7 test expects the waybill to keep while any of its
        // bills is still unloaded.
        OrderListItemObj item = new OrderListItemObj();
        item.setOrderId("W20240101");
        item.setOrderStatusCode(3);
        item.setOrderSource(2);
        return item;
    }

    /** The signing screen of waybill W20240102. */
    /** Opens the signing screen from the 客户签收 button of an unloaded waybill's row. */
    static Activity signFor() {
        // Finds the waybill's row by its order id and asserts the sign button is visible before
        // tapping it, so a hidden button fails here and not at the next screen.
        Activity list = open(ordersTab(), R.id.item_unloaded);
        View sign = row(list, R.id.lv_order, "W20240102").findViewById(R.id.tv_btn_one);
        assertEquals(View.VISIBLE, sign.getVisibility());
        Screens.tap(sign);
        Activity signFor = Screens.next(list);
        assertTrue(signFor instanceof SignForActivity);
        return signFor;
    }

    /**
     * Each lookup reads the live store record, so values changed by the app show up on the next
     * call.
     */
    JsonObject bill(String id) {
        return server.store.find("carrierBills", "carrierId", id);
    }

    int status(String orderId) {
        return server.store.find("waybills", "orderId", orderId).get("orderStatusCode").getAsInt();
    }

    JsonObject part(String id) {
        return server.store.find("inquiryOrders", "seekBillPartId", id);
    }

    @Test
    public void c7_loadOneCarrierBillThenTheRestAtOnce() {
        // Loads one of the waybill's two bills, returns to the list, then loads the rest with the
        // set-all button.
        Activity list = ordersList(R.id.item_wait_load);
        Screens.tap(row(list, R.id.lv_order, "W20240101").findViewById(R.id.tv_btn_one));
        tapText("继续装货");
        Activity load = Screens.next(list);
        tap(R.id.ll_more);
        assertEquals(2, rowCount(load.findViewById(R.id.lv)));
        Screens.tap(row(load.findViewById(R.id.lv), 0).findViewById(R.id.tv_btn));
        tapText("是");
        assertEquals("装货成功", toast());
        assertEquals(14, bill("T1001").get("state").getAsInt());
        assertEquals(3, status("W20240101"));
        back(list, load);
        Screens.tap(row(list, R.id.lv_order, "W20240101").findViewById(R.id.tv_btn_one));
        tapText("继续装货");
        load = Screens.next(list);
        tap(R.id.ll_more);
        assertTrue(Screens.texts(row(load.findViewById(R.id.lv), 0)).contains("已装货"));
        tap(R.id.tv_set_all);
        tapText("是");
        assertEquals(14, bill("T1002").get("state").getAsInt());
        assertEquals(4, status("W20240101"));
    }

    @Test
    public void c7_theLoadingScreenShowsTheStowagePlan() {
        // Opened directly with the waiting waybill object, since the loading screen is also
        // reachable without the orders list.
        Activity load = openLoggedIn(server.store, ConfirmitionOfLoadingOrUnloadingActivity.class, waitingToLoad());
        tap(R.id.tv_look_plan);
        Activity plan = Screens.next(load);
        assertEquals(1, rowCount(plan.findViewById(R.id.lv_start)));
        assertEquals(2, rowCount(plan.findViewById(R.id.lv_end)));
        assertTrue(Screens.texts(plan.getWindow().getDecorView()).toString().contains("江苏省南京市玄武区中山路1号"));
    }

    @Test
    public void c8_signACarrierBillShortFromItsDetail() {
        Activity signFor = signFor();
        assertEquals("来自1/2笔托单未签收(38件/4吨/15方)", text(signFor, R.id.tv_td_info));
        ((ListView) signFor.findViewById(R.id.lv_td)).performItemClick(null, 0, 0);
        Activity detail = Screens.next(signFor);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_buttons).getVisibility());
        tap(R.id.tv_sign);
        // Signs 28 pieces, inside the 1 to 30 range the rules test checks, which moves the bill to
        // state 17 and hides the buttons.
        type(R.id.et_num, "28");
        tap(R.id.tv_confirm);
        assertEquals(17, bill("T1003").get("state").getAsInt());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_buttons).getVisibility());
        back(signFor, detail);
        assertEquals("来自0/2笔托单未签收(38件/4吨/15方)", text(signFor, R.id.tv_td_info));
        // With no unsigned bill left, the waybill moves to status 6.
        assertEquals(6, status("W20240102"));
    }

    @Test
    public void c8_uploadTenReceiptPhotosForACarrierBill() {
        Activity list = ordersList(R.id.item_unloaded);
        Screens.tap(row(list, R.id.lv_order, "W20240102").findViewById(R.id.tv_upload_receipts));
        Activity bills = Screens.next(list);
        Screens.tap(row(bills.findViewById(R.id.lv), 0).findViewById(R.id.tv_upload_receipts));
        Activity upload = Screens.next(bills);
        tap(R.id.tv_add_receipts);
        Screens.tap(row(upload.findViewById(R.id.lv_receipts), 0).findViewById(R.id.tv_receipt_type));
        ((ListView) Screens.find(R.id.lv_receipt)).performItemClick(null, 0, 0);
        tap(R.id.tv_confirm);
        // Each round re-reads the first row's grid and clicks its last cell, since the grid is
        // rebuilt as photos are added.
        for (int i = 0; i < 10; i++) {
            GridView grid = row(upload.findViewById(R.id.lv_receipts), 0).findViewById(R.id.gv_picture);
            grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
            pickPhoto(upload);
        }
        tapText("完成");
        Activity done = Screens.next(upload);
        assertTrue(done instanceof UploadReceiptsResultActivity);
        assertTrue(Screens.texts(done.getWindow().getDecorView()).contains("托单号：TD2024010201"));
        JsonObject saved = server.store.find("carrierReceipts", "carrierId", "T1003");
        assertEquals("回单", saved.get("carrierBillTypeValue").getAsString());
        JsonArray images = saved.getAsJsonArray("imgMd5");
        assertEquals(10, images.size());
        assertTrue(server.store.files.containsKey(images.get(9).getAsString()));
    }

    @Test
    public void c9_rateTheOwnerOfADoneWaybillThenSeeTheRating() throws InterruptedException {
        // The waybill is marked done in the store before the list opens, so its row offers the
        // rating button.
        JsonObject w = server.store.find("waybills", "orderId", "W20240002");
        w.addProperty("orderStatusCode", 6);
        w.addProperty("orderState", "5");
        Activity list = ordersList(R.id.item_other);
        View done = row(list, R.id.lv_order, "W20240002");
        assertTrue(Screens.texts(done).contains("\t评\t\t价\t"));
        Screens.tap(done.findViewById(R.id.tv_btn_one));
        Activity comment = Screens.next(list);
        assertTrue(Screens.texts(comment.getWindow().getDecorView()).contains("沪通物流"));
        tap(R.id.ll_comment_middle);
        type(R.id.et_content, "装货等了两小时");
        tapText("提交");
        assertEquals("评价成功", toast());
        // A rating sets isComment to "1" on the same store object held in w, so it is visible
        // without a new lookup.
        assertEquals("1", w.get("isComment").getAsString());
        back(list, comment);
        // The same button on the now-rated row opens the rating read-only, with the middle choice
        // still selected and the text shown.
        Screens.tap(row(list, R.id.lv_order, "W20240002").findViewById(R.id.tv_btn_one));
        Activity view = Screens.next(list);
        assertTrue(view.findViewById(R.id.ll_comment_middle).isSelected());
        assertTrue(Screens.texts(view.getWindow().getDecorView()).contains("装货等了两小时"));
        assertEquals(96, picture(view.findViewById(R.id.iv_cargo_owner_head)).getWidth());
    }

    @Test
    public void c9_rateTheCarrierOfATurnedWaybill() {
        // Status 3 is written first so the turned waybill appears under the transporting filter.
        server.store.find("waybills", "orderId", "W20240106").addProperty("orderStatusCode", 3);
        Activity home = ordersTab();
        tap(R.id.tv_turn_order);
        tap(R.id.item_transporting);
        Activity turned = Screens.next(home);
        ListView lv = turned.findViewById(R.id.lv_order);
        // The header count is the index of the first data row, because header views come first in
        // a ListView.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        Activity detail = Screens.next(turned);
        tap(R.id.item_evaluate);
        Activity comment = Screens.next(detail);
        ((StarView) comment.findViewById(R.id.sv_level)).setPercent(0.8f);
        type(R.id.et_content, "准时送达");
        tapText("提交");
        JsonObject rating = server.store.find("waybillAssess", "orderId", "W20240106");
        assertEquals(4, rating.get("assessScore").getAsInt());
        assertEquals("1002", rating.get("aimUserId").getAsString());
        // The rating is addressed to user 1002 and also marks the turned waybill as assessed.
        assertEquals("1", server.store.find("turnedWaybills", "orderId", "W20240106").get("assessIdent").getAsString());
        Activity comments = Screens.next(comment);
        assertTrue(comments instanceof CarrierCommentsListActivity);
        assertTrue(Screens.texts(comments.getWindow().getDecorView()).contains("准时送达"));
    }

    @Test
    public void c11_lookAtAnInquiryThenIgnoreIt() {
        Activity list = ordersList(R.id.item_inquiry);
        View wait = row(list.findViewById(R.id.lv_order), 0);
        // Before the inquiry is looked at, the row shows the phone with its middle digits masked;
        // after tapping look, the state becomes Process and the row shows the full number.
        assertTrue(Screens.texts(wait).contains("139****0001"));
        Screens.tap(wait.findViewById(R.id.tv_look));
        assertEquals("Process", part("P3001").get("state").getAsString());
        assertTrue(Screens.texts(row(list.findViewById(R.id.lv_order), 0)).contains("13900000001"));
        // Ignoring needs a confirming tap, after which the part is stored as Ignore and the accept
        // button disappears.
        Screens.tap(row(list.findViewById(R.id.lv_order), 0).findViewById(R.id.tv_ignore));
        tapText("确认");
        assertEquals("Ignore", part("P3001").get("state").getAsString());
        assertEquals(View.GONE, row(list.findViewById(R.id.lv_order), 0).findViewById(R.id.tv_accept).getVisibility());
    }

    @Test
    public void c11_acceptAnInquiryWithDatesPriceAndPayment() {
        Activity list = ordersList(R.id.item_inquiry);
        Screens.tap(row(list.findViewById(R.id.lv_order), 1).findViewById(R.id.tv_accept));
        Activity accept = Screens.next(list);
        Calendar day = Calendar.getInstance();
        // Start is two days ahead and the end one day after it, so the dates pass the
        // end-after-start check.
        day.add(Calendar.DAY_OF_MONTH, 2);
        pickDate(R.id.item_start_time, day);
        day.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(R.id.item_end_time, day);
        ((SaasInputItemView) Screens.find(R.id.item_price)).setContent("2500");
        // Picks the second payment way, the one stored as toPayCost in the settlement JSON.
        Screens.tap(((ViewGroup) Screens.find(R.id.fl_way)).getChildAt(1));
        tap(R.id.tv_accept);
        assertTrue(shown().contains("恭喜！\n您已接单成功"));
        tapText("返回接单列表");
        back(list, accept);
        JsonObject answer = part("P3002").getAsJsonObject("answer");
        assertEquals("PlaceOrder", part("P3002").get("state").getAsString());
        assertEquals("{\"toPayCost\":\"2500\"}", answer.get("settlementCostDTOJson").getAsString());
        // Accepting one part of the inquiry moves its other part to OtherPlaceOrder.
        assertEquals("OtherPlaceOrder", part("P3003").get("state").getAsString());
        assertEquals(View.GONE, row(list.findViewById(R.id.lv_order), 1).findViewById(R.id.tv_accept).getVisibility());
    }

    @Test
    public void c11_filterByPlaceAndStateThenDropTheChips() {
        Activity list = ordersList(R.id.item_inquiry);
        Screens.tap(list.findViewById(R.id.iv_right));
        Activity filter = Screens.next(list);
        address(filter, R.id.item_start_address, "江苏省", "苏州市");
        tap(R.id.item_state);
        ((ListView) Screens.find(R.id.lv_receipt)).performItemClick(null, 1, 0);
        tap(R.id.tv_confirm);
        tap(R.id.tv_search);
        back(list, filter);
        assertEquals("[江苏省苏州市]", Screens.texts(list.findViewById(R.id.dv_start_address)).toString());
        assertEquals("[全国（默认）]", Screens.texts(list.findViewById(R.id.dv_end_address)).toString());
        assertEquals("[已查看]", Screens.texts(list.findViewById(R.id.dv_state)).toString());
        // With both filters on only one row is left; dropping the state chip and then the
        // start-place chip gives two rows again.
        assertEquals(1, rowCount(list.findViewById(R.id.lv_order)));
        Screens.tap(list.findViewById(R.id.dv_state).findViewById(R.id.iv_delete));
        assertEquals(View.GONE, list.findViewById(R.id.dv_state).getVisibility());
        Screens.tap(list.findViewById(R.id.dv_start_address).findViewById(R.id.iv_delete));
        // Once the start place is dropped and the end is at its default, the whole address filter
        // row is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.ll_filter_address).getVisibility());
        assertEquals(2, rowCount(list.findViewById(R.id.lv_order)));
    }
}
