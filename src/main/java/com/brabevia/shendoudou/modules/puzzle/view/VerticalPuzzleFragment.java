/*
 * Shows the picked pictures as a stack of items in a VerticalPuzzleView and prints them as one
 * image. getArgs reads the "pathList" argument and setAction hands it to the view. The view
 * reports selection changes through onItemSelected and onItemDeselected, which show or hide a
 * lazily built PicsEditView for replacing, mirroring or moving the selected item. gotoPrint scales
 * each item bitmap and stacks them for the printer preview. setBottomLayout and setFilterToolsView
 * must be called before the first selection callback.
 */
package com.brabevia.shendoudou.modules.puzzle.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.activity.PuzzlePrintActivity;
import com.brabevia.shendoudou.modules.Global;
import com.brabevia.shendoudou.modules.base.AnyClass;
import com.brabevia.shendoudou.modules.base.MvpFragment;
import com.brabevia.shendoudou.modules.puzzle.a.PrintablePuzzle;
import com.brabevia.shendoudou.modules.puzzle.widget.FilterToolsView;
import com.brabevia.shendoudou.modules.puzzle.widget.PicsEditView;
import com.brabevia.shendoudou.modules.puzzle.widget.vertical.VerticalPuzzleItemView;
import com.brabevia.shendoudou.modules.puzzle.widget.vertical.VerticalPuzzleView;
import com.brabevia.shendoudou.printer.CaysnPrinterPreviewActivity;
import com.brabevia.shendoudou.printer.KMEditorGlobal;

import java.util.ArrayList;

public class VerticalPuzzleFragment extends MvpFragment implements PrintablePuzzle
        , VerticalPuzzleView.a_VerticalPuzzleView_interface {

    private ArrayList<String> m_pathlist;
    private VerticalPuzzleView m_puzzleView;
    private FrameLayout m_bottomlayout;
    private PicsEditView m_toolBarA;
    private FilterToolsView m_toolFilter;

    /**
     * Stores the paths under the "pathList" key that getArgs reads back.
     */
    public static VerticalPuzzleFragment buildVerticalPuzzleFragment(ArrayList<String> pathList) {
        VerticalPuzzleFragment fragment = new VerticalPuzzleFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("pathList", pathList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_vertical_puzzle;
    }

    @Override
    protected void getArgs() {
        Bundle bundle = getArguments();
        // No arguments gives an empty list; with arguments but no "pathList" key,
        // getStringArrayList returns null.
        if (bundle == null) {
            m_pathlist = new ArrayList<>();
        } else {
            m_pathlist = bundle.getStringArrayList("pathList");
        }
    }

    @Override
    protected void initStatus() {
    }

    @Override
    protected void initView() {
        m_puzzleView = mfindViewById(R.id.vertical_puzzle_view);
        // Registers this fragment for the view's selection callbacks; initView has to run before
        // setAction, which uses m_puzzleView.
        m_puzzleView.setOperationCallback(this);
    }

    @Override
    protected void setAction() {
        // Fills the view with one item per path.
        m_puzzleView.replaceItems(m_pathlist);
    }

    @Override
    protected void onAfterDestroy() {
    }

    protected AnyClass getDefaultModel() {
        return null;
    }

    /**
     * Edits target the item m_puzzleView reports as selected; the mirror actions do nothing
     * without a selection, while moving is left to the view.
     */
    private PicsEditView.OnPicsEditListener genToolbarCallback() {
        return new PicsEditView.OnPicsEditListener() {
            @Override
            public void onReplace() {
                Intent intent = new Intent();
                intent.setClass(mContext, PuzzleImagePickActivity.class);
                intent.putExtras(PuzzleImagePickActivity.mkonlyOneBundle());
                // Request code 1 matches the check in onActivityResult.
                startActivityForResult(intent, 1);
            }

            @Override
            public void onMirrorLR() {
                VerticalPuzzleItemView selectedView = m_puzzleView.getSelectView();
                if (selectedView != null) {
                    selectedView.mirrorHorz();
                }
            }

            @Override
            public void onMirrorTB() {
                VerticalPuzzleItemView selectedView = m_puzzleView.getSelectView();
                if (selectedView != null) {
                    selectedView.mirrorVert();
                }
            }

            @Override
            public void onFilter() {
                // Only shows a short toast; no filter is applied from here.
                Toast.makeText(getActivity(), "正在开发！！！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMoveUp() {
                m_puzzleView.moveUp();
            }

            @Override
            public void onMoveDown() {
                m_puzzleView.moveDown();
            }
        };
    }

    private View.OnClickListener m_onClicker = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            VerticalPuzzleItemView selectedView = m_puzzleView.getSelectView();
            if (selectedView != null) {
                selectedView.setFilterType(m_toolFilter.getCurrentFilterType());
            }
        }
    };

    /**
     * The toolbar is built once, added to the frame from setBottomLayout, and shown on each
     * selection.
     */
    @Override
    public void onItemSelected() {
        if (m_toolBarA == null) {
            m_toolBarA = new PicsEditView(getContext(), genToolbarCallback());
            m_bottomlayout.addView(m_toolBarA);
        }
        m_toolBarA.show();
    }

    /**
     * Before the first selection there is no toolbar, so nothing is hidden.
     */
    @Override
    public void onItemDeselected() {
        if (m_toolBarA != null) {
            m_toolBarA.hide();
            m_toolFilter.hide();
        }
    }
    /**
     * Result of the picker from onReplace: a non-empty path becomes the selected item's picture; a
     * cancelled pick, an empty path or no selection changes nothing.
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

                VerticalPuzzleItemView selectedView = m_puzzleView.getSelectView();
                if (selectedView != null) {
                    selectedView.setBmpUri(uri);
                }
            }
        }

    }

    /**
     * Saves the unscaled item bitmaps in Global.g_curPreviewBmplst, then passes each through
     * setImgSize with 576 and joins them with drawMultiV, so three items give one stacked image of
     * three parts. With no items the preview is not started and KMEditorGlobal is left unchanged.
     */
    @Override
    public void gotoPrint() {
        actionInitDefault();

        Global.g_curPreviewBmplst = m_puzzleView.getPrintBitmaps();

        actionExit();
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (int i = 0; i < m_puzzleView.getPrintBitmaps().size(); i++) {
            Bitmap bmp = PuzzlePrintActivity.setImgSize(m_puzzleView.getPrintBitmaps().get(i), 576);
            bitmaps.add(bmp);
        }

        if (bitmaps.size() > 0) {
            Bitmap ss = PuzzlePrintActivity.drawMultiV("#5680F5", bitmaps);
            KMEditorGlobal.isDoDither = true;
            KMEditorGlobal.g_bitmap = ss;
            startActivity(new Intent(getActivity(), CaysnPrinterPreviewActivity.class));
        }
    }

    /**
     * Must be set before onItemSelected, which adds the toolbar to this frame.
     */
    public void setBottomLayout(FrameLayout layout) {
        m_bottomlayout = layout;
    }

    /**
     * onItemDeselected hides these filter tools along with the toolbar.
     */
    public void setFilterToolsView(FilterToolsView filterToolsView) {
        m_toolFilter = filterToolsView;
    }
}
