package com.ixlatro.hbsc.fragments;

/**
 * Used to notify the host when to set title.
 */
public interface FragmentHelp {
    /**
     * Implementations show the given text as the page title.
     */
    void setTitle(String title);
}
