/*
 * Three sliders that read their starting values from the host and write back one adjustment each,
 * keyed by type 1, 2 and 3; the first runs from 0 to 64 and the other two from 0 to 100. A value
 * is sent only when the user lifts a finger, in onStopTrackingTouch, so the host gets one update
 * per drag rather than one per step. initView calls the host directly, so the host activity must
 * implement OnPicAdjustmentFragmentListener. A viewMode of 2 from createFragment turns the panel
 * white and shows llMark.
 */
package com.brabevia.shendoudou.modules.image.v;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.base.MvpFragment;
import com.brabevia.shendoudou.modules.widget.NumberSeekBar;

public class PicAdjustmentFragment extends MvpFragment implements SeekBar.OnSeekBarChangeListener 
{	
	@Override
	protected int getLayout() {
		return R.layout.fragment_pic_adjustment;
	}

    public static PicAdjustmentFragment createFragment(int viewMode)
    {
        Bundle args = new Bundle();
        args.putInt("viewMode",viewMode);
        PicAdjustmentFragment fragment = new PicAdjustmentFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Stays 1 when the fragment has no arguments.
     */
    private int m_viewMode = 1;
	private NumberSeekBar m_mastseek;
    OnPicAdjustmentFragmentListener m_callback;
    @Override
    protected void initView() {
        if (getArguments() != null) {
            m_viewMode = getArguments().getInt("viewMode");
        }
        m_mastseek = mfindViewById(R.id.seekBar);
        // Each slider gets its listener only after its stored value is loaded, so the initial
        // setProgress triggers no callback.
        m_mastseek.setMax(64);
        m_mastseek.setProgress(m_callback.getImageAdjust(1));
        m_mastseek.setOnSeekBarChangeListener(this);

        NumberSeekBar seekBar2 = mfindViewById(R.id.seekBar2);
        seekBar2.setMax(100);
        seekBar2.setProgress(m_callback.getImageAdjust(2));
        seekBar2.setOnSeekBarChangeListener(this);

        NumberSeekBar seekBar3 = mfindViewById(R.id.seekBar3);
        seekBar3.setMax(100);
        seekBar3.setProgress(m_callback.getImageAdjust(3));
        seekBar3.setOnSeekBarChangeListener(this);
        if (m_viewMode == 2){
            View ll_container=mfindViewById(R.id.ll_container);
            ll_container.setBackgroundColor(Color.WHITE);
            View view=mfindViewById(R.id.llMark);
            view.setVisibility(View.VISIBLE);
        }
    }

    public interface OnPicAdjustmentFragmentListener{
        int getImageAdjust(int type);
        void setImageAdjust(int type,int value);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnPicAdjustmentFragmentListener) {
            m_callback = (OnPicAdjustmentFragmentListener) activity;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The slider id picks the type: e.g. releasing seekBar2 at 40 calls setImageAdjust(2, 40).
        int nProgress = seekBar.getProgress();
        switch (seekBar.getId())
        {
            case R.id.seekBar: m_callback.setImageAdjust(1,nProgress); break;
            case R.id.seekBar2: m_callback.setImageAdjust(2,nProgress); break;
            case R.id.seekBar3: m_callback.setImageAdjust(3,nProgress); break;
        }
    }
	
	@Override
	protected void setAction() 
	{
	}

	@Override
	protected void initStatus() 
	{
	}

    @Override
    protected void getArgs()
    {
    }

    @Override
    protected void onAfterDestroy() {

    }
}
