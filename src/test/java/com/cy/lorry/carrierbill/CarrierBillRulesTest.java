package com.cy.lorry.carrierbill;

import android.app.Activity;
import android.view.View;

import com.cy.lorry.R;
import com.cy.lorry.Screens;
import com.cy.lorry.ServerTest;
import com.cy.lorry.ui.order.ConfirmitionOfLoadingOrUnloadingActivity;
import com.cy.lorry.widget.SaasInputItemView;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Calendar;

import static com.cy.lorry.carrierbill.CarrierBillJobsTest.openLoggedIn;
import static com.cy.lorry.carrierbill.CarrierBillJobsTest.ordersList;
import static com.cy.lorry.carrierbill.CarrierBillJobsTest.signFor;
import static com.cy.lorry.carrierbill.CarrierBillJobsTest.waitingToLoad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The rules and error paths the carrier bill, rating and inquiry jobs rest on. */
public class CarrierBillRulesTest extends ServerTest {

    JsonObject bill(String id) {
        return server.store.find("carrierBills", "carrierId", id);
    }

    @Test
    public void signingMoreThanTheBillHoldsIsRefused() {
        Activity signFor = signFor();
        View unsigned = row(signFor.findViewById(R.id.lv_td), 0);
        // The second bill of this waybill shows no sign button, so only the first row can be
        // signed.
        assertEquals(View.GONE, row(signFor.findViewById(R.id.lv_td), 1).findViewById(R.id.tv_sign).getVisibility());
        Screens.tap(unsigned.findViewById(R.id.tv_sign));
        // Thirty-one pieces is one over the 1 to 30 range in the message, so signing is refused.
        type(R.id.et_num, "31");
        tap(R.id.tv_confirm);
        assertEquals("签收件数应为1到30件", toast());
        // Both records stay at their earlier values: bill state 15 and waybill status 5.
        assertEquals(15, bill("T1003").get("state").getAsInt());
        assertEquals(5, server.store.find("waybills", "orderId", "W20240102").get("orderStatusCode").getAsInt());
    }

    @Test
    public void aCloudWaybillIsSignedFromItsRowToo() {
        // Source 3 is set before the list opens; signFor then asserts that the row's sign button
        // is still visible.
        server.store.find("waybills", "orderId", "W20240102").addProperty("orderSource", 3);
        signFor();
    }

    @Test
    public void aBillLoadedMeanwhileIsNotLoadedTwice() {
        Activity load = openLoggedIn(server.store, ConfirmitionOfLoadingOrUnloadingActivity.class, waitingToLoad());
        // The store marks the first bill loaded after the screen has drawn it, so the screen still
        // offers loading.
        bill("T1001").addProperty("state", 14);
        Screens.tap(row(load.findViewById(R.id.lv), 0).findViewById(R.id.tv_btn));
        tapText("是");
        assertEquals("该托单已装货", toast());
        assertFalse(load.isFinishing());
        // The refusal stops the load: the screen stays open and the other bill keeps state 13.
        assertEquals(13, bill("T1002").get("state").getAsInt());
    }

    @Test
    public void anInquiryCannotEndBeforeItStarts() {
        Activity list = ordersList(R.id.item_inquiry);
        Screens.tap(row(list.findViewById(R.id.lv_order), 1).findViewById(R.id.tv_accept));
        Activity accept = Screens.next(list);
        Calendar day = Calendar.getInstance();
        // Start is the first day of the month two months ahead; the end is three days earlier, in
        // the month before, so it falls before the start.
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.MONTH, 2);
        pickDate(R.id.item_start_time, day);
        day.add(Calendar.DAY_OF_MONTH, -3);
        pickDate(R.id.item_end_time, day);
        ((SaasInputItemView) Screens.find(R.id.item_price)).setContent("2500");
        tap(R.id.tv_accept);
        assertEquals("收货时间不能早于开始时间", toast());
        assertFalse(accept.isFinishing());
        // The part stays in Process, so nothing was sent as accepted.
        assertEquals("Process", server.store.find("inquiryOrders", "seekBillPartId", "P3002").get("state").getAsString());
    }
}
