package com.fennoro.rainbow_android.fragment;

import android.support.v4.app.Fragment;

/**
 * The base of the message-centre fragments: a support Fragment that loads its content in
 * initData(), which the parent calls when the fragment is shown.
 */
public abstract class BaseFragment extends Fragment {

    public abstract void initData();
}
