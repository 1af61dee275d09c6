/*
 * Tests the template collage editor in PuzzleMainActivity, fed three 200 by 100 photos from a
 * temporary folder through the static PuzzlePrintActivity.photos. open builds the activity, and
 * findCells collects its TemplateItemView cells, waiting until each one has a width and a loaded
 * bitmap. That wait runs again after anything that rebuilds the cells. The tests dispatch clicks
 * and synthetic touch sequences to the TemplatePuzzleView. They then check cell paths, bitmap
 * sizes and pixels, and the print bitmap left in KMEditorGlobal.g_bitmap, which setUp clears so
 * that a stale bitmap cannot pass an assert.
 */
package com.brabevia.shendoudou.puzzlecollage;

import static com.brabevia.shendoudou.puzzlecollage.PuzzleCollageTestSupport.BLUE;
import static com.brabevia.shendoudou.puzzlecollage.PuzzleCollageTestSupport.RED;
import static com.brabevia.shendoudou.puzzlecollage.PuzzleCollageTestSupport.find;
import static com.brabevia.shendoudou.puzzlecollage.PuzzleCollageTestSupport.offsetIn;
import static com.brabevia.shendoudou.puzzlecollage.PuzzleCollageTestSupport.photo;
import static com.brabevia.shendoudou.puzzlecollage.PuzzleCollageTestSupport.touch;
import static com.brabevia.shendoudou.puzzlecollage.PuzzleCollageTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevia.shendoudou.MainActivity;
import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.activity.PuzzlePrintActivity;
import com.brabevia.shendoudou.modules.base.KmUnit;
import com.brabevia.shendoudou.modules.puzzle.PuzzleMainActivity;
import com.brabevia.shendoudou.modules.puzzle.view.PuzzleImagePickActivity;
import com.brabevia.shendoudou.modules.puzzle.widget.template.TemplateItemView;
import com.brabevia.shendoudou.modules.puzzle.widget.template.TemplatePuzzleView;
import com.brabevia.shendoudou.printer.CaysnPrinterPreviewActivity;
import com.brabevia.shendoudou.printer.KMEditorGlobal;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Template collage in PuzzleMainActivity: cells, their tools, drags and print. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleCollageTemplateTest {
    /**
     * The rule creates a fresh folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private PuzzleMainActivity activity;
    private TemplatePuzzleView puzzle;
    private List<TemplateItemView> cells;

    @Before
    public void setUp() throws Exception {
        // The static list is replaced before each test. open builds the activity without extras,
        // and the activity is fed from this list.
        PuzzlePrintActivity.photos = new ArrayList<>();
        for (int i = 0; i < 3; i++)
            PuzzlePrintActivity.photos.add(photo(tmp.getRoot(), "p" + i + ".png", 200, 100));
        KMEditorGlobal.g_bitmap = null;
    }

    private void open() {
        activity = Robolectric.buildActivity(PuzzleMainActivity.class).setup().get();
        puzzle = activity.findViewById(R.id.tpv_template_puzzle_view);
        findCells();
    }

    /** The cells, once laid out with their photos loaded. */
    private void findCells() {
        // cells is a snapshot taken on each call, so callers run findCells again after a template
        // change or a swap.
        cells = find(puzzle, TemplateItemView.class);
        waitFor(() -> cells.stream().allMatch(cell -> cell.getWidth() > 0 && cell.getPathModel() != null
                && cell.getPathModel().getCurrentBitmap() != null));
    }

    @Test
    public void threePhotosMakeThreeCellsAndPrintTheCollage() {
        open();
        assertEquals(3, cells.size());
        // a frame only between neighbours: the top cell's lower edge, not its upper one
        activity.findViewById(R.id.tfv_template_frame).performClick();
        // The frame is 4 dp split between neighbours, so the top cell gets half of it on its lower
        // edge only.
        View frame = cells.get(0).findViewById(R.id.fl_content);
        assertEquals(KmUnit.dp2px(activity, 4) / 2, frame.getPaddingBottom());
        assertEquals(0, frame.getPaddingTop());
        RecyclerView templates = activity.findViewById(R.id.rv_template_list);
        // Six templates are offered with three photos. Choosing position 1 rebuilds the cells, so
        // they are collected again.
        assertEquals(6, templates.getAdapter().getItemCount());
        templates.findViewHolderForAdapterPosition(1).itemView.performClick();
        findCells();
        assertEquals(3, cells.size());
        // Complete renders the layout into g_bitmap at the layout's width and starts the preview.
        activity.findViewById(R.id.iv_complete).performClick();
        Bitmap print = KMEditorGlobal.g_bitmap;
        View layout = activity.findViewById(R.id.tpll_content_layout);
        assertEquals(layout.getWidth(), print.getWidth());
        int[] at = offsetIn(cells.get(0), layout);
        // Two pixels in from the first cell's left edge and halfway down, the print must show the
        // photo's red or blue.
        int pixel = print.getPixel(at[0] + 2, at[1] + cells.get(0).getHeight() / 2);
        assertTrue(pixel == RED || pixel == BLUE);
        assertEquals(CaysnPrinterPreviewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // tile: the photos scaled to the print width and stacked
        activity.findViewById(R.id.button__test).performClick();
        activity.findViewById(R.id.iv_complete).performClick();
        assertEquals(576, KMEditorGlobal.g_bitmap.getWidth());
        assertEquals(3 * 288, KMEditorGlobal.g_bitmap.getHeight());
    }

    @Test
    public void cellToolsMirrorRotateAndReplace() throws Exception {
        open();
        TemplateItemView cell = cells.get(0);
        // Clicking a cell shows its tools in fl_container.
        cell.performClick();
        View tools = activity.findViewById(R.id.fl_container);
        // Pixel (1, 50) is at the left edge, halfway down. It reads RED before a left-right mirror
        // and BLUE after, so the photo's two sides differ in colour.
        assertEquals(RED, cell.getPathModel().getCurrentBitmap().getPixel(1, 50));
        tools.findViewById(R.id.tv_puzzle_tools_1_left_right).performClick();
        assertEquals(BLUE, cell.getPathModel().getCurrentBitmap().getPixel(1, 50));
        // Rotation turns the 200 by 100 bitmap into one of 100 by 200.
        tools.findViewById(R.id.tv_puzzle_tools_6_rotate).performClick();
        assertEquals(100, cell.getPathModel().getCurrentBitmap().getWidth());
        assertEquals(200, cell.getPathModel().getCurrentBitmap().getHeight());

        // Replace opens the picker in one-photo mode for a result. The reply's path extra sets the
        // cell's path straight away.
        tools.findViewById(R.id.tv_puzzle_tools_0_replace).performClick();
        Intent pick = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(PuzzleImagePickActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("onlyOne", false));
        String other = photo(tmp.getRoot(), "tall.png", 100, 200);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", other));
        assertEquals(other, cell.getPathModel().getPath());

        // swapped before the new photo has loaded: each cell gets its own photo
        drag(cells.get(2), cell);
        findCells();
        // Cell 0 now holds cell 2's 200-wide photo, and cell 2 holds the 100 by 200 replacement,
        // so the swap took the pending replacement along with it.
        assertEquals(200, cell.getPathModel().getCurrentBitmap().getWidth());
        assertEquals(100, cells.get(2).getPathModel().getCurrentBitmap().getWidth());
        // tile stacks the replacement (576 x 1152) with the other two
        activity.findViewById(R.id.button__test).performClick();
        activity.findViewById(R.id.iv_complete).performClick();
        // The 100 by 200 replacement scales by 576 / 100 = 5.76 to 576 by 1152, and each of the
        // other two photos adds 288.
        assertEquals(1152 + 2 * 288, KMEditorGlobal.g_bitmap.getHeight());
    }

    @Test
    public void draggingACellOntoAnotherSwapsTheirPhotos() throws InterruptedException {
        open();
        String first = cells.get(0).getPathModel().getPath(), last = cells.get(2).getPathModel().getPath();
        assertNotEquals(first, last);
        // Dragging cell 0 onto cell 2 exchanges their paths.
        drag(cells.get(0), cells.get(2));
        assertEquals(last, cells.get(0).getPathModel().getPath());
        assertEquals(first, cells.get(2).getPathModel().getPath());
    }

    @Test
    public void draggingTheDividerWidensOneCellAndNarrowsItsNeighbour() {
        open();
        TemplateItemView left = cells.get(1), right = cells.get(2);
        int leftWidth = left.getWidth(), rightWidth = right.getWidth();
        // The middle cell's end divider lies between it and cell 2, and the touch goes to the
        // divider's centre.
        View divider = left.findViewById(R.id.dv_end_1);
        int[] at = offsetIn(divider, puzzle);
        float x = at[0] + divider.getWidth() / 2f, y = at[1] + divider.getHeight() / 2f;
        puzzle.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        // The divider moves 40 px to the right. Widths settle after UP, so the test polls; the
        // left cell gains 40 and the right loses 40, keeping the total the same.
        puzzle.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x + 40, y));
        puzzle.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x + 40, y));
        waitFor(() -> left.getWidth() != leftWidth);
        assertEquals(leftWidth + 40, left.getWidth());
        assertEquals(rightWidth - 40, right.getWidth());
    }

    @Test
    public void withNoPhotoTheGiveUpPromptLeadsHome() {
        // With no photos, the activity raises a give-up prompt when it is created.
        PuzzlePrintActivity.photos = new ArrayList<>();
        activity = Robolectric.buildActivity(PuzzleMainActivity.class).setup().get();
        AlertDialog prompt = null;
        // Picks the shown AlertDialog whose message is the give-up text. If none matches, prompt
        // stays null and the next line fails.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog && activity.getString(R.string.note_of_give_up_pic).equals(
                    String.valueOf(((ShadowAlertDialog) Shadow.extract(dialog)).getMessage())))
                prompt = (AlertDialog) dialog;
        assertTrue(prompt.isShowing());
        // Confirming and then idling the looper starts MainActivity and finishes this screen.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private void drag(View fromCell, View toCell) throws InterruptedException {
        int[] from = center(fromCell), to = center(toCell);
        puzzle.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, from[0], from[1]));
        // The pause holds the press on the source cell before the move, and the tests rely on it
        // to start a cell drag. No intermediate moves are sent, so the drop lands at the target
        // centre.
        Thread.sleep(120);
        puzzle.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, to[0], to[1]));
        puzzle.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, to[0], to[1]));
    }

    private int[] center(View cell) {
        // Returns the centre in the puzzle view's coordinates, where touches are dispatched:
        // offsetIn plus half of the cell's size.
        int[] at = offsetIn(cell, puzzle);
        return new int[]{at[0] + cell.getWidth() / 2, at[1] + cell.getHeight() / 2};
    }
}
