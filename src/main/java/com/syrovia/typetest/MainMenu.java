/*
 * Shows the start screen: a list that launches the questionnaire at one of three lengths or opens
 * a store page, a footer picture of the last saved type, a banner ad, and an options menu for
 * records, statistics, language, about and quit. onCreate loads resources once and moves a type
 * found in the activity's own preferences into the shared "tasks" file. onResume reads that file
 * each time the screen returns, so a type saved by FullTest appears here on coming back. The
 * statistics item runs TypePieChart on a worker thread and posts the outcome to the UI thread,
 * where the destroyed flag decides whether it is still shown.
 */
package com.syrovia.typetest;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.syrovia.data.TransitionCompat;
import com.syrovia.ninetype.R;
import com.syrovia.ninetype.TypeDisplay;

import java.util.ArrayList;
import java.util.Locale;

public class MainMenu extends SherlockFragmentActivity {
    /**
     * Picture k belongs to type k + 1; they are loaded once in onCreate so that onResume only
     * picks one.
     */
    private Drawable[] typePictures;
    /**
     * Set in onCreate from the number_of_types resource; valid type numbers read from preferences
     * run from 1 to typeCount.
     */
    public static int typeCount;

    private AdView adView;

    ListView list;

    // Set in onDestroy; StatsThread's result is dropped once it is.
    boolean destroyed;

    private void showAlert(String message, String ok, String title) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(ok, new AlertOkListener(this)).create().show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Some config:
        TypePieChart.readURL = getResources().getString(R.string.readphp);

        // TypePieChart.readURL, set just above, is static and must be set before StatsThread runs;
        // every onCreate sets it.
        MainMenu.typeCount = getResources()
                .getInteger(R.integer.number_of_types);
        typePictures = new Drawable[MainMenu.typeCount];

        // getPreferences is this activity's own private file, separate from "tasks". A type in
        // 1..typeCount found there is copied into "tasks" and reset to 0, so the copy happens only
        // once.
        SharedPreferences mainpreferences = getPreferences(MODE_PRIVATE);
        // Only a value in 1..typeCount is copied; 0 (the default and the cleared value) and any
        // out-of-range value leave "tasks" unchanged.
        Integer typeNumber = mainpreferences.getInt("type", 0);
        if (typeNumber > 0 && typeNumber < typeCount + 1) {
            // copy it, immediately clear
            SharedPreferences.Editor edit = mainpreferences.edit();
            edit.putInt("type", 0);
            edit.commit();
            SharedPreferences caches = getSharedPreferences("tasks", MODE_PRIVATE);
            SharedPreferences.Editor edit2 = caches.edit();
            edit2.putInt("type", typeNumber);
            edit2.commit();
        }

        setContentView(R.layout.test);

        // ads code
        adView = (AdView) findViewById(R.id.adView);

        // Initiate a generic request to load it with an ad.
        AdRequest adRequest = new AdRequest.Builder().build();

        // The banner loads once per onCreate; onPause, onResume and onDestroy forward the
        // lifecycle to it.
        adView.loadAd(adRequest); // start-load a banner ad

        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.layout_main);
        // Without the main layout, the list, footer and pictures are not set up.
        if (mainLayout == null) {
            Log.e("AdWhirl", "Layout is null!");
        } else {
            // Row order matters: MenuItemClickListener maps rows 0 to 2 to levelsArray entries and
            // row 3 to the more-apps link.
            String[] entries = {// main page
                    getResources().getString(R.string.fasttest),
                    getResources().getString(R.string.normaltest),
                    getResources().getString(R.string.fulltest),
                    getResources().getString(R.string.moreapp),};

            list = (ListView) findViewById(R.id.list); // get list instance

            // main list footer view
            View footerView = (LayoutInflater.from(this)).inflate(
                    R.layout.test_footer, null);
            // The footer is added before setAdapter, which older ListView versions require; it
            // becomes row 4 of the list, which MenuItemClickListener ignores.
            list.addFooterView(footerView);

            // Adapter for ListView
            list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, entries));

            list.setTextFilterEnabled(true);

            // when you click the result list entry
            list.setOnItemClickListener(new MenuItemClickListener(this));

            float density = getResources().getDisplayMetrics().density;

            // The picture sits in the footer and is found through the list after the footer was
            // added.
            ImageView v = (ImageView) list.findViewById(R.id.imageview1);
            // The limits are 320 by 200 density-independent units turned into pixels; at density
            // 2.0 that is 640 by 400 pixels.
            v.setMaxWidth((int) (320 * density));
            v.setMaxHeight((int) (200 * density));

            // load images
            TypedArray imgs = getResources().obtainTypedArray(R.array.types_pic_main);

            // types_pic_main must hold at least typeCount drawables; drawable i is the one shown
            // for type i + 1.
            for (int i = 0; i < typeCount; i++) {
                typePictures[i] = getResources().getDrawable(imgs.getResourceId(i, -1));
            }
            imgs.recycle();

            String op = getResources().getString(R.string.op);

            // The opening notice appears on every onCreate, including the restart after a language
            // change.
            showAlert(op, getResources().getString(R.string.understand),
                    getResources().getString(R.string.op_title));
        }
    }

    // ---- Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The ids are set, but onOptionsItemSelected dispatches on titles, which follow the
        // current language.
        menu.add(0, 5, 0, R.string.record).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(0, 3, 0, R.string.stat).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(0, 2, 0, R.string.language).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(0, 1, 0, R.string.about).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(0, 4, 0, R.string.quit).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        adView.destroy();
        // A StatsThread callback queued on the UI thread can run after this, and it checks the
        // flag before touching the screen.
        destroyed = true;
        super.onDestroy();
    }

    // ============
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int mode;
        int id = item.getItemId();
        switch (id) {
            // The up arrow opens About, the same as the About item.
            case android.R.id.home:
                mode = 3;
                break;

            // A title that matches none of the strings keeps mode -1, which does nothing.
            default: // filter items by title
                mode = -1;
                if (item.getTitle().equals(getString(R.string.quit)))
                    mode = 4;
                if (item.getTitle().equals(getString(R.string.stat)))
                    mode = 0;
                if (item.getTitle().equals(getString(R.string.record)))
                    mode = 1;
                if (item.getTitle().equals(getString(R.string.about)))
                    mode = 3;
                if (item.getTitle().equals(getString(R.string.language)))
                    mode = 2;
                break;
        }// Discover items by title instead of ID

        switch (mode) {

            case 0:
                // Statistics
                ProgressDialog mProgressDialog = new ProgressDialog(this);

                // Being cancelable lets the user close the spinner, but StatsThread still finishes
                // and may then open the chart.
                mProgressDialog.setCancelable(true);
                mProgressDialog.setMessage("Loading...");
                mProgressDialog.show();
                // The thread receives the dialog so it can dismiss it when the request ends.
                new StatsThread(MainMenu.this, mProgressDialog).start();
                break;

            case 1:
                // Records
                startActivity(new Intent(this, bookmark.class));

                TransitionCompat.overrideTransition(this, R.anim.zoom_enter, R.anim.zoom_exit);
                break;

            case 2:

                // Only languages whose enable flag is set are listed. LanguageClickListener
                // matches the chosen label text, not its position, so the list order does not
                // matter.
                ArrayList<String> arrayList = new ArrayList<String>();

                // Only the enabled languages are offered
                if (getResources().getBoolean(R.bool.enableEN))
                    arrayList.add(getResources().getString(R.string.english));
                if (getResources().getBoolean(R.bool.enableTC))
                    arrayList.add(getResources().getString(R.string.chineseT));
                if (getResources().getBoolean(R.bool.enableSC))
                    arrayList.add(getResources().getString(R.string.chineseS));

                String[] options = arrayList.toArray(new String[arrayList.size()]);

                ArrayAdapter<String> madapter = new ArrayAdapter<String>(MainMenu.this,
                        R.layout.menu_items, options);

                // User selects a language
                new AlertDialog.Builder(this).setAdapter(madapter,
                        new LanguageClickListener(this, madapter)).show();

                break;
            case 3:
                // About, with the version number

                String mmessage = "";
                PackageManager manager = this.getPackageManager();
                // If the package lookup fails, the message stays empty and the About dialog shows
                // no text.
                PackageInfo info = null;
                try {
                    info = manager.getPackageInfo(this.getPackageName(), 0);
                    mmessage = getString(R.string.version) + " " + info.versionName + " "
                            + getString(R.string.about_des);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                showAlert(mmessage, "OK", getString(R.string.about_title));
                break;

            case 4:
                // Quit only finishes this screen.
                finish();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        adView.pause();
        super.onPause();
    }

    // ad: resume and pause

    @Override
    protected void onResume() {
        super.onResume();

        adView.resume();

        // The default -1 matches the value FullTest's reset writes; both fall outside 1..typeCount
        // and hide the picture.
        Integer typeIndex = getSharedPreferences("tasks", MODE_PRIVATE).getInt("type", -1);

        ImageView v = (ImageView) list
                .findViewById(R.id.imageview1);

        // For example, type 4 shows typePictures[3]. The footer listener is replaced on each
        // resume so it opens the current type.
        if (typeIndex > 0 && typeIndex < typeCount + 1) {
            // typeIndex is 1-based

            v.setImageDrawable(typePictures[typeIndex - 1]);

            v.setVisibility(View.VISIBLE);

            list.findViewById(R.id.footer).setOnClickListener(
                    new FooterClickListener(this, typeIndex));
        } else {
            v.setVisibility(View.GONE);
        }
    }


    /**
     * OK of the opening notice and the About dialog: the dialog closes itself.
     */
    static class AlertOkListener implements DialogInterface.OnClickListener {
        AlertOkListener(MainMenu activity) {
        }

        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Rows 0, 1 and 2 start the fast, normal and full test, row 3 opens the store's list of more
     * apps.
     */
    static class MenuItemClickListener implements AdapterView.OnItemClickListener {
        private final MainMenu activity;

        MenuItemClickListener(MainMenu activity) {
            this.activity = activity;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position < 3) {
                Intent intent = new Intent(activity, FullTest.class);
                // The levelsArray entry for the row is the page length that FullTest reads from
                // "typenumber" as its number of questions.
                intent.putExtra("typenumber",
                        activity.getResources().getIntArray(R.array.levelsArray)[position]);
                activity.startActivity(intent);
                TransitionCompat.overrideTransition(activity, R.anim.push_left_in,
                        R.anim.push_left_out);
            } else if (position == 3) {
                // Row 3 opens the URL from the moreapp_url string in whatever app handles it.
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(activity.getString(R.string.moreapp_url))));
            }
        }
    }

    /**
     * The footer picture opens the type screen of the last result.
     */
    static class FooterClickListener implements View.OnClickListener {
        private final MainMenu activity;
        private final Integer type;

        FooterClickListener(MainMenu activity, Integer type) {
            this.activity = activity;
            this.type = type;
        }

        public void onClick(View v) {
            // Passes only the type number, with request code 1 as in FullTest's See type button.
            Intent intent = new Intent(activity, TypeDisplay.class);
            intent.putExtra("typenumber", type.intValue());
            activity.startActivityForResult(intent, 1);
            TransitionCompat.overrideTransition(activity, R.anim.zoom_enter, R.anim.zoom_exit);
        }
    }

    /**
     * Reads the statistics off the UI thread and opens the pie chart; a null chart means the
     * server could not be read.
     */
    static class StatsThread extends Thread {
        private final MainMenu activity;
        private final ProgressDialog dialog;

        StatsThread(MainMenu activity, ProgressDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void run() {
            // execute runs on this worker thread, so any network wait stays off the UI thread; it
            // returns the chart intent or null.
            final Intent intent = new TypePieChart().execute(activity);
            // The result is handled on the UI thread, and not at all once the screen is destroyed
            // (rotated or closed), as the dialog's window is gone.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (activity.destroyed)
                        return;
                    // The spinner is dismissed before either outcome, so it closes on success and
                    // on failure alike.
                    dialog.dismiss();
                    if (intent != null) {
                        activity.startActivity(intent);
                        TransitionCompat.overrideTransition(activity, R.anim.zoom_enter,
                                R.anim.zoom_exit);
                    } else {
                        Toast.makeText(activity, "Internet connection error.", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });
        }
    }

    /**
     * The chosen language's name picks the locale; the start screen then restarts in it.
     */
    static class LanguageClickListener implements DialogInterface.OnClickListener {
        private final MainMenu activity;
        private final ArrayAdapter<String> adapter;

        LanguageClickListener(MainMenu activity, ArrayAdapter<String> adapter) {
            this.activity = activity;
            this.adapter = adapter;
        }

        public void onClick(DialogInterface dialog, int which) {
            String chosen = adapter.getItem(which);
            // English is the fallback when the label matches neither Chinese string.
            Locale locale = Locale.ENGLISH;
            if (chosen.equals(activity.getString(R.string.chineseT)))
                locale = Locale.TRADITIONAL_CHINESE;
            if (chosen.equals(activity.getString(R.string.chineseS)))
                locale = Locale.SIMPLIFIED_CHINESE;

            Resources res = activity.getResources();
            // A copy of the current configuration is changed and then applied to the app's
            // Resources; resources loaded after this use the new locale.
            Configuration conf = new Configuration(res.getConfiguration());
            conf.locale = locale;
            res.updateConfiguration(conf, null);

            // Recreating MainMenu rebuilds its texts in the new locale, and the 0, 0 transition
            // makes the swap instant.
            activity.finish();
            activity.startActivity(new Intent(activity, MainMenu.class));
            TransitionCompat.overrideTransition(activity, 0, 0);
        }
    }
}
