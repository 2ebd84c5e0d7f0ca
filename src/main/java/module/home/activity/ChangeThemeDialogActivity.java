/*
 * Asks the user whether to apply a pending preview theme, in a dialog-style activity styled from
 * ThemeCenter. Confirming promotes ThemeCenter's next preview theme to the current preview theme,
 * clears the pending one, posts message code 10046 on EventBus and starts MainActivity with the
 * activities above it cleared. Declining only clears the pending theme. Both buttons end with
 * finish, which plays a slide-up transition.
 */
package module.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.eventbus.EventBus;

public class ChangeThemeDialogActivity extends Activity {

    private TextView title;
    private TextView message;
    private TextView positive;
    private TextView negative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout);
        title = (TextView) findViewById(R.id.dialog_title);
        message = (TextView) findViewById(R.id.dialog_message);

        // Only the message line is shown; the dialog has no title.
        title.setVisibility(View.GONE);
        message.setText(R.string.is_use_theme);
        positive = (TextView) findViewById(R.id.yes);
        negative = (TextView) findViewById(R.id.no);

        message.setTextSize(ThemeCenter.getInstance().getH2Size());
        message.setTextColor(ThemeCenter.getInstance().getTextColor());
        negative.setTextSize(ThemeCenter.getInstance().getH2Size());
        negative.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        positive.setTextSize(ThemeCenter.getInstance().getH2Size());
        positive.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no theme is pending, confirming just closes the dialog.
                if (ThemeCenter.getInstance().getNextPreviewTheme() != null) {
                    ThemeCenter.getInstance().setPreviewTheme(ThemeCenter.getInstance().getNextPreviewTheme());
                    // Clearing after the promotion leaves no pending theme, so the same one is not
                    // offered again.
                    ThemeCenter.getInstance().clearNextPreviewTheme();

                    Message msg = new Message();
                    msg.what = 10046;
                    EventBus.getDefault().post(msg);

                    Intent intent = new Intent(ChangeThemeDialogActivity.this, MainActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                    // MainActivity in the task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                finish();
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeCenter.getInstance().clearNextPreviewTheme();
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // The transition override follows super.finish so it applies to this closing, whichever
        // button triggered it.
        super.finish();
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }


}
