package com.cy.lorry;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.lorry.obj.OrderListItemObj;
import com.cy.lorry.server.LorryServer;
import com.cy.lorry.server.Store;
import com.cy.lorry.ui.HomeActivity;
import com.cy.lorry.ui.login.LoginActivity;
import com.cy.lorry.util.DatabaseManager;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Runs the app against the server stand-in; AsyncTasks run at once, so a tap returns with its answer shown. */
public abstract class ServerTest extends AppTest {

    protected LorryServer server;

    @Before
    public void startServer() throws Exception {
        server = LorryServer.start();
        server.store.reset();
        server.offline = false;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected static void type(int id, String text) {
        ((EditText) Screens.find(id)).setText(text);
    }

    protected static void tap(int id) {
        Screens.tap(Screens.find(id));
    }

    /** Taps the newest shown view that reads exactly this text (a dialog button, a link). */
    protected static void tapText(String text) {
        List<View> windows = Screens.windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = findText(windows.get(i), text);
            if (v != null) {
                Screens.tap(v);
                return;
            }
        }
        throw new AssertionError("no view reads " + text);
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the newest window (a dialog when one is open). */
    protected static List<String> shown() {
        List<View> windows = Screens.windows();
        return Screens.texts(windows.get(windows.size() - 1));
    }

    /** The picture that Picasso puts into an image view once its download has come back (it hands results on in timed batches). */
    protected static Bitmap picture(ImageView view) throws InterruptedException {
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A wrong SMS code: one that is not this one. */
    protected static String wrong(String code) {
        return "000000".equals(code) ? "111111" : "000000";
    }

    /** Logs in through the login screen with a phone and password; returns the login screen. */
    protected static Activity logIn(String phone, String password) {
        Activity login = Screens.open(LoginActivity.class, new Intent());
        type(R.id.et_account, phone);
        type(R.id.et_psw, password);
        tap(R.id.tv_login);
        return login;
    }

    /** Logs a user in through the store, as a log in leaves the app's table: its id and a live session's token. */
    protected static void logIn(Store store, String userId) {
        DatabaseManager db = DatabaseManager.getInstance();
        db.insertOrUpdateNameValuePair("userId", userId);
        db.insertOrUpdateNameValuePair("userToken", store.login(userId, "", false));
    }

    /** Logs a user in through the store (with the account the app keeps, when given), opens the home screen and its me tab; returns home. */
    protected static Activity meTab(Store store, String userId, String account) {
        logIn(store, userId);
        if (account != null) {
            DatabaseManager.getInstance().insertOrUpdateNameValuePair("account", account);
        }
        Activity home = Screens.open(HomeActivity.class, new Intent());
        Screens.tap(home.findViewById(R.id.ll_me));
        return home;
    }

    /** Logs 张师傅 in and opens the orders tab; returns the home screen. */
    protected static Activity ordersTab() {
        Activity home = Screens.next(logIn("13800000001", "abc123"));
        tapText("稍后再说");
        Screens.tap(home.findViewById(R.id.ll_order));
        return home;
    }

    /** User 1001's accounts in the store (balances, the withdraw password). */
    protected static JsonObject account(Store store) {
        return store.data.getAsJsonObject("accounts").getAsJsonObject("1001");
    }

    /** Turns the phone's GPS on. */
    protected static void locationOn() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Opens the screen that a tap on the view with this id starts. */
    protected static Activity open(Activity from, int id) {
        tap(id);
        return Screens.next(from);
    }

    /** Picks grid entries by name (the address and city pickers). */
    protected static void pick(int gridId, String... names) {
        for (String name : names) {
            GridView grid = Screens.find(gridId);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                View cell = grid.getAdapter().getView(i, null, grid);
                if (Screens.texts(cell).contains(name)) {
                    grid.performItemClick(cell, i, i);
                    ShadowLooper.idleMainLooper();
                    break;
                }
            }
        }
    }

    /** Opens the address picker from a row, picks a province and city, and hands them back. */
    protected static void address(Activity screen, int row, String province, String city) {
        Activity picker = open(screen, row);
        pick(R.id.gv_address, province, city);
        tap(R.id.tv_right);
        back(screen, picker);
    }

    /** Hands a finished screen's result back to the screen that started it. */
    protected static void back(Activity parent, Activity child) {
        ShadowActivity shadow = Shadows.shadowOf(child);
        Shadows.shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The shown texts of the view with this id, joined. */
    protected static String label(int id) {
        return String.join("|", Screens.texts(Screens.find(id)));
    }

    /** The text of a screen's text view. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Lets the app use the camera and the storage. */
    protected static void allowCamera() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Picks a photo from the album in the screen's open photo popup; what the screen posts on it waits. */
    protected static void pickPhoto(Activity screen) {
        allowCamera();
        tap(R.id.albums);
        Intent pick = Shadows.shadowOf(screen).getNextStartedActivity();
        Shadows.shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
    }

    /** Picks a picture from the album in the screen's open photo popup, and lets the work it posts run. */
    protected static void pickPicture(Activity screen) {
        pickPhoto(screen);
        ShadowLooper.idleMainLooper();
    }

    /** Taps a photo slot and picks a picture for it from the album. */
    protected static void pickPicture(Activity screen, int slot) {
        allowCamera();
        tap(slot);
        pickPicture(screen);
    }

    /** Picks a day (month 1 to 12) in the date popup a tap on this field opens. */
    protected static void pickDate(int field, int year, int month, int day) {
        tap(field);
        ((DatePicker) Screens.find(R.id.datepicker)).updateDate(year, month - 1, day);
        tap(R.id.tv_complete);
    }

    /** Picks the day of a calendar in the date popup a tap on this field opens. */
    protected static void pickDate(int field, Calendar day) {
        pickDate(field, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }

    /** A list's own adapter, without the pull-to-refresh header and footer. */
    private static Adapter data(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** How many rows a list holds, without its header and footer. */
    protected static int rowCount(AdapterView<?> list) {
        return data(list).getCount();
    }

    /** A list's row at data position i, as its adapter draws it. */
    protected static View row(AdapterView<?> list, int i) {
        return data(list).getView(i, null, list);
    }

    /** A list's rows, each as its shown texts joined (none while it has no adapter). */
    protected static List<String> rows(AdapterView<?> list) {
        Adapter adapter = data(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(String.join("|", Screens.texts(adapter.getView(i, null, list))));
        }
        return rows;
    }

    /** Taps a list's row at data position i. */
    protected static void tapRow(int listId, int i) {
        ListView list = Screens.find(listId);
        list.performItemClick(null, list.getHeaderViewsCount() + i, 0);
        ShadowLooper.idleMainLooper();
    }

    /** The data position of a waybill in a waybill list. */
    protected static int position(Activity screen, int listId, String orderId) {
        ListView lv = screen.findViewById(listId);
        for (int i = 0; i < rowCount(lv); i++) {
            if (orderId.equals(((OrderListItemObj) lv.getAdapter().getItem(i + lv.getHeaderViewsCount())).getOrderId())) {
                return i;
            }
        }
        throw new AssertionError(orderId + " is not listed");
    }

    /** The row of a waybill, drawn by the list's adapter. */
    protected static View row(Activity screen, int listId, String orderId) {
        return row((ListView) screen.findViewById(listId), position(screen, listId, orderId));
    }
}
