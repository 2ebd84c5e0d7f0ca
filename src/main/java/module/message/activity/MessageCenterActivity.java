/*
 * Shows two rows, one for system messages and one for order messages, and opens each row's list
 * screen on tap. Each onResume resets both rows to plain titles and then asks MessageModel for
 * unread counts; it asks for the order count only when SESSION says the user is signed in. Replies
 * arrive in OnHttpResponse, which tells them apart by the request's type and shows the count the
 * model stored.
 */
package module.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.SESSION;
import brarilia.model.MessageModel;
import brarilia.protocol.ENUM_MESSAGE_TYPE;
import brarilia.protocol.EcMessageCountApi;

/**
 * 消息中心: system messages and (signed in) order messages, each with its unread count; a row
 * opens its list, and coming back recounts.
 */
public class MessageCenterActivity extends Activity implements View.OnClickListener, HttpApiResponse {
    private TextView mSystem, mOrder;
    private MessageModel mMessageModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        ((TextView) findViewById(R.id.user_top_view_title)).setText(R.string.news_center);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        mSystem = (TextView) findViewById(R.id.message_center_system);
        mOrder = (TextView) findViewById(R.id.message_center_order);
        mSystem.setOnClickListener(this);
        mOrder.setOnClickListener(this);
        mMessageModel = new MessageModel(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Titles are reset first, so a count from an earlier visit does not linger while the
        // requests run or after signing out.
        show(mSystem, R.string.news, 0);
        show(mOrder, R.string.logistics_news, 0);
        mMessageModel.systemMessageUnread(this);
        if (SESSION.getInstance().getIsLogin()) {
            mMessageModel.logisticsMessagesUnread(this);
        }
    }

    private void show(TextView row, int title, int count) {
        // A count of 0 or less shows the bare title; a count of 3 shows the title followed by "
        // (3)".
        row.setText(count > 0 ? getString(title) + " (" + count + ")" : getString(title));
    }

    @Override
    public void onClick(View v) {
        if (v == mSystem) {
            startActivity(new Intent(this, MessageListActivity.class));
        } else if (v == mOrder) {
            startActivity(new Intent(this, LogisticsMessageListActivity.class));
        } else {
            // Only the back button reaches here, because the two rows are matched above.
            finish();
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcMessageCountApi.class) {
            // Both count requests come back as EcMessageCountApi. A type equal to the ORDER value
            // updates the order row, and any other type updates the system row.
            if (((EcMessageCountApi) api).request.type == ENUM_MESSAGE_TYPE.ORDER.value()) {
                show(mOrder, R.string.logistics_news, mMessageModel.logisticsCount);
            } else {
                show(mSystem, R.string.news, mMessageModel.systemCount);
            }
        }
    }
}
