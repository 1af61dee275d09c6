package com.brabevia.shendoudou.modules.base;

import androidx.fragment.app.Fragment;

/**
 * Fragment type a BaseActivity hosts.
 */
public abstract class BaseFragment extends Fragment {
}
