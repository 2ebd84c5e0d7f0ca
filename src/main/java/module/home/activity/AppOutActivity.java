/*
 * Shows a site's name, description and logo, taken from a SITE_INFO that the launching intent
 * carries under SITEINFO.
 */
package module.home.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixlatro.hbsc.R;

import module.ImageLoaderUtils;

import brarilia.protocol.SITE_INFO;

import uikit.component.BaseActivity;

public class AppOutActivity extends BaseActivity {

    /**
     * Intent extra key; the caller must put a serializable SITE_INFO under it.
     */
    public static final String SITEINFO = "site_info";
    private TextView mTitle;
    private TextView mDesc;
    private SimpleDraweeView mLogo;
    private SITE_INFO mSiteInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_out);

        mTitle = (TextView) findViewById(R.id.app_out_title);
        mDesc = (TextView) findViewById(R.id.app_out_desc);
        mLogo = (SimpleDraweeView) findViewById(R.id.app_out_logo);
        mSiteInfo = (SITE_INFO) getIntent().getSerializableExtra(SITEINFO);
        // Without the extra, the layout keeps its default texts and logo.
        if (mSiteInfo != null) {
            mTitle.setText(mSiteInfo.name);
            mDesc.setText(mSiteInfo.desc);
            // The logo is loaded only when both the logo object and its thumb URL exist.
            if (mSiteInfo != null && mSiteInfo.logo != null && mSiteInfo.logo.thumb != null)
                ImageLoaderUtils.getInstance().setImage(mLogo, mSiteInfo.logo.thumb);
        }
    }
}
