/*
 * Lets the user edit the nickname and send it through UserUpdateProfileModel, which calls
 * OnHttpResponse when the update request answers. The incoming "user" extra only fills the field
 * at start. On success the model's user is posted on the EventBus as a Message and also returned
 * to the caller as the activity result, and then the screen closes.
 */
package module.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.ixlatro.hbsc.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.model.UserUpdateProfileModel;
import brarilia.protocol.EcUserProfileUpdateApi;
import brarilia.protocol.USER;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * Changes the nickname (extra "user" in, the updated "user" back with RESULT_OK); event 10051
 * carries the updated user to the profile tab.
 */
public class ModifyNickNameActivity extends Activity implements View.OnClickListener, HttpApiResponse {
    private EditText mNickName;
    private USER mUser;
    private UserUpdateProfileModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nickname);
        mNickName = (EditText) findViewById(R.id.modify_nickname);
        findViewById(R.id.modify_nickname_save).setOnClickListener(this);
        findViewById(R.id.modify_nickname_back).setOnClickListener(this);
        // Null when the extra is absent, and the field then starts empty.
        mUser = (USER) getIntent().getSerializableExtra("user");
        if (mUser != null) {
            mNickName.setText(mUser.nickname);
        }
        mModel = new UserUpdateProfileModel(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.modify_nickname_back) {
            finish();
            return;
        }
        // Surrounding spaces are trimmed, so input of only spaces counts as empty and shows the
        // prompt instead of sending a request.
        String nickname = mNickName.getText().toString().trim();
        if (nickname.length() == 0) {
            ToastUtil.toastShow(this, R.string.input_nickname);
            return;
        }
        // The current gender is passed back unchanged, so only the nickname changes, and the two
        // nulls leave the other profile fields out. The progress dialog is handed to the model to
        // show while the request runs.
        mModel.updateUserProfile(this, UserUpdateProfileModel.currentGender(), nickname, null, null,
                new MyProgressDialog(this, getString(R.string.pending_modify)).mDialog);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // The class comparison is exact, so only the profile-update response posts the event and
        // closes the screen.
        if (api.getClass() == EcUserProfileUpdateApi.class) {
            Message msg = new Message();
            msg.what = 10051;
            msg.obj = mModel.user;
            EventBus.getDefault().post(msg);
            setResult(RESULT_OK, new Intent().putExtra("user", mModel.user));
            finish();
        }
    }
}
