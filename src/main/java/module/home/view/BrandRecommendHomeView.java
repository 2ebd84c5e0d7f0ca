/*
 * Home section that shows recommended brands in a non-scrolling grid under a themed title bar.
 * bindData hides the whole section for an empty list. Otherwise it creates the adapter on first
 * use and afterwards swaps the adapter's list and notifies it. Tapping the title bar opens the
 * recommended brand list screen with a slide-in transition. The HTTP callback does nothing.
 */
package module.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.helper.NoScrollGridView;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.home.adapter.BrandRecommendHomeAdapter;
import module.brarilia.activity.RecommendBrandListActivity;

import brarilia.protocol.BRAND;

public class BrandRecommendHomeView extends LinearLayout implements View.OnClickListener, HttpApiResponse{
    private Context mContext;
    private RelativeLayout mTopView;
    private TextView mTitle;
    private ImageView mMore;
    private NoScrollGridView mGirdView;
    private BrandRecommendHomeAdapter mBrandRecommendHomeAdapter;
    private ArrayList<BRAND> mBrands;

    public BrandRecommendHomeView(Context context) {
        this(context, null);
    }

    public BrandRecommendHomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandRecommendHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Children are looked up after inflation, so this view must come from a layout that holds
     * these ids.
     */
    private void initView() {
        mTopView = (RelativeLayout)findViewById(R.id.brand_recommend_home_top);
        mTitle = (TextView)findViewById(R.id.brand_recommend_home_title);
        mMore = (ImageView)findViewById(R.id.brand_recommend_home_image);
        mGirdView = (NoScrollGridView)findViewById(R.id.brand_recommend_home_gridview);
        mTopView.setOnClickListener(this);

        // Title size, color and the more icon come from ThemeCenter once, at inflate time.
        mTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
        mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
    }

    public void bindData(ArrayList<BRAND> brands){
        mBrands = brands;
        if(mBrands.size() > 0){
            setVisibility(View.VISIBLE);
            // The first non-empty bind creates the adapter; later binds reuse it by replacing its
            // public mBrands list, so the grid is not reset.
            if(mBrandRecommendHomeAdapter == null){
                mBrandRecommendHomeAdapter = new BrandRecommendHomeAdapter(mContext, mBrands);
                mGirdView.setAdapter(mBrandRecommendHomeAdapter);
            } else {
                mBrandRecommendHomeAdapter.mBrands = mBrands;
                mBrandRecommendHomeAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty list hides the entire section, title bar included.
            setVisibility(View.GONE);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.brand_recommend_home_top){
            // The context must be an Activity for the cast that follows; the transition override
            // runs right after startActivity so it applies to this launch.
            mContext.startActivity(new Intent(mContext, RecommendBrandListActivity.class));
            ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }
}
