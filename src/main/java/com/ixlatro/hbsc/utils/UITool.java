/*
 * Static UI helpers: one sets an EditText hint at a given text size by wrapping it in a size span,
 * and one builds and shows the startup dialog with service-agreement and privacy-policy links,
 * whose two buttons either finish the activity or run the caller's callback. The dialog text is
 * built in a StringBuilder while character offsets are recorded, then turned into a spannable
 * string so those offsets can carry clickable spans.
 */
package com.ixlatro.hbsc.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.activitys.ActivityManager;

public class UITool {
	public void showDialog() {
		
	}
	 /** Set the font height of edittext's hint */
	public static void setEditTextHintSize(EditText editText, String hint, int sizePx) {

		SpannableString ss = new SpannableString(hint);// Define the hint
		// Passing true makes AbsoluteSizeSpan read sizePx as density-independent pixels, not raw
		// pixels; the span covers the whole hint, from 0 to its length.
		AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(sizePx, true);
		ss.setSpan(absoluteSizeSpan, 0, ss.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		editText.setHint(new SpannedString(ss));// Define the hint
	}


	public static void showStartUpDialog(final Activity context,final View.OnClickListener okClickListener) {
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		View view = LayoutInflater.from(context).inflate( R.layout.startup_dialog, null);
		if(view!=null)
		{
			dialog.setContentView(view);
			
			//显示隐私保护条款
			TextView privacyTv = (TextView)view.findViewById(R.id.privacy_clause_tv);
			if(privacyTv!=null)
			{
				StringBuilder builder = new StringBuilder();
				String tip="请你务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于：为了向你提供商城、分享互助等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在“设置”中查看、变更、删除个人信息并管理你的授权。你可阅读";
				builder.append(tip);
				// Each offset is the builder length just before or after a title is appended, so
				// each span covers exactly the bracketed title; the service title is 6 characters,
				// so its end is start + 6, and the privacy title starts one character later, after
				// the single connecting character.
				int serviceNameStart = builder.length();
				String serviceName="《服务协议》";
				builder.append(serviceName);
				final int serviceNameEnd = builder.length();
				int linkColor = context.getResources().getColor(R.color.font_green);
				CustomClickableSpan serviceSpan = new CustomClickableSpan(linkColor, new CustomClickableSpan.OnClickListener() {
					@Override
					public void onClick(View widget) {

						ActivityManager.startFragment(context,"服务协议");

					}
				});


				builder.append("和");
				int privacyPolicyNameStart =builder.length();
				String privacyPolicyName="《隐私政策》";
				builder.append(privacyPolicyName);
				int privacyPolicyNameEnd = builder.length();
				CustomClickableSpan privacySpan = new CustomClickableSpan(linkColor, new CustomClickableSpan.OnClickListener() {
					@Override
					public void onClick(View widget) {
						ActivityManager.startFragment(context,"隐私政策");
					}
				});


				String tip2="了解详细信息。如你同意，请点击“同意”开始接受我们的服务。";
				builder.append(tip2);
				SpannableStringBuilder style = new SpannableStringBuilder(builder.toString());
				style.setSpan(serviceSpan, serviceNameStart, serviceNameEnd,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				style.setSpan(privacySpan, privacyPolicyNameStart, privacyPolicyNameEnd,Spannable.SPAN_INCLUSIVE_INCLUSIVE);

				// LinkMovementMethod lets taps reach the clickable spans, and the transparent
				// highlight stops a tapped span from being tinted.
				privacyTv.setMovementMethod(LinkMovementMethod.getInstance());
				privacyTv.setHighlightColor(context.getResources().getColor(R.color.transparent));
				privacyTv.setText(style);
			}

			View tv = view.findViewById(R.id.quit);
			if(tv!=null)
			{
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Declining closes both the dialog and the host activity.
						context.finish();
					}
				});
			}

			View btn = view.findViewById(R.id.agree);
			if(btn!=null)
			{
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if(okClickListener!=null)
						{
							okClickListener.onClick(v);
						}
					}
				});
			}

			// With back-key cancel and outside-touch dismissal both off, the dialog closes only
			// through the quit or agree buttons, if the layout has them.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}
}
