/*
 * Draws a circular progress indicator of four concentric rings: two full rings, and two arcs that
 * sweep clockwise from the top in proportion to main progress over max. The constructor reads ring
 * colours, widths and radii from attributes into PaintInfo holders, onSizeChanged centres each
 * ring's rect and rebuilds the gradient paints, and onDraw only reads that state. The inner
 * CartoonEngine animates main progress one step per 50 ms timer tick until it reaches the target
 * set through setProgress.
 */
package com.ixlatro.hbsc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.ixlatro.hbsc.R;

import java.util.Timer;
import java.util.TimerTask;

public class CircleProgress extends View {
	
	private Drawable mBackgroundPicture; 
	private CartoonEngine mCartoonEngine; 
	
	public static int DEFAULT_MAX_VALUE = 100; 
	private int mMaxProgress = DEFAULT_MAX_VALUE; 
	private int mMainCurProgress = 0; 
	private int mSubCurProgress = 0; 
	
	private PaintInfo inside;
	private PaintInfo center;
	private PaintInfo centerArc;
	private PaintInfo outside;
	
	private int width;
	private int height;
	private int progress = 0;
	private static final int DEFAULT_PAINT_COLOR = 0xfff6f6f6;
	
	/**
	 * One ring's bounds, paint, stroke width, radius and optional gradient colours; startColor and
	 * endColor stay 0 for rings without a gradient, which keeps initPaint from adding one.
	 */
	class PaintInfo {
		public RectF rect;
		public Paint paint;
		public int paintWidth;
		public int radius;
		public int startColor;  //渐变色起始颜色
		public int endColor;    //渐变色结束颜色
		
		public PaintInfo() {
			this.rect = new RectF();
		}
	}

	public CircleProgress(Context context) {
		this(context, null);
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 

        int width = MeasureSpec.getSize(widthMeasureSpec); 
        int height = MeasureSpec.getSize(heightMeasureSpec); 
        
        mBackgroundPicture = this.getBackground(); 
        // A background drawable replaces the spec sizes with its minimum size before resolveSize
        // clamps to the spec.
        if(mBackgroundPicture != null){ 
            width = mBackgroundPicture.getMinimumWidth(); 
            height = mBackgroundPicture.getMinimumHeight(); 
        } 
        
        // both dimensions are derived from the width, keeping the view square
        int measuredWidth = resolveSize(width, widthMeasureSpec); 
        height = resolveSize(width, heightMeasureSpec); 

        setMeasuredDimension(measuredWidth, height); 
    } 
	
	private void defaultParam(){ 
		mCartoonEngine = new CartoonEngine(); 
		mMaxProgress = DEFAULT_MAX_VALUE; 
		mMainCurProgress = 0; 
		mSubCurProgress = 0; 
	} 
	
	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		defaultParam(); 

		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.CircleProgress);
		// Missing colours fall back to DEFAULT_PAINT_COLOR and missing sizes to 0.
		int insideArcColor = array.getColor(R.styleable.CircleProgress_cp05InsideColor, DEFAULT_PAINT_COLOR);
		int insideArcWidth = array.getDimensionPixelSize(R.styleable.CircleProgress_cp06InsideWidth, 0);
		int insideArcRadius = array.getDimensionPixelSize(R.styleable.CircleProgress_cp07InsideRadius, 0);

		inside = new PaintInfo();
		this.initPaint(inside, insideArcColor, insideArcWidth, insideArcRadius, false);

		int centerArcColor = array.getColor(R.styleable.CircleProgress_cp00CenterColor, DEFAULT_PAINT_COLOR);
		int centerArcWidth = array.getDimensionPixelSize(R.styleable.CircleProgress_cp01CenterWidth, 0);
		int centerArcRadius = array.getDimensionPixelSize(R.styleable.CircleProgress_cp04CenterRadius, 0);

		//进度条背景弧线
		center = new PaintInfo();
		this.initPaint(center, centerArcColor, centerArcWidth, centerArcRadius, false);

		//进度条前往弧线
		int centerArcStartColor = array.getColor(R.styleable.CircleProgress_cp03CenterStartColor, DEFAULT_PAINT_COLOR);
		int centerArcEndColor = array.getColor(R.styleable.CircleProgress_cp02CenterEndColor, DEFAULT_PAINT_COLOR);
		centerArc = new PaintInfo();
		centerArc.startColor = centerArcStartColor;
		centerArc.endColor = centerArcEndColor;
		// Colour 0 leaves the paint colour unset, so the gradient from startColor and endColor
		// colours the stroke instead.
		this.initPaint(centerArc, 0, centerArcWidth, centerArcRadius, true);

		//外圈进度弧线
		int outsideArcWidth = array.getDimensionPixelSize(R.styleable.CircleProgress_cp10OutsideWidth, 0);
		int outsideArcRadius = array.getDimensionPixelSize(R.styleable.CircleProgress_cp11OutsideRadius, 0);
		int outsideStartColor = array.getColor(R.styleable.CircleProgress_cp09OutsideStartColor, DEFAULT_PAINT_COLOR);
		int outsideEndColor = array.getColor(R.styleable.CircleProgress_cp08OutsideEndColor, DEFAULT_PAINT_COLOR);
		outside = new PaintInfo();
		outside.startColor = outsideStartColor;
		outside.endColor = outsideEndColor;
		this.initPaint(outside, 0, outsideArcWidth, outsideArcRadius, true);
		
		array.recycle();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		this.width = w;
		this.height = h;
		if (width <= 0 || height <= 0) return;
		
		// Shift binds looser than minus, so left is (w - 2r) / 2, centring a square of side 2r;
		// with w = 200 and r = 60, left is 40 and right 160, and the stroke straddles that edge.
		inside.rect.left = w - (inside.radius << 1) >> 1;
		inside.rect.top = h - (inside.radius << 1) >> 1;
		inside.rect.right = inside.rect.left + (inside.radius << 1);
		inside.rect.bottom = inside.rect.top + (inside.radius << 1);
		//进度条背景大圆
		center.rect.left = w - (center.radius << 1) + center.paintWidth >> 1;		
		center.rect.top = h - (center.radius << 1) + center.paintWidth >> 1;
		center.rect.right = center.rect.left + (center.radius << 1) - center.paintWidth;
		center.rect.bottom = center.rect.top + (center.radius << 1) - center.paintWidth;

		// The progress arc shares the background ring's rect, so it runs over the same track.
		centerArc.rect.set(center.rect);

		outside.rect.left = w - (outside.radius << 1) >> 1;
		outside.rect.top = h - (outside.radius << 1) >> 1;
		outside.rect.right = outside.rect.left + (outside.radius << 1);
		outside.rect.bottom = outside.rect.top + (outside.radius << 1);

		// The gradients span the rects, which are only known now, so the arc paints are built again.
		this.initPaint(centerArc, 0, centerArc.paintWidth, centerArc.radius, true);
		this.initPaint(outside, 0, outside.paintWidth, outside.radius, true);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Skips drawing until onSizeChanged has recorded a size.
		if (width == 0 || height == 0) return;
		
		// Main 25 of max 100 gives rate 0.25, a 90-degree clockwise sweep from -90 (the top) on
		// the centre and outside arcs, while the inside and background rings always draw full
		// circles.
		float rate = (float)mMainCurProgress /  (float)mMaxProgress;
		float sweepAngle = 360f * rate;
		
		canvas.drawArc(inside.rect, -90, 360, false, inside.paint);
		canvas.drawArc(center.rect, -90, 360, false, center.paint);
		canvas.drawArc(centerArc.rect, -90, sweepAngle, false, centerArc.paint);
		canvas.drawArc(outside.rect, -90, sweepAngle, false, outside.paint);
	}
	
	public void setProgress(int value) {
		// Only stores the target at which the animation engine stops; it does not redraw.
		this.progress = value;
	}
	
	/**
	 * Clamps to 0..mMaxProgress and redraws; with max 100, 150 becomes 100 and -5 becomes 0. The
	 * animation engine also calls this.
	 */
	public synchronized void setMainProgress(int progress) { 
		this.mMainCurProgress = progress; 
		if(mMainCurProgress < 0){ 
			mMainCurProgress = 0; 
		} 
		if(mMainCurProgress > mMaxProgress){ 
			mMainCurProgress = mMaxProgress; 
		}
		invalidate(); 
	} 
	
	public synchronized int getMainProgress(){ 
		return mMainCurProgress; 
	} 

	public synchronized void setSubProgress(int progress){ 
		this.mSubCurProgress = progress; 
		if(mSubCurProgress < 0){ 
			mSubCurProgress = 0; 
		} 
		if(mSubCurProgress > mMaxProgress){ 
			mSubCurProgress = mMaxProgress; 
		} 
		invalidate(); 
	} 
	
	public synchronized int getSubProgress(){ 
		return mSubCurProgress; 
	} 
	
	/**
	 * Does nothing if updateTime is not positive or an animation is already running.
	 */
	public void startProgressUpdate(int updateTime){
		mCartoonEngine.startUpdate(updateTime);
	}
	
	public void stopProgressUpdate(){ 
		// Passing false resets main and sub progress to 0; the engine itself passes true on
		// reaching its target, which keeps the reached value.
		mCartoonEngine.stopUpdate(false); 
	} 
	
	/**
	 * 初始化画笔
	 * @param info
	 * @param color
	 * @param paintWidth
	 * @param radius
	 * @param bArc
	 */
	private void initPaint(PaintInfo info, int color, int paintWidth, int radius, boolean bArc) {
		Paint paint = new Paint();
		paint.setAntiAlias(true); // 消除锯齿
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(paintWidth);
		if (color != 0) {
			paint.setColor(color);
		} 
		if (bArc) {
			paint.setStrokeCap(Paint.Cap.ROUND);
		}
		info.paint = paint;
		
		info.radius = radius;
		info.paintWidth = paintWidth;
        
        // A gradient is added only when both colours are non-zero, so an attribute of 0 disables
        // it; it runs corner to corner across info.rect, which stays empty until onSizeChanged
        // sets it.
        if(info.startColor != 0 && info.endColor != 0) {
        	LinearGradient linearGradient = new LinearGradient(info.rect.left, info.rect.top, info.rect.right, info.rect.bottom, 
        			new int[] {info.startColor, info.endColor}, null, Shader.TileMode.REPEAT);
            info.paint.setShader(linearGradient);
        }
	}

	// ----------------------------------------------------------------
	// 进度条动画引擎
	class CartoonEngine{ 
		private static final int TIMER_ID = 0x10; 
		/**
		 * The Handler binds to the thread that creates the view, so timer ticks posted here change
		 * progress and redraw on that thread rather than on the Timer's background thread.
		 */
		public Handler mHandler = new Handler(){ 
			@Override 
			public void handleMessage(Message msg) { 
				if(msg.what == TIMER_ID ){ 
					// Ticks still queued when the task is cancelled are dropped here.
					if(mBCartoon == false){ 
						return; 
					} 
					// Each tick adds one step, and the run stops at the temporary max or at the
					// target from setProgress, whichever comes first.
					mCurFloatProcess += 1; 
					setMainProgress((int)mCurFloatProcess); 
					timeMil = System.currentTimeMillis(); 
					if(mCurFloatProcess >= mMaxProgress
							|| mCurFloatProcess >= progress){
						stopUpdate(true);
					} 
				} 
			} 
		}; 
		
		public boolean mBCartoon = false; 
		public MyTimerTask mTimerTask; 
		public Timer mTimer = new Timer();
		public int mSaveMax = 0; 
		public int mTimerInterval = 50; 
		public float mCurFloatProcess = 0; 
		private long timeMil;
		public synchronized void startUpdate(int updateTime){ 
			if(updateTime <= 0 || mBCartoon == true){ 
				return; 
			} 
			this.timeMil = 0;
			this.mBCartoon = true;
			setMainProgress(0); 
			setSubProgress(0); 
			this.mSaveMax = mMaxProgress; 
			// The temporary max is the number of 50 ms ticks in updateTime seconds: (1000 / 50) *
			// 5 = 100 steps, so a target of 60 is reached after about 3 seconds; the previous max
			// is saved for stopUpdate to restore.
			mMaxProgress = (1000 / mTimerInterval) * updateTime; 
			mCurFloatProcess = 0; 
			mTimerTask = new MyTimerTask(); 
			// First tick after one interval, then one every interval until the task is cancelled;
			// the Timer itself is kept for later runs.
			mTimer.schedule(mTimerTask, mTimerInterval, mTimerInterval); 
		}
		public synchronized void stopUpdate(boolean bRet){ 
			if(mBCartoon == false){ 
				return; 
			} 
			mBCartoon = false; 
			mMaxProgress = mSaveMax; 
			if(bRet == false){ 
				setMainProgress(0); 
				setSubProgress(0); 
			} 
			if(mTimerTask != null){ 
				mTimerTask.cancel(); 
				mTimerTask = null; 
			} 
		} 

		class MyTimerTask extends TimerTask{ 
			@Override 
			public void run(){ 
				mHandler.obtainMessage(TIMER_ID).sendToTarget(); 
			} 
		} 
	} // end class
}
