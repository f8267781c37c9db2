/*
 * Exercises the certification, empty-car report and route rules through the app screens and checks
 * what the test server's store then holds. Two helpers drive the first certification page. scan
 * taps a photo slot and its photograph option to reach the capture screen. recognised answers that
 * screen's request with a CardInfo as if a device had read the card. Each test logs a seeded user
 * in, taps through the screens, then asserts on toasts, dialog text, shown fields and stored rows,
 * reusing choose, home and tapInRow from CertificationJobsTest.
 */
package com.cy.lorry.certification;

import com.cy.lorry.BaseActivity;
import com.cy.lorry.ServerTest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.cy.lorry.R;
import com.cy.lorry.Screens;
import com.cy.lorry.ui.common.ocr.CaptureActivity;
import com.cy.lorry.ui.me.RouteDetailsActivity;
import com.cy.lorry.ui.me.authen.AuthenPersonFirstActivity;
import com.cy.lorry.ui.me.emptycarreport.MeEmptyCarReportActivity;
import com.idcard.CardInfo;
import com.idcard.TFieldID;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import static com.cy.lorry.certification.CertificationJobsTest.choose;
import static com.cy.lorry.certification.CertificationJobsTest.home;
import static com.cy.lorry.certification.CertificationJobsTest.tapInRow;
import static com.cy.lorry.server.Store.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules and error paths the certification, vehicle, report, contract, points and freight jobs rest on. */
public class CertificationRulesTest extends ServerTest {

    /** Starts the ID-card scan for a photo slot of the first certification page. */
    private static Activity scan(Activity first, int slot) {
        allowCamera();
        tap(slot);
        tap(R.id.photograph);
        // The activity the first page started is returned, and recognised uses its intent as the
        // request it answers.
        return Screens.next(first);
    }

    /** What a recognition device hands back for a card it read. */
    private static void recognised(Activity first, Activity capture, TFieldID field, String value, TFieldID field2, String value2) {
        CardInfo card = new CardInfo();
        card.setFieldString(field, value);
        card.setFieldString(field2, value2);
        // TakeBitmap is a static field set before the result is delivered, so the image is already
        // in place when the first page handles the card.
        CaptureActivity.TakeBitmap = Bitmap.createBitmap(86, 54, Bitmap.Config.ARGB_8888);
        // RESULT_OK with the card under "cardinfo" is delivered against the capture intent, so the
        // first page treats it as a normal return from the capture screen.
        Shadows.shadowOf(first).receiveResult(capture.getIntent(), Activity.RESULT_OK, new Intent().putExtra("cardinfo", card));
    }

    @Test
    public void scannedCardThatNothingReadsIsAskedAgain() throws Exception {
        logIn(server.store, "1002");
        Activity first = Screens.open(AuthenPersonFirstActivity.class, new Intent());
        Activity capture = scan(first, R.id.iv_front);
        assertTrue(capture instanceof CaptureActivity);
        // Taking a photo starts an outside camera activity; that intent is kept so it can be
        // answered below.
        tap(R.id.tv_take);
        Intent camera = Shadows.shadowOf(capture).getNextStartedActivity();
        // The capture screen's private "file" field is read by reflection and filled with a blank
        // PNG, standing in for what the camera would have written.
        try (FileOutputStream out = new FileOutputStream((File) ReflectionHelpers.getField(capture, "file"))) {
            Bitmap.createBitmap(86, 54, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera returns OK with no data, so recognition only has the blank image to work on.
        Shadows.shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, null);
        back(first, capture);
        assertTrue(shown().contains("您上传的身份证正面无法识别\n请重新上传"));
        // Nothing reached the store's files, so a card that was not read is not uploaded.
        assertEquals(0, server.store.files.size());
    }

    @Test
    public void readCardFillsTheFormAndTheFlowAnswersWhoAskedForIt() {
        // authStatus "0" makes confirming the charge ask for certification first, which the "立即认证"
        // dialog button opens.
        server.store.userById("1001").addProperty("authStatus", "0");
        Activity details = Screens.next(home(server, "1001", "4002", "W20240002"));
        assertEquals("确认收款：￥1500", text(details, R.id.tv_charge_confirm));
        tap(R.id.tv_charge_confirm);
        tapText("立即认证");
        Activity first = Screens.next(details);
        recognised(first, scan(first, R.id.iv_front), TFieldID.NAME, "王五", TFieldID.NUM, "320102199003070017");
        // The back side supplies the validity period in dotted form; the second page later shows
        // its start as "2016-05-01", so the dots become dashes.
        recognised(first, scan(first, R.id.iv_reverse), TFieldID.PERIOD, "2016.05.01-2036.05.01", TFieldID.NAME, "");
        // Both vehicle photos are picked before "下一步" is tapped.
        pickPicture(first, R.id.iv_car_first);
        pickPicture(first, R.id.iv_car_second);
        tapText("下一步");
        Activity second = Screens.next(first);
        assertEquals("王五", text(second, R.id.et_name));
        assertEquals("2016-05-01", text(second, R.id.tv_start_time));
        tap(R.id.tv_submit);
        back(first, second);
        back(details, first);
        // After submitting, the static BaseActivity.authStatus reads "1" and the read ID number
        // sits in the user's authentications row.
        assertEquals("1", BaseActivity.authStatus);
        assertEquals("320102199003070017", str(server.store.find("authentications", "userId", "1001"), "identityLicenseNum"));
    }

    @Test
    public void reportChecksTheTypedPlateAndKeepsTheEndFromBeforeTheStart() {
        home(server, "1002", null, null);
        Activity report = Screens.open(MeEmptyCarReportActivity.class, new Intent());
        address(report, R.id.item_start_address, "上海市", "上海市");
        address(report, R.id.tv_add_one, "江苏省", "苏州市");
        // Addresses are set but the other items are still blank; the short plate is what the
        // submit answers with a toast.
        type(R.id.et_car_num, "沪A1");
        tapText("提交");
        assertEquals("车牌格式错误", toast());
        type(R.id.et_car_num, "沪B54321");
        choose(R.id.item_car_length, 3);
        choose(R.id.item_car_type, 1);
        choose(R.id.item_car_carriage, 0);
        // Dates trace as start today+3, end today+4, then start moved to today+6, later than the
        // end.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        pickDate(R.id.item_start_time, day);
        day.add(Calendar.DATE, 1);
        pickDate(R.id.item_end_time, day);
        day.add(Calendar.DATE, 2);
        pickDate(R.id.item_start_time, day);
        tapText("提交");
        assertEquals("提交成功", toast());
        JsonObject stored = server.store.list("emptyCarReports").get(0).getAsJsonObject();
        // Stored start and end are equal, so the report never keeps an end earlier than its start.
        assertEquals(str(stored, "startTime"), str(stored, "endTime"));
    }

    @Test
    public void rejectedRouteLeavesTheContract() {
        logIn(server.store, "1001");
        Activity route = Screens.open(RouteDetailsActivity.class, new Intent().putExtra("data", "P1002"));
        // The route is rejected by tapping tv_no in list row 1.
        tapInRow(route.findViewById(R.id.lv_rd), 1, R.id.tv_no);
        assertEquals("2", str(server.store.find("pacts", "pactDriverId", "P1002").getAsJsonArray("lines").get(0).getAsJsonObject(), "state"));
        // The pact's first line now has state "2" and the list still shows two rows.
        assertEquals(2, rowCount(route.findViewById(R.id.lv_rd)));
    }
}
