/*
 * Robolectric tests of the type screen: opening it for a type, switching type through its menu,
 * and how back behaves with and without a title extra, including the round trip through the
 * MFacebook share screen and back.
 */
package com.syrovia.ninetype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovia.fb.MFacebook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TypeDisplayTest {

    /**
     * A null title marks a screen not opened from a result; the msg and msgfb extras are what
     * MFacebook later shows and shares.
     */
    static TypeDisplay open(int type, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TypeDisplay.class)
                .putExtra("typenumber", type).putExtra("title", title)
                .putExtra("msg", "Result\n\nI may be Type 3").putExtra("msgfb", "I may be Type 3");
        return Robolectric.buildActivity(TypeDisplay.class, intent).setup().get();
    }

    static void assertShows(TypeDisplay screen, int type, int picture) {
        // The text is entry type - 1 of the TypeD array, so type 3 reads entry 2.
        assertEquals(screen.getResources().getStringArray(R.array.TypeD)[type - 1],
                ((TextView) screen.findViewById(R.id.msg1)).getText().toString());
        ImageView image = (ImageView) screen.findViewById(R.id.imageview2);
        // The drawable's source resource id shows which picture is set, such as t3 for type 3.
        assertEquals(picture, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    static boolean pressBack(TypeDisplay screen) {
        return screen.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void showsPictureAndTextOfTheType() {
        assertShows(open(3, null), 3, R.drawable.t3);
    }

    @Test
    public void otherTypesMenuShowsTheChosenType() {
        TypeDisplay screen = open(3, null);
        shadowOf(screen).clickMenuItem(TypeDisplay.MENU_OTHER_TYPES);
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(9, types.getListView().getAdapter().getCount());
        // Item 6 of the nine is type 7, as list positions start at 0.
        shadowOf(types).clickOnItem(6);
        assertShows(screen, 7, R.drawable.t7);
    }

    @Test
    public void backClosesWhenNotOpenedFromAResult() {
        TypeDisplay screen = open(5, null);
        // onKeyDown reports back as handled and the screen finishes straight away.
        assertTrue(pressBack(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backAfterAResultOffersToShareAndThenCloses() {
        TypeDisplay screen = open(3, "My result");
        pressBack(screen);
        // With a title the screen stays open and starts MFacebook for a result instead.
        assertTrue(!screen.isFinishing());
        Intent share = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MFacebook.class.getName(), share.getComponent().getClassName());

        MFacebook facebook = Robolectric.buildActivity(MFacebook.class, share).setup().get();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("My result", shadowOf(offer).getTitle());
        assertEquals("Result\n\nI may be Type 3", shadowOf(offer).getMessage());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the button's click handler run before the started chooser is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(facebook).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, so the shared text and subject are
        // read from there.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I may be Type 3", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("My result", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(1, shadowOf(facebook).getResultCode());
        assertTrue(facebook.isFinishing());

        // Feeding result 1 back to the type screen is what finally finishes it.
        shadowOf(screen).receiveResult(share, 1, null);
        assertTrue(screen.isFinishing());
    }
}
