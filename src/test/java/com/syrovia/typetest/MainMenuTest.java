/*
 * Robolectric tests of the start screen: its welcome notice and rows, the intents each row, the
 * footer and each menu item start, and the statistics flow that reads type counts, from the local
 * results server after posts or from a temp file set by chartReads, into a pie chart. select
 * builds a real options menu so items carry their titles, and waitForStart pumps the main looper
 * while background work finishes.
 */
package com.syrovia.typetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.MenuItem;
import com.sun.net.httpserver.HttpServer;
import com.syrovia.data.SerializationUtil;
import com.syrovia.ninetype.R;
import com.syrovia.ninetype.TypeDisplay;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.achartengine.ChartFactory;
import org.achartengine.PieChartActivity;
import org.achartengine.renderer.DefaultRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import resultsserver.ResultsServer;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /** Builds the screen's own menu and selects the item with that id, title and all. */
    static boolean select(Activity activity, int id) {
        // Filling the menu through the screen's own onCreateOptionsMenu gives items with their
        // real titles and ids.
        MenuBuilder menu = new MenuBuilder(activity);
        MenuItem item;
        // Any activity that is not a MainMenu is cast to FullTest, so other screens throw
        // ClassCastException; findItem gives null for an id the menu lacks.
        if (activity instanceof MainMenu) {
            ((MainMenu) activity).onCreateOptionsMenu(menu);
            item = menu.findItem(id);
            return ((MainMenu) activity).onOptionsItemSelected(item);
        }
        ((FullTest) activity).onCreateOptionsMenu(menu);
        return ((FullTest) activity).onOptionsItemSelected(menu.findItem(id));
    }

    /** Runs the main looper until the screen starts another activity, for up to ten seconds. */
    static Intent waitForStart(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // Idling first runs anything posted to the main thread, such as the end of background
            // work, before the started intent is checked.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null)
                return next;
            Thread.sleep(50);
        }
        return null;
    }

    static void post(String type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(
                RuntimeEnvironment.getApplication().getString(R.string.submitphp)).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        // The body imitates a full-test submission of one type code with 144 questions, and the
        // server must answer 200.
        out.write(("type=" + type + "&noq=144&id=x&place=en").getBytes("UTF-8"));
        out.close();
        assertEquals(200, c.getResponseCode());
    }

    /** Points the chart at a file holding this many type entries of one person each. */
    static void chartReads(int entries) throws Exception {
        File xml = File.createTempFile("types", ".xml");
        xml.deleteOnExit();
        OutputStream out = new FileOutputStream(xml);
        out.write("<types>".getBytes("UTF-8"));
        for (int i = 0; i < entries; i++)
            out.write("<type num=\"1\"/>".getBytes("UTF-8"));
        out.write("</types>".getBytes("UTF-8"));
        out.close();
        // Setting the static readURL points the chart's read at this file URI instead of the
        // server.
        TypePieChart.readURL = xml.toURI().toString();
    }

    @Test
    public void launchShowsNoticeAndFourRows() {
        MainMenu activity = Robolectric.setupActivity(MainMenu.class);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Welcome", shadowOf(notice).getTitle());
        assertEquals("Choose the statement that fits you better in each question. There are no right"
                + " or wrong answers.", shadowOf(notice).getMessage());
        ListView list = activity.list;
        // The count of 5 includes the footer, so there are four rows plus one footer view.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("More apps", list.getAdapter().getItem(3));
        assertEquals(1, list.getFooterViewsCount());
    }

    @Test
    public void testRowsStartTheTestWithTheirLength() {
        MainMenu activity = Robolectric.setupActivity(MainMenu.class);
        int[] lengths = {20, 80, 144};
        for (int row = 0; row < 3; row++) {
            // Rows 0 to 2 open FullTest with 20, 80 and 144 in the typenumber extra.
            activity.list.performItemClick(null, row, row);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(FullTest.class.getName(), next.getComponent().getClassName());
            assertEquals(lengths[row], next.getIntExtra("typenumber", 0));
        }
    }

    @Test
    public void moreAppsOpensTheStoreSearch() {
        MainMenu activity = Robolectric.setupActivity(MainMenu.class);
        activity.list.performItemClick(null, 3, 3);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("market://search?q=com.syrovia", next.getDataString());
    }

    @Test
    public void footerShowsTheSavedTypeAndOpensItsScreen() {
        Activity context = Robolectric.setupActivity(Activity.class);
        // The saved type is written through a plain Activity before MainMenu is built, so the
        // start screen finds it when it sets up its footer.
        context.getSharedPreferences("tasks", 0).edit().putInt("type", 6).commit();
        MainMenu activity = Robolectric.setupActivity(MainMenu.class);
        ImageView picture = (ImageView) activity.list.findViewById(R.id.imageview1);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(R.drawable.type6, shadowOf(picture.getDrawable()).getCreatedFromResId());

        // Clicking the footer view itself, found by R.id.footer inside the list, opens the type
        // screen for type 6.
        activity.list.findViewById(R.id.footer).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TypeDisplay.class.getName(), next.getComponent().getClassName());
        assertEquals(6, next.getIntExtra("typenumber", 0));
    }

    @Test
    public void statisticsShowsTheServersCounts() throws Exception {
        HttpServer server = ResultsServer.start(ResultsServer.DEFAULT_PORT);
        try {
            post("4w5");
            post("4w3");
            // Three submissions: two for type 4 with different wings, one for type 9.
            post("9w1");
            MainMenu activity = Robolectric.setupActivity(MainMenu.class);
            select(activity, 3);
            Intent chart = waitForStart(activity);
            assertNotNull(chart);
            PieChartActivity pie = Robolectric.buildActivity(PieChartActivity.class, chart)
                    .setup().get();
            ViewGroup content = (ViewGroup) pie.findViewById(android.R.id.content);
            // The chart screen's rows sit two layouts down from the content view; child 0 is the
            // total and child k the line for type k.
            ViewGroup rows = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
            assertEquals("3 People submitted the full test result",
                    ((TextView) rows.getChildAt(0)).getText().toString());
            // Both 4w5 and 4w3 count toward type 4, giving 2; the wing is not counted apart.
            assertEquals("Type 4 Individualist: 2", ((TextView) rows.getChildAt(4)).getText().toString());
            assertEquals("Type 9 Peacemaker: 1", ((TextView) rows.getChildAt(9)).getText().toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void statisticsWithoutServerShowsTheError() throws Exception {
        MainMenu activity = Robolectric.setupActivity(MainMenu.class);
        select(activity, 3);
        // With no server the screen shows an error toast; the loop waits up to 10 s for it while
        // idling the looper.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Internet connection error.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void statisticsFinishingAfterTheScreenIsDestroyedDoNothing() throws Exception {
        ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
        MainMenu activity = controller.get();
        // Nine local entries keep the stats thread off the network so it can end quickly.
        chartReads(9);
        select(activity, 3);
        controller.pause().stop().destroy();
        // Joining every StatsThread waits for the read to end; idling then delivers whatever it
        // posted back to the destroyed screen.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread instanceof MainMenu.StatsThread)
                thread.join();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is started, so work that ends after destroy does not open the chart.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void chartHasARendererForEachTypeWhateverTheServerSends() throws Exception {
        MainMenu activity = Robolectric.setupActivity(MainMenu.class);
        // 2 and 17 entries give fewer and more counts than types, yet the renderer still holds
        // nine series renderers.
        for (int entries : new int[] {2, 17}) {
            chartReads(entries);
            Intent chart = new TypePieChart().execute(activity);
            DefaultRenderer renderer = (DefaultRenderer) chart.getSerializableExtra(ChartFactory.RENDERER);
            assertEquals(9, renderer.getSeriesRendererCount());
        }
    }

    @Test
    public void recordsListsEverySavedRecord() {
        MainMenu activity = Robolectric.setupActivity(MainMenu.class);
        activity.getSharedPreferences("tasks", 0).edit()
                .putString("names", SerializationUtil.serialize(new ArrayList<String>(Arrays.asList("Ann", "Bo"))))
                .putString("types", SerializationUtil.serialize(new ArrayList<String>(Arrays.asList("4w5", "9w0"))))
                .putString("test", SerializationUtil.serialize(new ArrayList<String>(Arrays.asList("20", "144"))))
                .commit();
        // Menu item 5 opens the records screen; the intent it started builds the bookmark
        // activity.
        select(activity, 5);
        Intent next = shadowOf(activity).getNextStartedActivity();
        bookmark records = Robolectric.buildActivity(bookmark.class, next).setup().get();
        assertEquals(2, records.getListAdapter().getCount());
        assertEquals("Ann: 4w5, 20 questions", records.getListAdapter().getItem(0));
        assertEquals("Bo: 9w0, 144 questions", records.getListAdapter().getItem(1));
    }

    @Test
    public void languageRestartsTheScreenInTheChosenLanguage() {
        MainMenu activity = Robolectric.setupActivity(MainMenu.class);
        select(activity, 2);
        AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, languages.getListView().getAdapter().getCount());
        // Choosing a language finishes the screen and starts it again; the new instance shows its
        // first row in that language.
        shadowOf(languages).clickOnItem(1);
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        MainMenu restarted = Robolectric.buildActivity(MainMenu.class, next).setup().get();
        assertEquals("快速測試（20題）", restarted.list.getAdapter().getItem(0));
    }

    @Test
    public void aboutShowsTheVersionAndQuitCloses() {
        MainMenu activity = Robolectric.setupActivity(MainMenu.class);
        select(activity, 1);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("About", shadowOf(about).getTitle());
        assertEquals("Version 1.0 A nine-type personality test.", shadowOf(about).getMessage());
        select(activity, 4);
        assertTrue(activity.isFinishing());
    }
}
