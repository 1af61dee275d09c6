/*
 * Drives the text-note screens end to end: the list activity starts the editor, the editor's
 * finish button writes to the notes table and starts the list again, and printing renders the text
 * into KMEditorGlobal's static bitmap fields before starting the preview. notes() reads the table
 * directly, so the checks compare what was stored, not what a screen shows. Text set in the editor
 * is followed by settle() so that layout has run before printing measures it, and the static
 * bitmap fields are cleared after each test.
 */
package com.brabevia.shendoudou.bookstext;

import static com.brabevia.shendoudou.bookstext.BooksTextBooksTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.activity.TextPrintingActivity;
import com.brabevia.shendoudou.activity.TextPrintingListActivity;
import com.brabevia.shendoudou.printer.CaysnPrinterPreviewActivity;
import com.brabevia.shendoudou.printer.KMEditorGlobal;
import com.brabevia.shendoudou.sqLite.LocalDataName;
import com.brabevia.shendoudou.sqLite.SqLiteServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Text notes: saved, listed, edited, deleted and printed in pages. */
@RunWith(RobolectricTestRunner.class)
public class BooksTextNotesTest {
    /**
     * Each stored note reads back as its typed text followed by this character, so every expected
     * row appends it.
     */
    private static final char MARK = (char) 14;
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearPrintGlobals() {
        // Printing leaves its pages in these static fields; clearing them keeps one test's bitmaps
        // out of another test's null checks.
        KMEditorGlobal.g_bitmap = null;
        KMEditorGlobal.g_bitmap_list = null;
    }

    @Test
    public void aNoteIsSavedListedEditedAndDeleted() {
        TextPrintingListActivity list = Robolectric.buildActivity(TextPrintingListActivity.class).setup().get();
        // a volume key leaves the list as it is; back goes home
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertNull(shadowOf(list).getNextStartedActivity());
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("com.brabevia.shendoudou.MainActivity", shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        click(list.findViewById(R.id.iv_add_text));
        TextPrintingActivity editor = editor(shadowOf(list).getNextStartedActivity(), "first note");
        click(editor.findViewById(R.id.iv_text_printing_finish));
        // One row after the first save, holding the typed text.
        assertEquals(List.of("first note" + MARK), notes());

        // Finishing the editor starts the list again; building it from that intent makes it read
        // the table afresh.
        list = Robolectric.buildActivity(TextPrintingListActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        GridView grid = list.findViewById(R.id.gv_show_text_list);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        // An existing note opens with isNew as the string "false", and finishing then updates that
        // row, so the table still holds one note.
        assertEquals("false", open.getStringExtra("isNew"));
        editor = editor(open, "first note, edited");
        click(editor.findViewById(R.id.iv_text_printing_finish));
        assertEquals(List.of("first note, edited" + MARK), notes());

        list = Robolectric.buildActivity(TextPrintingListActivity.class).setup().get();
        grid = list.findViewById(R.id.gv_show_text_list);
        // The long-click listener is called directly for position 0, which brings up the delete
        // confirmation.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_yes));
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(List.of(), notes());
    }

    @Test
    public void printingRendersOnePageOrPagesAndKeepsTheNewNotesRow() {
        TextPrintingActivity editor = editor(newNote(), lines(10));
        click(editor.findViewById(R.id.btn_text_print));
        // Ten lines fit on one page: a single bitmap 576 pixels wide, no page list, and isText
        // "false" on the preview intent.
        assertEquals(576, KMEditorGlobal.g_bitmap.getWidth());
        assertNull(KMEditorGlobal.g_bitmap_list);
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(CaysnPrinterPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("false", preview.getStringExtra("isText"));

        // the printed new note was saved; the next save updates that row
        editor.<EditText>findViewById(R.id.et_text_edit).setText(lines(75));
        // The new text must be laid out before the print press, or the page count would be worked
        // out from the old ten-line layout.
        settle();
        click(editor.findViewById(R.id.btn_text_print));
        assertEquals("true", shadowOf(editor).getNextStartedActivity().getStringExtra("isText"));
        // Seventy-five lines give three pages; each entry carries its bitmap and a zero-based
        // index, so the third page has index 2.
        assertEquals(3, KMEditorGlobal.g_bitmap_list.size());
        assertNotNull(KMEditorGlobal.g_bitmap_list.get(2).bitmap);
        assertEquals(2, KMEditorGlobal.g_bitmap_list.get(2).index);
        click(editor.findViewById(R.id.iv_text_printing_finish));
        // Still one row, now holding the 75-line text: the finish press updated the row that
        // printing had saved.
        assertEquals(List.of(lines(75) + MARK), notes());
    }

    @Test
    public void anEmptyNoteShowsTheToastAndOpensNothing() {
        // A single space counts as empty: the print press shows the toast, starts nothing and
        // stores no row.
        TextPrintingActivity editor = editor(newNote(), " ");
        click(editor.findViewById(R.id.btn_text_print));
        assertEquals("请输入内容！！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(List.of(), notes());
    }

    private Intent newNote() {
        // isNew is passed as a string, matching what the list's add button sends.
        return new Intent(app, TextPrintingActivity.class).putExtra("isNew", "true");
    }

    private static TextPrintingActivity editor(Intent intent, String text) {
        TextPrintingActivity editor = Robolectric.buildActivity(TextPrintingActivity.class, intent).setup().get();
        editor.<EditText>findViewById(R.id.et_text_edit).setText(text);
        settle();
        return editor;
    }

    /** Lets the views measure and lay out the new text. */
    private static void settle() {
        // idleFor advances the main looper's clock by 100 ms and runs what was posted within that
        // span, including layout passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String lines(int count) {
        StringBuilder text = new StringBuilder("line 1");
        for (int i = 2; i <= count; i++) {
            text.append("\nline ").append(i);
        }
        return text.toString();
    }

    private List<String> notes() {
        List<String> notes = new ArrayList<>();
        // The cursor is closed by try-with-resources; rows come back in the order the query
        // returns them.
        try (Cursor cursor = SqLiteServer.query(LocalDataName.tblNotes, app)) {
            while (cursor.moveToNext()) {
                notes.add(cursor.getString(cursor.getColumnIndex(LocalDataName.tblNotes_content)));
            }
        }
        return notes;
    }
}
