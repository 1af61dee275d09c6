/*
 * Seeds the question table with four rows, three under book "book" and one under "other", then
 * drives ErrorManagementTextActivity for one book and for "All". Grid order is read through
 * uuids() and the table through stored(), so sorting and filtering are checked on screen while
 * deletion is checked in storage. Typing in the search field filters on a background thread, so
 * search() and waitFor() poll the adapter count while idling the main looper before any assertion
 * reads the grid.
 */
package com.brabevia.shendoudou.bookstext;

import static com.brabevia.shendoudou.bookstext.BooksTextBooksTest.click;
import static com.brabevia.shendoudou.bookstext.BooksTextBooksTest.longPress;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.activity.ErrorManagementTextActivity;
import com.brabevia.shendoudou.activity.PictureCutActivity;
import com.brabevia.shendoudou.sqLite.LocalDataName;
import com.brabevia.shendoudou.sqLite.SqLiteServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A book's questions: listed, sorted both ways, searched, opened, deleted and added. */
@RunWith(RobolectricTestRunner.class)
public class BooksTextQuestionsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void questions() {
        // The "book" rows go in as 1000, 3000, 2000, so the ascending order the grid shows is not
        // insertion order; the "other" row tells the per-book view apart from "All".
        question("1000", "book", "Apple");
        question("3000", "book", "banana");
        question("2000", "book", "Cherry");
        question("4000", "other", "Date");
    }

    @Test
    public void questionsAreListedSortedSearchedOpenedAndDeleted() throws Exception {
        ErrorManagementTextActivity screen = open("book");
        GridView grid = screen.findViewById(R.id.gv_error_text_list);
        // Only the three "book" rows appear, in ascending uuid order.
        assertEquals(List.of("1000", "2000", "3000"), uuids(grid));
        // the grid sits in a scroll view and still lays out every question
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(3, grid.getChildCount());

        // Each reorder press flips the order: the first gives descending, the second brings back
        // ascending.
        click(screen.findViewById(R.id.iv_list_reorder));
        assertEquals(List.of("3000", "2000", "1000"), uuids(grid));
        click(screen.findViewById(R.id.iv_list_reorder));
        assertEquals(List.of("1000", "2000", "3000"), uuids(grid));

        // an upper-case query finds a lower-case name; the filtered tap opens that question
        search(screen, grid, "AN", 1);
        // Position 0 of the filtered grid is banana (3000), not the first unfiltered row 1000, so
        // the tap must resolve against the filtered items.
        grid.performItemClick(null, 0, 0);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(PictureCutActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("3000", edit.getStringExtra("tbl_uuid"));
        assertEquals("banana", edit.getStringExtra("name"));

        // deleting from the filtered grid deletes the question shown
        search(screen, grid, "rr", 1);
        longPress(grid, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_yes));
        waitFor(grid, 0);
        // 2000 is gone from the table while the "other" book's 4000 stays.
        assertEquals(List.of("1000", "3000", "4000"), stored());
    }

    @Test
    public void allShowsEveryQuestionAndAddOpensAnEmptyEditor() {
        ErrorManagementTextActivity screen = open("All");
        // "All" shows the rows of every book, 4000 included.
        assertEquals(List.of("1000", "2000", "3000", "4000"), uuids(screen.findViewById(R.id.gv_error_text_list)));
        click(screen.findViewById(R.id.ll_add_error_text));
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(PictureCutActivity.class.getName(), add.getComponent().getClassName());
        // Add passes an empty imagePath, so the editor opens without a picture.
        assertEquals("", add.getStringExtra("imagePath"));
    }

    private ErrorManagementTextActivity open(String book) {
        Intent intent = new Intent(app, ErrorManagementTextActivity.class).putExtra("tblBook_uuid", book);
        return Robolectric.buildActivity(ErrorManagementTextActivity.class, intent).setup().get();
    }

    private void question(String uuid, String book, String name) {
        // Only uuid, book and name vary; the class and grade texts are fixed and the four
        // remaining text fields are empty.
        SqLiteServer.insertTblQuestionData(uuid, book, "class", "grade", name, "", "", "", "",
                LocalDataName.tblQuestion, app);
    }

    private static void search(ErrorManagementTextActivity screen, GridView grid, String query, int count) throws Exception {
        ((EditText) screen.findViewById(R.id.ed_test)).setText(query);
        waitFor(grid, count);
    }

    /** The filter works on its own thread and publishes on the main one. */
    private static void waitFor(GridView grid, int count) throws Exception {
        // Up to 500 rounds of 10 ms, about 5 seconds: the sleep gives the filter thread time and
        // the idle runs its published result on the main looper.
        for (int i = 0; i < 500 && grid.getAdapter().getCount() != count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked again after the loop, so a timeout fails with the expected and actual counts.
        assertEquals(count, grid.getAdapter().getCount());
    }

    @SuppressWarnings("unchecked")
    private static List<String> uuids(GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        List<String> uuids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are string maps keyed by "tbl_uuid"; the cast is unchecked.
            uuids.add(((Map<String, String>) adapter.getItem(i)).get("tbl_uuid"));
        }
        return uuids;
    }

    private List<String> stored() {
        List<String> uuids = new ArrayList<>();
        try (Cursor cursor = SqLiteServer.query(LocalDataName.tblQuestion, app)) {
            while (cursor.moveToNext()) {
                uuids.add(cursor.getString(cursor.getColumnIndex(LocalDataName.tblQuestion_uuid)));
            }
        }
        return uuids;
    }
}
