/*
 * Shows download progress as a percentage in a dialog that cannot be dismissed by touching
 * outside. It subscribes to DownloadEventbus while alive, registering in onCreate and
 * unregistering in onDestroy. onEvent reacts to message codes: 2029 updates the percentage from a
 * ReportStructure, 2032 and 2037 close the dialog, and 2038 closes it and shows a download-failed
 * toast.
 */
package module.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import appcore.utility.download.DownloadEventbus;
import appcore.utility.download.vender.majid.report.ReportStructure;

import com.ixlatro.hbsc.R;

import uikit.component.ToastUtil;

public class DownloadingThemeDialogActivity extends Activity {
    public TextView mProgressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_progress_view);

        setFinishOnTouchOutside(false);
        mProgressText = (TextView) findViewById(R.id.progress_text);

        // The isregister check keeps the activity from being registered twice.
        if (!DownloadEventbus.getDownloadEvent().isregister(DownloadingThemeDialogActivity.this))
            DownloadEventbus.getDownloadEvent().register(DownloadingThemeDialogActivity.this);
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    public void onEvent(Object event) {
        // Every event is cast to Message, so the bus must deliver only Message objects here.
        Message msg = (Message) event;
        if (msg.what == 2029) {
            ReportStructure report = (ReportStructure) msg.obj;
            // The percentage is truncated to an int, so 42.7 shows as "42%".
            mProgressText.setText(String.valueOf((int) report.getPercent()) + "%");
        } else if (msg.what == 2032) {
            finish();
        } else if (msg.what == 2037) {
            finish();
        } else if (msg.what == 2038) {
            finish();
            ToastUtil.toastShow(this, getString(R.string.download_failed));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering on destroy stops progress events from reaching a finished activity.
        if (DownloadEventbus.getDownloadEvent().isregister(DownloadingThemeDialogActivity.this))
            DownloadEventbus.getDownloadEvent().unregister(DownloadingThemeDialogActivity.this);
    }
}
