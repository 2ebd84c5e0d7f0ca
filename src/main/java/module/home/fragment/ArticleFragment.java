/*
 * Shows a list of articles for an id taken from the hosting activity's intent, with a title bar
 * and a panel shown when there is no network. onCreateView wires the views, reads the "article_id"
 * and "title" extras, and then either requests the list through ArticleModel or shows the offline
 * panel. The reload button repeats the same check. OnHttpResponse fills the list from the model's
 * articles. It creates the adapter on the first response and reuses it after that. onResume and
 * onPause report page start and end under "/article/list".
 */
package module.home.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.adapter.ArticleAdapter;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.ArticleModel;
import brarilia.protocol.EcArticleListApi;

import uikit.component.MyProgressDialog;

public class ArticleFragment extends Fragment implements HttpApiResponse, View.OnClickListener {

    private View mView;
    private ImageView mBack;
    private TextView mTitle;
    private ListView mListView;
    private View mNonetLayout;
    private TextView mReload;
    private ArticleModel mArticleModel;
    private ArticleAdapter mArticleAdapter;

    /**
     * Defaults to "0" when the intent has no "article_id" extra, and is passed unchanged to every
     * request, including reloads.
     */
    private String mArticleId = "0";
    /**
     * Only read in onCreateView, so hasBack must be called before the view is created to hide the
     * back button.
     */
    private boolean mHasBack = true;

    public void hasBack(boolean hasBack) {
        this.mHasBack = hasBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        mView = inflater.inflate(R.layout.article_list, null);
        // Setting a listener, even a null one, makes the root clickable, so touches on empty areas
        // stop here instead of reaching views underneath.
        mView.setOnClickListener(null);

        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
        mListView = (ListView) mView.findViewById(R.id.article_list);
        mNonetLayout = mView.findViewById(R.id.no_network);
        mReload = (TextView) mView.findViewById(R.id.not_network_reload);
        mBack.setOnClickListener(this);
        mReload.setOnClickListener(this);
        if (!mHasBack) {
            mBack.setVisibility(View.GONE);
        }

        // Rounded reload button background tinted with the theme's primary colour; the radius is 8
        // pixels.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ThemeCenter.getInstance().getPrimaryColor());
        drawable.setCornerRadius(8);
        mReload.setBackground(drawable);


        if (getActivity().getIntent().hasExtra("article_id")) {
            mArticleId = getActivity().getIntent().getStringExtra("article_id");
        }

        if (getActivity().getIntent().hasExtra("title")) {
            mTitle.setText(getActivity().getIntent().getStringExtra("title"));
        } else {
            mTitle.setText(R.string.useing_help);
        }


        mArticleModel = new ArticleModel(getActivity());
        // The list starts empty; an adapter is attached only once the first article response
        // arrives.
        mListView.setAdapter(null);

        // With a connection, the offline panel is hidden and the request starts with a progress
        // dialog; OnHttpResponse receives the result.
        if (NetUtil.checkNet(getActivity())) {
            mNonetLayout.setVisibility(View.GONE);
            mArticleModel.article(this, mArticleId, MyProgressDialog.getProgressDialog(getActivity()));
        } else {
            // Without a connection, the list is hidden and the offline panel is shown; the reload
            // button retries.
            mListView.setVisibility(View.GONE);
            mNonetLayout.setVisibility(View.VISIBLE);
        }


        return mView;
    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {

        // Only EcArticleListApi responses update the list; any other response is ignored.
        if (httpApi.getClass() == EcArticleListApi.class) {

            if (mArticleAdapter == null) {
                mArticleAdapter = new ArticleAdapter(getActivity(), mArticleModel.articles);
                mListView.setAdapter(mArticleAdapter);
            } else {
                // Later responses point the existing adapter at the model's current articles list
                // and redraw, rather than building a new adapter.
                mArticleAdapter.list = mArticleModel.articles;
                mArticleAdapter.notifyDataSetChanged();
            }

        }
    }


    @Override
    public void onResume() {

        super.onResume();

        LeancloudUtil.onFragmentStart("/article/list");

    }

    @Override
    public void onPause() {

        super.onPause();

        LeancloudUtil.onFragmentEnd("/article/list");

    }

    @Override

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
            // Reload checks the network again; on success it shows the list again, since the
            // offline branch hid it, before repeating the request.
            case R.id.not_network_reload:
                if (NetUtil.checkNet(getActivity())) {
                    mNonetLayout.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mArticleModel.article(this, mArticleId, MyProgressDialog.getProgressDialog(getActivity()));
                } else {
                    mListView.setVisibility(View.GONE);
                    mNonetLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
