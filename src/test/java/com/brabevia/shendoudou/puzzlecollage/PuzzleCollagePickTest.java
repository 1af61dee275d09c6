/*
 * Tests the collage picker flow against FakeMediaStore with five real PNGs on shadow external
 * storage. Three are 300 by 200 in DCIM/Camera; in Pictures/Other there is one 200 by 300 and one
 * 300 by 100 strip. The picker loads on a background thread, so picker() and tap() poll through
 * the support waitFor until the grid has laid out its cells. Chosen photos come back compressed
 * into the temporary directory. Their paths arrive either in the pathList extra for
 * PuzzleMainActivity or, in one-photo mode, in the path result extra.
 */
package com.brabevia.shendoudou.puzzlecollage;

import static com.brabevia.shendoudou.puzzlecollage.PuzzleCollageTestSupport.find;
import static com.brabevia.shendoudou.puzzlecollage.PuzzleCollageTestSupport.photo;
import static com.brabevia.shendoudou.puzzlecollage.PuzzleCollageTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.activity.PuzzlePrintActivity;
import com.brabevia.shendoudou.modules.Global;
import com.brabevia.shendoudou.modules.puzzle.PuzzleMainActivity;
import com.brabevia.shendoudou.modules.puzzle.view.PicMainActivity;
import com.brabevia.shendoudou.modules.puzzle.view.PuzzleImagePickActivity;
import com.brabevia.shendoudou.modules.puzzle.widget.template.TemplateItemView;
import com.brabevia.shendoudou.puzzlecollage.PuzzleCollageTestSupport.FakeMediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** PicMainActivity -> PuzzleImagePickActivity (albums, at most 9, Luban) -> PuzzleMainActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleCollagePickTest {
    private File camera, other;

    @Before
    public void setUp() throws Exception {
        // A new list replaces the static photos, so nothing from another test remains.
        PuzzlePrintActivity.photos = new ArrayList<>();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        camera = new File(root, "DCIM/Camera");
        other = new File(root, "Pictures/Other");
        FakeMediaStore.files.clear();
        for (int i = 0; i < 3; i++)
            FakeMediaStore.files.add(new File(photo(camera, "c" + i + ".png", 300, 200)));
        FakeMediaStore.files.add(new File(photo(other, "o0.png", 200, 300)));
        FakeMediaStore.files.add(new File(photo(other, "wide.png", 300, 100)));
        // Registers the fake provider under the media authority. FakeMediaStore.files was cleared
        // above, so the provider serves only these five files.
        Robolectric.buildContentProvider(FakeMediaStore.class).create("media");
    }

    private PuzzleImagePickActivity picker(Intent intent) {
        PuzzleImagePickActivity picker = Robolectric.buildActivity(PuzzleImagePickActivity.class, intent).setup().get();
        RecyclerView pictures = picker.findViewById(R.id.rv_local_pic);
        // Waits for all five pictures to be both in the adapter and laid out as children, so every
        // tap by position finds a view holder.
        waitFor(() -> pictures.getAdapter().getItemCount() == 5 && pictures.getChildCount() == 5);
        return picker;
    }

    private static void tap(RecyclerView list, int position) {
        // Polls until the position is bound, because the list can rebind after an album switch.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void chosenPhotosAreCompressedAndLaidOut() {
        PicMainActivity main = Robolectric.buildActivity(PicMainActivity.class).setup().get();
        main.findViewById(R.id.ll_layout_puzzle).performClick();
        // The layout entry starts the picker, and the intent it started is reused to build the
        // picker.
        PuzzleImagePickActivity picker = picker(shadowOf(main).getNextStartedActivity());
        RecyclerView pictures = picker.findViewById(R.id.rv_local_pic);
        RecyclerView folders = picker.findViewById(R.id.rv_local_pic_folder);

        // the album list: all pictures, then each folder; one album shows its own pictures
        picker.findViewById(R.id.iv_back).performClick();
        assertEquals(View.VISIBLE, folders.getVisibility());
        assertEquals(3, folders.getAdapter().getItemCount());
        // Album 1 is expected to be DCIM/Camera, whose three pictures are all picked.
        tap(folders, 1);
        waitFor(() -> pictures.getAdapter().getItemCount() == 3);
        for (int i = 0; i < 3; i++)
            tap(pictures, i);
        TextView start = picker.findViewById(R.id.tv_select_pic_count);
        assertTrue(start.isEnabled());
        start.performClick();
        // Compression finishes off the main thread, so the test polls for the next started
        // activity instead of reading it at once.
        waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null);
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(PuzzleMainActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<String> paths = next.getStringArrayListExtra("pathList");
        assertEquals(3, paths.size());
        for (String path : paths) {
            // Each path lies under Global.KMDirConfig.tmpDir and its file is non-empty, so
            // compressed copies are passed on rather than the source files.
            assertTrue(path.startsWith(new File(Global.KMDirConfig.tmpDir).getAbsolutePath()));
            assertTrue(new File(path).length() > 0);
        }

        // Built with that intent, PuzzleMainActivity lays out one template cell per path.
        PuzzleMainActivity puzzle = Robolectric.buildActivity(PuzzleMainActivity.class, next).setup().get();
        assertEquals(3, find(puzzle.findViewById(R.id.tpv_template_puzzle_view), TemplateItemView.class).size());
    }

    @Test
    public void atMostNinePhotosAndNoStripOfThreeToOne() {
        PuzzleImagePickActivity picker = picker(new Intent());
        RecyclerView pictures = picker.findViewById(R.id.rv_local_pic);
        TextView start = picker.findViewById(R.id.tv_select_pic_count);
        // Start stays disabled while nothing is chosen.
        assertFalse(start.isEnabled());
        // Position 4 is expected to hold the 300 by 100 photo. Its 3:1 ratio is refused with a
        // toast, and start stays disabled.
        tap(pictures, 4);
        assertEquals(picker.getString(R.string.do_not_accept_the_ratio_img), ShadowToast.getTextOfLatestToast());
        assertFalse(start.isEnabled());

        // One cell is tapped ten times. The picker counts a repeated photo, so the count reaches 9
        // and the tenth tap only shows the limit toast.
        for (int i = 0; i < 10; i++)
            tap(pictures, 0);
        assertEquals(picker.getString(R.string.note_over_puzzle_count), ShadowToast.getTextOfLatestToast());
        assertEquals(String.format(picker.getString(R.string.start_to_do_puzzle_count), 9), start.getText().toString());
    }

    @Test
    public void onePhotoModeReturnsTheCompressedPath() {
        // mkonlyOneBundle puts the picker in one-photo mode. The first tap compresses that photo
        // and finishes with RESULT_OK.
        PuzzleImagePickActivity picker = picker(new Intent().putExtras(PuzzleImagePickActivity.mkonlyOneBundle()));
        tap(picker.findViewById(R.id.rv_local_pic), 0);
        waitFor(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        String path = shadowOf(picker).getResultIntent().getStringExtra("path");
        // The returned file exists and is not the source file, so it is a compressed copy.
        assertTrue(new File(path).exists() && !path.equals(FakeMediaStore.files.get(0).getAbsolutePath()));
    }
}
