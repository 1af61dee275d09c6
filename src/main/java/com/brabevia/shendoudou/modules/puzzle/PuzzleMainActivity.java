/*
 * Hosts two puzzle editors, template and vertical, as fragments sharing one container, and
 * switches between them with two tab rows whose selected state and underline show the active mode.
 * loadParams takes the photo paths from the "pathList" intent extra, or from
 * PuzzlePrintActivity.photos if there is none. If neither gives any paths, it shows the give-up
 * prompt. initAction needs the views found in initView and opens the template mode first. Each
 * fragment is built once and then only hidden or shown, so its edits survive switching. The
 * complete button forwards to whichever fragment was shown last.
 */
package com.brabevia.shendoudou.modules.puzzle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brabevia.shendoudou.MainActivity;
import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.activity.PuzzlePrintActivity;
import com.brabevia.shendoudou.modules.base.AnyClass;
import com.brabevia.shendoudou.modules.base.MvpActivity;
import com.brabevia.shendoudou.modules.base.KmPrompt;
import com.brabevia.shendoudou.modules.puzzle.a.PrintablePuzzle;
import com.brabevia.shendoudou.modules.puzzle.view.TemplatePuzzleFragment;
import com.brabevia.shendoudou.modules.puzzle.view.VerticalPuzzleFragment;
import com.brabevia.shendoudou.modules.puzzle.widget.FilterToolsView;

import java.util.ArrayList;

public class PuzzleMainActivity extends MvpActivity implements View.OnClickListener {

    /**
     * Paths handed to both fragments when they are built; the same list object is passed to each.
     */
    private ArrayList<String> m_fileList;

    private LinearLayout ll_template_puzzle, ll_vertical_puzzle;
    private View vw_templated, vw_vertical;
    private FragmentManager m_fragmentManager;

    private FrameLayout m_frameLayout;
    private FilterToolsView m_filterToolsView;

    private TemplatePuzzleFragment m_templateFragment;
    private VerticalPuzzleFragment m_verticalFragment;
    /**
     * Fragment that receives gotoPrint from the complete button; null until a tab has first been
     * selected.
     */
    private PrintablePuzzle m_curFragment;

    /**
     * Stores the paths under the "pathList" key. loadParams reads this bundle, and without it takes
     * the list from PuzzlePrintActivity.photos.
     */
    public static Bundle mkBundle(final ArrayList<String> pathList) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("pathList", pathList);
        return bundle;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_puzzle_main;
    }

    @Override
    protected void loadParams() {
        m_fragmentManager = getSupportFragmentManager();
        m_fileList = getIntent().getStringArrayListExtra("pathList");
        if (m_fileList == null)
            m_fileList = PuzzlePrintActivity.photos;
        // goBack only shows a confirm prompt, so with no photos the screen stays open until the
        // user answers it.
        if (m_fileList== null || m_fileList.isEmpty())
            goBack();
    }

    @Override
    protected void initView() {
        ImageView iv_confirm = (ImageView) findViewById(R.id.iv_complete);
        iv_confirm.setOnClickListener(this);
        setTitle(R.string.puzzle);
        ll_template_puzzle = (LinearLayout) findViewById(R.id.ll_template_puzzle);
        ll_vertical_puzzle = (LinearLayout) findViewById(R.id.ll_vertical_puzzle);
        vw_templated = findViewById(R.id.view_line_bottom_template_puzzle);
        vw_vertical = findViewById(R.id.view_line_bottom_vertical_puzzle);
        m_frameLayout = (FrameLayout) findViewById(R.id.fl_container);
        m_filterToolsView= (FilterToolsView) findViewById(R.id.ftv_filter);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {
        ll_vertical_puzzle.setOnClickListener(this);
        ll_template_puzzle.setOnClickListener(this);
        // The template tab is not yet selected, so this click runs setTemplatePuzzle and template
        // mode becomes the default.
        ll_template_puzzle.performClick();
    }

    @Override
    protected AnyClass getActions() {
        return null;
    }

    @Override
    public void goBack() {
        KmPrompt.Prompt(this, getString(R.string.note_of_give_up_pic), getString(R.string.cancel),
                getString(R.string.selector_confirm), new KmPrompt.PromptCallback() {

                    @Override
                    public void onConfirm(Dialog Prompt) {
                        // On confirm, clears the template fragment's bitmap and path lists, then
                        // opens MainActivity and finishes this screen; cancel leaves everything as
                        // it was.
                        setResult(Activity.RESULT_OK);
                        m_templateFragment.listBitmap.clear();
                        m_templateFragment.listPath.clear();
                        Intent intent = new Intent(PuzzleMainActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_template_puzzle:
                // The selected-state guard stops a second tap on the active tab from running
                // another fragment transaction.
                if (!ll_template_puzzle.isSelected())
                    setTemplatePuzzle();
                break;
            case R.id.ll_vertical_puzzle:
                if (!ll_vertical_puzzle.isSelected())
                    setVerticalPuzzle();
                break;
            case R.id.iv_complete:
                // Ignored until a mode has been shown once.
                if (m_curFragment != null)
                    m_curFragment.gotoPrint();
                break;
        }
    }

    private void setTemplatePuzzle() {
        vw_templated.setVisibility(View.VISIBLE);
        ll_template_puzzle.setSelected(true);
        vw_vertical.setVisibility(View.INVISIBLE);
        ll_vertical_puzzle.setSelected(false);
        final FragmentTransaction transaction = m_fragmentManager.beginTransaction();
        // Built and added only on first use; later calls reuse the instance, which is hidden
        // rather than removed.
        if (m_templateFragment == null) {
            m_templateFragment = TemplatePuzzleFragment.create(m_fileList);
            transaction.add(R.id.fl_container_puzzle, m_templateFragment);
            // Both fragments get the same bottom FrameLayout and FilterToolsView, so they share
            // these views.
            m_templateFragment.setBottomLayout(m_frameLayout);
            m_templateFragment.setFilterToolsView(m_filterToolsView);
        }
        // Hiding needs the other fragment to exist and be added; on first entry it has not been
        // created yet.
        if (m_verticalFragment != null && m_verticalFragment.isAdded())
            transaction.hide(m_verticalFragment);
        transaction.show(m_templateFragment);
        transaction.commit();
        // commit only schedules the transaction, so the fragment may not be attached yet when it
        // becomes current.
        m_curFragment = m_templateFragment;
    }

    public void setVerticalPuzzle() {
        vw_templated.setVisibility(View.INVISIBLE);
        vw_vertical.setVisibility(View.VISIBLE);
        ll_template_puzzle.setSelected(false);
        ll_vertical_puzzle.setSelected(true);
        final FragmentTransaction transaction = m_fragmentManager.beginTransaction();
        if (m_verticalFragment == null) {
            m_verticalFragment = VerticalPuzzleFragment.buildVerticalPuzzleFragment(m_fileList);
            transaction.add(R.id.fl_container_puzzle, m_verticalFragment);
            m_verticalFragment.setBottomLayout(m_frameLayout);
            m_verticalFragment.setFilterToolsView(m_filterToolsView);
        }
        if (m_templateFragment != null && m_templateFragment.isAdded()) {
            transaction.hide(m_templateFragment);
        }
        transaction.show(m_verticalFragment);
        transaction.commit();
        m_curFragment = m_verticalFragment;
    }

}
