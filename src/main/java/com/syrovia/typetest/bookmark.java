/*
 * Reads three serialized lists from the private "tasks" preferences and turns each index into one
 * formatted list row.
 */
package com.syrovia.typetest;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.syrovia.data.SerializationUtil;
import com.syrovia.ninetype.R;

import java.util.ArrayList;

/**
 * Records screen: one row per record that FullTest.saveEntry stored, with its name, type code and
 * number of questions.
 */
public class bookmark extends ListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The three lists are parallel: entry k of each forms record k.
        SharedPreferences preferences = getSharedPreferences("tasks", MODE_PRIVATE);
        // A missing key falls back to a serialized empty list, so a first run shows no rows
        // instead of failing to deserialize.
        String empty = SerializationUtil.serialize(new ArrayList());
        ArrayList names = (ArrayList) SerializationUtil.deserialize(preferences.getString("names", empty));
        ArrayList types = (ArrayList) SerializationUtil.deserialize(preferences.getString("types", empty));
        ArrayList tests = (ArrayList) SerializationUtil.deserialize(preferences.getString("test", empty));

        // The row count follows names alone, so types and test must be at least as long or get(i)
        // throws IndexOutOfBoundsException.
        String[] rows = new String[names.size()];
        for (int i = 0; i < rows.length; i++) {
            // With name Ann, type 4w5 and test 20, the row reads "Ann: 4w5, 20 questions".
            rows[i] = getString(R.string.record_row, names.get(i), types.get(i), tests.get(i));
        }
        setListAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item_1, rows));
    }
}
