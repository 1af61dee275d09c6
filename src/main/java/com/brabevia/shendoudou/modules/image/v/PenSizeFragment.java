/*
 * Pen-size picker with a slider from 0 to 30 and seven preset buttons, each tied to a radio button
 * and one of the static sizes penSize1 to penSize7. Slider moves made by the user reach the host
 * as onPenSizeProgress, while a preset tap checks its radio through changeRadio and sends the
 * matching size through onPenSizeSetSize. The host is bound in onAttach and initView reads the
 * current size from it, so the host must implement OnPenSizeFragmentListener before the view is
 * built. A viewMode of 2, passed through createFragment, switches on an alternate look.
 */
package com.brabevia.shendoudou.modules.image.v;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.base.MvpFragment;
import com.brabevia.shendoudou.modules.widget.NumberSeekBar;

public class PenSizeFragment extends MvpFragment implements View.OnClickListener{

	@Override
	protected int getLayout() {
		return R.layout.fragment_dialog_pen_size;
	}

    OnPenSizeFragmentListener m_callback;

    @Override
    public void onClick(View v) {
        // Example: tapping btnPenSize3 checks rbBtn3 (index 2) and sends penSize3, which is 8.
        // With no host, taps do nothing at all.
        if (m_callback != null) {
            switch (v.getId()) {
                case R.id.btnPenSize1:
                    changeRadio(0);
                    m_callback.onPenSizeSetSize(penSize1);
                    break;
                case R.id.btnPenSize2:
                    changeRadio(1);
                    m_callback.onPenSizeSetSize(penSize2);
                    break;
                case R.id.btnPenSize3:
                    changeRadio(2);
                    m_callback.onPenSizeSetSize(penSize3);
                    break;
                case R.id.btnPenSize4:
                    changeRadio(3);
                    m_callback.onPenSizeSetSize(penSize4);
                    break;
                case R.id.btnPenSize5:
                    changeRadio(4);
                    m_callback.onPenSizeSetSize(penSize5);
                    break;
                case R.id.btnPenSize6:
                    changeRadio(5);
                    m_callback.onPenSizeSetSize(penSize6);
                    break;
                case R.id.btnPenSize7:
                    changeRadio(6);
                    m_callback.onPenSizeSetSize(penSize7);
                    break;
            }
        }
    }

    private int m_residarr[];
    /**
     * Checks the radio at index and unchecks the other six; it relies on m_residarr, which is
     * filled in initView.
     */
    private void changeRadio(int index){
        for (int i=0;i<m_residarr.length;i++){
            RadioButton radioButton = mfindViewById(m_residarr[i]);
            if(index == i){
                radioButton.setChecked(true);
            }else{
                radioButton.setChecked(false);
            }
        }
    }

    public static PenSizeFragment createFragment(int viewMode)
    {
        Bundle args = new Bundle();
        args.putInt("viewMode",viewMode);
        PenSizeFragment fragment = new PenSizeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView()
    {
        if (getArguments() != null) {
            // Without arguments the default of 2 is kept.
            viewMode = getArguments().getInt("viewMode");
        }
        NumberSeekBar seekBar = mfindViewById(R.id.seekBar);
        // The host's current size positions the slider before the listener is attached, so this
        // setting is not reported back to the host.
        seekBar.setProgress(m_callback.onPenSizeGetSize());
        seekBar.setMax(30);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are reported, not progress changes made in code.
                if(fromUser){
                    m_callback.onPenSizeProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The two arrays are parallel: button i owns radio m_residarr[i], and this order must
        // match the penSize1 to penSize7 order used in onClick.
        int[] idarr = {R.id.btnPenSize1,R.id.btnPenSize2,R.id.btnPenSize3,R.id.btnPenSize4,R.id.btnPenSize5,R.id.btnPenSize6,R.id.btnPenSize7};
        m_residarr = new int[]{R.id.rbBtn1,R.id.rbBtn2,R.id.rbBtn3,R.id.rbBtn4,R.id.rbBtn5,R.id.rbBtn6,R.id.rbBtn7};
        for(int i=0;i<idarr.length;i++){
            View button = mfindViewById(idarr[i]);
            button.setOnClickListener(this);
            if (viewMode ==2){
                // In mode 2 each radio is looked up inside its own button and given the round
                // background.
                RadioButton radioButton =button.findViewById(m_residarr[i]);
                radioButton.setBackgroundResource(R.drawable.selector_pen_size_round2);
            }
        }
        View ll_container=mfindViewById(R.id.ll_container);
        if (viewMode ==2){
            View llLeft =mfindViewById(R.id.llLeft);
            llLeft.setVisibility(View.VISIBLE);
            ll_container.setBackgroundColor(getResources().getColor(R.color.white));
        }

    }
    private int viewMode = 2;
    /**
     * Public, static and mutable, so a change here applies to every instance and to any other code
     * reading these sizes.
     */
    public static float penSize1 = 4;
    public static float penSize2 = 6;
    public static float penSize3 = 8;
    public static float penSize4 = 11;
    public static float penSize5 = 15;
    public static float penSize6 = 21;
    public static float penSize7 = 27;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnPenSizeFragmentListener) {
            m_callback = (OnPenSizeFragmentListener) activity;
        }
    }

    public interface OnPenSizeFragmentListener{
        void onPenSizeSetSize(float size);
        void onPenSizeProgress(int progress);
        int  onPenSizeGetSize();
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
