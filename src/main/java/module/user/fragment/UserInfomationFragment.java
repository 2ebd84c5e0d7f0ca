/*
 * Shows the signed-in user's profile (nickname, gender, avatar) and lets the user change the
 * avatar and gender here, or move to the nickname and password screens. onCreateView builds and
 * styles the views, fills them at once from the session's cached user JSON, then asks the server
 * for the profile; OnHttpResponse routes the fetch result and each gender-update result back into
 * the same display code. A new avatar comes from the album or the camera, always goes through a
 * crop activity, and is shown only when the crop result arrives. The crop output path is kept in
 * mImagePath, and the camera's output path in SharedPreferences, between those calls.
 */
package module.user.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppConst;

import appcore.model.ThemeCenter;
import appcore.utility.AppStoragePath;
import appcore.utility.UserAppConst;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixlatro.hbsc.R;

import foundation.eventbus.EventBus;
import foundation.helper.ImageUtil;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.io.File;

import module.ImageLoaderUtils;
import module.user.activity.ModifyNickNameActivity;
import module.user.activity.ModifyPasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;

import shared_service.leancloud.LeancloudUtil;

import brarilia.SESSION;
import brarilia.model.UserProfileModel;
import brarilia.model.UserUpdateProfileModel;
import brarilia.protocol.ENUM_PROFILE_GENDER;
import brarilia.protocol.EcUserProfileGetApi;
import brarilia.protocol.EcUserProfileUpdateApi;
import brarilia.protocol.USER;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * @类说明：个人资料
 */
public class UserInfomationFragment extends Fragment implements View.OnClickListener, HttpApiResponse {
    /**
     * Request codes for startActivityForResult; they must stay distinct so onActivityResult can
     * tell which launched activity is returning.
     */
    private static final int NICKNAME_REQUEST = 0;// 修改昵称成功后返回用
    private static final int AVATAR_ALBUM = 1;// 相册
    private static final int AVATAR_PHOTOGRAPH = 2;// 相机
    private static final int AVATAR_ZOOM = 3; // 裁剪
    private View mView;
    private ImageView mBack;
    private SimpleDraweeView mPhoto;
    private TextView mTitle;
    private Button mSave;
    private View mTakePhoto;
    private TextView mSex, mNickName;
    private View mModifyName;
    private View mModifyPw;
    private TextView mRadioSex_title;
    private View mSexLayout;
    private TextView mNickName_title, mPhoto_title;
    private TextView mPassword_title;
    private ImageView mNickName_more, mPhoto_more, mSex_more, mPassword_more;

    /**
     * Replaced in turn by the session cache, the server fetch and the nickname screen's result, so
     * it can stay null if the session JSON fails to parse.
     */
    private USER mUser;// 获取上一界面保存的用户信息
    private UserProfileModel mUserProfileModel;
    private UserUpdateProfileModel mUserUpdateProfileModel;
    /**
     * Tracks the gender last shown in mSex; initUserInfo and the update response both set it, and
     * anything other than male or female maps to UNKNOWN.
     */
    private int mGender = ENUM_PROFILE_GENDER.UNKNOWN.value();		// 性别信息

    /**
     * Holds the camera's "photo_path" and one avatar file path per username key.
     */
    private SharedPreferences mShared;
    public SharedPreferences.Editor mEditor;
    /**
     * Both point at the same cache "/img/" directory and are created lazily on first use.
     */
    private File mAlbumFile, mPhotographFile;
    private String mPhotographPath;
    /**
     * Path of the crop output, set when the crop is launched and read when its result returns.
     */
    private String mImagePath;

    /**
     * Read only in initView, so it takes effect only if hasBack is called before the view is
     * created.
     */
    private boolean mHasBack = true;
    /**
     * When true, the next profile-update response shows the avatar toast and clears the flag.
     */
    private boolean mChangeImage = false;

    // 进度条
    private MyProgressDialog mProDialog;


    /**
     * Call before the fragment's view is created; changing it afterwards does not hide or show the
     * back button.
     */
    public void hasBack(boolean hasBack) {
        mHasBack = hasBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so root layout params from the XML are not applied against
        // a container.
        mView = inflater.inflate(R.layout.fragment_user_information, null);
        // Setting even a null listener makes the root clickable, so taps on empty space are
        // consumed here instead of reaching views underneath.
        mView.setOnClickListener(null);
        // Its inner mDialog is handed to every gender update so the model can show progress during
        // the request.
        mProDialog = new MyProgressDialog(getActivity(), getActivity()
                .getResources().getString(R.string.pending_modify));
        // initView must run first because it creates mUserProfileModel, which is used for the
        // fetch below.
        initView();
        mShared = getActivity().getSharedPreferences(UserAppConst.USER_DATA,
                Activity.MODE_PRIVATE);
        mEditor = mShared.edit();
        try {
            // Fills the screen from the cached session user so something is shown before the
            // network answers; a JSONException leaves mUser unset and the screen empty until the
            // fetch returns.
            JSONObject json = new JSONObject(SESSION.getInstance().getUserInfo());
            USER user = new USER();
            user.fromJson(json);
            mUser = user;
            if (mUser != null) {
                initUserInfo();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The result arrives in OnHttpResponse under EcUserProfileGetApi and overwrites whatever
        // the session cache showed.
        mUserProfileModel.getUserProfile(this);
        return mView;
    }

    private void initView() {
        // Both models keep the last user they received; OnHttpResponse reads their user fields
        // after each response.
        mUserProfileModel = new UserProfileModel(getActivity());
        mUserUpdateProfileModel = new UserUpdateProfileModel(getActivity());
        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mPhoto = (SimpleDraweeView) mView.findViewById(R.id.user_photo);
        mPhoto_title = (TextView) mView.findViewById(R.id.people_photo_title);
        mPhoto_more = (ImageView) mView.findViewById(R.id.user_photo_more);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
        mTakePhoto = mView.findViewById(R.id.people_photo);
        mModifyPw = mView.findViewById(R.id.to_modify_password);
        mSexLayout = mView.findViewById(R.id.user_sex_layout);
        mModifyName = mView.findViewById(R.id.nick_name_layout);
        mRadioSex_title = (TextView) mView.findViewById(R.id.user_sex_title);
        mPassword_title = (TextView) mView.findViewById(R.id.modify_password_title);
        mSex = (TextView) mView.findViewById(R.id.user_sex);
        mSave = (Button) mView.findViewById(R.id.user_save);
        mNickName_title = (TextView) mView.findViewById(R.id.nick_name_title);
        mNickName = (TextView) mView.findViewById(R.id.nick_name);
        mNickName_more = (ImageView) mView.findViewById(R.id.info_nickname_more);
        mSex_more = (ImageView) mView.findViewById(R.id.user_sex_more);
        mPassword_more = (ImageView) mView.findViewById(R.id.password_more);

        // The listener is still attached below, but a GONE view cannot be tapped.
        if (!mHasBack) {
            mBack.setVisibility(View.GONE);
        }

        mBack.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mTakePhoto.setOnClickListener(this);
        mModifyPw.setOnClickListener(this);
        mModifyName.setOnClickListener(this);
        mSexLayout.setOnClickListener(this);

        mTitle.setText(R.string.personal_profile);
        // First guess from the session; initUserInfo later sets the same visibility again from
        // mUser.is_auth.
        if(SESSION.getInstance().getIsAuthLogin()) {
            mModifyPw.setVisibility(View.GONE);
	    }else {
	    	mModifyPw.setVisibility(View.VISIBLE);
	    }

        // fill style
        mPhoto_title.setTextSize(ThemeCenter.getInstance().getH3Size());
        mPhoto_title.setTextColor(ThemeCenter.getInstance().getTextColor());
        mNickName_title.setTextSize(ThemeCenter.getInstance().getH3Size());
        mNickName_title.setTextColor(ThemeCenter.getInstance().getTextColor());
        mNickName.setTextSize(ThemeCenter.getInstance().getH4Size());
        mNickName.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mRadioSex_title.setTextSize(ThemeCenter.getInstance().getH3Size());
        mRadioSex_title.setTextColor(ThemeCenter.getInstance().getTextColor());
        mSex.setTextSize(ThemeCenter.getInstance().getH4Size());
        mSex.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mPassword_title.setTextSize(ThemeCenter.getInstance().getH3Size());
        mPassword_title.setTextColor(ThemeCenter.getInstance().getTextColor());
        mPhoto_more.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
        mNickName_more.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
        mSex_more.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
        mPassword_more.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());

        // 背景
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ThemeCenter.getInstance().getPrimaryColor());
        gd.setCornerRadius(8);
        mSave.setBackground(gd);
        mSave.setTextSize(ThemeCenter.getInstance().getH2Size());
        mSave.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids not listed here, including the save button's, fall through
        // with no action.
        switch (v.getId()) {
            case R.id.user_top_view_back:
                // The activity is finished first, then the keyboard is hidden using the nickname
                // view's window token.
                getActivity().finish();
                closeKeyBoard();
                break;
            case R.id.people_photo:
                choosePicture();
                break;
            case R.id.nick_name_layout:
                Intent nicknameIntent = new Intent(getActivity(), ModifyNickNameActivity.class);
                // The current user is passed only when known; the returned user arrives under
                // NICKNAME_REQUEST.
                if (mUser != null) {
                    nicknameIntent.putExtra("user", mUser);
                }
                startActivityForResult(nicknameIntent, NICKNAME_REQUEST); // 从ModifyNickName传回改名结果
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.user_sex_layout:// 选择性别
                chooseSex();
                break;
            case R.id.to_modify_password:
                startActivity(new Intent(getActivity(), ModifyPasswordActivity.class));
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }

    /**
     * 选择性别
     */
    private void chooseSex() {
        // Bottom-style dialog offering male, female or cancel.
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.user_sex_dialog, null);
        dialog.setContentView(layout);

        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // Stretches the dialog content to the full screen width in pixels.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layout.setLayoutParams(layoutParams);

        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();

        final TextView man = (TextView) dialog.findViewById(R.id.user_sex_man);
        final TextView woman = (TextView) dialog.findViewById(R.id.user_sex_woman);
        TextView cancel = (TextView) dialog.findViewById(R.id.user_sex_cancel);
        man.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        woman.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        cancel.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        man.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only the gender argument is given; the other three are null. mSex is not changed
                // here but in OnHttpResponse, from the user the server returns.
                mUserUpdateProfileModel.updateUserProfile(UserInfomationFragment.this, ENUM_PROFILE_GENDER.MALE.value(), null, null, null, mProDialog.mDialog);
            }
        });
        woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mUserUpdateProfileModel.updateUserProfile(UserInfomationFragment.this, ENUM_PROFILE_GENDER.FEMALE.value(), null, null, null, mProDialog.mDialog);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 选择头像
     */

    private void choosePicture() {
        // Dialog offering album, camera or cancel; both photo choices end in startPhotoZoom.
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.user_photo_dialog, null);
        dialog.setContentView(layout);

        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layout.setLayoutParams(layoutParams);

        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();

        TextView album = (TextView) dialog.findViewById(R.id.avatar_album);
        TextView photograph = (TextView) dialog.findViewById(R.id.avatar_photograph);
        TextView cancel = (TextView) dialog.findViewById(R.id.avatar_cancel);
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Picks from the shared image store; the chosen content URI comes back as
                // data.getData() under AVATAR_ALBUM.
                Intent albumIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(albumIntent, AVATAR_ALBUM);
            }
        });
        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mPhotographFile == null) {
                    mPhotographFile = new File(AppStoragePath.getCachePath() + "/img/");
                    if (!mPhotographFile.exists()) {
                        mPhotographFile.mkdirs();
                    }
                }
                // A fresh file name per shot inside the cache "/img/" directory.
                mPhotographPath = mPhotographFile + "/" + UserAppConst.imageName();
                // onActivityResult reads the path back from preferences rather than from the
                // field, so it is still there if the fragment is rebuilt while the camera is open.
                mEditor.putString("photo_path", mPhotographPath);
                mEditor.commit();
                Uri imageUri = Uri.fromFile(new File(mPhotographPath));
                Intent photographIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the camera writes the full image to this file, and the result
                // intent is not used for the picture.
                photographIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                photographIntent.putExtra("return-data", false);
                startActivityForResult(photographIntent, AVATAR_PHOTOGRAPH);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancelled crop, is ignored, leaving the current avatar and
        // user unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == AVATAR_PHOTOGRAPH) {// 相机
                // No stored path, or a missing file, means no crop is started.
                mPhotographPath = mShared.getString("photo_path", null);
                if (mPhotographPath != null) {
                    File file = new File(mPhotographPath);
                    if (file.exists()) {
                        mImagePath = mPhotographPath;
                        // The photo path is replaced by the crop output path that startPhotoZoom
                        // returns; the AVATAR_ZOOM branch then reads that.
                        mImagePath = startPhotoZoom(Uri.fromFile(new File(mImagePath)));
                    }
                }
            } else if (requestCode == AVATAR_ALBUM) {// 相册
                // The album's content URI goes straight into the crop.
                mImagePath = startPhotoZoom(data.getData());
            } else if (requestCode == AVATAR_ZOOM) {// 裁剪
                if (mImagePath != null && mImagePath.length() > 0) {
                    // Uses the path returned by ImageUtil.zoomImage for size 400 from here on, and
                    // that returned path is what gets decoded and stored.
                    mImagePath = ImageUtil.zoomImage(mImagePath, 400);
                    Bitmap bitmap = BitmapFactory.decodeFile(mImagePath);
                    mPhoto.setImageBitmap(ImageLoaderUtils.getInstance().toRoundBitmap(bitmap));
                    ToastUtil.toastShow(getActivity(), getString(R.string.modify_avatar_succeed));
                    // The avatar path is stored under the username as the key. initUserInfo reads
                    // the same key to restore the local avatar. Before any user is loaded there is
                    // no key, and the avatar is only shown.
                    if (mUser != null) {
                        mEditor.putString(mUser.username, mImagePath);
                        mEditor.commit();
                    }
                    Message message = new Message();
                    // Posts message code 10009 on the EventBus for other listeners to react to the
                    // new avatar.
                    message.what = 10009;
                    EventBus.getDefault().post(message);
                }
            } else if (requestCode == NICKNAME_REQUEST) {// 昵称
                // The nickname screen returns the whole user; a null extra leaves the old nickname
                // text on screen.
                mUser = (USER) data.getSerializableExtra("user");
                if (mUser != null) {
                    mNickName.setText(mUser.nickname);
                }
            }
        }
    }

    /**
     * 裁剪图片
     */
    private String startPhotoZoom(Uri uri) {
        // Builds a new output file in the cache "/img/" directory, launches the system crop on the
        // given URI and returns the output path at once, before the crop has finished.
        if (mAlbumFile == null) {
            mAlbumFile = new File(AppStoragePath.getCachePath() + "/img/");
            if (!mAlbumFile.exists()) {
                mAlbumFile.mkdirs();
            }
        }
        String imageName = "/" + AppConst.imageName();
        String fileResult = mAlbumFile + imageName;
        File file = new File(fileResult);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 400);
        intent.putExtra("aspectY", 400);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("outputFormat", "PNG");
        intent.putExtra("noFaceDetection", true); // no face detection
        // The cropped image is written only to the EXTRA_OUTPUT file, which is why the caller
        // needs the returned path.
        intent.putExtra("return-data", false);
        startActivityForResult(intent, AVATAR_ZOOM);
        return fileResult;
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo() {
        // Falls back to the username when the nickname is empty, for example nickname "" and
        // username "abc" shows "abc".
        if (Utils.isEmpty(mUser.nickname)) {
            mNickName.setText(mUser.username);
            mNickName.requestFocus();
        } else {
            mNickName.setText(mUser.nickname);
            mNickName.requestFocus();
        }
        // Same mapping as in OnHttpResponse: male, female, and every other value shown as the
        // secrecy label.
        if (mUser.gender == ENUM_PROFILE_GENDER.MALE.value()) {
            mSex.setText(R.string.man);
            mGender = ENUM_PROFILE_GENDER.MALE.value();
        } else if (mUser.gender == ENUM_PROFILE_GENDER.FEMALE.value()) {
            mSex.setText(R.string.woman);
            mGender = ENUM_PROFILE_GENDER.FEMALE.value();
        } else {
            mSex.setText(R.string.secrecy);
            mGender = ENUM_PROFILE_GENDER.UNKNOWN.value();
        }

        Bitmap bitmap = null;
        // 头像
        if (mUser.username != null) {
            String pathname = mShared.getString(mUser.username, null);
            if (pathname != null) {
                File file = new File(pathname);
                if (file.exists()) {
                    pathname = ImageUtil.zoomImage(pathname, 400);
                    bitmap = BitmapFactory.decodeFile(pathname);
                    mPhoto.setImageBitmap(ImageLoaderUtils.getInstance().toRoundBitmap(bitmap));
                } else {
                    mPhoto.setImageResource(R.drawable.f0_personal_center_people);
                }
            } else {
                mPhoto.setImageResource(R.drawable.f0_personal_center_people);
            }
        } else {
            mPhoto.setImageResource(R.drawable.f0_personal_center_people);
        }
        // Overrides the visibility initView chose from the session, using this user's own flag.
        if(mUser.is_auth) {
            mModifyPw.setVisibility(View.GONE);
	    }else {
	    	mModifyPw.setVisibility(View.VISIBLE);
	    }
    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        // Matches on the exact response class, so each branch handles only that API's answer.
        if (httpApi.getClass() == EcUserProfileUpdateApi.class) {
            // Reads the gender from the user the update model received, so the label shows what
            // the server accepted.
            if (mUserUpdateProfileModel.user.gender == ENUM_PROFILE_GENDER.MALE.value()) {
                mSex.setText(R.string.man);
                mGender = ENUM_PROFILE_GENDER.MALE.value();
            } else if (mUserUpdateProfileModel.user.gender == ENUM_PROFILE_GENDER.FEMALE.value()) {
                mSex.setText(R.string.woman);
                mGender = ENUM_PROFILE_GENDER.FEMALE.value();
            } else {
                mSex.setText(R.string.secrecy);
                mGender = ENUM_PROFILE_GENDER.UNKNOWN.value();
            }
            USER user = mUserUpdateProfileModel.user;
            // A non-empty remote thumbnail replaces any local avatar shown earlier; an empty one
            // leaves the current image.
            if (user.avatar != null && user.avatar.thumb != null
                    && user.avatar.thumb.length() > 0) {
                ImageLoaderUtils.getInstance().setImage(mPhoto, user.avatar.thumb);
            }
            if (mChangeImage) {
                ToastUtil.toastShow(getActivity(),
                        R.string.modify_avatar_succeed);
                mChangeImage = false;
            }
        } else if (httpApi.getClass() == EcUserProfileGetApi.class) {
            // The fetched user replaces the cached one, and the whole screen is filled again.
            mUser = mUserProfileModel.user;
            if (mUser != null) {
                initUserInfo();
            }
        }
    }

    // 关闭键盘
    public void closeKeyBoard() {
        // Focus is dropped first so the nickname view does not keep the cursor once the keyboard
        // hides.
        mNickName.clearFocus();
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mNickName.getWindowToken(), 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onFragmentStart in onResume under the same "/profile" page name.
        LeancloudUtil.onFragmentEnd("/profile");
    }

    @Override
    public void onResume() {
        super.onResume();
        LeancloudUtil.onFragmentStart("/profile");
    }

}
