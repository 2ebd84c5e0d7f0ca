/*
 * Shows whatever fragment UIRouter resolves from the url extra, placed in the contentFrame
 * container.
 */
package module.home.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import app.BaseFragmentActivity;

import bootstrap.router.deepLinking.UIRouter;

import com.ixlatro.hbsc.R;

import uikit.component.ActivityUtils;

public class DeepLinkTestDetailActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String path = getIntent().getStringExtra("url");
        Fragment fragment;

        // Routing only when the container is empty keeps a restored fragment after recreation; if
        // UIRouter returns null, the screen stays empty.
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            fragment = UIRouter.process(this, path, true);

            if (fragment != null)
                ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }

    }
}
