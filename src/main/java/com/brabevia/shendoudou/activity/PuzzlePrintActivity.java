/*
 * Keeps the picked photo paths in the static photos list, shows them in a grid and offers three
 * ways on. Adding opens ImagePickActivity with request code 1, capped at the remaining slots, and
 * onActivityResult appends what comes back; tapping a grid cell removes that photo. showPhotos
 * rebuilds the grid's data from photos after every change, so photos is the single source.
 * Printing scales each photo to 576 pixels wide, stacks them with drawMultiV and hands the image
 * to the print preview through KMEditorGlobal. Because photos is static, it outlives this screen.
 */
package com.brabevia.shendoudou.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.adapter.LocalPhAdapter;
import com.brabevia.shendoudou.modules.base.KmPrompt;
import com.brabevia.shendoudou.modules.image.v.ImagePickActivity;
import com.brabevia.shendoudou.modules.puzzle.PuzzleMainActivity;
import com.brabevia.shendoudou.printer.CaysnPrinterPreviewActivity;
import com.brabevia.shendoudou.printer.KMEditorGlobal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Puzzle print: the chosen photos, on to the collage and to print.
 */
public class PuzzlePrintActivity extends AppCompatActivity implements View.OnClickListener {
    /** The chosen photos' paths; PuzzleMainActivity lays these out. */
    public static ArrayList<String> photos = new ArrayList<>();

    /** A collage holds at most this many photos. */
    private static final int MAX_PHOTOS = 9;

    /**
     * One map per photo under the key "img". It is cleared and refilled in place, so the list
     * object given to the adapter stays the same one.
     */
    private List<Map<String, Object>> dataList = new ArrayList<>();
    private LocalPhAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_print);
        findViewById(R.id.iv_puzzle_print_finish).setOnClickListener(this);
        findViewById(R.id.tv_add_puzzle_photo).setOnClickListener(this);
        findViewById(R.id.tv_go_puzzle).setOnClickListener(this);
        findViewById(R.id.tv_print_puzzle).setOnClickListener(this);
        GridView gv_puzzle_photos = findViewById(R.id.gv_puzzle_photos);
        adapter = new LocalPhAdapter(dataList, this);
        gv_puzzle_photos.setAdapter(adapter);
        // A tap on a photo (it carries the delete mark) takes it out again.
        gv_puzzle_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position equals the index in photos, because showPhotos builds dataList in
                // the same order.
                photos.remove(position);
                showPhotos();
            }
        });
        // Photos chosen on an earlier visit appear at once, since the list is static.
        showPhotos();
    }

    private void showPhotos() {
        dataList.clear();
        for (String path : photos) {
            Map<String, Object> map = new HashMap<>();
            map.put("img", path);
            dataList.add(map);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_puzzle_print_finish:
                finish();
                break;
            case R.id.tv_add_puzzle_photo:
                // At 9 photos the picker isn't opened; a dialog shows the limit instead.
                if (photos.size() >= MAX_PHOTOS) {
                    KmPrompt.dialog_confirm(this, getString(R.string.only_select_3_photos_at_most, MAX_PHOTOS), null);
                    break;
                }
                Intent intent = new Intent(this, ImagePickActivity.class);
                // For example, with 4 photos chosen the picker is asked for at most 5 more,
                // keeping the total at 9.
                intent.putExtra("image_picker_max_value", MAX_PHOTOS - photos.size());
                intent.putExtra("start_from_print_pic_to_image_picker", true);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_go_puzzle:
                startActivity(new Intent(this, PuzzleMainActivity.class));
                break;
            case R.id.tv_print_puzzle:
                // The photos stacked at the paper's width, as the collages print theirs.
                ArrayList<Bitmap> bitmaps = new ArrayList<>();
                for (String path : photos) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    // Files that fail to decode are skipped; if none decode, nothing is sent to
                    // print.
                    if (bitmap != null)
                        bitmaps.add(setImgSize(bitmap, 576));
                }
                if (bitmaps.isEmpty())
                    break;
                KMEditorGlobal.isDoDither = true;
                // Every scaled photo is exactly 576 wide and the heights add up exactly, so the
                // colour shows only through transparent pixels.
                KMEditorGlobal.g_bitmap = drawMultiV("#5680F5", bitmaps);
                startActivity(new Intent(this, CaysnPrinterPreviewActivity.class));
                break;
        }
    }

    /**
     * The picker hands back one path as a String, several as a list, or nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick and an empty result change nothing.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null || data.getExtras() == null)
            return;
        Object picked = data.getExtras().get("IMAGE_PICK_PATH");
        // The raw extra's type decides the case: a list of paths is appended whole, a single
        // String is added alone, and any other type is ignored.
        if (picked instanceof ArrayList) {
            photos.addAll(data.getStringArrayListExtra("IMAGE_PICK_PATH"));
        } else if (picked instanceof String) {
            photos.add((String) picked);
        }
        showPhotos();
    }

    /** The picture scaled to the width, keeping its ratio. */
    public static Bitmap setImgSize(Bitmap bm, int newWidth) {
        // Example: a 1152×864 photo scaled to 576 gives a scale of 0.5 and a height of 432.
        float scale = (float) newWidth / bm.getWidth();
        // The height is at least 1, because creating a bitmap with a zero height throws.
        int newHeight = Math.max(1, Math.round(bm.getHeight() * scale));
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    /** The pictures stacked top to bottom on the colour, as wide as the widest. */
    public static Bitmap drawMultiV(String colorHex, ArrayList<Bitmap> bitmaps) {
        // The width is the widest picture and the height is the sum of all heights. For example,
        // 576×432, 576×432 and 576×300 give 576×1164.
        int width = 0;
        int height = 0;
        for (Bitmap bitmap : bitmaps) {
            width = Math.max(width, bitmap.getWidth());
            height += bitmap.getHeight();
        }
        // An empty list would give a 0×0 size, which createBitmap rejects; the print path returns
        // early on an empty list before calling this.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.parseColor(colorHex));
        int top = 0;
        for (Bitmap bitmap : bitmaps) {
            // Each picture is drawn at the left edge, so a narrower one leaves the colour showing
            // on its right.
            canvas.drawBitmap(bitmap, 0, top, null);
            top += bitmap.getHeight();
        }
        return result;
    }
}
