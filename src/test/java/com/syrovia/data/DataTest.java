/*
 * Robolectric tests of the data layer: the text round trip of SerializationUtil, AnswerStore's
 * save, overwrite and clear, and the handler that turns type elements into counts.
 */
package com.syrovia.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.syrovia.typetest.MainMenu;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;

import org.ccil.cowan.tagsoup.Parser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    @Test
    public void serializationRoundTripsAListAndMapsNothingToNull() {
        ArrayList<String> names = new ArrayList<String>(Arrays.asList("Ann", "Bö", ""));
        String text = SerializationUtil.serialize(names);
        // Removing every character outside a to p leaves the length unchanged, so the serialized
        // text uses only those sixteen letters, even for the non-ASCII "Bö".
        assertEquals(text.length(), text.replaceAll("[^a-p]", "").length());
        assertEquals(names, SerializationUtil.deserialize(text));
        assertEquals("", SerializationUtil.serialize(null));
        assertNull(SerializationUtil.deserialize(""));
        assertNull(SerializationUtil.deserialize(null));
    }

    /** Counts the cursor windows that are still open. */
    static int openCursorWindows() {
        // Each close-guard error records where an unclosed resource was opened; it counts once,
        // thanks to the break, when any frame is in CursorWindow.
        int open = 0;
        for (Throwable error : ShadowCloseGuard.getErrors())
            for (StackTraceElement frame : error.getStackTrace())
                if (frame.getClassName().equals("android.database.CursorWindow")) {
                    open++;
                    break;
                }
        return open;
    }

    @Test
    public void answerStoreUpdatesAnAnswerAndClears() {
        AnswerStore store = new AnswerStore(RuntimeEnvironment.getApplication());
        int open = openCursorWindows();
        assertEquals(Integer.valueOf(0), store.getAnswer(7));
        store.saveAnswer(7, 5);
        store.saveAnswer(8, 2);
        store.saveAnswer(7, 9);
        assertEquals(Integer.valueOf(9), store.getAnswer(7));
        assertEquals(Integer.valueOf(2), store.getAnswer(8));
        store.clear();
        assertEquals(Integer.valueOf(0), store.getAnswer(7));
        // A fresh store on the same context also reads 0, so clear() changes the stored data, not
        // only this instance.
        assertEquals(Integer.valueOf(0), new AnswerStore(RuntimeEnvironment.getApplication()).getAnswer(8));
        // The open window count must match the one taken before, so none of these calls leaves a
        // cursor open.
        assertEquals(open, openCursorWindows());
    }

    @Test
    public void typeXmlGivesTheCountsTheirSumAndAnArrayPerType() throws Exception {
        MainMenu.typeCount = 9;
        TypeXmlHandler handler = new TypeXmlHandler();
        Parser parser = new Parser();
        parser.setContentHandler(handler);
        parser.parse(new InputSource(new StringReader(
                "<types><type num=\"3\"/><type num=\"0\"/><type num=\"5\"/></types>")));
        IntList counts = handler.getIntList();
        assertEquals(Integer.valueOf(3), counts.size());
        assertEquals(Integer.valueOf(8), counts.sum());
        assertArrayEquals(new double[] {3, 0, 5, 0, 0, 0, 0, 0, 0}, counts.toDoubleArray(), 0);
        // Parsing an empty document afterwards gives a sum of 0, so the handler starts a new count
        // per document.
        parser.parse(new InputSource(new StringReader("<types></types>")));
        assertEquals(Integer.valueOf(0), handler.getIntList().sum());
    }
}
