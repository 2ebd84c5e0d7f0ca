/*
 * An activity that only shows the sucess_project_detail layout on creation and adds no behaviour
 * of its own.
 */
package com.ixlatro.hbsc.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixlatro.hbsc.R;

public class ActivityCreateProject extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sucess_project_detail);
    }
}
