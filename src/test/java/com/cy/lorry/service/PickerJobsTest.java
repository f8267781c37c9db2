/*
 * Drives the address and car pickers as a user would and checks the map each returns. home logs in
 * and opens HomeActivity so the app's city and car tables are filled before any picker opens. Each
 * picker shows its choices in the gv_address grid, which options reads and pick clicks. result
 * reads a finished picker. returnTo also feeds that result back to the calling screen, so the
 * caller's displayed text and the picker's remembered latest choice can be checked afterwards.
 */
package com.cy.lorry.service;

import com.cy.lorry.ServerTest;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.Screens;
import com.cy.lorry.obj.CarTypeInfoObj;
import com.cy.lorry.obj.CityCodeObj;
import com.cy.lorry.ui.HomeActivity;
import com.cy.lorry.ui.common.AddressSetActivity;
import com.cy.lorry.ui.common.CarInfoSetActivity;
import com.cy.lorry.ui.common.TransferOrdersActivity;
import com.cy.lorry.ui.order.ChooseCarrierSecondActivity;
import com.cy.lorry.widget.ClickItemView;

import org.junit.Test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A9: the province / city / county, free address and car pickers, on the tables the home screen fills. */
public class PickerJobsTest extends ServerTest {

    /** Logs in and lets the home screen fill the app's tables. */
    private Activity home() {
        // Logs in through the store rather than the login screen, then dismisses the home screen's
        // 稍后再说 prompt.
        logIn(server.store, "1001");
        Activity home = Screens.open(HomeActivity.class, new Intent());
        tapText("稍后再说");
        return home;
    }

    /** The names the picker's grid offers now, or only those drawn as chosen. */
    private static List<String> options(boolean... chosenOnly) {
        // Each cell is built fresh from the adapter, so the selection is read from the view the
        // adapter draws for that position.
        GridView grid = Screens.find(R.id.gv_address);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            // Passing any argument, as options(true) does, keeps only the cells drawn selected;
            // only the array's length is read, never its values.
            if (chosenOnly.length == 0 || row.isSelected()) {
                names.add(((TextView) row).getText().toString());
            }
        }
        return names;
    }

    private static void pick(String name) {
        GridView grid = Screens.find(R.id.gv_address);
        int i = options().indexOf(name);
        // The click passes the cell built for that position, with the position also as the id.
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
    }

    /** The map a finished picker returns. */
    private static Map<String, Serializable> result(Activity picker) {
        // A picker counts as done only when it is finishing with RESULT_OK; the map is the "data"
        // extra of its result intent.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return (Map<String, Serializable>) shadowOf(picker).getResultIntent().getSerializableExtra("data");
    }

    /** Hands the picker's result back to the screen that asked for it; returns the result's map. */
    private static Map<String, Serializable> returnTo(Activity caller, Activity picker) {
        Map<String, Serializable> map = result(picker);
        // The picker's own starting intent is given as the request, so the caller's pending start
        // for result is matched and answered with the picker's result intent.
        shadowOf(caller).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return map;
    }

    private static String name(Object level) {
        // Address levels are CityCodeObj and are named by getName; car levels are CarTypeInfoObj
        // and are named by getValue.
        return level instanceof CityCodeObj ? ((CityCodeObj) level).getName() : ((CarTypeInfoObj) level).getValue();
    }

    @Test
    public void a9_goodsFilterPicksAStartAddress() {
        Activity home = home();
        Screens.tap(home.findViewById(R.id.ll_post));
        // From the home post tab the right icon opens the goods filter, whose load-address item
        // starts the picker.
        tap(R.id.iv_right);
        Activity filter = Screens.next(home);
        tap(R.id.item_load_address);
        Activity picker = Screens.next(filter);
        // Provinces come first; picking one lists its cities after a 全部 entry, and picking a city
        // lists its counties with no such entry.
        assertEquals(Arrays.asList("上海市", "江苏省", "浙江省"), options());
        pick("江苏省");
        assertEquals(Arrays.asList("全部", "南京市", "苏州市"), options());
        pick("南京市");
        assertEquals(Arrays.asList("玄武区", "鼓楼区"), options());
        pick("鼓楼区");
        tap(R.id.tv_right);
        Map<String, Serializable> address = returnTo(filter, picker);
        assertEquals("鼓楼区", name(address.get("county")));
        // The filter shows the three chosen names joined with no separator.
        assertEquals("江苏省南京市鼓楼区", ((ClickItemView) filter.findViewById(R.id.item_load_address)).getRightText());

        tap(R.id.item_load_address);
        picker = Screens.next(filter);
        // Reopening the picker offers the address chosen last; tapping it returns at once with
        // infoType 1.
        assertEquals("江苏省南京市鼓楼区", text(picker, R.id.tv_latest_address));
        tap(R.id.tv_latest_address);
        assertEquals(1, returnTo(filter, picker).get("infoType"));
    }

    @Test
    public void addressPickerAsksForProvinceThenCity() {
        home();
        Activity picker = Screens.open(AddressSetActivity.class, new Intent().putExtra("data", AddressSetActivity.REQUEST_START_ADDRESS));
        // Opened for a start address, the picker hides the county tab, so a city is the deepest
        // level.
        assertEquals(View.GONE, picker.findViewById(R.id.rb_county).getVisibility());
        // Confirming with nothing chosen asks for a province, and the city tab refuses to open
        // until one is picked.
        tap(R.id.tv_right);
        assertEquals("请选择省", toast());
        tap(R.id.rb_city);
        assertEquals("请先选择省", toast());
        pick("上海市");
        // After 上海市 the city grid offers only 上海市, with no 全部 entry as in the goods filter.
        assertEquals(Arrays.asList("上海市"), options());
        tap(R.id.tv_right);
        assertEquals("请选择市", toast());
        pick("上海市");
        tap(R.id.tv_right);
        Map<String, Serializable> address = result(picker);
        // The result carries the city with code 310100 and no county.
        assertEquals("310100", ((CityCodeObj) address.get("city")).getCode());
        assertNull(address.get("county"));
    }

    @Test
    public void a9_transferOrdersTakesAFreeAddress() {
        home();
        HashMap<String, String> params = new HashMap<>();
        params.put("endAddressInfo", "江苏省南京市");
        Activity second = Screens.open(ChooseCarrierSecondActivity.class, new Intent().putExtra("data", params));
        tap(R.id.item_start_address);
        Activity picker = Screens.next(second);
        // The finish button stays invisible until the address step; province and city share the
        // name 上海市, so it is picked twice.
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.tv_finish).getVisibility());
        pick("上海市");
        pick("上海市");
        tap(R.id.rb_county);
        pick("徐汇区");
        tap(R.id.rb_address);
        type(R.id.et_address, "漕宝路1号");
        // The typed street completes the free address, and the calling screen joins the four parts
        // with hyphens.
        tap(R.id.tv_finish);
        Map<String, Serializable> address = returnTo(second, picker);
        assertEquals("漕宝路1号", address.get("address"));
        assertEquals("上海市-上海市-徐汇区-漕宝路1号", ((ClickItemView) second.findViewById(R.id.item_start_address)).getRightText());

        // A fresh TransferOrdersActivity for a start address offers the last free address, its
        // parts run together without hyphens.
        picker = Screens.open(TransferOrdersActivity.class, new Intent().putExtra("data", TransferOrdersActivity.REQUEST_START_ADDRESS));
        assertEquals("上海市上海市徐汇区漕宝路1号", text(picker, R.id.tv_latest_address));
    }

    @Test
    public void a9_carPickerNeedsALength() {
        home();
        Activity picker = Screens.open(CarInfoSetActivity.class, new Intent());
        tap(R.id.rb_car_type);
        // The car-type tab offers three types; confirming with a type but no length is refused and
        // the picker stays open.
        assertEquals(Arrays.asList("高栏厢式", "全封闭厢式", "平板车"), options());
        pick("高栏厢式");
        tap(R.id.tv_right);
        assertEquals("请选择车长", toast());
        assertFalse(picker.isFinishing());
        tap(R.id.rb_car_length);
        // No length is selected at first; after 9.6米 is picked, the type tab still shows 高栏厢式
        // selected, so each tab keeps its own choice.
        assertEquals(Arrays.asList(), options(true));
        pick("9.6米");
        tap(R.id.rb_car_type);
        assertEquals(Arrays.asList("高栏厢式"), options(true));
        tap(R.id.tv_right);
        // The result carries length and type and no carriage.
        Map<String, Serializable> car = result(picker);
        assertEquals("9.6米高栏厢式", name(car.get("carLength")) + name(car.get("carType")));
        assertNull(car.get("carriage"));

        picker = Screens.open(CarInfoSetActivity.class, new Intent());
        // Reopening shows the last car as length then type, and tv_use returns that same choice.
        assertEquals("9.6米高栏厢式", text(picker, R.id.tv_latest_car_info));
        tap(R.id.tv_use);
        car = result(picker);
        assertEquals("9.6米高栏厢式", name(car.get("carLength")) + name(car.get("carType")));
    }
}
