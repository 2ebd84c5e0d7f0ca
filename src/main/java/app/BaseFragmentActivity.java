package app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixlatro.hbsc.R;

/**
 * Host of one fragment: sets the layout holding @id/contentFrame, which subclasses fill.
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment_activity);
    }
}
