/*
 * Handles an agent application screen, which either takes a new application or shows an existing
 * one read-only. onCreate reads a serialized "userParam" map from the host activity's intent. A
 * "content" entry that parses into GetAgentData switches the screen to view mode and fills the
 * share URL, city, agent type, head count and QR code. onViewCreated wires the buttons, shows the
 * pending or normal panel from "status", loads the QR image and locks the inputs in view mode. The
 * city comes back as an EventBus message and the type from a radio group or action sheet, and
 * apply() sends applyType, the count and cityInfo to the server.
 */
package com.ixlatro.hbsc.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.model.GetAgentData;
import com.ixlatro.hbsc.utils.ActionSheetDialog;
import com.ixlatro.hbsc.utils.BitmapUtils;
import com.ixlatro.hbsc.utils.GsonUtil;
import com.ixlatro.hbsc.utils.ShareUtil;
import com.ixlatro.hbsc.webapi.WebServiceManager;

import foundation.eventbus.EventBus;

import java.util.HashMap;

import module.brarilia.activity.RegionActivity;

import org.json.JSONObject;

import uikit.component.ToastUtil;

public class FragmentAgent extends FragmentBase{
	
	/**
	 * These values are sent to the server as applyType; the radio group's city option uses 1,
	 * which has no constant.
	 */
	private static final int TYPE_GROUP = 2;
	private static final int TYPE_PERSONAL = 3;
	
	private ImageView imageView;
	private TextView textView;
	private EditText editText;
	private View normalView;
	private View verifyView;
	/**
	 * Stays 0 until the radio group or the type sheet sets it, and apply() sends whatever value it
	 * holds.
	 */
	private int applyType = 0;
	/**
	 * Set from agentData in view mode or by onEvent, and passed to apply unchanged, so it may
	 * still be null.
	 */
	private String cityInfo = null;
	
	
	private TextView cityView;
	private TextView typeView;
	
	/**
	 * Indexed by the action sheet's 1-based item number minus one, so item 1 is the team entry.
	 */
	private String[] types = {"团队","个人"};
	private boolean isViewDetail = false;
	
	private GetAgentData agentData = null;
	private String shareUrl;
	private int number = 1;
	private String qrCode;
	/**
	 * Any value above zero hides the apply button in onViewCreated.
	 */
	private int agentType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lasts until onDestroy, so events can arrive while no view exists; onEvent
		// checks cityView for that.
		EventBus.getDefault().register(this);
		
		// getSerializableExtra gives null when the extra is absent, which skips the whole block
		// and leaves the share flags at the base class values.
		HashMap<String , Object> userParam = (HashMap<String , Object>)getActivity().getIntent().getSerializableExtra("userParam");
		if(userParam != null) {
			if(userParam.containsKey("content")) {
				String content = (String)userParam.get("content");
				if(content != null) {
					agentData = GsonUtil.parseJson(content, GetAgentData.class);
					// A failed parse leaves agentData null, so the screen stays in edit mode.
					if(agentData != null) {//查看模式
						isViewDetail = true;
						shareUrl = agentData.getShareUrl();
						cityInfo = agentData.getCity();
						agentType = agentData.getAgentType();
						number = agentData.getPersonnum();
						qrCode = agentData.getAgentQrcode();
						needShare = true;
						showShareView = true;
					}
				}
			}
			else {
				//不分享
				needShare = false;
				showShareView = false;
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Only messages with what 10013 are handled, and only once the city view exists; every "中国 "
	 * occurrence is removed before the city is stored and shown.
	 */
	public void onEvent(Object object) {
		Message msg = (Message)object;
		if(msg.what == 10013&&cityView != null) {
			String city = (String)msg.obj;
			city = city.replaceAll("中国 ", "");
			cityInfo = city;
			cityView.setText(city);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		title = "我要代理";
		View view = LayoutInflater.from(getContext()).inflate(R.layout.agent1, container, false);
		
		imageView = (ImageView)view.findViewById(R.id.qrcode);
		textView = (TextView)view.findViewById(R.id.qrcode_text);
		editText = (EditText)view.findViewById(R.id.apply_editor);
		normalView = view.findViewById(R.id.normal_view);
		verifyView = view.findViewById(R.id.verify_view);
		
		RadioGroup radioGroup = (RadioGroup)view.findViewById(R.id.group_view);
		if(radioGroup != null) {
			// Switching options clears the editor so a city name is not kept as a team count; any
			// id other than city or group means personal and hides the editor.
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(checkedId == R.id.city) {
						applyType = 1;
						editText.setVisibility(View.VISIBLE);
						editText.setHint("请输入代理城市");
						editText.setText("");
						editText.setInputType(EditorInfo.TYPE_CLASS_TEXT);
					}
					else if(checkedId == R.id.group) {
						applyType = TYPE_GROUP;
						editText.setVisibility(View.VISIBLE);
						editText.setHint("请输入团队人数");
						editText.setText("");
						editText.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
					}
					else {
						applyType = TYPE_PERSONAL;
						editText.setVisibility(View.GONE);
					}
				}
			});
		}
	
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Button cancelButton = (Button)view.findViewById(R.id.cancel);
		if(cancelButton != null) {
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}
		updateShareIcon(R.drawable.agent_share);
		final Button applyButton = (Button)view.findViewById(R.id.apply);
		
		//显示二维码
		HashMap<String , Object> userParam = (HashMap<String , Object>)getActivity().getIntent().getSerializableExtra("userParam");
		if(userParam != null) {
			if(userParam.containsKey("status")) {
				int status = Integer.parseInt(userParam.get("status").toString());
				boolean isVerify = status == 1?true:false;
				verifyView.setVisibility(isVerify?View.VISIBLE:View.GONE);
				normalView.setVisibility(isVerify?View.GONE:View.VISIBLE);
				if(isVerify)
					ToastUtil.toastShow(getContext(), "您已经申请，正在审批中，请耐心等待");
			}
			// qrCode is only set in view mode; the callback's content is loaded as a bitmap and
			// shown only if it has nonzero size and imageView still exists.
			if(!TextUtils.isEmpty(qrCode)) {
				WebServiceManager.getInstance().loadHttpFile(getActivity(), qrCode, new WebServiceManager.HttpCallback() {
					@Override
					public void onResonse(boolean flag, String content) {
						if(flag) {
							try {
								Bitmap bitmap = BitmapUtils.loadMyBitmap(getActivity(), content);
								if(imageView != null && bitmap != null && bitmap.getHeight() != 0 && bitmap.getWidth() != 0) {
									imageView.setImageBitmap(bitmap);
									imageView.setVisibility(View.VISIBLE);
									textView.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		}
		if(applyButton != null) {
			// The button is hidden but keeps its listener.
			if(agentType > 0 || isViewDetail)
				applyButton.setVisibility(View.GONE);
			applyButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					apply();
				}
			});
		}
		
		View cityItemView = view.findViewById(R.id.city_item_view);
		cityView = (TextView)view.findViewById(R.id.value_city);
		// The city and type pickers are only wired in edit mode, so view mode shows fixed values.
		if(cityItemView != null&&!isViewDetail) {
			cityItemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editText.clearFocus();
					Intent intent = new Intent(getActivity(),RegionActivity.class);
					intent.putExtra("type", 1);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
				}
			});
		}
		
		View groupItemView = view.findViewById(R.id.group_item_view); 
		typeView = (TextView)view.findViewById(R.id.value_group);
		if(groupItemView != null&&!isViewDetail) {
			groupItemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTypeSheetDialog();
					editText.clearFocus();
				}
			});
		}
		
		// Locks the editor and fills the fields from agentData; any agentType other than
		// TYPE_GROUP shows the personal label.
		if(isViewDetail) {
			if(cancelButton != null) 
				cancelButton.setVisibility(View.GONE);
			editText.clearFocus();
			editText.setClickable(false);
			editText.setFocusable(false);
			editText.setFocusableInTouchMode(false);
			editText.setText(String.valueOf(number));
			
			cityView.setText(cityInfo);
			typeView.setText(agentType == TYPE_GROUP?"团队":"个人");
		}
	}
	
	/**
	 * shareUrl comes from agentData, so in edit mode it stays null.
	 */
	protected void shareWx() {
		super.shareWx();
		 ShareUtil.shareWx(getContext(), wxAPI, shareUrl, "我已经参加了互相宝的优惠活动, 送你10000元的体验创建额度, 赶紧去领取吧", "互相宝有一个不错的活动，赶快来看看吧。");
	};
	
	/**
	 * Items are added in types order, so which 1 maps to types[0] and TYPE_GROUP, and which 2 maps
	 * to types[1] and TYPE_PERSONAL.
	 */
	public void showTypeSheetDialog(){
		ActionSheetDialog mDialog = new ActionSheetDialog(getContext());
		mDialog.builder().setCancelable(true)
		.setCanceledOnTouchOutside(true);
		ActionSheetDialog.OnSheetItemClickListener mListener = new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				typeView.setText(types[which-1]);
				applyType = which == 1?TYPE_GROUP:TYPE_PERSONAL;//1为团队，2为个人
			}
		};
		
		for (int i = 0; i < 2; i++) {
			mDialog.addSheetItem(types[i], ActionSheetDialog.SheetItemColor.Blue,mListener);
		}
		mDialog.show();
	};
	
	
	private void apply() {
		// Only a team application needs text; city and personal applications pass this check with
		// an empty editor.
		String text = editText.getEditableText().toString();
		if(applyType == TYPE_GROUP&&TextUtils.isEmpty(text)) {
			ToastUtil.toastShow(getActivity(), "请输入团队人数");
			return;
		}
		// This local shadows the field. Text that is not all digits, or too long for an int, falls
		// back to 1.
		int number = 1;
		if(applyType == TYPE_GROUP&&TextUtils.isDigitsOnly(text)) {
			try {
				number = Integer.parseInt(text);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// The count is sent only for team applications, for example text "12" sends 12; every
		// other type sends 1, and cityInfo goes with every type.
		WebServiceManager.getInstance().apply(applyType,applyType == TYPE_GROUP?number:1,cityInfo, new WebServiceManager.HttpCallback() {
			@Override
			public void onResonse(boolean flag, String content) {
				// On success the activity is closed only while the fragment is still attached to
				// it.
				if(flag) {
					if(getActivity() != null) {
						ToastUtil.toastShow(getActivity(), "申请成功");
						getActivity().finish();
					}
				}
				else {
					// On failure the server body is read as JSON and its "msg" is shown; a body
					// that is not JSON is only logged, with no toast.
					try {
						JSONObject object = new JSONObject(content);
						String msg = object.optString("msg");
						ToastUtil.toastShow(getActivity(), msg);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
