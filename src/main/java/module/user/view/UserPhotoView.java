/*
 * Header of the profile tab that shows the user's photo and name, or a sign-in prompt and a
 * default picture when given no user. bindData stores the user. Taps on the photo or name read
 * that user to choose between the sign-in screen and the profile screen, and the back control
 * finishes the host activity. The child views are looked up in onFinishInflate, so the view must
 * come from a layout that contains those ids. Its context must be an Activity for the casts in
 * onClick.
 */
package module.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixlatro.hbsc.R;

import foundation.helper.Utils;

import module.ImageLoaderUtils;
import module.user.activity.UserInfomationActivity;
import module.user.activity.UserLoginActivity;

import brarilia.protocol.USER;

/**
 * Profile tab header: the user's photo and name, or a sign-in prompt; a tap opens the profile
 * edit, or the sign-in when signed out.
 */
public class UserPhotoView extends LinearLayout implements View.OnClickListener {
    private View mBack;
    private SimpleDraweeView mPhoto;
    private TextView mName;
    private USER mUser;

    public UserPhotoView(Context context) {
        super(context);
    }

    public UserPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBack = findViewById(R.id.user_photo_back);
        mPhoto = (SimpleDraweeView) findViewById(R.id.user_photo_img);
        mName = (TextView) findViewById(R.id.user_photo_name);
        mBack.setOnClickListener(this);
        mPhoto.setOnClickListener(this);
        mName.setOnClickListener(this);
    }

    /** A null user shows the sign-in prompt. */
    public void bindData(USER user) {
        // Stored before the null check, so a later tap also sees the signed-out state.
        mUser = user;
        if (user == null) {
            mName.setText(R.string.login_or_register);
            mPhoto.setImageResource(R.drawable.f0_personal_center_people);
            return;
        }
        // Falls back to the username when the nickname is null or empty.
        mName.setText(Utils.isEmpty(user.nickname) ? user.username : user.nickname);
        // Uses the default picture when there is no avatar or its thumb is empty, so a previous
        // user's photo is replaced.
        if (user.avatar != null && !Utils.isEmpty(user.avatar.thumb)) {
            ImageLoaderUtils.getInstance().setImage(mPhoto, user.avatar.thumb);
        } else {
            mPhoto.setImageResource(R.drawable.f0_personal_center_people);
        }
    }

    /**
     * Only toggles the back control, which must already be found in onFinishInflate.
     */
    public void setBackVisiable(boolean visible) {
        mBack.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Back is compared by reference before the user check, so it finishes the host activity
        // even when signed out.
        if (v == mBack) {
            ((Activity) getContext()).finish();
        } else if (mUser == null) {
            getContext().startActivity(new Intent(getContext(), UserLoginActivity.class));
            ((Activity) getContext()).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        } else {
            getContext().startActivity(new Intent(getContext(), UserInfomationActivity.class));
            ((Activity) getContext()).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }
}
