/*
 * Requests the sign-up field list on create and, when it arrives, builds one EditText per field in
 * the same order, each hinted with the field's name. Saving walks the fields by index, pairs each
 * child's text with the field's id, and sends the array as the profile update together with
 * UserUpdateProfileModel.currentGender(). Only an update response whose user is marked completed
 * signs the session in and closes the screen; any other update response leaves it open.
 */
package module.user.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixlatro.hbsc.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brarilia.SESSION;
import brarilia.model.UserProfileFieldsModel;
import brarilia.model.UserUpdateProfileModel;
import brarilia.protocol.EcUserProfileFieldsApi;
import brarilia.protocol.EcUserProfileUpdateApi;

import uikit.component.ToastUtil;

/**
 * Completes a social account: one entry per sign-up field (UserProfileFieldsModel); saving sends
 * them as values [{id, value}] and, once the server calls the account completed, signs it in.
 */
public class CompleteInformationActivity extends Activity implements View.OnClickListener, HttpApiResponse {
    private LinearLayout mFields;
    private UserProfileFieldsModel mFieldsModel;
    private UserUpdateProfileModel mUpdateModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_information);
        mFields = (LinearLayout) findViewById(R.id.complete_information_fields);
        findViewById(R.id.complete_information_save).setOnClickListener(this);
        mFieldsModel = new UserProfileFieldsModel(this);
        mUpdateModel = new UserUpdateProfileModel(this);
        mFieldsModel.getFields(this, null);
    }

    @Override
    public void onClick(View v) {
        JSONArray values = new JSONArray();
        try {
            for (int i = 0; i < mFieldsModel.signup_field.size(); i++) {
                // Child i is taken to be the EditText made for field i, which holds as long as the
                // fields response built the container from the same list.
                String value = ((EditText) mFields.getChildAt(i)).getText().toString().trim();
                if (value.length() == 0) {
                    // The first empty field aborts the save with a toast naming that field, and
                    // nothing is sent.
                    ToastUtil.toastShow(this, mFieldsModel.signup_field.get(i).name);
                    return;
                }
                // Each entry looks like {"id": <field id>, "value": "abc"}; with no fields, the
                // update carries "[]".
                values.put(new JSONObject().put("id", mFieldsModel.signup_field.get(i).id).put("value", value));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUpdateModel.updateUserProfile(this, UserUpdateProfileModel.currentGender(), null, null, values.toString(), null);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcUserProfileFieldsApi.class) {
            // Old entries are cleared first, so a repeated response does not duplicate the fields.
            mFields.removeAllViews();
            for (int i = 0; i < mFieldsModel.signup_field.size(); i++) {
                EditText field = new EditText(this);
                field.setHint(mFieldsModel.signup_field.get(i).name);
                mFields.addView(field);
            }
        } else if (api.getClass() == EcUserProfileUpdateApi.class && mUpdateModel.user.is_completed) {
            // Sets both the login and auth-login flags, then notifies bus subscribers with message
            // 10009 before closing.
            SESSION.getInstance().setIsLogin(true);
            SESSION.getInstance().setIsAuthLogin(true);
            ToastUtil.toastShow(this, R.string.login_success);
            Message msg = new Message();
            msg.what = 10009;
            EventBus.getDefault().post(msg);
            finish();
        }
    }
}
