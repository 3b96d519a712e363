/*
 * Tests the first-run area pick, with preferences cleared before each test. The first test walks
 * county, town and village for the hometown, uses the dialog that follows to choose a workplace by
 * province and city, and lands in MainActivity. It then checks the area codes stored in UserInfo.
 * The second test picks a county from the hot grid and takes "不限" on the town screen. It checks
 * that the dialog shows and that scope and hometown both hold the county's code.
 */
package com.velreren.xiangyin.ui.areaui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.velreren.xiangyin.AppTestRunner;
import com.velreren.xiangyin.Host;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.ui.mainui.MainActivity;
import com.velreren.xiangyin.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;


@RunWith(AppTestRunner.class)
public class AreaPickTest {

    @Before
    public void firstRun() {
        // Clearing makes each test a first run, so the codes asserted at the end can only come
        // from the picks made here and not from an earlier test.
        PrefsUtils.getInstance().clear();
    }

    @Test
    public void countyTownVillageThenWorkplaceLandsInMain() throws Exception {
        CountyActivity county = Host.start(CountyActivity.class);
        Host.tapWhenShown(county, "巩义市");
        TownActivity town = Host.next(TownActivity.class);
        Host.tapWhenShown(town, "米河镇");
        VillageActivity village = Host.next(VillageActivity.class);
        Host.tapWhenShown(village, "半个店村");

        // Picking a village opens a dialog instead of a new screen, and ShadowDialog's latest
        // dialog is that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's button is searched in the dialog's own decor view, since it is not part of
        // the activity's view tree.
        Host.tap(dialog.getWindow().getDecorView(), "选择工作地");
        ProvinceActivity province = Host.next(ProvinceActivity.class);
        Host.tapWhenShown(province, "山东省");
        CityActivity city = Host.next(CityActivity.class);
        Host.tapWhenShown(city, "临沂市");
        Host.next(MainActivity.class);

        UserInfo user = PrefsUtils.getInstance().getUserInfo();
        // Scope holds the county's code, and the hometown holds the longer village code, which
        // begins with the same six digits "410181".
        assertEquals("410181", user.getScope().getAreaCode());
        assertEquals("410181100202", user.getHometown().getAreaCode());
        // The workplace holds the code of the city chosen last, not the province's.
        assertEquals("371300", user.getWorkplace().getAreaCode());
    }

    @Test
    public void hotHometownWithTheWholeTownChosen() throws Exception {
        CountyActivity county = Host.start(CountyActivity.class);
        // three hot counties fill one row of the grid; the other rows show no empty cells
        Host.until(() -> county.findViewById(R.id.sah_l1_3_text) != null
                && "沂南县".equals(((TextView) county.findViewById(R.id.sah_l1_3_text)).getText().toString()));
        // With only three hot counties, the second grid row stays GONE.
        assertEquals(View.GONE, county.findViewById(R.id.sah_l2).getVisibility());
        Host.tap(county, "淮阳县");
        TownActivity town = Host.next(TownActivity.class);
        // "不限" on the town screen ends the hometown pick at the county, with no village screen.
        Host.tapWhenShown(town, "不限");

        // The dialog shows straight from the town screen, and both codes asserted below equal the
        // county's "411626".
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        UserInfo user = PrefsUtils.getInstance().getUserInfo();
        assertEquals("411626", user.getScope().getAreaCode());
        assertEquals("411626", user.getHometown().getAreaCode());
    }
}
