/*
 * Category tab page with a themed header, an optional back button, and a search icon that opens
 * SearchActivity. The back button's visibility comes from setIsBack, which must be called before
 * onCreateView. The icon, title size and title colour come from ThemeCenter. onResume and onPause
 * report page start and end under "/category/list".
 */
package module.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import module.brarilia.activity.SearchActivity;

import shared_service.leancloud.LeancloudUtil;

public class TabCategoryFragment extends Fragment implements View.OnClickListener {

    private View mView;
    private ImageView mBack;
    private TextView mTitle;
    private ImageView mCategorySearch;

    /**
     * Defaults to false, so the back button stays hidden unless setIsBack(true) is called before
     * the view is created.
     */
    private boolean mIsBack;

    private String mLink;

    public void setLink(String link) {
        this.mLink = link;
    }

    public void setIsBack(boolean isBack) {
        this.mIsBack = isBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        mView = inflater.inflate(R.layout.tab_category, null);
        // Setting a listener, even a null one, makes the root clickable, so touches on empty areas
        // stop here.
        mView.setOnClickListener(null);

        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
        mCategorySearch = (ImageView) mView.findViewById(R.id.category_search);

        if (mIsBack) {
            mBack.setVisibility(View.VISIBLE);
        } else {
            mBack.setVisibility(View.GONE);
        }

        // The back icon is set from the theme even when the button is hidden.
        mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        mTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
        mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

        mBack.setOnClickListener(this);
        mCategorySearch.setOnClickListener(this);

        return mView;
    }


    @Override
    public void onResume() {

        super.onResume();

        LeancloudUtil.onFragmentStart("/category/list");

    }

    @Override
    public void onPause() {

        super.onPause();

        LeancloudUtil.onFragmentEnd("/category/list");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back closes the whole host activity rather than popping this fragment.
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
            case R.id.category_search:
                // Opens SearchActivity with an explicit intent and no extras.
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
                break;
        }
    }
}
