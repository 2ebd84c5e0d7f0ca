package com.ixlatro.hbsc.fragments;

import com.ixlatro.hbsc.R;

/**
 * The empty fragment.
 * The page does not need to do anything by displaying.
 */
public class FragmentEmpty extends FragmentBase {

    /**
     * Only sets layoutId; nothing else happens on display.
     */
    public FragmentEmpty() {
        layoutId = R.layout.empty;
    }

}
