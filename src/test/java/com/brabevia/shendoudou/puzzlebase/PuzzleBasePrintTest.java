/*
 * Follows the photo-collage screen from adding photos through the picker to opening the collage
 * and the print preview. The screen keeps its choices in the static list
 * PuzzlePrintActivity.photos, which the test clears first. The print bitmap is read back from the
 * static KMEditorGlobal.g_bitmap. Each picker launch is answered by hand with receiveResult,
 * covering a result with no data, a list of paths and a single path.
 */
package com.brabevia.shendoudou.puzzlebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.activity.PuzzlePrintActivity;
import com.brabevia.shendoudou.modules.image.v.ImagePickActivity;
import com.brabevia.shendoudou.modules.puzzle.PuzzleMainActivity;
import com.brabevia.shendoudou.printer.CaysnPrinterPreviewActivity;
import com.brabevia.shendoudou.printer.KMEditorGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Photos chosen through the picker show in the grid, go on to the collage and print 576 wide. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleBasePrintTest {

    @Test
    public void chosenPhotosShowGoToTheCollageAndPrintAtPaperWidth() throws Exception {
        String a = PuzzleBasePickerTest.photo("DCIM", "a.png", 1000L).getPath();   // 40 x 30
        String b = PuzzleBasePickerTest.photo("DCIM", "b.png", 1000L).getPath();
        String c = PuzzleBasePickerTest.photo("DCIM", "c.png", 1000L).getPath();
        // photos is static and survives between tests, so it is emptied before the activity is
        // created.
        PuzzlePrintActivity.photos.clear();
        PuzzlePrintActivity screen = Robolectric.setupActivity(PuzzlePrintActivity.class);
        ShadowActivity shadow = shadowOf(screen);

        screen.findViewById(R.id.tv_add_puzzle_photo).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ImagePickActivity.class.getName(), pick.getComponent().getClassName());
        // With no photos chosen yet, the picker may take up to 9.
        assertEquals(9, pick.getIntExtra("image_picker_max_value", 0));
        // the picker left without a choice, then with two, then the camera with one
        shadow.receiveResult(pick, Activity.RESULT_OK, null);
        // The null data intent adds nothing, and the list extra then adds a and b.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("IMAGE_PICK_PATH", new ArrayList<>(Arrays.asList(a, b))));
        screen.findViewById(R.id.tv_add_puzzle_photo).performClick();
        pick = shadow.getNextStartedActivityForResult().intent;
        // The limit shrinks by the number already chosen: 9 - 2 = 7.
        assertEquals(7, pick.getIntExtra("image_picker_max_value", 0));
        // A single string extra is also accepted and appended as c.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("IMAGE_PICK_PATH", c));

        GridView grid = screen.findViewById(R.id.gv_puzzle_photos);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(Arrays.asList(a, b, c), PuzzlePrintActivity.photos);

        screen.findViewById(R.id.tv_go_puzzle).performClick();
        assertEquals(PuzzleMainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.tv_print_puzzle).performClick();
        assertEquals(CaysnPrinterPreviewActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Each 40 by 30 photo is scaled to the 576 px paper width. 576 / 40 = 14.4, so the height
        // of 30 becomes 432, and three stacked photos give 1296.
        assertEquals(576, KMEditorGlobal.g_bitmap.getWidth());
        assertEquals(3 * 432, KMEditorGlobal.g_bitmap.getHeight());

        // a tap on a photo takes it out
        grid.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList(a, c), PuzzlePrintActivity.photos);
        assertEquals(2, grid.getAdapter().getCount());
    }
}
