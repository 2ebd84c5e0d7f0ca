/*
 * Shows the current user's mobile number, bank name and bank card from UserStatus.user(). The edit
 * button opens another screen through ActivityManager.
 */
package com.ixlatro.hbsc.fragments;

import android.view.View;
import android.widget.TextView;

import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.activitys.ActivityManager;
import com.ixlatro.hbsc.adapter.UserStatus;

public class FragmentReturnCach extends FragmentBase {

	public FragmentReturnCach() {
		layoutId = R.layout.tixian_guanli;
		title = "提现管理";
	}

	@Override
	protected void onInitData() {
		((TextView)findViewById(R.id.tixian_phonenumber)).setText(UserStatus.user().getMobile());
		((TextView)findViewById(R.id.tixian_bankname)).setText(UserStatus.user().getBankName());
		((TextView)findViewById(R.id.tixian_cardNumber)).setText(UserStatus.user().getBankCard());
		findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The target screen is chosen by its title string, not by a class.
				ActivityManager.startFragment(getContext(), "提现绑卡");
			}
		});
	}

}
