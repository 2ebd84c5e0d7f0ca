/*
 * Opens the points list by placing a single ScoreFragment in the content frame.
 */
package module.tradecore.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.ixlatro.hbsc.R;

import module.tradecore.fragment.ScoreFragment;

import uikit.component.ActivityUtils;

/**
 * My points: hosts ScoreFragment, which reads the extra type (0 all, 1 income, 2 expenditure).
 */
public class ScoreActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment, so a new one is added only
        // when the frame is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), new ScoreFragment(), R.id.contentFrame);
        }
    }
}
