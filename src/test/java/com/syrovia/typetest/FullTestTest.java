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
        int row = test.firstUnanswered();
        int choice = test.answerValues[row][1] == VALUE[type - 1] ? 1 : 0;
        shadowOf(latest()).clickOnItem(choice);
    }

    /** Dialogs shown so far that are AlertDialogs, oldest first. */
    static AlertDialog shown(int fromEnd) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        return (AlertDialog) dialogs.get(dialogs.size() - 1 - fromEnd);
    }

    @Test
    public void introButtonOpensFirstQuestionAndAnswersChain() {
        FullTest test = startFrom(0);
        assertEquals(20, test.questionOrder.length);
        assertEquals(test.getString(R.string.fasttest_des), shadowOf(latest()).getMessage());
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        TextView title = (TextView) latest().findViewById(R.id.destv);
        assertEquals("Question " + (test.questionOrder[0] + 1), title.getText().toString());

        shadowOf(latest()).clickOnItem(1);
        assertEquals(test.answerValues[0][1], test.correctAnswers[0]);
        assertEquals(test.answerTexts[0][1], test.questionList.getAdapter().getItem(0));
        assertEquals(test.answerValues[0][1],
                new AnswerStore(test).getAnswer(test.questionOrder[0]));
        title = (TextView) latest().findViewById(R.id.destv);
        assertEquals("Question " + (test.questionOrder[1] + 1), title.getText().toString());
    }

    @Test
    public void lastAnswerShowsResultPostsItAndRecords() throws Exception {
        HttpServer server = ResultsServer.start(ResultsServer.DEFAULT_PORT);
        try {
            FullTest test = startFrom(2);
            click(latest(), AlertDialog.BUTTON_POSITIVE);
            for (int i = 0; i < 144; i++) {
                answer(test, 4);
            }
            assertEquals(1, test.selectedIndex);
            String result = shadowOf(shown(1)).getMessage().toString();
            assertTrue(result, result.contains("You may be Type 4 Individualist"));

            String counts = "";
            for (int i = 0; i < 100 && !counts.contains("<type num=\"1\"/>"); i++) {
                Thread.sleep(50);
                InputStream in = new URL(test.getString(R.string.readphp)).openStream();
                counts = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                in.close();
            }
            assertTrue(counts, counts.contains("<type num=\"0\"/><type num=\"1\"/><type num=\"0\"/>"));

            AlertDialog record = latest();
            assertEquals(test.getString(R.string.msgenter), shadowOf(record).getMessage());
            ((EditText) shadowOf(record).getView()).setText("Ann");
            click(record, AlertDialog.BUTTON_POSITIVE);
            bookmark records = Robolectric.setupActivity(bookmark.class);
            String row = (String) records.getListAdapter().getItem(0);
            assertTrue(row, row.matches("Ann: 4w[035], 144 questions"));

            MainMenu menu = Robolectric.setupActivity(MainMenu.class);
            ImageView picture = (ImageView) menu.list.findViewById(R.id.imageview1);
            assertEquals(R.drawable.type4, shadowOf(picture.getDrawable()).getCreatedFromResId());
        } finally {
            server.stop(0);
        }
    }
}
