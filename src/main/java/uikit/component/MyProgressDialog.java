/*
 * Builds a Dialog in the app's dialog style that holds a centred vertical layout, a ProgressBar
 * and, when a message is given, a TextView below it. The static getProgressDialog helpers build
 * one and return only its Dialog.
 */
package uikit.component;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

/**
 * A spinner with an optional message in a floating dialog. Building one never shows it: the
 * owner calls mDialog.show() and dismiss().
 */
public class MyProgressDialog {
    public Dialog mDialog;

    public MyProgressDialog(Context context) {
        this(context, null);
    }

    public MyProgressDialog(Context context, String message) {
        mDialog = new Dialog(context, R.style.dialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        // A null message leaves the text view out, so the spinner shows alone.
        if (message != null) {
            TextView text = new TextView(context);
            text.setText(message);
            layout.addView(text);
        }
        mDialog.setContentView(layout);
        // Taps outside the dialog do not close it; the back key is not blocked here.
        mDialog.setCanceledOnTouchOutside(false);
    }

    public static Dialog getProgressDialog(Context context) {
        return new MyProgressDialog(context).mDialog;
    }

    public static Dialog getProgressDialog(Context context, String message) {
        return new MyProgressDialog(context, message).mDialog;
    }
}
