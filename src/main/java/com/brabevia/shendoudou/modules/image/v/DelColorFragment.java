/*
 * Panel of three toggle buttons (red, blue, color). Their selected states are loaded from the host
 * in initView, and after any tap all three are sent back together through setSelect. The host is
 * bound in onAttach only if it implements OnDelColorFragmentListener; with no host the buttons
 * still toggle but nothing is reported.
 */
package com.brabevia.shendoudou.modules.image.v;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.base.MvpFragment;

public class DelColorFragment extends MvpFragment implements View.OnClickListener
{
	@Override
	protected int getLayout() {
		return R.layout.fragment_del_color;
	}

    public static DelColorFragment createDelColorFragment()
    {
        Bundle args = new Bundle();
        DelColorFragment fragment = new DelColorFragment();
        fragment.setArguments(args);
        return fragment;
    }
    OnDelColorFragmentListener m_callback;
    public interface OnDelColorFragmentListener{
        void setSelect(boolean bRed,boolean bBlue,boolean bColor);
        boolean isDelRed();
        boolean isDelBlue();
        boolean isDelColor();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnDelColorFragmentListener) {
            m_callback = (OnDelColorFragmentListener) context;
        }
    }

	private View btnDelRed,btnDelBlue,btnDelColor;

    @Override
    protected void initView()
    {
        btnDelRed = mfindViewById(R.id.btnDelRed);
        btnDelBlue = mfindViewById(R.id.btnDelBlue);
        btnDelColor=mfindViewById(R.id.btnDelColor);
        btnDelRed.setOnClickListener(this);
        btnDelBlue.setOnClickListener(this);
        btnDelColor.setOnClickListener(this);
        // With no host the buttons keep the selection given by the layout.
        if (m_callback != null) {
            btnDelRed.setSelected(m_callback.isDelRed());
            btnDelBlue.setSelected(m_callback.isDelBlue());
            btnDelColor.setSelected(m_callback.isDelColor());
        }
    }

    @Override
    public void onClick(View view) {
        // A tap flips only the tapped button's selected flag; the other two keep theirs.
        switch (view.getId()){
            case R.id.btnDelRed:
                btnDelRed.setSelected(!btnDelRed.isSelected());
                break;
            case R.id.btnDelBlue:
                btnDelBlue.setSelected(!btnDelBlue.isSelected());
                break;
            case R.id.btnDelColor:
                btnDelColor.setSelected(!btnDelColor.isSelected());
                break;
        }

        // All three flags are sent each time, so the host always gets the full state: e.g. with
        // red off, blue off and color on, tapping red sends setSelect(true, false, true).
        if (m_callback != null) {
            m_callback.setSelect(btnDelRed.isSelected(),btnDelBlue.isSelected(),btnDelColor.isSelected());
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
