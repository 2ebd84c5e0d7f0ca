/*
 * Requests a password reset by email. The button validates the typed address and sends it through
 * UserDefaultResetFindPasswordModel. On the EcAuthDefaultResetApi reply, the host activity closes
 * and UserFindPwdSuccess opens with find_type 2 and the address. onFinishInflate styles the views
 * from ThemeCenter and wires the button, and bindData must run before the first click, since it
 * supplies the context and model that verifyContent and OnHttpResponse use.
 */
package module.user.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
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

import brarilia.model.UserDefaultResetFindPasswordModel;
import brarilia.protocol.EcAuthDefaultResetApi;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

public class UserFindPasswordByEmailView extends LinearLayout implements HttpApiResponse,View.OnClickListener
{
	/**
	 * Set only by bindData and not by the constructors, so toasts, dialogs and navigation depend
	 * on bindData having run.
	 */
	private Context mContext; 
	private EditText mEmail;
	private TextView mEmail_des;
	private Button mOk;
	/**
	 * Holds the trimmed address from the last accepted submit, so the success screen shows the
	 * address that was actually sent.
	 */
	private String mEmailStr;
	private UserDefaultResetFindPasswordModel mUserResetPasswordEmailModel;

	public UserFindPasswordByEmailView(Context context)
	{
		this(context,null);
	}
	public UserFindPasswordByEmailView(Context context, AttributeSet attrs)
	{
		this(context, attrs ,0);
	}
	public UserFindPasswordByEmailView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	@Override
	protected void onFinishInflate() 
	{
		super.onFinishInflate();
		initView();
	}
	private void initView()
	{
		mEmail = (EditText) findViewById(R.id.user_find_password_email);
		mEmail_des  = (TextView) findViewById(R.id.user_find_password_email_des);
		mOk = (Button) findViewById(R.id.user_find_password_sendemail);
		mEmail.setTextSize(ThemeCenter.getInstance().getH3Size());
		mEmail.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mEmail.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mEmail_des.setTextSize(ThemeCenter.getInstance().getH3Size());
		mEmail_des.setTextColor(ThemeCenter.getInstance().getTextColor());

		GradientDrawable gd = new GradientDrawable();
		gd.setColor(ThemeCenter.getInstance().getPrimaryColor());
		// GradientDrawable takes the radius in pixels, so 8 is not scaled for screen density.
		gd.setCornerRadius(8);
		mOk.setBackground(gd);
		mOk.setTextSize(ThemeCenter.getInstance().getH3Size());
		mOk.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
		mOk.setOnClickListener(this);
	}
	public void bindData(Context context)
	{
		mContext = context ;
		mUserResetPasswordEmailModel = new UserDefaultResetFindPasswordModel(context);
	}
	@Override
	public void OnHttpResponse(HttpApi api) 
	{
		// The host context must be a UserFindPasswordActivity, or the cast throws. The success
		// screen is started after that activity finishes.
		if(api.getClass().equals(EcAuthDefaultResetApi.class))
		{
			((UserFindPasswordActivity)mContext).finish();
			Intent intent = new Intent(mContext, UserFindPwdSuccess.class);
			intent.putExtra("find_type", 2);
			intent.putExtra("email_address", mEmailStr);
			mContext.startActivity(intent);
		}
	}
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.user_find_password_sendemail:
			verifyContent();
			break;
		}
	}
	private void verifyContent()
	{
		// Trimming makes an input of only spaces count as empty, so it gets the email_hint toast
		// rather than the format check.
		mEmailStr = mEmail.getText().toString().trim();
		if(mEmailStr == null || mEmailStr.length()==0 )
		{
			ToastUtil.toastShow(mContext, R.string.email_hint);
			mEmail.requestFocus();
		}else if(!Utils.isEmail(mEmailStr)) 
		{
			ToastUtil.toastShow(mContext, R.string.please_input_correct_email);
			mEmail.requestFocus();
		}else
		{
			// Each accepted submit creates a new progress dialog and passes its dialog to the
			// model along with this view as the response handler.
			MyProgressDialog progressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.sending));
			mUserResetPasswordEmailModel.findPwdByEmail(this,mEmailStr,progressDialog.mDialog);
		}
	}
}
