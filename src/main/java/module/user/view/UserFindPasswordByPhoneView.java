/*
 * A password-reset form that works by phone number: once inflated, it looks up its fields and
 * styles them from ThemeCenter. The host must then call bindData before any click, because that is
 * where the send-code and reset models are created. The code button sends the trimmed phone number
 * through UserSendCodeModel. The OK button checks the four fields in a fixed order, then sends
 * phone, code and password through UserMobileResetFindPasswordModel. Both requests call back into
 * OnHttpResponse with this view as the listener, which tells them apart by API class.
 */
package module.user.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.activity.UserFindPasswordActivity;
import module.user.activity.UserFindPwdSuccess;

import brarilia.model.UserMobileResetFindPasswordModel;
import brarilia.model.UserSendCodeModel;
import brarilia.protocol.EcAuthMobileResetApi;
import brarilia.protocol.EcAuthMobileSendApi;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

public class UserFindPasswordByPhoneView extends LinearLayout implements HttpApiResponse, View.OnClickListener {

	private EditText mPhoneNumber;
	private EditText mVerifica_code;
	private EditText mSetPassword;
	private EditText mConfirmPassword;
	private TextView mPassword_des;
	private TextView mGet_verificaCode;
	private Button mOk;
	
	/**
	 * Snapshots of the field texts, refreshed on each click. The password pair is stored
	 * untrimmed, so spaces count toward its length and equality.
	 */
	private String mPhoneNumberStr;
	private String mVerifica_codeStr;
	private String mPasswordStr;
	private String mConfirmPasswordStr;
	
	/**
	 * Set by every constructor and replaced by bindData. OnHttpResponse later casts it to
	 * UserFindPasswordActivity, so it must be that activity.
	 */
	private Context mContext;
	private MyProgressDialog mProDialog;
	private UserSendCodeModel mUserSendCodeModel;
	private UserMobileResetFindPasswordModel mUserRestPasswordMobileModel;
	private TimeCount mTime;
	/**
	 * Kept as a field so TimeCount.onFinish can put the same rounded primary background back after
	 * the countdown swapped in the gray resource.
	 */
	private GradientDrawable gd;
	
	/**
	 * Both shorter constructors chain to the three-argument one, which already stores the context.
	 * The extra assignments store the same object again.
	 */
	public UserFindPasswordByPhoneView(Context context) {
		this(context, null);
		mContext = context;
	}

	public UserFindPasswordByPhoneView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mContext = context;
	}

	public UserFindPasswordByPhoneView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	
	/**
	 * Child views exist only once inflation has finished, so the lookups in initView cannot run
	 * from the constructors.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	
	private void initView(){
		mPhoneNumber = (EditText)findViewById(R.id.user_find_password_phonenumber);
		mVerifica_code = (EditText)findViewById(R.id.user_find_password_verifica_code);
		mGet_verificaCode = (TextView)findViewById(R.id.user_find_password_get_verifica_code);
		mSetPassword = (EditText)findViewById(R.id.user_find_password_setpassword);
		mConfirmPassword = (EditText)findViewById(R.id.user_find_password_confirmpassword);
		mPassword_des = (TextView)findViewById(R.id.user_find_password_des);
		mOk = (Button)findViewById(R.id.user_find_password_ok);
		mProDialog = new MyProgressDialog(mContext);
		mPhoneNumber.setTextSize(ThemeCenter.getInstance().getH3Size());
		mPhoneNumber.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mPhoneNumber.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mVerifica_code.setTextSize(ThemeCenter.getInstance().getH3Size());
		mVerifica_code.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mVerifica_code.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());
		// 17.5 dp is converted to pixels so the code button's corner scales with screen density.
		// The OK button below passes 8 straight to setCornerRadius, which takes pixels, so its
		// corner does not scale.
		int radius = Utils.dip2px(mContext, 17.5f);
		int primaryColor = ThemeCenter.getInstance().getPrimaryColor();
		gd = new GradientDrawable();// 创建drawable
		gd.setColor(primaryColor);
		gd.setCornerRadius(radius);
		mGet_verificaCode.setBackground(gd);
		mGet_verificaCode.setTextSize(ThemeCenter.getInstance().getH3Size());
		mGet_verificaCode.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
		mSetPassword.setTextSize(ThemeCenter.getInstance().getH3Size());
		mSetPassword.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mSetPassword.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mConfirmPassword.setTextSize(ThemeCenter.getInstance().getH3Size());
		mConfirmPassword.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mConfirmPassword.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());
		primaryColor = ThemeCenter.getInstance().getPrimaryColor();
		GradientDrawable drawable = new GradientDrawable();// 创建drawable
		drawable.setColor(primaryColor);
		drawable.setCornerRadius(8);
		mOk.setBackground(drawable);
		mOk.setTextSize(ThemeCenter.getInstance().getH3Size());
		mOk.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
		mPassword_des.setTextSize(ThemeCenter.getInstance().getH5Size());
		mPassword_des.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mGet_verificaCode.setOnClickListener(this);
		mOk.setOnClickListener(this);
	}
	
	
	/**
	 * Creates both request models with the given context; clicks before this call would reach null
	 * models. Calling it again replaces the context and the models.
	 */
	public void bindData(Context context) {
		mContext = context;
		mUserSendCodeModel = new UserSendCodeModel(mContext);
		mUserRestPasswordMobileModel = new UserMobileResetFindPasswordModel(mContext);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_find_password_get_verifica_code:
			// Trimming means a phone field holding only spaces becomes "" and takes the
			// toast-and-focus branch instead of sending a request.
			mPhoneNumberStr = mPhoneNumber.getText().toString().trim();
			if (mPhoneNumberStr != null && mPhoneNumberStr.length() != 0) {
				mUserSendCodeModel.getCode(this, mPhoneNumberStr, MyProgressDialog.getProgressDialog(mContext, mContext.getResources().getString(R.string.pending_get_code)));
			} else {
				ToastUtil.toastShow(mContext, R.string.input_phone);
				mPhoneNumber.requestFocus();
			}
			break;
		case R.id.user_find_password_ok:
			verifyContent();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Checks run in this order: phone, code, password, then confirmation. The first failure shows
	 * its own toast, moves focus to that field and returns, so at most one message appears per
	 * tap.
	 */
	private void verifyContent() {
		mPhoneNumberStr = mPhoneNumber.getText().toString().trim();
		mVerifica_codeStr = mVerifica_code.getText().toString().trim();
		mPasswordStr = mSetPassword.getText().toString();
		mConfirmPasswordStr = mConfirmPassword.getText().toString();
		if (mPhoneNumberStr != null && mPhoneNumberStr.length() != 0) {
			if (mVerifica_codeStr != null && mVerifica_codeStr.length() != 0) {
				// Checks the trimmed code, the text that is sent: exactly 6 characters.
				if (mVerifica_codeStr.length() != 6) {
					ToastUtil.toastShow(mContext, R.string.input_captcha_by_rule);
					mVerifica_code.requestFocus();
					return;
				}
				if (mPasswordStr != null && mPasswordStr.length() != 0) {
					// Rejects a password made only of characters in the range U+4E00 to U+9FA5. A
					// mixed value such as "ab中文12" passes this check and goes on to the length
					// test.
					if (mPasswordStr.matches("^[\\u4e00-\\u9fa5]+$")) {
						ToastUtil.toastShow(mContext, R.string.Password_format);
						mSetPassword.requestFocus();
						return;
					}
					// The accepted length is 6 to 20 characters inclusive: 5 is rejected, while 6
					// and 20 pass.
					if (mPasswordStr.length() < 6 || mPasswordStr.length() > 20) {
						ToastUtil.toastShow(mContext, R.string.input_password_byrule);
						mSetPassword.requestFocus();
						return;
					}
					if (mConfirmPasswordStr != null && mConfirmPasswordStr.length() != 0) {
						if (mPasswordStr.equals(mConfirmPasswordStr)) {
							// Only the inner mDialog of this progress dialog is handed to the
							// model along with phone, code and password.
							MyProgressDialog progressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.sending));
							mUserRestPasswordMobileModel.findPwdByPhone(this, mPhoneNumberStr, mVerifica_codeStr, mPasswordStr, progressDialog.mDialog);
						} else {
							ToastUtil.toastShow(mContext, R.string.diff_password);
							mConfirmPassword.requestFocus();
							return;
						}
					} else {
						ToastUtil.toastShow(mContext, R.string.please_input_sure_password);
						mConfirmPassword.requestFocus();
						return;
					}

				} else {
					ToastUtil.toastShow(mContext, R.string.please_input_password_no_null);
					mSetPassword.requestFocus();
					return;
				}
			} else {
				ToastUtil.toastShow(mContext, R.string.input_captcha);
				mVerifica_code.requestFocus();
				return;
			}
		} else {
			ToastUtil.toastShow(mContext, R.string.input_phone);
			mPhoneNumber.requestFocus();
			return;
		}
	}
	
	@Override
	public void OnHttpResponse(HttpApi httpApi) {
		// Exact class comparison, so only an EcAuthMobileSendApi response starts the countdown and
		// a subclass instance would match neither branch.
		if(httpApi.getClass().equals(EcAuthMobileSendApi.class)){
			//短信发送请求成功，倒计时60秒
			ToastUtil.toastShow(mContext, R.string.sended);
			mGet_verificaCode.setBackgroundResource(R.drawable.verification_code_bg_gray);
			mGet_verificaCode.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mGet_verificaCode.setClickable(false);
			// 60000 ms in total with a tick every 1000 ms. The button stays unclickable until
			// onFinish re-enables it.
			mTime = new TimeCount(60000, 1000);
			mTime.start();
		}else if (httpApi.getClass().equals(EcAuthMobileResetApi.class)) {
			((UserFindPasswordActivity) mContext).finish();
			Intent intent = new Intent(mContext, UserFindPwdSuccess.class);
			intent.putExtra("find_type", 1);
			mContext.startActivity(intent);
			
		}
	}
	
	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		/**
		 * Undoes what the send-code response changed: label, text color, background and
		 * clickability. It then moves focus to the button.
		 */
		@Override
		public void onFinish() {// 计时完毕时触发
			mGet_verificaCode.setText(R.string.send_again);
			mGet_verificaCode.setTextColor(Color.parseColor("#FFFFFF"));
			mGet_verificaCode.setBackground(gd);
			mGet_verificaCode.setClickable(true);
			mGet_verificaCode.requestFocus();
		}

		/**
		 * Integer division drops the remainder; for example, 42700 ms left shows 42 followed by
		 * the get_again string.
		 */
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示;
			mGet_verificaCode.setText(millisUntilFinished / 1000 + UserFindPasswordByPhoneView.this.getResources().getString(R.string.get_again));
		};
	}
}
