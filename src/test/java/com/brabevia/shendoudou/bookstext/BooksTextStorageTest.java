/*
 * Saves a note through the list and editor screens, then reads it back through a freshly built
 * list to check the name the table gives a note whose text starts with digits.
 */
package com.brabevia.shendoudou.bookstext;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.activity.TextPrintingActivity;
import com.brabevia.shendoudou.activity.TextPrintingListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** What the local tables give back of what the screens store. */
@RunWith(RobolectricTestRunner.class)
public class BooksTextStorageTest {

    @Test
    public void aNoteStartingWithDigitsKeepsItsNameAsTyped() {
        TextPrintingListActivity list = Robolectric.buildActivity(TextPrintingListActivity.class).setup().get();
        list.findViewById(R.id.iv_add_text).performClick();
        TextPrintingActivity editor = Robolectric.buildActivity(TextPrintingActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        editor.<EditText>findViewById(R.id.et_text_edit).setText("0123456789 call the school");
        editor.findViewById(R.id.iv_text_printing_finish).performClick();
        // Runs work the finish press posted to the main looper before the table is read.
        shadowOf(Looper.getMainLooper()).idle();

        // A new list activity is built, so its grid is filled from the table, not kept from the
        // earlier screen.
        list = Robolectric.buildActivity(TextPrintingListActivity.class).setup().get();
        GridView grid = list.findViewById(R.id.gv_show_text_list);
        // The name is only the leading "0123456789", kept as text: as a number it would have lost
        // its leading zero.
        assertEquals("0123456789", ((Map<?, ?>) grid.getAdapter().getItem(0)).get("notesName"));
    }
}
