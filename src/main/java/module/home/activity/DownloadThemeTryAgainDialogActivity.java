/*
 * Network-error dialog that offers to retry a theme download. It reads the same IS_URL and
 * URL_OR_ID extras as the download prompt and retries the same way: addDownload for a URL, preview
 * for an id, then posts message code 10052 on EventBus and closes. The title carries the error
 * text and the message shows the URL or id itself.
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

public class DownloadThemeTryAgainDialogActivity extends Activity {
    private TextView title;
    private TextView message;
    private TextView positive;
    private TextView negative;
    public static final String IS_URL = "is_url";
    private boolean isUrl;
    private String url_or_id;
    public static final String URL_OR_ID = "url_or_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout);
        // Extras are read before the views are set up because the message text below displays
        // url_or_id.
        isUrl = getIntent().getBooleanExtra(IS_URL, false);
        url_or_id = getIntent().getStringExtra(URL_OR_ID);
        title = (TextView) findViewById(R.id.dialog_title);
        message = (TextView) findViewById(R.id.dialog_message);

        // Unlike the other dialogs built on this layout, the title is shown here to carry the
        // network-error text.
        title.setVisibility(View.VISIBLE);
        title.setText(getResources().getString(R.string.net_error_ref));
        // The raw URL or id is shown as the message; a missing extra leaves it blank.
        message.setText(url_or_id);
        positive = (TextView) findViewById(R.id.yes);
        negative = (TextView) findViewById(R.id.no);
        positive.setText(getResources().getString(R.string.try_again));
        // The button labelled confirm only dismisses; it does not retry.
        negative.setText(getResources().getString(R.string.confirm));
        message.setTextSize(ThemeCenter.getInstance().getH2Size());
        message.setTextColor(ThemeCenter.getInstance().getTextColor());
        negative.setTextSize(ThemeCenter.getInstance().getH2Size());
        negative.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        positive.setTextSize(ThemeCenter.getInstance().getH2Size());
        positive.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUrl) {
                    new ThemeModel(DownloadThemeTryAgainDialogActivity.this).addDownload(url_or_id);

                    Message msg = new Message();
                    msg.what = 10052;
                    EventBus.getDefault().post(msg);
                } else {
                    new ThemeModel(DownloadThemeTryAgainDialogActivity.this).preview(null, url_or_id);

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
