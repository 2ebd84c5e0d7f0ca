/*
 * Hosts an ArticleFragment in the contentFrame container and adds one only when none is there, so
 * a recreated activity reuses the fragment the manager restored instead of stacking a second.
 */
package module.home.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.ixlatro.hbsc.R;

import module.home.fragment.ArticleFragment;

import uikit.component.ActivityUtils;

public class ArticleActivity extends BaseFragmentActivity {

    /**
     * Extra keys declared for callers; this activity does not read them itself.
     */
    public static final String TITLE = "title";

    public static final String ARTICLE_ID = "article_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArticleFragment articleFragment =
                (ArticleFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (articleFragment == null) {
            // Create the fragment
            articleFragment = new ArticleFragment();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), articleFragment, R.id.contentFrame);

        }


    }
}
