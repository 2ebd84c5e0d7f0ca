/*
 * Asks whether to download a theme now or later, in a dialog styled from ThemeCenter. The intent's
 * IS_URL flag decides how URL_OR_ID is used: as a URL handed to ThemeModel.addDownload, or as an
 * id passed to ThemeModel.preview with a null callback. Either way the confirm button then posts
 * message code 10052 on EventBus and closes the dialog; the later button only closes it.
 */
package module.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.eventbus.EventBus;

import brarilia.model.ThemeModel;

public class DownloadThemeDialogActivity extends Activity {

    private TextView title;
    private TextView message;
    private TextView positive;
    private TextView negative;
    /**
     * Defaults to false when the extra is missing, so the value is then treated as an id.
     */
    private boolean isUrl;
    private String url_or_id;
    public static final String IS_URL = "is_url";
    public static final String URL_OR_ID = "url_or_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout);
        title = (TextView) findViewById(R.id.dialog_title);
        message = (TextView) findViewById(R.id.dialog_message);

        title.setVisibility(View.GONE);
        message.setText(getResources().getString(R.string.is_download_theme));
        positive = (TextView) findViewById(R.id.yes);
        negative = (TextView) findViewById(R.id.no);
        positive.setText(getResources().getString(R.string.download_now));
        negative.setText(getResources().getString(R.string.later_on));

        isUrl = getIntent().getBooleanExtra(IS_URL, false);
        // Null when the extra is absent; it is passed on to ThemeModel as it is.
        url_or_id = getIntent().getStringExtra(URL_OR_ID);

        message.setTextSize(ThemeCenter.getInstance().getH2Size());
        message.setTextColor(ThemeCenter.getInstance().getTextColor());
        negative.setTextSize(ThemeCenter.getInstance().getH2Size());
        negative.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        positive.setTextSize(ThemeCenter.getInstance().getH2Size());
        positive.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches post the same 10052 code, so subscribers are not told which path
                // ran.
                if (isUrl) {
                    new ThemeModel(DownloadThemeDialogActivity.this).addDownload(url_or_id);

                    Message msg = new Message();
                    msg.what = 10052;
                    EventBus.getDefault().post(msg);
                } else {
                    // Preview by id goes through ThemeModel with no response listener, so this
                    // dialog never sees the result.
                    new ThemeModel(DownloadThemeDialogActivity.this).preview(null, url_or_id);

                    Message msg = new Message();
                    msg.what = 10052;
                    EventBus.getDefault().post(msg);
                }

                finish();
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
