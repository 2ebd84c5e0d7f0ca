/*
 * A dialog that shows a content message with an optional title and button labels, and reports
 * which of its two buttons was pressed. Labels are stored by the chained setters and copied into
 * the views only in onCreate. onCreate runs when the dialog is first shown, so the setters must be
 * called before show().
 */
package com.ixlatro.hbsc.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

/**
 * A message dialog with a title, the content and a confirm/cancel pair. Without a listener both
 * buttons just close it.
 */
public class CommomDialog extends Dialog implements View.OnClickListener {
    private TextView contentTxt;
    private TextView titleTxt;
    private TextView submitTxt;
    private TextView cancelTxt;

    /**
     * Stored here but not read anywhere in this class.
     */
    private Context mContext;
    private String content;
    /**
     * Null in the three-argument constructor. In that case the buttons dismiss the dialog
     * themselves.
     */
    private OnCloseListener listener;
    private String positiveName;
    private String negativeName;
    private String title;

    public CommomDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommomDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommomDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    /**
     * Runs once, on the first show.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Set after the content, so this overrides any earlier setCanceledOnTouchOutside call. A
        // tap outside never closes the dialog. The back key still can, unless setCancelable(false)
        // is also used.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        contentTxt = (TextView) findViewById(R.id.content);
        titleTxt = (TextView) findViewById(R.id.title);
        submitTxt = (TextView) findViewById(R.id.submit);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        submitTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);

        contentTxt.setText(content);
        // An empty or null label keeps the layout's default text. The same holds for the cancel
        // label and the title.
        if (!TextUtils.isEmpty(positiveName))
            submitTxt.setText(positiveName);
        if (!TextUtils.isEmpty(negativeName))
            cancelTxt.setText(negativeName);
        if (!TextUtils.isEmpty(title))
            titleTxt.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Only the submit view counts as confirm. The cancel view, or any other view routed here,
        // reports false.
        boolean confirm = v.getId() == R.id.submit;
        // With a listener the dialog stays open, so the listener must dismiss it when it should
        // close.
        if (listener != null)
            listener.onClick(this, confirm);
        else
            dismiss();
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
