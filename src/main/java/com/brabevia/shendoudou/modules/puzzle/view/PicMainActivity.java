/*
 * Shows the landing page of the picture tools, with an entry tile for each tool and a dismissible
 * notes panel. It uses no presenter. The puzzle tile opens the image picker, and the close icon
 * hides the notes panel for the rest of this screen's life.
 */
package com.brabevia.shendoudou.modules.puzzle.view;

import android.view.View;
import android.widget.LinearLayout;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.base.AnyClass;
import com.brabevia.shendoudou.modules.base.MvpActivity;

public class PicMainActivity extends MvpActivity implements View.OnClickListener {

    private LinearLayout ll_notes;

    @Override
    protected AnyClass getActions() {
        return null;
    }

    @Override
    protected void loadParams() {

    }

    @Override
    protected void initView() {
        setTitle(R.string.title_god_pic);
        // The shared title bar's complete icon has no use on this page, so it is hidden.
        findViewById(R.id.iv_complete).setVisibility(View.GONE);
        ll_notes = (LinearLayout) findViewById(R.id.ll_cutting_pic_note);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {
        findViewById(R.id.ll_layout_cutting_pic).setOnClickListener(this);
        findViewById(R.id.ll_layout_puzzle).setOnClickListener(this);
        findViewById(R.id.iv_close_cutting_pic_note).setOnClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void goBack() {
        this.finish();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_pic_main;
    }

    /**
     * The puzzle tile starts the picker with gotoActivity, and the close icon sets the notes panel
     * to GONE so it also frees its layout space.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close_cutting_pic_note:
                ll_notes.setVisibility(View.GONE);
                break;
            case R.id.ll_layout_puzzle:
                gotoActivity(PuzzleImagePickActivity.class);
                break;
        }
    }

}
