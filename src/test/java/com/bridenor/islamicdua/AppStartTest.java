/*
 * Starts the app from its launcher entry with a device location set and checks where it settles.
 * The main screen must show, with the Duas tab selected and the header titled with the Duas menu
 * text. Its category grid must hold more than one entry, with "All Duas" first.
 */
package com.bridenor.islamicdua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.bridenor.islamicdua.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts from its launcher to the main screen and the Duas tab lists the categories. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherLeadsToMainScreenWithDuaCategories() {
        AppRunner.setDeviceLocation(21.4225, 39.8262);
        Activity activity = AppRunner.startApp();

        assertTrue(activity instanceof MainActivity);
        MainActivity main = (MainActivity) activity;
        assertEquals(main.getString(R.string.menu_dua), main.binding.llHeaderView.tvTitle.getText().toString());
        assertEquals(R.id.nav_duas, main.binding.navView.getSelectedItemId());
        GridView grid = main.findViewById(R.id.grid_topic_name);
        assertTrue(grid.getCount() > 1);
        // getChildAt returns a view only for laid-out cells; the looper run inside startApp has
        // done the layout.
        TextView first = grid.getChildAt(0).findViewById(R.id.txt_topic_name);
        assertEquals("All Duas", first.getText().toString());
    }
}
