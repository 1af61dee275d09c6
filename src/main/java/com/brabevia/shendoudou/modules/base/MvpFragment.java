/*
 * Fragment base whose lifecycle callbacks drive abstract hooks. The attached context and the
 * inflated root view are kept in fields, so every hook and mfindViewById can use them. Destruction
 * ends with a subclass hook. Wait-dialog calls go to the host activity only when it is a
 * BaseActivity, and do nothing otherwise.
 */
package com.brabevia.shendoudou.modules.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getLayout(), then runs getArgs, initView, setAction and initStatus in that order.
 */
public abstract class MvpFragment extends BaseFragment {

    protected Context mContext;
    protected View mRootView;

    protected abstract int getLayout();

    protected abstract void getArgs();

    protected abstract void initView();

    protected abstract void setAction();

    protected abstract void initStatus();

    protected abstract void onAfterDestroy();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the hooks run, so initView and setAction can use mfindViewById. Passing false
        // leaves adding the view to the fragment system.
        mRootView = inflater.inflate(getLayout(), container, false);
        getArgs();
        initView();
        setAction();
        initStatus();
        return mRootView;
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V mfindViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails where the result is
        // assigned.
        return (V) mRootView.findViewById(id);
    }

    /**
     * The host screen's wait dialog, as BaseActivity shows and dismisses it.
     */
    public void actionInitDefault() {
        if (getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).actionInitDefault();
    }

    public void actionExit() {
        if (getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).actionExit();
    }

    /**
     * Turns the view to the given angle.
     */
    protected void animViewRotate(View view, float degree) {
        view.animate().rotation(degree).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onAfterDestroy();
    }
}
