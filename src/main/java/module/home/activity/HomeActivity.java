/*
 * Hosts HomeFragment in the contentFrame container and creates it only when the fragment manager
 * has none there, as on first launch; after recreation the restored fragment is reused.
 */
package module.home.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.ixlatro.hbsc.R;

import module.home.fragment.HomeFragment;

import uikit.component.ActivityUtils;

/**
 * @desc 首页Activity
 */
public class HomeActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HomeFragment homeFragment = (HomeFragment)
                getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        if (homeFragment == null) {
            // Create the fragment
            homeFragment = new HomeFragment();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), homeFragment, R.id.contentFrame);
        }


    }

}
