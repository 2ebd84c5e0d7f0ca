/*
 * Shows recommended brands in a pull-to-refresh XListView whose content is two header views: a bar
 * header and a BrandRecommendView. A refresh calls the model's brandRecoomend and load-more calls
 * brandRecoomendMore, both with this fragment as the response handler. OnHttpResponse then stops
 * the list's indicators, binds the model's brands and turns load-more on or off from the model's
 * more flag.
 */
package module.tradecore.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.tradecore.view.BrandRecommendView;

import brarilia.model.BrandRecommendModel;
import brarilia.protocol.EcRecommendBrandListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class RecommendBrandListFragment extends Fragment implements
		View.OnClickListener, IXListViewListener, HttpApiResponse {

	private XListView mListView;
	private View mHeaderView;
	private ImageView mBack;
	private TextView mTitle;
	private View mView;
	private BrandRecommendView mBrandRecommView;
	private boolean mHasBack = true;
	private BrandRecommendModel mBrandRecommendModel;

	public void hasBack(boolean hasBack) {
		this.mHasBack = hasBack;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_recommend_brand_list, null);
		// Setting a null click listener still makes the root view clickable, so touches do not
		// fall through to views below.
		mView.setOnClickListener(null);
		mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
		mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
		mListView = (XListView) mView.findViewById(R.id.recommend_brand_list);
		mHeaderView = View.inflate(getActivity(), R.layout.bar_header, null);

		mTitle.setText(getActivity().getResources().getString(
				R.string.recommend_brand));
		mBack.setOnClickListener(this);
		if (!mHasBack) {
			mBack.setVisibility(View.GONE);
		}

		mBrandRecommView = (BrandRecommendView) inflater.inflate(
				R.layout.brand_recommend_view, null);
		mBrandRecommendModel = new BrandRecommendModel(getActivity());

		// The list keeps a null adapter; what it shows comes from the two header views, the bar
		// header first and the brand view below it.
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this, 0);
		mListView.setAdapter(null);
		mListView.addHeaderView(mHeaderView);
		mListView.addHeaderView(mBrandRecommView);
		// Starts the header refresh on the list for the first load instead of calling the model
		// directly.
		mListView.startHeaderRefresh();
		return mView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_top_view_back:
			getActivity().finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh(int id) {
		// Passes this fragment as the handler, so the result arrives in OnHttpResponse.
		mBrandRecommendModel.brandRecoomend(this, true);
	}

	@Override
	public void onLoadMore(int id) {
		mBrandRecommendModel.brandRecoomendMore(this);
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// Only the brand list API is handled here, and both indicators stop no matter which action
		// started the request.
		if (api.getClass() == EcRecommendBrandListApi.class) {
			mListView.stopRefresh();
			mListView.stopLoadMore();

			mBrandRecommView.bindData(mBrandRecommendModel.brands);
			// more == 0 means there is no further page, so load-more is turned off; any other
			// value keeps it on.
			if (mBrandRecommendModel.more == 0) {
				mListView.setPullLoadEnable(false);
			} else {
				mListView.setPullLoadEnable(true);
			}
		}
	}
}
