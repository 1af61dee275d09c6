/*
 * Builds a template puzzle from the picture paths given as arguments and sends the chosen bitmap
 * to the printer preview. The user can pick a layout, edit the selected tile, or stack all
 * pictures into one tiled image. getArgs turns the "pathList" argument into m_listPic. setAction
 * loads TemplateFactory layouts for that picture count and shows the first one through
 * selectModel, which pushes the layout, frame size and paths into m_puzzleView. Every selectModel
 * call resets the tile mode state held in isVertical, listBitmap and tempLateAllBitmap.
 * setBottomLayout and setFilterToolsView must be called before the puzzle view reports taps to
 * onImage or onSpace.
 */
package com.brabevia.shendoudou.modules.puzzle.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.activity.PuzzlePrintActivity;
import com.brabevia.shendoudou.modules.Global;
import com.brabevia.shendoudou.modules.base.AnyClass;
import com.brabevia.shendoudou.modules.base.MvpFragment;
import com.brabevia.shendoudou.modules.base.KmUnit;
import com.brabevia.shendoudou.modules.puzzle.a.PrintablePuzzle;
import com.brabevia.shendoudou.modules.puzzle.adapter.TemplateListAdapter;
import com.brabevia.shendoudou.modules.puzzle.model.TemplatePathModel;
import com.brabevia.shendoudou.modules.puzzle.widget.FilterToolsView;
import com.brabevia.shendoudou.modules.puzzle.widget.PicToolBar;
import com.brabevia.shendoudou.modules.puzzle.widget.template.TemplateFrameView;
import com.brabevia.shendoudou.modules.puzzle.widget.template.TemplateItemView;
import com.brabevia.shendoudou.modules.puzzle.widget.template.TemplatePuzzleView;
import com.brabevia.shendoudou.modules.puzzle.widget.template.a_Templates.TemplateBase;
import com.brabevia.shendoudou.modules.puzzle.widget.template.a_Templates.TemplateFactory;
import com.brabevia.shendoudou.printer.CaysnPrinterPreviewActivity;
import com.brabevia.shendoudou.printer.KMEditorGlobal;

import java.util.ArrayList;
import java.util.List;

public class TemplatePuzzleFragment extends MvpFragment implements View.OnClickListener, PrintablePuzzle, TemplatePuzzleView.OnTemplatePuzzleViewListener {
    private TemplatePuzzleView m_puzzleView;
    private FrameLayout m_bottomframe;
    private PicToolBar m_toolBar;
    private TemplateListAdapter m_adapterTemplate;
    private RecyclerView m_recycler;
    private ImageView iv_openclose, iv_show_templatepuzzle;
    private LinearLayout ll_template;
    private TemplateBase m_template;
    private TemplateFrameView m_frameView;
    private int m_frameSize = 0;
    private ArrayList<TemplatePathModel> m_listPic;
    private FilterToolsView m_toolFilter;
    public Bitmap tempLateAllBitmap;
    private ImageView button__test;

    /**
     * Stores the paths under the "pathList" key that getArgs reads back; a null list leads to a
     * puzzle with no pictures.
     */
    public static TemplatePuzzleFragment create(ArrayList<String> pathList) {
        TemplatePuzzleFragment fragment = new TemplatePuzzleFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("pathList", pathList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_template_puzzle;
    }

    @Override
    protected void getArgs() {
        Bundle bundle = getArguments();
        // Without arguments listPath stays null, so m_listPic below ends up empty and
        // TemplateFactory is later asked for layouts for zero pictures.
        listPath = (bundle != null) ? bundle.getStringArrayList("pathList") : null;
        // m_listPic holds one model per path, in listPath order. Replacements in onActivityResult
        // update only m_listPic, which the tile button also reads.
        m_listPic = new ArrayList<>();
        if (listPath != null && !listPath.isEmpty()) {
            for (String item : listPath) {
                m_listPic.add(new TemplatePathModel(item));
            }
        }
    }

    @Override
    protected void initStatus() {
    }

    @Override
    protected void initView() {
        iv_show_templatepuzzle = mfindViewById(R.id.iv_show_templatepuzzle);
        m_puzzleView = mfindViewById(R.id.tpv_template_puzzle_view);
        m_frameView = mfindViewById(R.id.tfv_template_frame);
        iv_openclose = mfindViewById(R.id.iv_template_list_down);
        ll_template = mfindViewById(R.id.ll_template_list);
        m_recycler = mfindViewById(R.id.rv_template_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        m_recycler.setLayoutManager(layoutManager);
        m_adapterTemplate = new TemplateListAdapter();
        m_recycler.setAdapter(m_adapterTemplate);
        // With no item animator, changing the selected layout redraws list items without change
        // animations.
        m_recycler.setItemAnimator(null);

        // The tile button builds a vertical stack of all pictures on the first click after a
        // layout selection, and shows it in place of the puzzle view.
        button__test = mfindViewById(R.id.button__test);
        button__test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isVertical guard stops repeat clicks from appending the same pictures to
                // listBitmap again; only selectModel clears the list and the flag.
                if (!isVertical) {
                    // Scale every picture to print width and stack them into one vertical image
                    for (int i = 0; i < m_listPic.size(); i++) {
                        Bitmap bitmap = BitmapFactory.decodeFile(m_listPic.get(i).getPath());
                        // Each picture goes through setImgSize with 576, the same value
                        // VerticalPuzzleFragment uses; with three pictures listBitmap gets three
                        // entries in m_listPic order.
                        Bitmap bmp = PuzzlePrintActivity.setImgSize(bitmap, 576);
                        listBitmap.add(bmp);
                    }

                    tempLateAllBitmap = PuzzlePrintActivity.drawMultiV("#5680F5", listBitmap);
                    iv_show_templatepuzzle.setVisibility(View.VISIBLE);
                    m_puzzleView.setVisibility(View.GONE);
                    iv_show_templatepuzzle.setImageBitmap(tempLateAllBitmap);
                    button__test.setBackgroundResource(R.drawable.sdd_img_tile_true);
                    m_adapterTemplate.setSelectedPosition(111);

                }
                // From here gotoPrint sends tempLateAllBitmap instead of the puzzle view's bitmap,
                // until selectModel resets the flag.
                isVertical = true;
            }
        });

    }

    /**
     * Paths from the arguments; null when the fragment has none.
     */
    public List<String> listPath;
    /**
     * Scaled bitmaps for tile mode, emptied by each selectModel call.
     */
    public ArrayList<Bitmap> listBitmap = new ArrayList<>();
    /**
     * True while the tiled image is showing; gotoPrint reads it to pick which bitmap to print.
     */
    private boolean isVertical = false;

    @Override
    protected void setAction() {
        // Puzzle view taps come back through onSpace and onImage.
        m_puzzleView.setCallback(this);
        // The list and m_template both come from TemplateFactory for one picture count, so list
        // items match the models m_template returns.
        m_adapterTemplate.setNewData(TemplateFactory.init(m_listPic.size()));
        m_adapterTemplate.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter highlights the tapped layout before selectModel applies it and
                // leaves tile mode.
                m_adapterTemplate.setSelectedPosition(position);
                selectModel(position);
            }
        });
        // Must be set before selectModel(0) below, which reads it through getModel.
        m_template = TemplateFactory.getTemplate(m_listPic.size());
        m_frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value from KmUnit.dp2px is halved with integer division (21 becomes 10) and
                // kept in m_frameSize, so selectModel reapplies the same frame after a layout
                // change.
                m_frameSize = KmUnit.dp2px(getContext(), m_frameView.getCurrentSize()) / 2;
                m_puzzleView.setFrameSize(m_frameSize);
            }
        });
        iv_openclose.setOnClickListener(this);
        // Shows the first layout on start.
        selectModel(0);
    }

    /**
     * Leaves tile mode first by clearing listBitmap, restoring the button image and hiding the
     * tiled preview, then applies the layout at position. A null or non-positive item keeps the
     * current template data, but the frame size and current paths are still applied.
     */
    private void selectModel(int position) {
        listBitmap.clear();
        button__test.setBackgroundResource(R.drawable.sdd_img_tile);
        isVertical = false;
        iv_show_templatepuzzle.setVisibility(View.GONE);
        m_puzzleView.setVisibility(View.VISIBLE);
        Integer model = m_adapterTemplate.getItem(position);
        if (model != null && model > 0) {
            m_puzzleView.setTemplateData(m_template.getModel(model));
        }
        m_puzzleView.setFrameSize(m_frameSize);
        m_puzzleView.setPathList(m_listPic);
    }

    /**
     * Must be set before onImage, which adds the toolbar to this frame.
     */
    public void setBottomLayout(FrameLayout layout) {
        m_bottomframe = layout;
    }


    /**
     * Deselects the current tile while the bitmaps are taken, so they are captured in the
     * unselected state, and reselects it after startActivity is called. Global.g_curPreviewBmp
     * always gets the puzzle view bitmap. KMEditorGlobal.g_bitmap gets the tiled image in tile
     * mode and the puzzle view bitmap otherwise.
     */
    @Override
    public void gotoPrint() {
        actionInitDefault();
        TemplateItemView selectTemplateItemView = m_puzzleView.getSelectTemplateItemView();

        if (selectTemplateItemView != null) {
            selectTemplateItemView.setSelected(false);
        }
        Global.g_curPreviewBmp = m_puzzleView.getPrintBitmap();
        actionExit();
        KMEditorGlobal.isDoDither = true;
        if (isVertical) {
            KMEditorGlobal.g_bitmap = tempLateAllBitmap;
        } else {
            KMEditorGlobal.g_bitmap = m_puzzleView.getPrintBitmap();

        }

        startActivity(new Intent(getActivity(), CaysnPrinterPreviewActivity.class));
        if (selectTemplateItemView != null) {
            selectTemplateItemView.setSelected(true);
        }
    }

    public void setFilterToolsView(FilterToolsView filterToolsView) {
        m_toolFilter = filterToolsView;
    }

    @Override
    protected void onAfterDestroy() {
    }

    protected AnyClass getDefaultModel() {
        return null;
    }

    /**
     * Tap on empty space: hides the toolbar and filter tools once the toolbar exists, and brings
     * the template list back.
     */
    @Override
    public void onSpace() {
        if (m_toolBar != null) {
            m_toolBar.hide();
            m_toolFilter.hide();
        }
        showTemplateLayout();
    }

    /**
     * Tap on a tile: builds the toolbar on first use, adds it to the bottom frame, and swaps the
     * template list for it.
     */
    @Override
    public void onImage() {
        if (m_toolBar == null) {
            m_toolBar = new PicToolBar(getContext(), genToolBarCallback());
            m_bottomframe.addView(m_toolBar);
        }
        m_toolBar.show();
        hideTemplateLayout();
    }

    /**
     * Handles the picker that onReplace starts with request code 1. The new path replaces the
     * selected tile's picture and the matching entry in m_listPic, so tile mode and later layout
     * changes use it. An empty path, a cancelled pick or no selected tile changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String uri = data.getStringExtra("path");
                if (TextUtils.isEmpty(uri)) {
                    return;
                }

                TemplateItemView selectTemplateItemView = m_puzzleView.getSelectTemplateItemView();

                if (selectTemplateItemView != null) {
                    TemplatePathModel oldPath = selectTemplateItemView.getPathModel();
                    TemplatePathModel newPath = new TemplatePathModel(uri);
                    selectTemplateItemView.setPath(newPath);
                    // indexOf gives -1 when the old model isn't in the list, and then m_listPic is
                    // left as is; with a single picture the index is forced to 0, so that one
                    // entry is always replaced.
                    int index = m_listPic.indexOf(oldPath);
                    if (m_listPic.size() == 1) {
                        index = 0;
                    }
                    if (index >= 0) {
                        m_listPic.set(index, newPath);
                    }
                }
            }
        }

    }

    /**
     * Each edit acts on the tile currently selected in m_puzzleView and does nothing if none is
     * selected.
     */
    private PicToolBar.OnPicToolListener genToolBarCallback() {
        return new PicToolBar.OnPicToolListener() {
            @Override
            public void onReplace() {
                Intent intent = new Intent();
                intent.setClass(getActivity(), PuzzleImagePickActivity.class);
                intent.putExtras(PuzzleImagePickActivity.mkonlyOneBundle());
                // Request code 1 is the one onActivityResult checks.
                startActivityForResult(intent, 1);
            }

            @Override
            public void onMirrorLR() {
                TemplateItemView selectTemplateItemView = m_puzzleView.getSelectTemplateItemView();
                if (selectTemplateItemView != null) {
                    selectTemplateItemView.doMirrorLeftAndRight();
                }
            }

            @Override
            public void onMirrorTB() {
                TemplateItemView selectTemplateItemView = m_puzzleView.getSelectTemplateItemView();
                if (selectTemplateItemView != null) {
                    selectTemplateItemView.doMirrorUpAndDown();
                }
            }

            @Override
            public void onFilter() {
                // Only shows a short toast; no filter is applied from here.
                Toast.makeText(getActivity(), "正在开发！！！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRotate() {
                TemplateItemView selectTemplateItemView = m_puzzleView.getSelectTemplateItemView();
                if (selectTemplateItemView != null) {
                    selectTemplateItemView.doRotate();
                }
            }
        };
    }

    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TemplateItemView selectTemplateItemView = m_puzzleView.getSelectTemplateItemView();
            if (v != null) {
                selectTemplateItemView.setFilterType(m_toolFilter.getCurrentFilterType());
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Toggles the template list from its arrow button; clicks from other views are ignored.
        if (v.getId() == R.id.iv_template_list_down) {
            if (ll_template.getVisibility() == View.VISIBLE) {
                hideTemplateLayout();
            } else {
                showTemplateLayout();
            }
        }
    }

    /**
     * Visibility and arrow icon change together so the icon always matches the list state.
     */
    private void showTemplateLayout() {
        ll_template.setVisibility(View.VISIBLE);
        iv_openclose.setImageResource(R.drawable.picture_icon_downs);
    }

    private void hideTemplateLayout() {
        ll_template.setVisibility(View.GONE);
        iv_openclose.setImageResource(R.drawable.picture_icon_up);
    }
}
