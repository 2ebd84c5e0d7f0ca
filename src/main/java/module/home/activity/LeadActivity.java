/*
 * Shows a three-page swipeable guide, then hands over to MainActivity. onCreate first decides
 * whether to skip the guide, then builds the pager and its dot indicator, and uses reflection to
 * reach the pager's right overscroll effect. The page-change listener keeps the indicator in step.
 * Once the user drags past the last page, the listener clears "isFirstRunLead1" in the APP_DATA
 * preferences and opens MainActivity. Only that path clears the flag, so leaving with the back key
 * shows the guide again on the next launch.
 */
package module.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.utils.UITool;

import java.lang.reflect.Field;

import module.home.adapter.LeadAdapter;

import uikit.component.BaseActivity;
import uikit.component.viewpagerindicator.CirclePageIndicator;

// 引导页面
public class LeadActivity extends BaseActivity {

	private ViewPager leadViewPager;
	private CirclePageIndicator mCirclePageIndicator;
	private int[] imageBg;
	private SharedPreferences mShared;
	private SharedPreferences.Editor mEditor;
	private EdgeEffectCompat rightEdge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launcher's start shows the guide on the first run only; a preview link always shows it.
		boolean firstRun = getSharedPreferences(UserAppConst.APP_DATA, Context.MODE_PRIVATE).getBoolean("isFirstRunLead1", true);
		if (!firstRun && Intent.ACTION_MAIN.equals(getIntent().getAction())) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_lead);

		// LeadAdapter receives this array as is, so the page order follows the order of these
		// drawables.
		imageBg = new int[] { R.drawable.guidemall, R.drawable.guidegroup,
				R.drawable.guidemutual};
		
		mCirclePageIndicator = (CirclePageIndicator) findViewById(R.id.viewpager_indicator);
		
		mShared = getSharedPreferences(UserAppConst.APP_DATA, Context.MODE_PRIVATE);
		mEditor = mShared.edit();

		leadViewPager = (ViewPager) findViewById(R.id.lead_viewPager);
		leadViewPager.setAdapter(new LeadAdapter(this, imageBg));

		// 初始化
		try {
			// Reads the pager's private edge-effect fields by name. If the lookup throws, the
			// exception is only printed, rightEdge stays null and the swipe-out check in
			// onPageScrollStateChanged is skipped.
			Field leftEdgeField = leadViewPager.getClass().getDeclaredField(
					"mLeftEdge");
			Field rightEdgeField = leadViewPager.getClass().getDeclaredField(
					"mRightEdge");
			if (leftEdgeField != null && rightEdgeField != null) {
				leftEdgeField.setAccessible(true);
				rightEdgeField.setAccessible(true);
				EdgeEffectCompat leftEdge = (EdgeEffectCompat) leftEdgeField
						.get(leadViewPager);
				rightEdge = (EdgeEffectCompat) rightEdgeField.get(leadViewPager);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		mCirclePageIndicator.setSpac(6);
		mCirclePageIndicator.setViewPager(leadViewPager, 0);
		mCirclePageIndicator.setFillColor(ThemeCenter.getInstance().getPrimaryColor());//默认的图标颜色
		mCirclePageIndicator.requestLayout();

		// ViewPager keeps a single listener of this kind, so this one passes scroll offsets and
		// the selected page on to the indicator to keep its filled dot moving.
		leadViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				mCirclePageIndicator.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				mCirclePageIndicator.setCurrentItem(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// 如果最后一页继续向右滑动
				if (rightEdge != null && !rightEdge.isFinished()) {
					// An unfinished right edge effect means the user is still pulling beyond the
					// last page, so any scroll-state change then ends the guide. The flag is
					// committed before leaving, so a later launcher start takes the early exit at
					// the top of onCreate.
					mEditor.putBoolean("isFirstRunLead1", false);
					mEditor.commit();
					
					startActivity(new Intent(LeadActivity.this, MainActivity.class));
					finish();
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
			}

		});
		// The startup dialog appears only while the flag is still true, that is, on every launch
		// until the guide has been swiped through once.
		if (firstRun) {
			UITool.showStartUpDialog(this, null);
		}
	}
}
