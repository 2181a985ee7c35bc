/*
 * Robolectric tests that drive the questionnaire as a user does: from a start-screen row through
 * the intro dialog and question pickers to the result, the record name prompt and a post to a
 * local results server. Answers stored beforehand through AnswerStore cover resume, reset and the
 * see-type path, and resultFor sets scores directly to check how the main type and wing are
 * picked.
 */
package com.syrovia.typetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.sun.net.httpserver.HttpServer;
import com.syrovia.data.AnswerStore;
import com.syrovia.ninetype.R;
import com.syrovia.ninetype.TypeDisplay;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import resultsserver.ResultsServer;

@RunWith(RobolectricTestRunner.class)
public class FullTestTest {
    /** Answer value of a statement for type T, at index T - 1. */
    static final int[] VALUE = {4, 6, 3, 5, 8, 2, 9, 7, 1};

    /** Opens the test of start-screen row 0, 1 or 2 as the start screen does. */
    static FullTest startFrom(int row) {
        MainMenu menu = Robolectric.setupActivity(MainMenu.class);
        // Position and id are both the row, standing in for a tap; the FullTest is then built from
        // the very intent the menu started, extras included.
        menu.list.performItemClick(null, row, row);
        Intent next = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(FullTest.class, next).setup().get();
    }

    /** Clicks a dialog button as a user does; its listener runs from the main looper. */
    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Answers the open picker with the statement of that type, or the first one. */
    static void answer(FullTest test, int type) {
        // Takes the first unanswered row and compares only its second statement's value, so an
        // answer for another type is given whenever neither statement matches.
        int row = test.firstUnanswered();
        int choice = test.answerValues[row][1] == VALUE[type - 1] ? 1 : 0;
        shadowOf(latest()).clickOnItem(choice);
    }

    /** Dialogs shown so far that are AlertDialogs, oldest first. */
    static AlertDialog shown(int fromEnd) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // fromEnd 0 is the latest dialog and 1 the one before; the cast throws ClassCastException
        // if that dialog is not an AlertDialog.
        return (AlertDialog) dialogs.get(dialogs.size() - 1 - fromEnd);
    }

    @Test
    public void introButtonOpensFirstQuestionAndAnswersChain() {
        FullTest test = startFrom(0);
        assertEquals(20, test.questionOrder.length);
        assertEquals(test.getString(R.string.fasttest_des), shadowOf(latest()).getMessage());
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        TextView title = (TextView) latest().findViewById(R.id.destv);
        // The picker title counts from 1, so bank index questionOrder[0] is shown plus one.
        assertEquals("Question " + (test.questionOrder[0] + 1), title.getText().toString());

        shadowOf(latest()).clickOnItem(1);
        assertEquals(test.answerValues[0][1], test.savedAnswers[0]);
        assertEquals(test.answerTexts[0][1], test.questionList.getAdapter().getItem(0));
        // The store is keyed by bank question number, questionOrder[0], not by the row 0 it was
        // answered in.
        assertEquals(test.answerValues[0][1],
                new AnswerStore(test).getAnswer(test.questionOrder[0]));
        title = (TextView) latest().findViewById(R.id.destv);
        assertEquals("Question " + (test.questionOrder[1] + 1), title.getText().toString());
    }

    @Test
    public void lastAnswerShowsResultPostsItAndRecords() throws Exception {
        // Results are posted to and read from a local server on the default port, stopped in
        // finally even when an assertion fails.
        HttpServer server = ResultsServer.start(ResultsServer.DEFAULT_PORT);
        try {
            FullTest test = startFrom(2);
            click(latest(), AlertDialog.BUTTON_POSITIVE);
            // Row 2 has 144 questions, so 144 answers reach the end and set doneFlag.
            for (int i = 0; i < 144; i++) {
                answer(test, 4);
            }
            assertEquals(1, test.doneFlag);
            // shown(1) is the result dialog, since the record name prompt has opened after it.
            String result = shadowOf(shown(1)).getMessage().toString();
            assertTrue(result, result.contains("You may be Type 4 Individualist"));

            String counts = "";
            // The read address is polled every 50 ms, up to 100 times, until some type shows a
            // count of 1, rather than relying on when the submission arrives.
            for (int i = 0; i < 100 && !counts.contains("<type num=\"1\"/>"); i++) {
                Thread.sleep(50);
                InputStream in = new URL(test.getString(R.string.readphp)).openStream();
                counts = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                in.close();
            }
            // Only type 4 got a submission, so its 1 sits between the zeros of types 3 and 5.
            assertTrue(counts, counts.contains("<type num=\"0\"/><type num=\"1\"/><type num=\"0\"/>"));

            AlertDialog record = latest();
            assertEquals(test.getString(R.string.msgenter), shadowOf(record).getMessage());
            ((EditText) shadowOf(record).getView()).setText("Ann");
            click(record, AlertDialog.BUTTON_POSITIVE);
            bookmark records = Robolectric.setupActivity(bookmark.class);
            String row = (String) records.getListAdapter().getItem(0);
            // The wing may be 3, 5 or 0 because answer() takes the first statement when neither is
            // type 4's, which gives the neighbour types varying scores.
            assertTrue(row, row.matches("Ann: 4w[035], 144 questions"));

            MainMenu menu = Robolectric.setupActivity(MainMenu.class);
            ImageView picture = (ImageView) menu.list.findViewById(R.id.imageview1);
            assertEquals(R.drawable.type4, shadowOf(picture.getDrawable()).getCreatedFromResId());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void resultBeforeTheEndSaysNotDone() {
        FullTest test = startFrom(0);
        MainMenuTest.select(test, 1);
        assertEquals(test.getString(R.string.notdone), shadowOf(latest()).getMessage());
    }

    /** Stores an answer for each of the first count questions of the bank, as a test run does. */
    static void store(int count) {
        // The MainMenu only supplies a context; questions 0 to count - 1 get VALUE[3], type 4's
        // value.
        AnswerStore store = new AnswerStore(Robolectric.setupActivity(MainMenu.class));
        for (int question = 0; question < count; question++) {
            store.saveAnswer(question, VALUE[3]);
        }
    }

    @Test
    public void finishedTestOffersResetWhichClearsEverything() {
        store(144);
        FullTest test = startFrom(2);
        // Setting the saved type after start lets the reset be seen clearing it, since the start
        // screen then hides its footer picture.
        test.getSharedPreferences("tasks", 0).edit().putInt("type", 4).commit();
        AlertDialog dialog = latest();
        // With all 144 answers stored, opening the full test offers a reset with the resetdesb
        // text.
        assertEquals(test.getString(R.string.resetdesb), shadowOf(dialog).getMessage());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(test.isFinishing());
        assertEquals(Integer.valueOf(0), new AnswerStore(test).getAnswer(5));
        MainMenu menu = Robolectric.setupActivity(MainMenu.class);
        assertEquals(View.GONE, menu.list.findViewById(R.id.imageview1).getVisibility());
    }

    @Test
    public void partDoneTestResumesWithItsAnswers() {
        store(10);
        FullTest test = startFrom(2);
        AlertDialog dialog = latest();
        // Ten of 144 answers give the resetdes text instead, whose negative button resumes.
        assertEquals(test.getString(R.string.resetdes), shadowOf(dialog).getMessage());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(!test.isFinishing());
        // Answer value v counts in scores[v - 1], so ten answers of value 5 leave scores[4] at 10.
        assertEquals(10, test.scores[4].intValue());
        assertEquals(Integer.valueOf(VALUE[3]), new AnswerStore(test).getAnswer(5));
    }

    @Test
    public void seeTypeOpensTheTypeScreen() {
        store(144);
        FullTest test = startFrom(2);
        click(shown(1), AlertDialog.BUTTON_POSITIVE);
        click(shown(1), AlertDialog.BUTTON_NEUTRAL);
        Intent next = shadowOf(test).getNextStartedActivity();
        assertEquals(TypeDisplay.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("typenumber", 0));
        assertEquals(test.getString(R.string.share_title), next.getStringExtra("title"));
        assertEquals("I may be Type 4 Individualist!\nWhat about you? Try Ninetype @ Android",
                next.getStringExtra("msgfb"));
    }

    /** The result's last lines for these scores, given in type order 1..9. */
    static String resultFor(FullTest test, int... byType) {
        // scores[i] belongs to type typeOfIndex[i], the inverse of VALUE: value 5 is type 4's and
        // typeOfIndex[4] is 4, so byType[3] lands in scores[4].
        int[] typeOfIndex = {9, 6, 3, 1, 4, 2, 8, 5, 7};
        for (int i = 0; i < 9; i++) {
            test.scores[i] = byType[typeOfIndex[i] - 1];
        }
        // Setting doneFlag makes menu item 1 show the result rather than the notdone message.
        test.doneFlag = 1;
        MainMenuTest.select(test, 1);
        String message = shadowOf(shown(1)).getMessage().toString();
        return message.substring(message.indexOf("You may be"));
    }

    @Test
    public void resultPicksMainTypeAndTheHigherNeighbourAsWing() {
        FullTest test = startFrom(0);
        // Type 1 leads with 10; its neighbours 2 and 9 score 5 and 3, so the higher, type 2, is
        // the wing, and equal neighbours give no wing line.
        assertEquals("You may be Type 1 Reformer\nWing: Type 2 Helper",
                resultFor(test, 10, 5, 0, 0, 0, 0, 0, 0, 3));
        assertEquals("You may be Type 1 Reformer", resultFor(test, 10, 4, 0, 0, 0, 0, 0, 0, 4));
        assertEquals("You may be Type 1 Reformer\nWing: Type 9 Peacemaker",
                resultFor(test, 10, 2, 0, 0, 0, 0, 0, 0, 6));
        // Neighbours wrap around: type 9's are 8 and 1, and 1 scores 6 against 2.
        assertEquals("You may be Type 9 Peacemaker\nWing: Type 1 Reformer",
                resultFor(test, 6, 0, 0, 0, 0, 0, 0, 2, 10));
        assertEquals("You may be Type 5 Investigator\nWing: Type 4 Individualist",
                resultFor(test, 0, 0, 0, 7, 9, 1, 0, 0, 0));
    }

    @Test
    public void resetBackHomeAndBackKeyClose() {
        FullTest test = startFrom(0);
        MainMenuTest.select(test, 3);
        assertTrue(test.isFinishing());

        test = startFrom(0);
        test.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        test.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(test.isFinishing());

        test = startFrom(0);
        // The home item is sent as an ActionMenuItem with android.R.id.home, as the action bar
        // would send it.
        test.onOptionsItemSelected(new ActionMenuItem(test, 0, android.R.id.home, 0, 0, null));
        assertTrue(test.isFinishing());

        store(3);
        test = startFrom(0);
        test.getSharedPreferences("tasks", 0).edit().putInt("type", 4).commit();
        // With answers stored, menu item 2 sets the saved type to -1 and clears the stored answers
        // before finishing.
        MainMenuTest.select(test, 2);
        assertTrue(test.isFinishing());
        assertEquals(-1, test.getSharedPreferences("tasks", 0).getInt("type", 0));
        assertEquals(Integer.valueOf(0), new AnswerStore(test).getAnswer(1));
    }
}
