/*
 * Launches the start screen under Robolectric and prints the welcome dialog's title and message,
 * then the label of each row.
 */
package com.syrovia.typetest;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the start screen as the launcher does and prints what it shows. Not a test: run it with
 * mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainMenu activity = Robolectric.setupActivity(MainMenu.class);
        // The welcome notice is the latest dialog right after setup.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Dialog: " + shadowOf(dialog).getTitle());
        System.out.println(shadowOf(dialog).getMessage());
        ListView list = activity.list;
        // The bound subtracts the footer count because the adapter's count includes the footer
        // views, which come after the rows.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            System.out.println("Row " + i + ": " + list.getAdapter().getItem(i));
        }
    }
}
