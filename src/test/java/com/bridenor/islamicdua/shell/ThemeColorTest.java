/*
 * The colour picker is shown on the first start of the main screen. Picking a colour and pressing
 * Select stores its position as the theme, finishes the screen and starts it again in a fresh
 * task. The restarted screen takes its status bar colour from the stored theme and does not show
 * the picker again.
 */
package com.bridenor.islamicdua.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bridenor.islamicdua.AppRunner;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.SharedPreference;
import com.bridenor.islamicdua.ui.AppThemeColorBottomFragment;
import com.bridenor.islamicdua.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen offers the theme colours once; Select saves one and restarts in it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeColorTest {

    @Test
    public void pickerOpensOnceAndSelectRestartsMainScreenInTheColour() {
        MainActivity main = (MainActivity) AppRunner.startApp();
        AppThemeColorBottomFragment picker = (AppThemeColorBottomFragment)
                main.getSupportFragmentManager().findFragmentByTag("AppThemeColorBottomFragment");
        RecyclerView grid = picker.requireView().findViewById(R.id.rvThemeColor);
        // The picker's grid offers 20 colours.
        assertEquals(20, grid.getAdapter().getItemCount());

        // The view holder exists only for rows already laid out; position 3 is the fourth colour.
        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.clMain).performClick();
        picker.requireView().findViewById(R.id.btnSelect).performClick();
        // The stored theme is the 0-based position, so 3 here matches the colour resource named
        // color_theme_4.
        assertEquals(3, SharedPreference.getInstance(main).getInt("APP_THEME", 0));
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main.getApplication()).getNextStartedActivity();
        // The restart clears the task, so the old screen does not stay behind the new one.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        MainActivity again = (MainActivity) AppRunner.launch(restart);
        AppRunner.idle(500);
        assertEquals(again.getColor(R.color.color_theme_4), again.getWindow().getStatusBarColor());
        assertNull(again.getSupportFragmentManager().findFragmentByTag("AppThemeColorBottomFragment"));
    }
}
