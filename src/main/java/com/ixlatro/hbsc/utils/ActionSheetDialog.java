/*
 * Builds and shows a bottom-anchored dialog listing text choices. Call builder() first, since
 * every other method uses the dialog and container it creates; then add items, set options, and
 * call show(). Tapping an item passes its number to that item's listener and closes the sheet. The
 * cancel row only closes it, with no callback.
 */
package com.ixlatro.hbsc.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

/**
 * A sheet of choices at the bottom of the screen with a cancel row. Items are numbered from 1 in
 * the order they are added.
 */
public class ActionSheetDialog {
    private final Context mContext;
    private Dialog mDialog;
    private LinearLayout mContent;

    public ActionSheetDialog(Context context) {
        mContext = context;
    }

    public ActionSheetDialog builder() {
        // Inflated without a parent, so the layout's root layout params are not applied until the
        // dialog sets the content.
        View view = LayoutInflater.from(mContext).inflate(R.layout.action_sheet, null);
        mContent = (LinearLayout) view.findViewById(R.id.sheet_items);
        view.findViewById(R.id.sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel row dismisses the dialog without calling any item listener.
                mDialog.dismiss();
            }
        });
        mDialog = new Dialog(mContext, R.style.dialoghzb);
        mDialog.setContentView(view);
        // Anchors the window to the screen bottom; the theme supplies the remaining window
        // styling.
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The number counts the children already in the container, so the first item added gets 1
        // and the third gets 3. It is captured once, when the item is added.
        final int which = mContent.getChildCount() + 1;
        TextView item = new TextView(mContext);
        item.setText(text);
        // The size is in scaled pixels, the default unit of setTextSize.
        item.setTextSize(18);
        item.setGravity(Gravity.CENTER);
        // The enum holds a "#RRGGBB" string, which parseColor turns into a colour int.
        item.setTextColor(Color.parseColor(color.getName()));
        // The height is 120 raw pixels, not density-scaled, so rows look shorter on denser
        // screens.
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the tap still closes the sheet.
                if (listener != null)
                    listener.onClick(which);
                mDialog.dismiss();
            }
        });
        mContent.addView(item);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Text colours for items, each kept as a hex colour string.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
