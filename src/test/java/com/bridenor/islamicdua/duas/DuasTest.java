/*
 * Exercises the dua screens through the running app. Tapping a category opens its topic list, and
 * tapping a topic opens its dua page. Each row on that page shows the dua texts with remarks and
 * reference, and can be shared as plain text. The heart marks a dua as favourite, so the
 * Favourites tab and the favourites category list its topic. The topic search filters the list by
 * text. The helpers read every row of an adapter, tap the shown row with a given text as a finger
 * would, wait for the background search filter and query the database directly.
 */
package com.bridenor.islamicdua.duas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bridenor.islamicdua.AppRunner;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.Constant_Data;
import com.bridenor.islamicdua.ui.DuaDetailsActivity;
import com.bridenor.islamicdua.ui.DuaSubCatogryActivity;
import com.bridenor.islamicdua.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Categories, topics with search, the dua page, favourites. */
@RunWith(RobolectricTestRunner.class)
public class DuasTest {

    /**
     * Used both as the row text to tap and as the topic name passed to the dua page.
     */
    private static final String MOSQUE = "Entering and leaving the mosque";

    @Test
    public void categoryListsTopicsAndTopicShowsAndSharesItsDuas() {
        MainActivity main = (MainActivity) AppRunner.startApp();
        tap(main.findViewById(R.id.grid_topic_name), R.id.txt_topic_name, "Daily Life");
        Activity topics = AppRunner.follow(main, 10);
        assertTrue(topics instanceof DuaSubCatogryActivity);
        // The Daily Life topics, in the order the list shows them.
        assertEquals(Arrays.asList("Before sleeping", MOSQUE, "Leaving the home", "Upon waking up"),
                texts(topics.findViewById(R.id.lst_dua_sub_catogry), R.id.txt_sub_cat));

        tap(topics.findViewById(R.id.lst_dua_sub_catogry), R.id.txt_sub_cat, MOSQUE);
        Activity page = AppRunner.follow(topics, 10);
        assertTrue(page instanceof DuaDetailsActivity);
        ListView duas = page.findViewById(R.id.dua_list);
        assertEquals(2, duas.getCount());
        View row = duas.getChildAt(0);
        assertTrue(text(row, R.id.txt_arbi_text).startsWith("اللَّهُمَّ افْتَحْ"));
        assertTrue(text(row, R.id.txt_translation_text).startsWith("Allahummaf-tah li abwaba rahmatik"));
        assertTrue(text(row, R.id.txt_meaning_text).startsWith("O Allah, open for me the doors"));
        // Remarks and reference sit in one view, separated by a blank line.
        assertEquals("When entering the mosque\n\nSahih Muslim 713", text(row, R.id.txt_remarks_refrence_txt));

        row.findViewById(R.id.img_share).performClick();
        // Share starts a chooser that wraps an ACTION_SEND intent of plain text.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        for (String part : new String[] {MOSQUE, "Allahummaf-tah", "O Allah, open", "When entering the mosque", "Sahih Muslim 713"}) {
            assertTrue(part, shared.contains(part));
        }
        // No '<' is left in the shared text, so no markup tags reach it.
        assertFalse(shared.contains("<"));
    }

    @Test
    public void favouriteIsListedInFavouritesTabAndLeavesItWhenUnmarked() {
        MainActivity main = (MainActivity) AppRunner.startApp();
        select(main, R.id.nav_favorite);
        // With nothing marked, the tab shows the empty-state view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.llNoRecordFound).getVisibility());

        select(main, R.id.nav_duas);
        tap(main.findViewById(R.id.grid_topic_name), R.id.txt_topic_name, "Daily Life");
        Activity topics = AppRunner.follow(main, 10);
        tap(topics.findViewById(R.id.lst_dua_sub_catogry), R.id.txt_sub_cat, "Upon waking up");
        Activity page = AppRunner.follow(topics, 10);
        // By now the looper has run far past the heart's 1.5 s start delay, so this tap counts.
        page.findViewById(R.id.img_favorite).performClick();
        page.finish();
        topics.finish();

        select(main, R.id.nav_favorite);
        ListView favourites = main.findViewById(R.id.fev_lstdata);
        assertEquals(View.VISIBLE, favourites.getVisibility());
        assertEquals(Collections.singletonList("Upon waking up"), texts(favourites, R.id.txt_sub_cat));

        // The main screen is paused under the dua page and resumed when that page is closed.
        ActivityController<?> mainScreen = ReflectionHelpers.getField(shadowOf(main), "controller");
        // The runner does not pause an activity when it launches another over it, so the pause is
        // done by hand through the shadow's controller field.
        mainScreen.pause();
        tap(favourites, R.id.txt_sub_cat, "Upon waking up");
        page = AppRunner.follow(main, 10);
        assertEquals("Upon waking up", text(page, R.id.tvTitle));
        page.findViewById(R.id.img_favorite).performClick();
        page.finish();
        // Resuming refreshes the tab: with the only mark removed, the empty view is back and the
        // list is hidden.
        mainScreen.resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.llNoRecordFound).getVisibility());
        assertEquals(View.GONE, favourites.getVisibility());
    }

    @Test
    public void searchFiltersTopicsIgnoringCaseAndOpensTheTappedOne() throws InterruptedException {
        // Opened directly on the All Duas category, which holds eight topics.
        Activity topics = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), DuaSubCatogryActivity.class)
                .putExtra("cat_id", Constant_Data.All_Dua_Id).putExtra("cat_name", "All Duas"));
        ListView list = topics.findViewById(R.id.lst_dua_sub_catogry);
        EditText search = topics.findViewById(R.id.edtSearch);
        assertEquals(8, list.getCount());

        // Upper-case text still finds both eating topics, so the match ignores case.
        search.setText("EATING");
        assertEquals(Arrays.asList("After eating", "Before eating"), awaitTexts(list, 2));
        search.setText("qibla");
        assertEquals(0, awaitTexts(list, 0).size());
        // Closing the search brings back the full list.
        topics.findViewById(R.id.img_close).performClick();
        assertEquals(8, awaitTexts(list, 8).size());

        // A row of the filtered list opens its own topic, not the one at that place unfiltered.
        search.setText("before e");
        // "before e" leaves only Before eating, at filtered position 0; the intent it opens must
        // still carry that topic's own id, 5.
        awaitTexts(list, 1);
        tap(list, R.id.txt_sub_cat, "Before eating");
        Intent opened = shadowOf(topics).getNextStartedActivity();
        assertEquals("Before eating", opened.getStringExtra("topic_name"));
        assertEquals(5, opened.getIntExtra("topic_id", 0));
    }

    @Test
    public void favouriteIsStoredOnTheDuaAndReadBackByTheScreens() {
        AppRunner.idle(2000); // the heart ignores taps in the first 1.5 s of uptime
        Activity page = AppRunner.launch(dua(3, MOSQUE));
        page.findViewById(R.id.img_favorite).performClick();
        // The first dua of the topic is marked and keeps the topic it was marked in.
        assertEquals(Arrays.asList("3 1 3", "4 0 0"),
                rows("SELECT duaID || ' ' || is_favroite || ' ' || ifnull(topic_id, 0) FROM dua WHERE duaID IN (3, 4)"));

        // Category 2, named Favourite Duas, lists the topic whose dua was just marked.
        Activity favourites = AppRunner.launch(new Intent(page, DuaSubCatogryActivity.class)
                .putExtra("cat_id", 2).putExtra("cat_name", "Favourite Duas").putExtra("cat_position", 1));
        assertEquals(Collections.singletonList(MOSQUE), texts(favourites.findViewById(R.id.lst_dua_sub_catogry), R.id.txt_sub_cat));

        // A new page reads the mark, so its first tap unmarks.
        AppRunner.launch(dua(3, MOSQUE)).findViewById(R.id.img_favorite).performClick();
        assertEquals(Collections.singletonList("0"), rows("SELECT is_favroite FROM dua WHERE duaID=3"));
    }

    private static Intent dua(int topicId, String topicName) {
        return new Intent(RuntimeEnvironment.getApplication(), DuaDetailsActivity.class)
                .putExtra("topic_id", topicId).putExtra("topic_name", topicName);
    }

    private static void select(MainActivity main, int tab) {
        main.binding.navView.setSelectedItemId(tab);
        AppRunner.idle(500);
    }

    private static String text(Object parent, int id) {
        // Accepts either an Activity or a View as the parent to search.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The text of each row of the list, all rows, shown or not. */
    private static List<String> texts(AdapterView<?> list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // getView with no recycled view builds each row fresh, so rows scrolled off screen are
            // read as well.
            texts.add(text(list.getAdapter().getView(i, null, list), textId));
        }
        return texts;
    }

    /** Waits for the search filter, which works off the main thread, to show the given row count. */
    private static List<String> awaitTexts(ListView list, int count) throws InterruptedException {
        // At most 200 rounds of 10 ms real sleep, about 2 s in all; each round lets the filter
        // thread work and then runs its posted result on the main looper.
        for (int i = 0; i < 200 && list.getCount() != count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppRunner.idle(100);
        return texts(list, R.id.txt_sub_cat);
    }

    /** Taps the shown row with the text, as a finger would: on its clickable view, else on the row. */
    private static void tap(AdapterView<?> list, int textId, String name) {
        // This is the position in the full adapter. The assert requires that row to be on screen,
        // since only shown rows exist as child views.
        int position = texts(list, textId).indexOf(name);
        assertTrue(name, position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
        // Child views are counted from the first visible row, so the position is shifted by it.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        View view = row.findViewById(textId);
        // Climbs from the text view to the first ancestor with a click listener, stopping at the
        // row itself.
        while (view != row && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        // performClick returns false when the view has no listener; then the list's item click
        // runs, as it would for a tap on a plain row.
        if (!view.performClick()) {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        AppRunner.idle(100);
    }

    private static List<String> rows(String sql) {
        List<String> rows = new ArrayList<>();
        // Returns the first column of each result row as a string.
        try (Cursor cursor = Constant_Data.dbAdapter.execQuery(sql, null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0));
            }
        }
        return rows;
    }
}
