/*
 * Drives the wrong-question book screens under Robolectric against the real SQLite tables. Books
 * are added through the form, and questions are inserted straight through SqLiteServer. Counts,
 * edits, deletes and navigation are then read back from the grid's adapter and from the intents
 * the screens start. The helper methods click and then idle the main looper, so posted work has
 * run before each assertion.
 */
package com.brabevia.shendoudou.bookstext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.activity.ErrorManagementTextActivity;
import com.brabevia.shendoudou.activity.WrongTitleManagementActivity;
import com.brabevia.shendoudou.activity.WrongTitleManagementAddActivityActivity;
import com.brabevia.shendoudou.sqLite.LocalDataName;
import com.brabevia.shendoudou.sqLite.SqLiteServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Wrong-question books: list with counts and "All", add, edit, delete, and the add screen's check. */
@RunWith(RobolectricTestRunner.class)
public class BooksTextBooksTest {
    /**
     * Serves as the Context for inserting and querying rows; the second test expects tblBook empty
     * at its start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void booksAreAddedCountedEditedAndDeleted() {
        ActivityController<WrongTitleManagementActivity> books =
                Robolectric.buildActivity(WrongTitleManagementActivity.class).setup();
        // Icon positions 2 and 4 pick different logos from the form's logo grid.
        addBook(books.get(), "Maths", 2);
        // The 5 ms pause keeps the two books' creation times apart; the grid below is expected to
        // list Maths first and English second.
        SystemClock.sleep(5);
        addBook(books.get(), "English", 4);
        // The list is expected to reload on resume, so new rows only appear after this pause and
        // resume cycle.
        books.pause().resume();
        GridView grid = books.get().findViewById(R.id.gv_error_list);
        // Three items: the two books plus the fixed entry whose uuid is All, which sits last.
        assertEquals(3, grid.getAdapter().getCount());
        String maths = uuid(grid, 0), english = uuid(grid, 1);
        assertEquals("All", uuid(grid, 2));
        // Icon position 2 is stored as the drawable id of error_text_three, kept as text under the
        // key img.
        assertEquals(String.valueOf(R.drawable.error_text_three), book(grid, 0).get("img"));
        // Two questions go to Maths and one to English, so the counts below are 2, 1 and 3 for
        // All.
        question("1000", maths);
        question("2000", maths);
        question("3000", english);
        books.pause().resume();
        assertEquals("共有2题", countText(grid, 0));
        assertEquals("共有1题", countText(grid, 1));
        assertEquals("共有3题", countText(grid, 2));

        // edit: the form comes filled in and saves under the same uuid
        longPress(grid, 0);
        // In the long-press dialog, tv_delete_no is the edit choice: it starts the form instead of
        // deleting.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_no));
        Intent edit = shadowOf(books.get()).getNextStartedActivity();
        // The edit flag travels as the string "false", not as a boolean extra.
        assertEquals("false", edit.getStringExtra("error_book_isnew"));
        WrongTitleManagementAddActivityActivity form =
                Robolectric.buildActivity(WrongTitleManagementAddActivityActivity.class, edit).setup().get();
        EditText name = form.findViewById(R.id.et_get_error_name);
        assertEquals("Maths", name.getText().toString());
        // The form keeps the chosen icon id as text in errorTextImgId, filled from the stored
        // book.
        assertEquals(String.valueOf(R.drawable.error_text_three), form.errorTextImgId);
        name.setText("Algebra");
        click(form.findViewById(R.id.btn_add_error_true));
        assertTrue(form.isFinishing());
        books.pause().resume();
        assertEquals("Algebra", book(grid, 0).get("tbkBook_name"));
        // Saving an edit keeps the original uuid, so questions filed under it still belong to the
        // renamed book.
        assertEquals(maths, uuid(grid, 0));

        // "All" cannot be deleted
        longPress(grid, 2);
        // Confirming a delete on All only shows a toast; all three question rows stay.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_yes));
        assertEquals("当前错题本不可删除！！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows(LocalDataName.tblQuestion));

        // deleting a book takes its questions with it
        longPress(grid, 1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_yes));
        // The extra idle lets work posted by the delete finish before the grid and tables are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getCount());
        // One book remains, and English's single question went with it: 3 − 1 = 2 question rows.
        assertEquals(1, rows(LocalDataName.tblBook));
        assertEquals(2, rows(LocalDataName.tblQuestion));
        // All has moved to position 1 and still counts the two Maths questions.
        assertEquals("共有2题", countText(grid, 1));

        // a tap opens the book's questions
        grid.performItemClick(null, 0, 0);
        // A tap passes the book's uuid to ErrorManagementTextActivity under tblBook_uuid.
        Intent open = shadowOf(books.get()).getNextStartedActivity();
        assertEquals(ErrorManagementTextActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(maths, open.getStringExtra("tblBook_uuid"));

        // back returns to the home screen
        click(books.get().findViewById(R.id.iv_error_management_finish));
        // The back target is checked by class name as a string, through the next started activity.
        assertEquals("com.brabevia.shendoudou.MainActivity",
                shadowOf(books.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBookWithAnEmptyFieldIsNotSaved() {
        // "true" asks for a blank form, unlike the "false" sent for editing.
        Intent intent = new Intent(app, WrongTitleManagementAddActivityActivity.class).putExtra("error_book_isnew", "true");
        WrongTitleManagementAddActivityActivity form =
                Robolectric.buildActivity(WrongTitleManagementAddActivityActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.et_get_error_name)).setText("Physics");
        ((EditText) form.findViewById(R.id.et_get_bclasss_name)).setText("Physics");
        ((EditText) form.findViewById(R.id.et_get_bgrade_name)).setText("  ");
        ((EditText) form.findViewById(R.id.et_get_bdescription_name)).setText("forces");
        click(form.findViewById(R.id.btn_add_error_true));
        // A grade of only spaces counts as empty, so the form shows the toast, stays open and
        // writes no book.
        assertEquals("请输入完整的信息！！", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(0, rows(LocalDataName.tblBook));
    }

    /**
     * Goes through the real add button so the form receives the same intent the list sends; icon
     * is a position in the logo grid.
     */
    private void addBook(WrongTitleManagementActivity books, String name, int icon) {
        click(books.findViewById(R.id.ll_add_error_book));
        Intent intent = shadowOf(books).getNextStartedActivity();
        WrongTitleManagementAddActivityActivity form =
                Robolectric.buildActivity(WrongTitleManagementAddActivityActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.et_get_error_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_get_bclasss_name)).setText(name + " class");
        ((EditText) form.findViewById(R.id.et_get_bgrade_name)).setText("Grade 5");
        ((EditText) form.findViewById(R.id.et_get_bdescription_name)).setText("mistakes");
        ((GridView) form.findViewById(R.id.gv_show_errortext_logo)).performItemClick(null, icon, icon);
        click(form.findViewById(R.id.btn_add_error_true));
        assertTrue(form.isFinishing());
    }

    private void question(String uuid, String book) {
        // Writes a question row for the given book uuid straight into the question table,
        // bypassing any screen.
        SqLiteServer.insertTblQuestionData(uuid, book, "class", "grade", "q" + uuid, "", "", "", "",
                LocalDataName.tblQuestion, app);
    }

    static void longPress(GridView grid, int position) {
        // Calls the listener directly with a null view and an id equal to the position, which is
        // enough for a listener that reads only the position.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
    }

    static void click(View view) {
        // performClick returns false when no listener is set, so a missing handler fails here;
        // idling the main looper then runs whatever the click posted.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> book(GridView grid, int position) {
        // Each grid item is a map from column name to value, as the adapter holds it.
        return (Map<String, Object>) grid.getAdapter().getItem(position);
    }

    private static String uuid(GridView grid, int position) {
        return book(grid, position).get("tblBook_uuid").toString();
    }

    private static String countText(GridView grid, int position) {
        // Builds a fresh row view from the adapter so the count is read as it would be displayed.
        View row = grid.getAdapter().getView(position, null, grid);
        return ((TextView) row.findViewById(R.id.tv_show_wrong_text_list_number)).getText().toString();
    }

    private int rows(String table) {
        // try-with-resources closes the cursor once its rows are counted.
        try (Cursor cursor = SqLiteServer.query(table, app)) {
            return cursor.getCount();
        }
    }
}
