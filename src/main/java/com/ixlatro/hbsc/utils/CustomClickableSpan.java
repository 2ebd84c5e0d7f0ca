package com.ixlatro.hbsc.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link span in the given colour, without underline, that calls the listener on a tap.
 */
public class CustomClickableSpan extends ClickableSpan {
    private final int mColor;
    private final OnClickListener mListener;

    public CustomClickableSpan(int color, OnClickListener listener) {
        mColor = color;
        mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (mListener != null)
            mListener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor);
        ds.setUnderlineText(false);
    }

    public interface OnClickListener {
        void onClick(View widget);
    }
}
