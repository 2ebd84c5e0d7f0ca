/*
 * Wraps a Dialog built from the update_dialog layout with the dialog style. The constructor makes
 * the title area and message visible, applies theme sizes and colors, and sets the given title and
 * message. The positive and negative labels, the line view and the dialog itself are public, so
 * callers attach click handlers and adjust them directly. show and dismiss only pass through to
 * the Dialog.
 */
package module.home.view;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

public class UpdateDialog {
    public Dialog mDialog;
    private LinearLayout titleLayout;
    public TextView dialog_title, dialog_message;
    public View line;
    public TextView positive;
    public TextView negative;

    public UpdateDialog(Context context, String title, String message) {
        View v = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(v);
        // A touch outside the dialog cancels it, so callers cannot rely on either button being
        // tapped.
        mDialog.setCanceledOnTouchOutside(true);

        titleLayout = (LinearLayout) v.findViewById(R.id.title_layout);
        titleLayout.setVisibility(View.VISIBLE);

        dialog_message = (TextView) v.findViewById(R.id.dialog_message);
        dialog_message.setVisibility(View.VISIBLE);
        line = v.findViewById(R.id.line);

        // ScrollingMovementMethod lets a long message scroll inside its TextView instead of
        // stretching the dialog.
        dialog_message.setMovementMethod(ScrollingMovementMethod.getInstance());
        dialog_message.setTextSize(ThemeCenter.getInstance().getH2Size());
        dialog_message.setTextColor(ThemeCenter.getInstance().getTextColor());
        dialog_message.setText(message);

        dialog_title = (TextView) v.findViewById(R.id.dialog_title);
        dialog_title.setTextSize(ThemeCenter.getInstance().getH1Size());
        dialog_title.setTextColor(ThemeCenter.getInstance().getTextColor());
        dialog_title.setText(title);

        // The positive label gets the primary color and the negative label the light text color,
        // both at H2 size. No click listeners are set here.
        positive = (TextView) v.findViewById(R.id.yes);

        negative = (TextView) v.findViewById(R.id.no);
        negative.setTextSize(ThemeCenter.getInstance().getH2Size());
        negative.setTextColor(ThemeCenter.getInstance().getTextLightColor());

        positive.setTextSize(ThemeCenter.getInstance().getH2Size());
        positive.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
