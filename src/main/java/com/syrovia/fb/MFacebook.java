/*
 * Asks whether to share a result, using the title, msg and msgfb extras of its starting intent. On
 * yes it hands msgfb to the system share chooser; on either answer it sets result 1 and finishes.
 */
package com.syrovia.fb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.syrovia.ninetype.R;

/**
 * Share screen that TypeDisplay opens when it is left after a result. It offers to share the
 * result text; either answer ends with result 1, which closes TypeDisplay too.
 */
public class MFacebook extends Activity implements DialogInterface.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() is null when the intent carries no extras, so this screen must be started
        // with them or the getString calls throw.
        Bundle extras = getIntent().getExtras();
        // Not cancelable, so back cannot dismiss the dialog, and a button press, which always sets
        // result 1, is the only way out.
        new AlertDialog.Builder(this).setTitle(extras.getString("title"))
                .setMessage(extras.getString("msg"))
                .setPositiveButton(R.string.share, this)
                .setNegativeButton(R.string.noshare, this)
                .setCancelable(false).show();
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Bundle extras = getIntent().getExtras();
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, extras.getString("msgfb"));
            send.putExtra(Intent.EXTRA_SUBJECT, extras.getString("title"));
            // The chooser title reuses the title extra, which is also the subject, while the
            // shared text is msgfb rather than the longer msg the dialog shows.
            startActivity(Intent.createChooser(send, extras.getString("title")));
        }
        setResult(1);
        finish();
    }
}
