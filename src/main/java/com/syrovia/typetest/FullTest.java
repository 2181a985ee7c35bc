/*
 * Runs one sitting of the questionnaire. onCreate picks the questions for the page length passed
 * in the "typenumber" extra and loads their answer texts and values from resource arrays. It also
 * restores earlier answers from AnswerStore and tallies them into one score slot per type. Tapping
 * a row opens a picker dialog: the chosen answer is stored, the scores are tallied again, and the
 * next unanswered question opens. When every question is answered, showResult turns the highest
 * score and its stronger neighbour into a type and wing, saves the type in the "tasks"
 * preferences, posts it by HTTP on a worker thread and offers to record it under a name through
 * saveEntry. The nested listener classes keep a reference to the activity and read and write its
 * fields directly, so they work on the same arrays the dialogs were built from.
 */
package com.syrovia.typetest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.syrovia.data.AnswerStore;
import com.syrovia.data.SerializationUtil;
import com.syrovia.data.TransitionCompat;
import com.syrovia.ninetype.R;
import com.syrovia.ninetype.TypeDisplay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;

/**
 * The nested listener classes read and write these fields through their activity reference. Arrays
 * indexed by page row have questionOrder.length entries, while scores has one slot per unit of the
 * number_of_var resource.
 */
public class FullTest extends SherlockFragmentActivity {
    /**
     * Each entry is the question's index in the whole resource bank, and answers are saved in
     * AnswerStore under that index rather than under the row position.
     */
    Integer[] questionOrder;// Indices of the questions shown on this page
    String[] answerLabels;// Question text, or the text of the chosen answer
    private String[] questionTitles;// Question titles
    /**
     * 0 marks an unanswered question for firstUnanswered and the completion count; a value v from
     * 1 up adds one to scores[v - 1].
     */
    Integer[] savedAnswers;// Saved answer value of each question
    String[][] answerTexts;// Answer text
    Integer[][] answerValues;// Value of each answer
    /**
     * Slot i counts the answers whose value is i + 1; showResult maps slots to type numbers
     * through its Type table.
     */
    Integer[] scores;// Total score for different types
    AnswerStore resultStore;
    ListView questionList;
    String deviceId;
    String localeName;

    /**
     * Becomes 1 when the result first opens after all questions are answered; while it is 0, the
     * Result menu item only shows the not-done message.
     */
    int doneFlag = 0;

    private AdView adView;

    String pendingName = "";
    String pendingType = "";
    /**
     * Parallel lists of saved records, where entry k of each list belongs to the same record;
     * onCreate loads them and saveEntry extends them.
     */
    ArrayList names = null, types = null, testResults = null;

    /**
     * doneFlag 1 means the test is complete: pick the main type and wing, show the scores and offer
     * to record them. Any other value only shows the not-done message.
     */
    private void showResult(int doneFlag) {

        String ctype = "", etype = "", StatType = "";
        Integer type = 0, wing = 0;

        // Type[k] is the type number whose tally is in scores[k]; for example, indexOfMax
        // returning 3 gives type 1.
        final Integer[] Type = {9, 6, 3, 1, 4, 2, 8, 5, 7};// Different types
        // corresponding to the
        // order
        final Integer[] AdjType = {0, 3, 5, 2, 4, 7, 1, 8, 6, 0, 3};// Index
        // array into Type, padded at both ends so that the neighbours of
        // every entry exist

        type = Type[indexOfMax(scores)];
        // AdjType is the inverse of Type: AdjType[t] is the score slot of type t, for example
        // AdjType[4] = 4 and Type[4] = 4. Its padding entries 0 and 10 stand for types 9 and 1, so
        // the ring of types wraps. The wing is the neighbour with the larger tally: for type 4
        // with tally 5 for type 3 and 7 for type 5, s4 - 5 exceeds s4 - 7, so this branch picks
        // type 5. For type 9, AdjType[10] = 3 and Type[3] = 1, so the wing wraps to 1.
        if ((scores[AdjType[type]] - scores[AdjType[type - 1]]) > (scores[AdjType[type]] - scores[AdjType[type + 1]])) {
            wing = Type[AdjType[type + 1]];
        } else if ((scores[AdjType[type]] - scores[AdjType[type - 1]]) < (scores[AdjType[type]] - scores[AdjType[type + 1]])) {
            // Here the lower neighbour has the larger tally; for type 1, AdjType[0] = 0 and
            // Type[0] = 9, so the wing wraps to 9.
            wing = Type[AdjType[type - 1]];
        } else {
            // Equal neighbour tallies give no wing; 0 skips the wing lines below and shows as "w0"
            // in the posted and recorded result.
            wing = 0;
        }// Pick the wing from the neighbouring scores
        if (doneFlag == 1) {// Test completed
            ctype = getString(R.string.ctype);
            etype = getString(R.string.etype);

            // Line i reports type i, reading its tally through AdjType[i]; this needs
            // scores.length to be at most 10 so that AdjType[i] exists, and R.array.Var to hold at
            // least that many names.
            for (int i = 1; i < scores.length + 1; i++) {
                StatType = StatType + etype
                        + getResources().getStringArray(R.array.Var)[i - 1]
                        + ctype + ": " + scores[AdjType[i]] + "\n";
            }// Format the output results

            // R.array.Type is indexed by type number minus one, so type 1 reads entry 0.
            StatType += getString(R.string.youmay)
                    + getResources().getStringArray(R.array.Type)[type - 1];// Output
            // results

            if (wing != 0) {
                StatType = StatType
                        + "\n"
                        + getString(R.string.wing)
                        + getResources().getStringArray(R.array.Type)[wing - 1];
            }

            // Itype is a first-person form of the same verdict and becomes the start of the share
            // text in SeeTypeListener.
            String Itype = getString(R.string.imay)
                    + getResources().getStringArray(R.array.Type)[type - 1];
            if (wing != 0) {
                Itype = Itype
                        + "\n"
                        + getString(R.string.wing)
                        + getResources().getStringArray(R.array.Type)[wing - 1];
            }
            // MainMenu.onResume reads this key to show the type's picture; the reset paths write
            // -1 to it.
            SharedPreferences setting = getSharedPreferences("tasks",
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = setting.edit();
            editor.putInt("type", type);
            editor.commit();

            // Posting runs on its own thread while the dialogs are built; submitResult only prints
            // a failure.
            new ResultSaveThread(FullTest.this, type, wing).start();

            new AlertDialog.Builder(this).setTitle(R.string.result)
                    .setMessage(StatType)
                    .setPositiveButton("OK", new ResultDismissListener(this))
                    .setNeutralButton(R.string.seetype, new SeeTypeListener(this, type, Itype)).show();

            // The naming prompt is shown after the result dialog, so it opens over it; OK stores a
            // record through saveEntry, and Cancel stores nothing.
            AlertDialog.Builder alert = new AlertDialog.Builder(
                    this);
            alert.setTitle(R.string.recordresult);
            final EditText nameField = new EditText(this);

            alert.setView(nameField);
            alert.setMessage(R.string.msgenter);

            alert.setPositiveButton("Ok", new RecordOkListener(this, nameField, type, wing));

            alert.setNegativeButton("Cancel", new RecordCancelListener(this));

            alert.show();// Record the results; the user may also skip recording

        } else {// If not complete test
            // This branch runs when the Result menu item is used while doneFlag is 0, even if some
            // answers are already tallied.
            new AlertDialog.Builder(this).setTitle(R.string.result)
                    .setMessage(getString(R.string.notdone))
                    .setPositiveButton("OK", new ResultOkListener(this)).show();

        }
    }

    //SubmitResult
    final void submitResult(String type, Integer noq, String id, String place) {
        // Called on ResultSaveThread; each call builds its own client and shuts down its
        // connection manager in finally.
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(getResources().getString(R.string.submitphp));

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // Sent as a UTF-8 form body with these fields: type (for example "4w5"), noq (the
            // question count), id (the UUID built in onCreate) and place (the locale name).
            nameValuePairs.add(new BasicNameValuePair("type", type));
            nameValuePairs.add(new BasicNameValuePair("noq", noq.toString()));
            nameValuePairs.add(new BasicNameValuePair("id", id));
            nameValuePairs.add(new BasicNameValuePair("place", place));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            // With Expect: 100-continue turned off, the body goes out with the request instead of
            // waiting for the server's go-ahead.
            httppost.getParams().setBooleanParameter(
                    CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
            // The response is not read or checked; protocol and I/O exceptions are caught and
            // printed.
            httpclient.execute(httppost);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Releases the connection, whether or not the response was read.
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * The button's MessageOkListener starts the test at the first unanswered question, so each
     * intro message leads straight into the picker.
     */
    private void showMessage(String msg, String cancel) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(cancel, new MessageOkListener(this))
                .create().show();
    }// prompt dialog

    private static void shuffle(Integer[] array)// Shuffles the array in place
    {
        Random rng = new Random();
        // Fisher–Yates: position i, from the end down, swaps with a random position in 0..i, so
        // every ordering is equally likely. For length 3, i = 2 picks from 0..2, i = 1 picks from
        // 0..1, and i = 0 always swaps with itself.
        for (int i = array.length - 1; i >= 0; i--) {
            int index = rng.nextInt(i + 1);
            int a = array[index];
            array[index] = array[i];
            array[i] = a;
        }

    }

    private static int indexOfMax(Integer[] array)// Returns index of the maximum
    {
        // max starts at 0 and only a strictly larger value replaces it. Ties therefore keep the
        // first index, and an all-zero array returns 0, which showResult reads as type 9.
        int max = 0, maxIndex = 0;

        for (int i = 0; i < array.length; i++) {
            if (array[i] > max) {
                max = array[i];
                maxIndex = i;
            }
        }
        return maxIndex;
    }

    protected void showQuestionPicker(ListView questionList, int i) {

        // Scrolls so the row before the chosen question is at the top, keeping the previous
        // question in view; row 0 has no row before it.
        if (i != 0) {
            questionList.setSelection(i - 1);
        } else {
            questionList.setSelection(i);
        }
        // set the question adapter
        ArrayAdapter<String> answerAdapter = new ArrayAdapter<String>(this,
                R.layout.menu_items, answerTexts[i]);

        // inflate custom title
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // The custom title shows questionTitles[i], which keeps the question text even after
        // answerLabels shows an answer.
        View titleView = layoutInflater.inflate(R.layout.custom_title, null);
        TextView titleText = (TextView) titleView.findViewById(R.id.destv);
        titleText.setText(questionTitles[i]);

        // Picking an option calls PickerItemListener with this row index, and the dialog closes
        // itself after an adapter item is picked.
        AlertDialog mAlertDialog = new AlertDialog.Builder(this)
                .setCustomTitle(titleView)
                .setAdapter(answerAdapter,
                        new PickerItemListener(this, i, questionList))
                .create();

        // The size is in raw pixels, not density-scaled units, so the dialog covers less of a
        // denser screen.
        mAlertDialog.getWindow().setLayout(200, 600);
        mAlertDialog.show();

        // Admob:
        if (adView != null) {
            // Only one picker banner is kept: the previous dialog's ad is destroyed before the
            // field points at the new one, and onPause, onResume and onDestroy act on whichever is
            // current.
            adView.destroy();
        }
        // Looked up after show(), among the dialog's own views rather than in the activity layout.
        adView = (AdView) mAlertDialog.findViewById(R.id.adView);

        // Look up the AdView as a resource and load a request.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public void saveEntry(String name, String type, String testResult) {
        assert (name != null);
        // The three lists are created together when missing, so they keep equal lengths and index
        // k of each describes the same record.
        if (names == null) {
            names = new ArrayList();
            types = new ArrayList();
            testResults = new ArrayList();
        }
        names.add(name);
        types.add(type);
        testResults.add(testResult);
        SharedPreferences setting = getSharedPreferences("tasks", MODE_PRIVATE);
        SharedPreferences.Editor et = setting.edit();

        // The whole lists are rewritten under the keys onCreate reads, and commit() writes them
        // before it returns.
        et.putString("names", SerializationUtil.serialize(names));
        et.putString("types", SerializationUtil.serialize(types));
        et.putString("test", SerializationUtil.serialize(testResults));

        et.commit();
    }

    @Override
    public void onBackPressed() {
        // The transition override must follow finish() to apply to this exit; every exit path of
        // this screen uses the same rightward pair.
        finish();

        TransitionCompat.overrideTransition(this, R.anim.push_right_in,
                R.anim.push_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fulltest);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Slots start as null and are zeroed in the question loop below; an answer with value v
        // counts into slot v - 1.
        scores = new Integer[getResources().getInteger(R.integer.number_of_var)];
        {
            // Restores the saved records; a missing key falls back to the serialised form of an
            // empty list.
            SharedPreferences preferences = getSharedPreferences("tasks", MODE_PRIVATE);
            names = (ArrayList) SerializationUtil.deserialize(preferences
                    .getString("names", SerializationUtil.serialize(new ArrayList())));
            types = (ArrayList) SerializationUtil.deserialize(preferences
                    .getString("types", SerializationUtil.serialize(new ArrayList())));
            testResults = (ArrayList) SerializationUtil.deserialize(preferences
                    .getString("test", SerializationUtil.serialize(new ArrayList())));
        }

        // getting current locale
        localeName = getResources().getConfiguration().locale.toString();

        // Device id
        final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(
                Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // The "" + prefix turns a null from any of these calls into the text "null", so hashCode
        // below never meets a null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = ""
                + android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        // The UUID's high 64 bits are the Android ID's hash, sign-extended from int. The low 64
        // bits put the device ID's hash in the upper half and the SIM serial's hash, masked to 32
        // unsigned bits, in the lower half. The mask keeps a negative serial hash from filling the
        // upper half with ones.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32)
                | (tmSerial.hashCode() & 0xffffffffL));
        this.deviceId = deviceUuid.toString();

        // Create questionOrder[] and read the question data from the resources
        resultStore = new AnswerStore(this);

        // One slot per question in the bank, sized by the length of the first answer array.
        Integer[] questionOrderBase = new Integer[getResources()
                .getStringArray(R.array.Answer_a).length];
        // The page length comes from the "typenumber" extra, which MainMenu sets from levelsArray.
        // It must not exceed the bank size, since the loop below reads questionOrderBase at every
        // page position.
        this.questionOrder = new Integer[getIntent().getExtras().getInt(
                "typenumber")];
        this.answerLabels = new String[questionOrder.length];
        this.questionTitles = new String[questionOrder.length];
        this.savedAnswers = new Integer[questionOrder.length];

        // Each entry of Answer and Answer_num is a resource array for one answer option, indexed
        // by question number; entry j of both arrays describes option j.
        TypedArray ansTypes = getResources().obtainTypedArray(R.array.Answer);
        TypedArray ansNums = getResources()
                .obtainTypedArray(R.array.Answer_num);

        // Rectangular [questions][answer options] arrays.
        this.answerTexts = new String[questionOrder.length][ansTypes.length()];
        this.answerValues = new Integer[questionOrder.length][ansTypes.length()];

        // Fill the array with 0 to n-1
        for (int i = 0; i < questionOrderBase.length; i++) {
            questionOrderBase[i] = i;
        }
        // A full-length page keeps the bank order; a shorter one shuffles the bank and takes its
        // first entries, so no question appears twice.
        if (questionOrder.length != questionOrderBase.length) {
            shuffle(questionOrderBase);
        }

        for (int i = 0; i < questionOrder.length; i++) {
            questionOrder[i] = questionOrderBase[i];

            // Option j of page row i is read from option j's arrays at the question's bank index.
            for (int j = 0; j < ansTypes.length(); j++) {
                // Copy the corresponding answer to the answerTexts array
                answerTexts[i][j] = getResources().getStringArray(ansTypes.getResourceId(j, -1))[questionOrder[i]];
                // Copy the value of each answer
                answerValues[i][j] = getResources().getIntArray(
                        ansNums.getResourceId(j, -1))[questionOrder[i]];
            }
            // Looked up by bank index, the same key PickerItemListener saves under.
            savedAnswers[i] = resultStore.getAnswer(questionOrder[i]);

            boolean have_question = getResources().getBoolean(
                    R.bool.have_question);
            // copy Question texts if have
            for (int k = 0; k < answerTexts[i].length; k++) {
                // Each pass first resets the label to the question text, then swaps in an option's
                // text only when that option's value matches the saved answer, stopping at the
                // first match. With no match, the row shows the question.
                if (have_question) { // Copy the Question to answerLabels as
                    // Main title
                    answerLabels[i] = getResources().getStringArray(
                            R.array.Questions)[questionOrder[i]];
                } else
                // Otherwise use a numbered question label
                {
                    answerLabels[i] = getString(R.string.question)
                            + (questionOrder[i] + 1);
                }

                // questionTitles keeps the question text for the picker's title, whatever the row
                // shows.
                questionTitles[i] = answerLabels[i];

                // Convert the selected value back into text for Questions
                // list.
                if (savedAnswers[i] == answerValues[i][k]) {
                    answerLabels[i] = answerTexts[i][k];
                    break;
                }
            }
            // Score slots are zeroed here, one per row, before the tally below.
            if (i < scores.length)
                scores[i] = 0;
        }
        // Both typed arrays are recycled once the loop, their last use, is done.
        ansTypes.recycle();
        ansNums.recycle();

        // The initial tally from the restored answers skips 0 (unanswered) and -1, and counts a
        // value v into scores[v - 1].
        for (int i = 0; i < savedAnswers.length; i++) {
            if (savedAnswers[i] != 0 && savedAnswers[i] != -1)
                scores[savedAnswers[i] - 1]++;
        }

        questionList = (ListView) findViewById(R.id.list);

        // Adapter for ListView
        questionList.setAdapter(new ArrayAdapter<String>(this,
                R.layout.simple_list_item_1, answerLabels));
        questionList.setTextFilterEnabled(true);

        // when you click a question
        questionList
                .setOnItemClickListener(new QuestionClickListener(this));

        // Counts non-zero answers, the same test firstUnanswered uses, to choose which reset
        // prompt appears.
        int completion = 0;
        for (int i = 0; i < savedAnswers.length; i++) {
            if (savedAnswers[i] != 0) {
                completion++;
            }
        }

        // The intro text is chosen by matching the page length against levelsArray entries 0 and 1
        // and against the bank size. A length that matches more than one shows more than one
        // message.
        if (questionOrder.length == getResources().getIntArray(
                R.array.levelsArray)[0]) {// int location depends on XML
            // array
            String op = getString(R.string.fasttest_des);
            showMessage(op, getString(R.string.starttest));

        }
        if (questionOrder.length == getResources().getIntArray(
                R.array.levelsArray)[1]) {// Normal
            String op = getString(R.string.normaltest_des);
            showMessage(op, getString(R.string.starttest));

        }
        if (questionOrder.length == questionOrderBase.length) {
            String op = getString(R.string.fulltest_des);
            showMessage(op, getString(R.string.starttest));
        }
        // When earlier answers exist, a reset prompt is shown over the intro. Reset clears the
        // stored answers and closes the screen, and the other button only closes the prompt.
        if (completion != 0) {
            // The two branches differ only in their texts, since both reset listeners share one
            // onClick.
            if (completion == questionOrder.length) {
                String text = getString(R.string.resetdesb);
                new AlertDialog.Builder(this)
                        .setMessage(text)
                        .setPositiveButton(getString(R.string.reset),
                                new ResetConfirmListener(this))
                        .setNegativeButton(getString(R.string.resumeb),
                                new ResumeListener(this)).create().show();

            } else {
                String resetmessage = getString(R.string.resetdes);
                new AlertDialog.Builder(this)
                        .setMessage(resetmessage)
                        .setPositiveButton(getString(R.string.reset),
                                new ResetOnlyListener(this))
                        .setNegativeButton(getString(R.string.resume),
                                new ResetCancelListener(this)).create().show();

            }

        }

    }

    // ============ Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Result
        menu.add(0, 1, 0, getString(R.string.result)).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_NEVER);

        // Reset
        menu.add(0, 2, 0, getString(R.string.reset)).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_NEVER);

        // onOptionsItemSelected matches these items by their titles, not by these ids.
        menu.add(0, 3, 0, getString(R.string.back)).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_NEVER);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // The picker's banner exists only after a question dialog has opened, hence the null
        // checks here and in onPause and onResume.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int mode;

        // Handle item selection
        switch (item.getItemId()) {
            // The action bar's up arrow does the same as the Back item.
            case android.R.id.home:
                // app icon in action bar clicked; go home
                mode = 2;
                break;

            // Titles are compared with the current strings; a title that matches none keeps mode
            // -1, which does nothing.
            default:
                mode = -1;
                if (item.getTitle().equals(getString(R.string.result)))
                    mode = 0;
                if (item.getTitle().equals(getString(R.string.reset)))
                    mode = 1;
                if (item.getTitle().equals(getString(R.string.back)))
                    mode = 2;

        }

        switch (mode) {
            case 1:// Reset

                // Clears the answer store and writes -1 under "type", which MainMenu.onResume
                // treats as no result.
                this.resultStore.clear();
                SharedPreferences preferences = getSharedPreferences("tasks", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("type", -1);
                editor.commit();
                finish();

                TransitionCompat.overrideTransition(this, R.anim.push_right_in,
                        R.anim.push_right_out);
                break;

            case 2:
                finish();

                TransitionCompat.overrideTransition(this, R.anim.push_right_in,
                        R.anim.push_right_out);
                break;

            // Passes the doneFlag field, so before completion this shows the not-done message.
            case 0:

                // Result
                showResult(doneFlag);
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // Ad: resume and pause
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Position of the first unanswered question, or -1 when every question is answered.
     */
    int firstUnanswered() {
        // Only 0 counts as unanswered here, and rows are scanned in page order, so the picker
        // moves down the list.
        for (int i = 0; i < savedAnswers.length; i++) {
            if (savedAnswers[i] == 0)
                return i;
        }
        return -1;
    }

    /**
     * A tapped question opens its answer choices.
     */
    static class QuestionClickListener implements AdapterView.OnItemClickListener {
        private final FullTest activity;

        QuestionClickListener(FullTest activity) {
            this.activity = activity;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // parent is the questions ListView, and position is the page row, which matches the
            // row index of the per-question arrays.
            activity.showQuestionPicker((ListView) parent, position);
        }
    }

    /**
     * Stores the chosen answer of one question, counts the scores again from all answers, then
     * opens the result the first time all are answered, or else the next unanswered question.
     */
    static class PickerItemListener implements DialogInterface.OnClickListener {
        private final FullTest activity;
        private final int row;
        private final ListView list;

        PickerItemListener(FullTest activity, int row, ListView list) {
            this.activity = activity;
            this.row = row;
            this.list = list;
        }

        public void onClick(DialogInterface dialog, int which) {
            FullTest a = activity;
            // which is the option's position in the dialog, which is also its index in
            // answerValues and answerTexts for this row.
            a.savedAnswers[row] = a.answerValues[row][which];
            // Changing answerLabels and then notifying the adapter redraws the row, because the
            // ArrayAdapter built in onCreate is backed by this array.
            a.answerLabels[row] = a.answerTexts[row][which];
            ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
            // Stored under the question's number in the bank, not its position on this page.
            a.resultStore.saveAnswer(a.questionOrder[row], a.savedAnswers[row]);

            // Counted again from scratch, so a changed answer is not counted twice.
            for (int i = 0; i < a.scores.length; i++) {
                a.scores[i] = 0;
            }
            for (int i = 0; i < a.savedAnswers.length; i++) {
                if (a.savedAnswers[i] != 0 && a.savedAnswers[i] != -1)
                    a.scores[a.savedAnswers[i] - 1]++;
            }

            int next = a.firstUnanswered();
            // doneFlag makes the result open by itself only once; after that, a changed answer
            // with all questions done just closes the picker.
            if (next == -1 && a.doneFlag == 0) {
                a.doneFlag = 1;
                a.showResult(1);
            } else if (next != -1) {
                // Otherwise the next unanswered question opens at once, so answering runs from one
                // picker to the next.
                a.showQuestionPicker(list, next);
            }
        }
    }

    /**
     * The intro message's button opens the first unanswered question, or the result when all
     * are answered.
     */
    static class MessageOkListener implements DialogInterface.OnClickListener {
        private final FullTest activity;

        MessageOkListener(FullTest activity) {
            this.activity = activity;
        }

        public void onClick(DialogInterface dialog, int which) {
            // In a resumed test with every question answered, the intro's OK goes straight to the
            // result and sets doneFlag, so the Result menu item shows it as well.
            int next = activity.firstUnanswered();
            if (next != -1) {
                activity.showQuestionPicker(activity.questionList, next);
            } else {
                activity.doneFlag = 1;
                activity.showResult(1);
            }
        }
    }

    /**
     * Posts the result, like "4w5", to the results server off the UI thread.
     */
    static class ResultSaveThread extends Thread {
        private final FullTest activity;
        private final Integer type;
        private final Integer wing;

        ResultSaveThread(FullTest activity, Integer type, Integer wing) {
            this.activity = activity;
            this.type = type;
            this.wing = wing;
        }

        @Override
        public void run() {
            // Equal neighbour tallies send wing 0, as in "4w0"; noq is read again from the intent
            // extra, which equals questionOrder.length.
            activity.submitResult(type + "w" + wing,
                    activity.getIntent().getExtras().getInt("typenumber"), activity.deviceId,
                    activity.localeName);
        }
    }

    /**
     * "See type" opens the type screen with the texts it shares when it is left.
     */
    static class SeeTypeListener implements DialogInterface.OnClickListener {
        private final FullTest activity;
        private final Integer type;
        private final String text;

        SeeTypeListener(FullTest activity, Integer type, String text) {
            this.activity = activity;
            this.type = type;
            this.text = text;
        }

        public void onClick(DialogInterface dialog, int which) {
            FullTest a = activity;
            // about starts with the first-person verdict, so a result with a wing spans two lines
            // before the appended text. msg puts the share title and a blank line before it, and
            // msgfb is about alone.
            String about = text + "!\n" + a.getString(R.string.share_aboutyou)
                    + a.getString(R.string.app_name) + " @ Android";
            Intent intent = new Intent(a, TypeDisplay.class);
            intent.putExtra("typenumber", type.intValue());
            intent.putExtra("title", a.getString(R.string.share_title));
            intent.putExtra("msg", a.getString(R.string.share_title) + "\n\n" + about);
            intent.putExtra("msgfb", about);
            // The type screen receives only the type number, not the wing.
            a.startActivityForResult(intent, 1);
            TransitionCompat.overrideTransition(a, R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * Saves a record under the typed name.
     */
    static class RecordOkListener implements DialogInterface.OnClickListener {
        private final FullTest activity;
        private final EditText nameField;
        private final Integer type;
        private final Integer wing;

        RecordOkListener(FullTest activity, EditText nameField, Integer type, Integer wing) {
            this.activity = activity;
            this.nameField = nameField;
            this.type = type;
            this.wing = wing;
        }

        public void onClick(DialogInterface dialog, int which) {
            // The record holds the typed name as given (an empty field still saves), the result as
            // type, "w" and wing, and the page's question count as a string.
            activity.saveEntry(nameField.getText().toString(), type + "w" + wing,
                    String.valueOf(activity.questionOrder.length));
        }
    }

    /**
     * Reset of a finished test: clears the stored answers and the saved type, then closes.
     */
    static class ResetConfirmListener implements DialogInterface.OnClickListener {
        private final FullTest activity;

        ResetConfirmListener(FullTest activity) {
            this.activity = activity;
        }

        public void onClick(DialogInterface dialog, int which) {
            // Same steps as the Reset menu item: clear the stored answers, mark the saved type as
            // -1, then close with the rightward transition.
            activity.resultStore.clear();
            SharedPreferences.Editor editor = activity.getSharedPreferences("tasks",
                    MODE_PRIVATE).edit();
            editor.putInt("type", -1);
            editor.commit();
            activity.finish();
            TransitionCompat.overrideTransition(activity, R.anim.push_right_in,
                    R.anim.push_right_out);
        }
    }

    /**
     * Reset of a partly answered test: the same as for a finished one.
     */
    static class ResetOnlyListener extends ResetConfirmListener {
        ResetOnlyListener(FullTest activity) {
            super(activity);
        }
    }

    // The listeners below only close their dialog, which closes itself; the others share this
    // one's empty onClick.

    static class ResultDismissListener implements DialogInterface.OnClickListener {
        ResultDismissListener(FullTest activity) {
        }

        public void onClick(DialogInterface dialog, int which) {
        }
    }

    static class ResultOkListener extends ResultDismissListener {
        ResultOkListener(FullTest activity) {
            super(activity);
        }
    }

    static class RecordCancelListener extends ResultDismissListener {
        RecordCancelListener(FullTest activity) {
            super(activity);
        }
    }

    static class ResumeListener extends ResultDismissListener {
        ResumeListener(FullTest activity) {
            super(activity);
        }
    }

    static class ResetCancelListener extends ResultDismissListener {
        ResetCancelListener(FullTest activity) {
            super(activity);
        }
    }
}
