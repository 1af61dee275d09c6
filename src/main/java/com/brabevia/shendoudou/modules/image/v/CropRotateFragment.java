/*
 * Toolbar fragment for the crop-and-rotate step. It forwards taps on its close, rotate, undo, redo
 * and OK icons to the host activity through OnCropRotateFragmentListener, and turns the close, OK
 * and rotate icons to follow the device orientation. The host is captured in onAttach only if it
 * implements the listener; otherwise taps are dropped. Accelerometer listening runs only between
 * onResume and onPause, and the visibility of the btnOK view is decided once, in initView.
 */
package com.brabevia.shendoudou.modules.image.v;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.base.MvpFragment;
import com.brabevia.shendoudou.modules.image.a.MobileOrientation;
import com.brabevia.shendoudou.modules.image.a.AcceleroMeterManager;

public class CropRotateFragment extends MvpFragment implements View.OnClickListener
{
    public interface OnCropRotateFragmentListener
    {
        void onCropClose();
        void onCropRotate();
        void onCropUndo();
        void onCropRedo();
        void onCropOK();
        boolean isOkVisible();
    }
    /**
     * Null when the host activity does not implement the interface; both uses below check for
     * that.
     */
    OnCropRotateFragmentListener m_listener;

    public static CropRotateFragment createFragment()
    {
        Bundle args = new Bundle();
        CropRotateFragment fragment = new CropRotateFragment();
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	protected int getLayout() 
	{
		return R.layout.fragment_crop_rotate;
	}

    @Override
    public void onAttach(Activity activity) 
    {
        super.onAttach(activity);
        if(activity instanceof OnCropRotateFragmentListener) {
            m_listener = (OnCropRotateFragmentListener)activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private AcceleroMeterManager m_AcceleroMeter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The shared manager is only fetched here; listening is started and stopped around resume
        // and pause instead.
        m_AcceleroMeter = AcceleroMeterManager.getInstance(getActivity().getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Started on every resume and stopped in onPause, so no orientation events arrive while
        // the fragment is paused.
        m_AcceleroMeter.startOrientationListen(getActivity());
        m_AcceleroMeter.setHandler(onHandleOrientation);
    }

    @Override
    public void onPause() {
        super.onPause();

        m_AcceleroMeter.stopOrientationListen();
    }

    /**
     * Turns the three toolbar icons to 90 degrees when the device reports vertical and back to 0
     * for horizontal; iv_close, iv_ok and iv_rotate are assigned in initView.
     */
    MobileOrientation onHandleOrientation = new MobileOrientation() {
        @Override
        public void onVertical() {
            animViewRotate(iv_close, 90);
            animViewRotate(iv_ok, 90);
            animViewRotate(iv_rotate, 90);
        }
        @Override
        public void onHorizontal() {
            animViewRotate(iv_close, 0);
            animViewRotate(iv_ok, 0);
            animViewRotate(iv_rotate, 0);
        }
    };

    private ImageView iv_close;
    private ImageView iv_ok;
    private ImageView iv_rotate;
    /**
     * Only has an effect if called before initView runs, because btnOK visibility is read just
     * once there.
     */
    public void setUpdated(boolean updated) {
        m_updated = updated;
    }
    private boolean m_updated = false;

	@Override
	protected void initView() 
	{
        iv_close = mfindViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        iv_rotate = mfindViewById(R.id.iv_rotate);
        iv_rotate.setOnClickListener(this);
        iv_ok = mfindViewById(R.id.iv_ok);
        iv_ok.setOnClickListener(this);
        mfindViewById(R.id.iv_undo).setOnClickListener(this);
        mfindViewById(R.id.iv_redo).setOnClickListener(this);

        //更新
        View viewOK = mfindViewById(R.id.btnOK);
        // btnOK shows when setUpdated(true) was called or, failing that, when the host reports
        // isOkVisible(); with no host it stays hidden.
        if(m_updated) {
            viewOK.setVisibility(View.VISIBLE);
        } else {
            if(m_listener != null && m_listener.isOkVisible()) {
                viewOK.setVisibility(View.VISIBLE);
            } else {
                viewOK.setVisibility(View.GONE);
            }
        }
	}

    @Override
    public void onClick(View view) {
        // With no host every tap is ignored; otherwise each icon maps to exactly one host call.
        if (m_listener != null) {
            switch (view.getId()) {
                case R.id.iv_close:
                    m_listener.onCropClose();
                    break;
                case R.id.iv_rotate:
                    m_listener.onCropRotate();
                    break;
                case R.id.iv_undo:
                    m_listener.onCropUndo();
                    break;
                case R.id.iv_redo:
                    m_listener.onCropRedo();
                    break;
                case R.id.iv_ok:
                    m_listener.onCropOK();
                    break;
            }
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
	protected void onAfterDestroy() 
	{
	}
}
