/*
 * Hosts four picture-editing fragments in one activity that implements all of their listener
 * interfaces, then checks the views they inflate and the callbacks they fire. Host answers the
 * getters with fixed values and appends one text entry to calls for each setter it receives. A
 * single list compared at the end therefore checks both which callbacks fired and in what order.
 */
package com.brabevia.shendoudou.puzzlebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.image.v.CropRotateFragment;
import com.brabevia.shendoudou.modules.image.v.DelColorFragment;
import com.brabevia.shendoudou.modules.image.v.PenSizeFragment;
import com.brabevia.shendoudou.modules.image.v.PicAdjustmentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The four picture-editing fragments inflate in a host and call its listener. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleBaseEditFragmentsTest {

    /**
     * The fixed getter answers seed the fragments: crop OK is visible, only red is marked for
     * deletion, pen size is 12, and each adjustment reads 10 times its type. onCropClose,
     * onCropUndo, onCropRedo and onPenSizeProgress also record, and the final list expects none of
     * them to fire.
     */
    public static class Host extends FragmentActivity implements CropRotateFragment.OnCropRotateFragmentListener,
            DelColorFragment.OnDelColorFragmentListener, PenSizeFragment.OnPenSizeFragmentListener,
            PicAdjustmentFragment.OnPicAdjustmentFragmentListener {
        final List<String> calls = new ArrayList<>();

        public void onCropClose() { calls.add("close"); }
        public void onCropRotate() { calls.add("rotate"); }
        public void onCropUndo() { calls.add("undo"); }
        public void onCropRedo() { calls.add("redo"); }
        public void onCropOK() { calls.add("ok"); }
        public boolean isOkVisible() { return true; }
        public void setSelect(boolean bRed, boolean bBlue, boolean bColor) { calls.add("del " + bRed + bBlue + bColor); }
        public boolean isDelRed() { return true; }
        public boolean isDelBlue() { return false; }
        public boolean isDelColor() { return false; }
        public void onPenSizeSetSize(float size) { calls.add("pen " + size); }
        public void onPenSizeProgress(int progress) { calls.add("progress " + progress); }
        public int onPenSizeGetSize() { return 12; }
        public int getImageAdjust(int type) { return 10 * type; }
        public void setImageAdjust(int type, int value) { calls.add("adjust " + type + "=" + value); }
    }

    private final Host host = Robolectric.setupActivity(Host.class);

    /**
     * commitNow attaches the fragment synchronously, so its view already exists when getView is
     * called.
     */
    private View show(Fragment fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void editingFragmentsCallTheirHost() {
        View crop = show(CropRotateFragment.createFragment());
        assertEquals(View.VISIBLE, crop.findViewById(R.id.btnOK).getVisibility());
        // The rotate and OK clicks record rotate and then ok. The OK button is visible because
        // isOkVisible returns true.
        crop.findViewById(R.id.iv_rotate).performClick();
        crop.findViewById(R.id.iv_ok).performClick();

        View del = show(DelColorFragment.createDelColorFragment());
        // Red starts selected because isDelRed is true. Tapping blue then reports red and blue on
        // and color off.
        assertTrue(del.findViewById(R.id.btnDelRed).isSelected());
        del.findViewById(R.id.btnDelBlue).performClick();

        View pen = show(PenSizeFragment.createFragment(1));
        // The seek bar starts at the host's size of 12. The third size button checks rbBtn3 and
        // reports size 8.0 to the host.
        assertEquals(12, ((SeekBar) pen.findViewById(R.id.seekBar)).getProgress());
        pen.findViewById(R.id.btnPenSize3).performClick();
        assertTrue(((RadioButton) pen.findViewById(R.id.rbBtn3)).isChecked());

        PicAdjustmentFragment adjust = PicAdjustmentFragment.createFragment(2);
        View adj = show(adjust);
        SeekBar seekBar2 = adj.findViewById(R.id.seekBar2);
        // Type 2 reads 10 * 2 = 20 from the host. Only the stop-tracking call, made directly here,
        // reports the new value of 55, and the mark layout is visible afterwards.
        assertEquals(20, seekBar2.getProgress());
        seekBar2.setProgress(55);
        adjust.onStopTrackingTouch(seekBar2);
        assertEquals(View.VISIBLE, adj.findViewById(R.id.llMark).getVisibility());

        assertEquals(List.of("rotate", "ok", "del truetruefalse", "pen 8.0", "adjust 2=55"), host.calls);
    }
}
