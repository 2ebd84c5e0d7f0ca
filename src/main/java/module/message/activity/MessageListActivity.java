package module.message.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ixlatro.hbsc.R;

/**
 * 消息列表 (the push-click target). For now a screen with its title only.
 */
public class MessageListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
    }
}
