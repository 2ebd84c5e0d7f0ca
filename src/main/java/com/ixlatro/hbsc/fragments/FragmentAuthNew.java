/*
 * Shows a project's funding details inside a pull-to-refresh list header and lets the user
 * authorize an amount from their balance toward it. onCreateView inflates the views and calls
 * InitData. InitData wires the agreement button, the amount field and the confirm and cancel
 * buttons, then reads the project id from the launching intent and requests the project detail.
 * The detail reply fills accountValue, rateGold and mProjectItem, after which updateUI(item,
 * balance) renders the fields and either offers a top-up dialog or pre-fills the amount. Confirm
 * validates the amount against accountValue and posts the bid; either outcome finishes the
 * activity.
 */
package com.ixlatro.hbsc.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.activitys.ActivityManager;
import com.ixlatro.hbsc.activitys.ActivityUserRegister;
import com.ixlatro.hbsc.adapter.ProjectItem;
import com.ixlatro.hbsc.utils.CommomDialog;
import com.ixlatro.hbsc.utils.ConvertUtil;
import com.ixlatro.hbsc.utils.PreferenceUtils;
import com.ixlatro.hbsc.webapi.WebServiceManager;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;

import org.json.JSONObject;

import brarilia.protocol.EcRecommendProductListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class FragmentAuthNew extends FragmentBase implements IXListViewListener, HttpApiResponse {

	/**
	 * mView is the root returned from onCreateView; mAuthView is the form, kept separately because
	 * it sits in the list header and is searched directly before getView() is available.
	 */
	private View mView, mAuthView;
	private XListView mXlistView ;
	/**
	 * Balance from the detail reply; it stays 0 until that reply arrives, and confirm refuses to
	 * submit while it is 0.
	 */
	private int accountValue = 0;
	/**
	 * Multiplier from the detail reply, used only in the explanatory text; if the key is absent,
	 * optDouble yields NaN.
	 */
	private double rateGold = 1;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.top_profile_layout, null);
		mXlistView = (XListView)mView.findViewById(R.id.top_profile_listview);
		mAuthView = inflater.inflate(R.layout.project_authorization_support, null);
		mXlistView.setXListViewListener(this, 0);
		mXlistView.loadMoreHide();
		mXlistView.setAdapter(null);
		// The whole form is shown as the list's header view.
		mXlistView.addHeaderView(mAuthView);
		mXlistView.setPullRefreshEnable(true);
		mView.setOnClickListener(null);
		// FragmentBase.onResume applies this to the host's title bar.
		title = "授权帮助";
		// InitData runs before onCreateView returns, so it must search mAuthView; getView() is
		// still null at this point.
		InitData();
		return mView;
	}


	@Override
	public void onResume() {
		super.onResume();
		updateUI();
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	

	@Override
	public void OnHttpResponse(HttpApi api) {
		// Only replies of this API type stop the refresh and load-more indicators; all others are
		// ignored.
		if(api.getClass() == EcRecommendProductListApi.class){
			mXlistView.stopRefresh();
			mXlistView.stopLoadMore();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("www", "onActivity result :" + resultCode);
		// Any result other than RESULT_OK unchecks the agreement button, so the confirm
		// button refuses to submit until it is checked again. requestCode is not examined.
		if(resultCode != Activity.RESULT_OK) {
			RadioButton authCheckBox = (RadioButton) findViewById(R.id.project_authsupport_cbx);
			if(authCheckBox.isChecked()) authCheckBox.setChecked(false);
		}
	}

	protected void InitData(){
		// Starts unchecked; checking it opens the user agreement screen.
		RadioButton authCheckBox = (RadioButton) mAuthView.findViewById(R.id.project_authsupport_cbx);
		authCheckBox.setChecked(false);
		authCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
					FragmentUserAgreement.startFragment(getActivity(),"用户授权协议",null, true);

			}
		});


		EditText edittext = (EditText) mAuthView.findViewById(R.id.project_authsupport_authorize1_text);
		// Pressing send, done, search or next on the keyboard runs UpdateAuthNum to clamp the
		// typed amount.
		edittext.setOnEditorActionListener(new TextListener(this));

		mAuthView.findViewById(R.id.project_authsupport_confirm_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText text1 = (EditText) mAuthView.findViewById(R.id.project_authsupport_authorize1_text);
				TextView text2 = (TextView) mAuthView.findViewById(R.id.project_authsupport_authorize2_text);
				RadioButton authCheckBox  = (RadioButton) findViewById(R.id.project_authsupport_cbx);
				// Checks run in this order: agreement accepted, balance non-zero, amount within
				// balance, amount above 0. Only then is the request sent.
				if(!authCheckBox.isChecked()){
					showMessage("请阅读授权协议");
					return;
				}
				// Unparseable text becomes 0, which the auth1 <= 0 check then rejects; for
				// example, "1500" against a balance of 1000 is rejected as too large.
				float auth1 = ConvertUtil.convertToFloat(text1.getText().toString(), 0);
				if(accountValue == 0){
					Toast.makeText(getContext(), "无可用余额", Toast.LENGTH_SHORT).show();
					return;
				}
				if(auth1 > accountValue )
				{
					Toast.makeText(getContext(), "输入数字超过余额数了", Toast.LENGTH_SHORT).show();
					return;
				}
				if(auth1 <= 0)
				{
					Toast.makeText(getContext(), "输入无效", Toast.LENGTH_SHORT).show();
					return;
				}
				// Both text fields are sent as the typed strings, not the parsed float; 2 is the
				// same first argument passed to getHelpDetail.
				WebServiceManager.getInstance().bidHelp(2, projectID, text1.getText().toString(), text2.getText().toString(), new WebServiceManager.HttpCallback() {
					@Override
					public void onResonse(boolean success, String datas) {
						// The screen may have been left before the reply.
						if(getActivity() == null)
							return;
						if(success)
						{
							Toast.makeText(getContext(), "授权成功", Toast.LENGTH_SHORT).show();
							// Receivers registered for this action through LocalBroadcastManager
							// learn that data changed; the activity then finishes, just as it does
							// on failure.
							Intent intent = new Intent("hzb.dataChanged");
							intent.putExtra("message", "this message is from subActivity");
							//发送标签为“hzb.dataChanged”
							LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
							getActivity().finish();
						}
						else {
							Toast.makeText(getContext(), "授权失败", Toast.LENGTH_SHORT).show();
							getActivity().finish();
						}
					}
				});
			}
		});

		mAuthView.findViewById(R.id.project_authsupport_cancle_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		// Precondition: the launching intent holds a serializable HashMap under "userParam" whose
		// "projectId" value prints as an integer; otherwise an exception ends InitData before the
		// detail request is sent.
		Intent intent = getActivity().getIntent();
		HashMap<String, Object>userParam = (HashMap<String, Object>)intent.getSerializableExtra("userParam");
		projectID = Integer.parseInt((userParam.get("projectId")).toString());


		WebServiceManager.getInstance().getHelpDetail(2, projectID, new WebServiceManager.HttpCallback() {
			@Override
			public void onResonse(boolean success, String datas) {
				Log.d("www", "onResponse :" + success + " value:\n" + datas);
				if(success) {
					try {
						JSONObject jsonObject = new JSONObject(datas);
						// Expected shape: datas.info holds the project, datas.account the balance
						// (0 if absent) and datas.rateGold the rate. A parsing failure is printed
						// and swallowed, leaving the form unfilled, while fields assigned before
						// the failure keep their new values.
						JSONObject jsonItem = jsonObject.getJSONObject("datas").getJSONObject("info");
						accountValue = jsonObject.getJSONObject("datas").optInt("account");
						rateGold = jsonObject.getJSONObject("datas").optDouble("rateGold");
						mProjectItem = new ProjectItem();
						mProjectItem.initFromJson(jsonItem);
						updateUI(mProjectItem, accountValue);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else{
					Log.d("www", "getHelpDetail error");
				}
			}
		});

	}

	ProjectItem mProjectItem;
	private int  projectID;
	/**
	 * Renders the project fields as two-colored HTML and the balance as plain text, then compares
	 * price with balance to choose between a top-up dialog and pre-filling the amount.
	 */
	private void updateUI(ProjectItem mProjectItem, int accountValue) {
		//标题
		((TextView) mAuthView.findViewById(R.id.project_title)).setText(mProjectItem.getTitle());
		//总额
		((TextView)mAuthView.findViewById(R.id.project_authsupport_amount_text)).setText(Html.fromHtml(mProjectItem.getTotalHtmlStrWithTwoColors()));
		//投标期限
		((TextView)mAuthView.findViewById(R.id.project_authsupport_date_text)).setText(Html.fromHtml(mProjectItem.getDurationHtmlStrWithTwoColors()));
		//回报率
		((TextView)mAuthView.findViewById(R.id.project_authsupport_rate_text)).setText(Html.fromHtml(mProjectItem.getRateHtmlStrWithTwoColors()));
		//总人数
		((TextView)mAuthView.findViewById(R.id.project_authsupport_PopTotal_text)).setText(Html.fromHtml(mProjectItem.getNeedPersonHtmlStrWithTwoColors()));
		//全部资助
		((TextView)mAuthView.findViewById(R.id.project_authsupport_join_text)).setText(Html.fromHtml(mProjectItem.getCompleteNumHtmlStrWithTwoColors()));
		//自主投标
		((TextView)mAuthView.findViewById(R.id.project_authsupport_submit_text)).setText(Html.fromHtml(mProjectItem.getBidNumHtmlStrWithTwoColors()));
		//周期
		((TextView)mAuthView.findViewById(R.id.project_period)).setText(Html.fromHtml(mProjectItem.getPeriodHtmlStrWithTwoColors()));
		//投标截至时间
		((TextView) mAuthView.findViewById(R.id.project_authsupport_duedate_text)).setText(Html.fromHtml(mProjectItem.getCloseTimeHtmlStrWithTwoColors()));
		((TextView)mAuthView.findViewById(R.id.project_authsupport_biddingattri_text)).setText(Html.fromHtml(mProjectItem.getHelpSelfNumHtmlStrWithTwoColors()));
		((TextView)mAuthView.findViewById(R.id.project_authsupport_withdrawals_text)).setText(String.valueOf(accountValue));


		// With a price of "500" and a balance of 300, 500 > 300, so the dialog shows and the
		// method returns without pre-filling; with a balance of 800, the amount field receives
		// "500".
		float projectNum = ConvertUtil.convertToFloat(mProjectItem.getPrice(), 0);
		float accountNum = accountValue;
		if(projectNum > accountNum){
			String text = String.format("余额不足，本项目需要%s, 你的余额是%.2f，请去充值。", mProjectItem.getPrice(), accountNum);
			new CommomDialog(getContext(), R.style.dialoghzb, text, new CommomDialog.OnCloseListener() {
				@Override
				public void onClick(Dialog dialog, boolean confirm) {
					// Confirm finishes this activity, then opens registration (request 100) when
					// not logged in or the top-up screen otherwise; the other choice just
					// finishes.
					if (confirm) {
						dialog.dismiss();
						getActivity().finish();
						if (!PreferenceUtils.isLogin()) {
							Intent intent = new Intent(getContext(), ActivityUserRegister.class);
							startActivityForResult(intent, 100);
						}
						else
						{
							ActivityManager.startFragment(getContext(), "充值");
						}
					}
					else{
						getActivity().finish();
					}
				}
			}).setTitle("提示").show();
			return;
		}

		TextView edittext = (TextView) mAuthView.findViewById(R.id.project_authsupport_authorize1_text);
		if(accountNum >= projectNum )
			edittext.setText(mProjectItem.getPrice());
		else
			edittext.setText(String.valueOf(accountNum));

		// A rateGold of 1.5 gives (int)(1000*1.5) = 1500 in the text; a NaN rate becomes 0 through
		// the int cast.
		String html = String.format("<font color=gray>资助别人1000银币的同时会把另外1000银币转化为"+(int)(1000*rateGold)+"的额度，即总共消耗2000银币。</font>");
		((TextView)mAuthView.findViewById(R.id.project_auth_details)).setText(Html.fromHtml(html));

	}

	/**
	 * Clamps the typed amount: above the balance or below 0, it shows a toast and resets the field
	 * to the full balance, so 1200 with a balance of 1000 becomes "1000". Zero and unparseable
	 * text (read as 0) are left as typed.
	 */
	public void UpdateAuthNum(){
		EditText text1 = (EditText) mAuthView.findViewById(R.id.project_authsupport_authorize1_text);
		TextView text2 = (TextView) mAuthView.findViewById(R.id.project_authsupport_authorize2_text);
		float auth1 = ConvertUtil.convertToFloat (text1.getText().toString(),0);
		if(auth1 > accountValue)
		{
			Toast.makeText(getContext(), "输入数字超过余额数了", Toast.LENGTH_SHORT).show();
			text1.setText(String.valueOf(accountValue));
			return;
		}
		if(auth1 < 0 )
		{
			Toast.makeText(getContext(), "输入无效", Toast.LENGTH_SHORT).show();
			text1.setText(String.valueOf(accountValue));
			return;
		}

	}

	protected void InitMyViewData(){

	}

	public void updateUI(){

	}

	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh reloads nothing; the indicator is stopped at once.
		mXlistView.stopRefresh();

	}

	@Override
	public void onLoadMore(int id) {



	}

	private class ButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			EditText text1 = (EditText) mAuthView.findViewById(R.id.project_authsupport_authorize1_text);
			TextView text2 = (TextView) mAuthView.findViewById(R.id.project_authsupport_authorize2_text);

		}
	}

	/**
	 * Forwards keyboard actions from the amount field to the fragment it was built with.
	 */
	private class TextListener implements TextView.OnEditorActionListener{

		FragmentAuthNew myAuth;
		public TextListener(FragmentAuthNew auth) {
			myAuth = auth;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEND
					|| actionId == EditorInfo.IME_ACTION_DONE
					|| actionId == EditorInfo.IME_ACTION_SEARCH
					|| actionId == EditorInfo.IME_ACTION_NEXT) {
				Log.i("---", "操作执行");
				myAuth.UpdateAuthNum();
			}
			// Returning false leaves the event unconsumed, so the keyboard's default action still
			// runs.
			return false;
		}
	}
}
