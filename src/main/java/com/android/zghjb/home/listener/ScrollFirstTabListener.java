/*
 * An interface with a single callback, onScrollLeft, for implementers to handle.
 */
package com.android.zghjb.home.listener;

public interface ScrollFirstTabListener {

    void onScrollLeft();

}
