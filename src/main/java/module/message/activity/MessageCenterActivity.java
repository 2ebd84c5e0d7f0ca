package module.message.activity;

import app.BaseFragmentActivity;

/**
 * 消息中心: the screen that the home news button opens.
 */
public class MessageCenterActivity extends BaseFragmentActivity {
}
