/*
 * One Robolectric test takes the vertical collage from three photos on disk to the print hand-off.
 * Photo paths go through the static PuzzlePrintActivity.photos before the activity is built, then
 * vertical mode is opened and the test waits for item layout. The first item is selected,
 * mirrored, cropped 30 px with its bottom handle, moved down one place, and the collage is
 * completed. Order matters: the tool bar acts on the selected item, and the expected print height
 * is computed after the crop and the move.
 */
package com.brabevia.shendoudou.puzzlecollage;

import static com.brabevia.shendoudou.puzzlecollage.PuzzleCollageTestSupport.BLUE;
import static com.brabevia.shendoudou.puzzlecollage.PuzzleCollageTestSupport.RED;
import static com.brabevia.shendoudou.puzzlecollage.PuzzleCollageTestSupport.find;
import static com.brabevia.shendoudou.puzzlecollage.PuzzleCollageTestSupport.photo;
import static com.brabevia.shendoudou.puzzlecollage.PuzzleCollageTestSupport.touch;
import static com.brabevia.shendoudou.puzzlecollage.PuzzleCollageTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.activity.PuzzlePrintActivity;
import com.brabevia.shendoudou.modules.puzzle.PuzzleMainActivity;
import com.brabevia.shendoudou.modules.puzzle.view.TemplatePuzzleFragment;
import com.brabevia.shendoudou.modules.puzzle.widget.vertical.VerticalPuzzleItemView;
import com.brabevia.shendoudou.modules.puzzle.widget.vertical.VerticalPuzzleView;
import com.brabevia.shendoudou.printer.CaysnPrinterPreviewActivity;
import com.brabevia.shendoudou.printer.KMEditorGlobal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Vertical collage in PuzzleMainActivity: items, crop handle, tools and print. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleCollageVerticalTest {
    /**
     * A fresh directory per test, removed afterwards; the photo files live in it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void threePhotosStackEditAndPrint() throws Exception {
        // Replacing the static list keeps photos from other tests out, and it is set before the
        // activity is built.
        PuzzlePrintActivity.photos = new ArrayList<>();
        int[] heights = {100, 150, 200};
        for (int h : heights)
            PuzzlePrintActivity.photos.add(photo(tmp.getRoot(), "v" + h + ".png", 200, h));
        PuzzleMainActivity activity = Robolectric.buildActivity(PuzzleMainActivity.class).setup().get();
        activity.findViewById(R.id.ll_vertical_puzzle).performClick();
        // The view may not exist right after the click, so the looper runs until it does.
        waitFor(() -> activity.findViewById(R.id.vertical_puzzle_view) != null);
        VerticalPuzzleView view = activity.findViewById(R.id.vertical_puzzle_view);
        List<VerticalPuzzleItemView> items = find(view, VerticalPuzzleItemView.class);
        assertEquals(3, items.size());
        // Items have height 0 until laid out, and the crop below compares real heights.
        waitFor(() -> items.stream().allMatch(item -> item.getHeight() > 0));
        // The first fragment in the manager is the template fragment; vertical mode leaves it
        // hidden.
        assertTrue(((TemplatePuzzleFragment) activity.getSupportFragmentManager().getFragments().get(0)).isHidden());
        ViewGroup list = view.findViewById(R.id.ll_puzzle_container);
        // The top item is kept by reference so its move can be checked by identity later.
        VerticalPuzzleItemView first = (VerticalPuzzleItemView) list.getChildAt(0);

        // select: its handles show and the tool bar comes up
        first.findViewById(R.id.riv_content).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_draw_bottom).getVisibility());
        View tools = activity.findViewById(R.id.fl_container);
        ImageView image = first.findViewById(R.id.riv_content);
        // Column 1 lies in the red half. After a left-right mirror it takes its colour from the
        // blue side, which the next assertion checks.
        assertEquals(RED, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 50));
        tools.findViewById(R.id.tv_puzzle_tools_1_left_right).performClick();
        assertEquals(BLUE, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 50));

        // the bottom handle crops 30 px off the selected item
        View frame = first.findViewById(R.id.fl_item_container);
        int height = frame.getHeight();
        // A DOWN on the bottom handle starts the crop. The drag is then fed straight to the
        // collage's interceptor, from y 300 to y 270, which is 30 px upward.
        first.findViewById(R.id.iv_draw_bottom).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        view.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 300));
        view.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 5, 270));
        view.onInterceptTouchEvent(touch(MotionEvent.ACTION_UP, 5, 270));
        // The new height can land on a later frame, so the test waits for any change before
        // checking the exact value.
        waitFor(() -> frame.getHeight() != height);
        assertEquals(height - 30, frame.getHeight());

        tools.findViewById(R.id.tv_puzzle_tools_5_down).performClick();
        // Moving down puts the first item at index 1.
        assertSame(first, list.getChildAt(1));

        activity.findViewById(R.id.iv_complete).performClick();
        Bitmap print = KMEditorGlobal.g_bitmap;
        // Every item is scaled to the 576 px print width, each adding round(height × 576 / width).
        // For example, an item laid out 360 × 180 adds round(180 × 576 / 360) = 288. The sum runs
        // over the final order, after the crop.
        assertEquals(576, print.getWidth());
        int expected = 0;
        for (int i = 0; i < 3; i++) {
            View item = list.getChildAt(i);
            expected += Math.round(item.getHeight() * 576f / item.getWidth());
        }
        assertEquals(expected, print.getHeight());
        // Completing clears the selection.
        assertFalse(first.isSelected());
        // The print then goes on to the printer preview activity.
        assertEquals(CaysnPrinterPreviewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
