/*
 * Wraps a CircleProgress and a percentage TextView inflated from one layout, and forwards each
 * progress value to both: the text shows it at once while the ring animates toward it.
 */
package com.ixlatro.hbsc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

public class CustomCircleProgressView extends RelativeLayout {
	public CustomCircleProgressView(Context context) {
		this(context, null);
	}

	public CustomCircleProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private CircleProgress circleProgress;
	private TextView progressTv;
	private int progress;

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.custom_circle_progress, this, true);
		progressTv = (TextView) view.findViewById(R.id.progress_text);
		circleProgress = (CircleProgress) view.findViewById(R.id.circle_progress);
	}

	/**
	 * A positive value starts the animation with updateTime 5, which resets the ring to 0 and
	 * counts up to the value; if an animation is already running, it carries on toward the new
	 * target. Zero or negative values are set without animation and clamped to 0.
	 */
	public void setProgress(int progress) {
		if (circleProgress != null) {
			this.progress = progress;
			circleProgress.setProgress(progress);
			circleProgress.setMainProgress(progress);
			if (progress > 0) {
				circleProgress.startProgressUpdate(5);
			}
		}
		if (progressTv != null) {
			progressTv.setText(progress + "%");
		}
	}

	/**
	 * Cancels a running animation and resets the ring to 0; nothing happens if the last value was
	 * not positive.
	 */
	public void stop() {
		if (progress > 0) {
			if (circleProgress != null) {
				circleProgress.stopProgressUpdate();
			}
		}
	}
}
