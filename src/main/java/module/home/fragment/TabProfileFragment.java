/*
 * Profile tab of the home screen: a pull-to-refresh list with no adapter, whose content is two
 * header views, the user profile panel and a recommended-products block. onCreateView builds the
 * list and fills the recommendations from cached JSON. onResume, pull-to-refresh and load-more
 * then ask ProductRecommendModel for products, passing this fragment as the HTTP callback.
 * OnHttpResponse shows or hides the block and turns load-more on or off from the model's state.
 * User info and orders reload on resume only while the fragment is visible, and again each time it
 * is shown; hasBack must be called before the view is created.
 */
package module.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import appcore.model.AppDataCenter;

import com.ixlatro.hbsc.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.view.TabProfileView;
import module.brarilia.view.RecommendProductView;

import org.json.JSONException;
import org.json.JSONObject;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.ProductRecommendModel;
import brarilia.protocol.EcRecommendProductListApi;
import brarilia.protocol.EcRecommendProductListResponse;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class TabProfileFragment extends Fragment implements IXListViewListener, HttpApiResponse {

    private View               mView;
    private TabProfileView     mTabProfileView;
    private boolean            mIsHidden       = false;

    private boolean            mHasBack = true;

    //推荐商品模块
    private RecommendProductView mRecommendProductView;
    private ProductRecommendModel mProductRecommendModel;

    private XListView mXlistView;
    private View mRecommendProductChildView;

    private String   mLink;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.top_profile_layout, null);
        mXlistView = (XListView)mView.findViewById(R.id.top_profile_listview);
        mTabProfileView = (TabProfileView)inflater.inflate(R.layout.tab_profile, null);
        mRecommendProductView = (RecommendProductView)inflater.inflate(R.layout.recommend_product_view, null);
        mRecommendProductChildView = mRecommendProductView.findViewById(R.id.recommend_product_view);
        // The list calls back onRefresh and onLoadMore here; the footer starts hidden until a
        // response brings products.
        mXlistView.setXListViewListener(this, 0);
        mXlistView.loadMoreHide();
        mXlistView.setAdapter(null);
        // Header order fixes screen order: profile panel first, recommendations below it.
        mXlistView.addHeaderView(mTabProfileView);
        mXlistView.addHeaderView(mRecommendProductView);
        mXlistView.setPullRefreshEnable(true);
        // The inner recommend container starts hidden and is shown once products exist, cached or
        // from OnHttpResponse.
        mRecommendProductChildView.setVisibility(View.GONE);
        // Setting even a null listener makes the root clickable, so taps on empty areas stop here
        // instead of reaching views underneath.
        mView.setOnClickListener(null);

        mProductRecommendModel = new ProductRecommendModel(getActivity());

        // mHasBack is read only here, so a hasBack call after the view exists has no effect until
        // the view is rebuilt.
        if (mHasBack) {
            mTabProfileView.setBackVisiable(true);
        } else{
            mTabProfileView.setBackVisiable(false);
        }
        // Cached products show at once; the network request started in onResume replaces them
        // later.
        readProductCache();
        return mView;
    }

    public void hasBack(boolean hasBack){
        mHasBack = hasBack;
    }

    public void setLink(String link){
        mLink = link;
    }

    @Override
    public void onResume() {
        super.onResume();
        LeancloudUtil.onFragmentStart("/home");
        // Requests the first page on every resume, whether or not the tab is hidden; the reply
        // lands in OnHttpResponse.
        mProductRecommendModel.recommend(this, null, null, true);
        // A hidden tab skips the user refresh; onHiddenChanged runs it when the tab is shown
        // again.
        if(!mIsHidden) {
            mTabProfileView.updateUserInfo();
            mTabProfileView.orderBindData();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored so that a later onResume knows whether to refresh the profile panel.
        mIsHidden = hidden;
        if(!hidden){
                mTabProfileView.updateUserInfo();
                mTabProfileView.orderBindData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/home");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onRefresh(int id) {
        // The refresh spinner keeps spinning until OnHttpResponse calls stopRefresh.
        mProductRecommendModel.recommend(this, null, null, true);
        mTabProfileView.updateUserInfo();
        mTabProfileView.orderBindData();
    }


    @Override
    public void onLoadMore(int id) {
        mProductRecommendModel.recommendMore(this, null, null);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Exact class match, so responses of any other API, including subclasses, leave the list
        // untouched.
        if(api.getClass() == EcRecommendProductListApi.class){
            // Both indicators stop whatever the result, so an empty reply still ends the spinner.
            mXlistView.stopRefresh();
            mXlistView.stopLoadMore();
            if(mProductRecommendModel.products.size() > 0){
                mRecommendProductView.setVisibility(View.VISIBLE);
                mRecommendProductChildView.setVisibility(View.VISIBLE);
                mRecommendProductView.bindData(mProductRecommendModel.products);
                mXlistView.setPullLoadEnable(true);
                mXlistView.loadMoreShow();
                // Footer stays shown, but pulling for more works only when the model reports more
                // == 1; for example, more == 0 leaves the last page visible with load-more off.
                if(mProductRecommendModel.more == 1){
                    mXlistView.setPullLoadEnable(true);
                } else{
                    mXlistView.setPullLoadEnable(false);
                }
            } else{
                // Only the inner container is hidden here; the outer view keeps whatever
                // visibility it had.
                mRecommendProductChildView.setVisibility(View.GONE);
                mXlistView.setPullLoadEnable(false);
                mXlistView.loadMoreHide();
            }
        }
    }

    /**
     * Parses the cached recommend response held by AppDataCenter. A null or empty string does
     * nothing, and a parse error is printed and ignored. A cached empty list hides the whole block
     * only when there is no network; otherwise it waits for the live reply.
     */
    private void readProductCache(){
        String productStr = AppDataCenter.getInstance().getRecommendProductData();
        if (!TextUtils.isEmpty(productStr)) {
            try {
                JSONObject data = new JSONObject(productStr);
                EcRecommendProductListResponse reponse = new EcRecommendProductListResponse();
                reponse.fromJson(data);
                if (reponse.products.size() == 0) {
                    if (!NetUtil.checkNet(getActivity())) {
                        mRecommendProductView.setVisibility(View.GONE);
                    }
                } else {
                    mRecommendProductChildView.setVisibility(View.VISIBLE);
                    mRecommendProductView.bindData(reponse.products);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
