/*
 * Covers the rating prompt. A preset open counter brings the prompt up when a category opens. A
 * low rating leads to a feedback dialog that sends mail, and a high rating starts the review flow.
 * The second test drives the counter through AppRatings directly, with the open frequency stored
 * as a string setting. The rate helper always acts on the newest dialog, so it must be called
 * right after the prompt appears.
 */
package com.bridenor.islamicdua.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import com.bridenor.islamicdua.AppRunner;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.SharedPreference;
import com.bridenor.islamicdua.ui.DuaSubCatogryActivity;
import com.bridenor.islamicdua.utils.AppRatings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The rating prompt after enough app opens, feedback by e-mail and the Play review flow. */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    /**
     * Sets the stars on the newest dialog and submits, then waits, because what the rating leads
     * to appears after the click.
     */
    private static void rate(float stars) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBarValue)).setRating(stars);
        dialog.findViewById(R.id.tvSubmit).performClick();
        AppRunner.idle(500);
    }

    @Test
    public void promptOnCategoryAfterFifthOpenSendsLowRatingAsFeedbackMail() {
        // With the counter at 4, the coming open is the fifth, which is the one that brings the
        // prompt.
        SharedPreference.getInstance(RuntimeEnvironment.getApplication()).putInt("Rate_My_App", 4);
        Activity main = AppRunner.startApp();
        GridView grid = main.findViewById(R.id.grid_topic_name);
        // Opens the second category tile; the prompt belongs to the screen that opens next.
        grid.getChildAt(1).findViewById(R.id.ll_main_lyt).performClick();
        Activity topics = AppRunner.follow(main, 5);
        assertTrue(topics instanceof DuaSubCatogryActivity);

        rate(2);
        Dialog feedback = ShadowDialog.getLatestDialog();
        // Sending with an empty field leaves the dialog open, so nothing is mailed yet.
        feedback.findViewById(R.id.tvSend).performClick();
        assertTrue(feedback.isShowing());
        ((EditText) feedback.findViewById(R.id.etFeedback)).setText("More duas please");
        feedback.findViewById(R.id.tvSend).performClick();
        Intent mail = shadowOf(topics.getApplication()).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("support@feedback.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The typed feedback leads the mail body and is followed by a blank line.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("More duas please\n\n"));
        // After feedback is sent, the counter starts again from 1.
        assertEquals(1, SharedPreference.getInstance(topics).getInt("Rate_My_App", 0));
    }

    @Test
    public void counterStopsAtFrequencyAndEndsForGoodAfterReview() {
        Activity main = AppRunner.startApp();
        SharedPreference prefs = SharedPreference.getInstance(main);
        prefs.putString("android_app_rating_open_frequency", "3");
        // Traced with a frequency of 3: the check returns 2 here, the first increment stores 3,
        // and the second leaves it at 3.
        assertEquals(2, AppRatings.Companion.checkRatingsCounter(main));
        AppRatings.Companion.setRatingsCounter(main);
        AppRatings.Companion.setRatingsCounter(main);
        assertEquals(3, prefs.getInt("Rate_My_App", 0));
        // Once the counter has reached the frequency, the check answers 0.
        assertEquals(0, AppRatings.Companion.checkRatingsCounter(main));

        List<String> review = new ArrayList<>();
        AppRatings.Companion.showRatingsDialog(main, new AppRatings.Companion.OnAppReviewListener() {
            public void onReviewRequestCompleted() { review.add("completed"); }
            public void onReviewRequestCancel() { review.add("cancel"); }
            public void onReviewRequestSuccess() { review.add("success"); }
            public void onReviewRequestFailed(String errorMsg) { review.add("failed"); }
        });
        rate(5);
        assertTrue(review.contains("completed"));
        // The review flow reports completion and no failure.
        assertFalse(review.contains("failed"));

        // A counter of -1 is left alone by the increment, and the check passes -1 back, so the
        // prompt is over for good.
        prefs.putInt("Rate_My_App", -1);
        AppRatings.Companion.setRatingsCounter(main);
        assertEquals(-1, AppRatings.Companion.checkRatingsCounter(main));
    }
}
