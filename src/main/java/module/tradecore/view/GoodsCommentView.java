/*
 * Shows a product's reviews in a pull-to-refresh list with four grade tabs: all, good, medium and
 * bad. bindData stores the product and, with a connection, starts a header refresh. The list's
 * listener callbacks onRefresh and onLoadMore ask CommentModel for the first or next page using
 * the current product id and grade. OnHttpResponse renders the model's reviews, toggling an
 * empty-state header and load-more. Tapping a tab updates the highlight and mSortType, then
 * reloads if a product is bound; whenever the connectivity check fails, the no-network layout
 * replaces the list.
 */
package module.tradecore.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.home.view.BackgroundLinearLayout;
import module.tradecore.adapter.CommentAdapter;

import brarilia.model.CommentModel;
import brarilia.protocol.ENUM_REVIEW_GRADE;
import brarilia.protocol.EcReviewProductListApi;
import brarilia.protocol.PRODUCT;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 *
 * 注意：该类需要复写网络回拉数据  IXlistView刷新数据
 */
public class GoodsCommentView extends BackgroundLinearLayout implements View.OnClickListener, HttpApiResponse, IXListViewListener {
  private Context mContext;

  private TextView mAllText;
  private TextView mGoodText;
  private TextView mMidText;
  private TextView mBadText;
  /**
   * Tabs in the order all, good, medium, bad; setTabSelected indexes into this list, so the order
   * must match the positions used in onClick.
   */
  private ArrayList<TextView> mTextViews = new ArrayList<>();

  private View noNetLayout;
  private TextView mReload;

  private XListView mListView;
  private CommentAdapter mAdapter;

  /**
   * Header inflated on its own and added to the list; its inner no-comments view is shown or
   * hidden, rather than switching whole layouts.
   */
  private View mCommentView;
  private View mNoCommentView;
  private ImageView mNoCommentView_image;
  private TextView mNoCommentView_text;

  private CommentModel mCommentModel;
  /**
   * Grade sent with every request; it changes only on tab clicks and is kept across refresh and
   * load more.
   */
  private int mSortType = ENUM_REVIEW_GRADE.ALL.value(); // 默认显示全部评价
  private String mProductId;
  private PRODUCT mProduct;

  public GoodsCommentView(Context context) {
    this(context, null);
  }

  public GoodsCommentView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GoodsCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // init runs here so that its findViewById lookups find the inflated child views.
    init();
  }

  private void init() {
    mCommentModel = new CommentModel(mContext);

    mAllText = (TextView)findViewById(R.id.goods_comment_view_all_text);
    mGoodText = (TextView)findViewById(R.id.goods_comment_view_good_text);
    mMidText = (TextView)findViewById(R.id.goods_comment_view_mid_text);
    mBadText = (TextView)findViewById(R.id.goods_comment_view_bad_text);

    noNetLayout = findViewById(R.id.no_network);
    mReload = (TextView)findViewById(R.id.not_network_reload);

    mCommentView = View.inflate(mContext, R.layout.no_comments_layout, null);
    mNoCommentView = mCommentView.findViewById(R.id.no_comments);
    mNoCommentView_image = (ImageView) mCommentView.findViewById(R.id.no_comments_image);
    mNoCommentView_text = (TextView) mCommentView.findViewById(R.id.no_comments_text);

    mAllText.setOnClickListener(this);
    mGoodText.setOnClickListener(this);
    mMidText.setOnClickListener(this);
    mBadText.setOnClickListener(this);
    mReload.setOnClickListener(this);

    GradientDrawable gd = new GradientDrawable();
    gd.setColor(ThemeCenter.getInstance().getPrimaryColor());
    gd.setCornerRadius(8);
    mReload.setBackground(gd);

    mAllText.setTextSize(ThemeCenter.getInstance().getH3Size());
    mGoodText.setTextSize(ThemeCenter.getInstance().getH3Size());
    mMidText.setTextSize(ThemeCenter.getInstance().getH3Size());
    mBadText.setTextSize(ThemeCenter.getInstance().getH3Size());

    mNoCommentView_image.setImageBitmap(ThemeCenter.getInstance().getGoodsEvaluationEmptyIcon());
    mNoCommentView_text.setTextSize(ThemeCenter.getInstance().getH2Size());
    mNoCommentView_text.setTextColor(ThemeCenter.getInstance().getTextColor());

    mListView = (XListView)findViewById(R.id.goods_comment_view_listview);
    // Registers this view as the refresh and load-more listener under id 0; onRefresh and
    // onLoadMore do not read the id.
    mListView.setXListViewListener(this, 0);
    mListView.addHeaderView(mCommentView);
    mListView.setPullRefreshEnable(true);
    mListView.setAdapter(null);

    // addText must run before setTabSelected, which indexes mTextViews; the first tab starts
    // highlighted to match the default ALL grade.
    addText();
    setTabSelected(0);
  }

  private void addText(){
    mTextViews.add(mAllText);
    mTextViews.add(mGoodText);
    mTextViews.add(mMidText);
    mTextViews.add(mBadText);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.goods_comment_view_all_text:
        setTabSelected(0);
        mSortType = ENUM_REVIEW_GRADE.ALL.value();
        break;
      case R.id.goods_comment_view_good_text:

        // Posts a Message whose what is 20007 and whose obj is the event path string on EventBus
        // before the tab switches.
        Message gm = new Message();
        gm.what = 20007;
        gm.obj = "click/review/good";  //商品详情页之点击评价列表里的好评 事件统计
        EventBus.getDefault().post(gm);

        setTabSelected(1);
        mSortType = ENUM_REVIEW_GRADE.GOOD.value();
        break;
      case R.id.goods_comment_view_mid_text:

        Message mm = new Message();
        mm.what = 20007;
        mm.obj = "click/review/normal";  //商品详情页之点击评价列表里的中评 事件统计
        EventBus.getDefault().post(mm);

        setTabSelected(2);
        mSortType = ENUM_REVIEW_GRADE.MEDIUM.value();
        break;
      case R.id.goods_comment_view_bad_text:

        Message bm = new Message();
        bm.what = 20007;
        bm.obj = "click/review/bad";  //商品详情页之点击评价列表里的 差评 事件统计
        EventBus.getDefault().post(bm);

        setTabSelected(3);
        mSortType = ENUM_REVIEW_GRADE.BAD.value();
        break;
      case R.id.not_network_reload:
        if (NetUtil.checkNet(mContext)) {
          mListView.setVisibility(VISIBLE);
          noNetLayout.setVisibility(GONE);
          mListView.startHeaderRefresh();
        } else {
          mListView.setVisibility(GONE);
          noNetLayout.setVisibility(VISIBLE);
        }
        break;
    }

    // Runs after every click, reload included. With a bound product and a connection, it restarts
    // a header refresh using the mSortType just set. With no product, it shows the model's current
    // reviews and the empty-state header without sending a request.
    if(mProduct != null){
      if(NetUtil.checkNet(mContext)){
        mListView.setVisibility(VISIBLE);
        noNetLayout.setVisibility(GONE);
        mListView.startHeaderRefresh();
      }else{
        mListView.setVisibility(GONE);
        noNetLayout.setVisibility(VISIBLE);
      }
    }else{
      if(mAdapter == null){
        mAdapter = new CommentAdapter(mContext, mCommentModel.reviews, false);
        mListView.setAdapter(mAdapter);
      }else{
        mAdapter.list = mCommentModel.reviews;
        mAdapter.notifyDataSetChanged();
      }
      mListView.loadMoreHide();
      mNoCommentView.setVisibility(VISIBLE);

    }
  }

  /**
   * The tab list is reset first by clearTabState; the chosen tab then gets white text on the theme
   * primary color.
   */
  public void setTabSelected(int position) {
    clearTabState();
    mTextViews.get(position).setTextColor(Color.parseColor("#FFFFFF"));
    mTextViews.get(position).setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
  }

  private void clearTabState() {
    // Resets all tabs only when all four are present; otherwise it fills the list through addText
    // and leaves the colors unchanged.
    if(mTextViews.size() == 4) {
      for (int i = 0; i < mTextViews.size(); i++) {
        mTextViews.get(i).setTextColor(ThemeCenter.getInstance().getTextColor());
        mTextViews.get(i).setBackgroundResource(R.drawable.review_tab_bg);
      }
    } else {
      addText();
    }
  }

  @Override
  public void OnHttpResponse(HttpApi httpApi) {
    if(httpApi.getClass() == EcReviewProductListApi.class){
      // Both loading indicators are stopped whatever the response holds, since this one handler
      // answers both refresh and load more.
      mListView.stopLoadMore();
      mListView.stopRefresh();

      if(mCommentModel.reviews.size() == 0){
        // The adapter is created on the first response; after that its list reference is swapped
        // to the model's reviews and notifyDataSetChanged is called.
        if(mAdapter == null){
          mAdapter = new CommentAdapter(mContext, mCommentModel.reviews, false);
          mListView.setAdapter(mAdapter);
        }else{
          mAdapter.list = mCommentModel.reviews;
          mAdapter.notifyDataSetChanged();
        }
        mListView.loadMoreHide();
        mNoCommentView.setVisibility(VISIBLE);
      }else{
        mNoCommentView.setVisibility(GONE);
        if(mAdapter == null){
          mAdapter = new CommentAdapter(mContext, mCommentModel.reviews, false);
          mListView.setAdapter(mAdapter);
        }else{
          mAdapter.list = mCommentModel.reviews;
          mAdapter.notifyDataSetChanged();
        }

        // A more value of 1 keeps pull-to-load on; any other value turns it off.
        if (mCommentModel.more == 1) {//是否有下一页
          mListView.setPullLoadEnable(true);
        } else {
          mListView.setPullLoadEnable(false);
        }
      }
    }
  }



  /**
   *
   * @param product 商品
   */
  public void bindData(PRODUCT product){
    // A null product is stored but sends no request, and the previous mProductId stays in place.
    mProduct = product;
    if(product != null) {
      mProductId = product.id;
      // init normally builds mCommentModel; this covers a call made while it is still null.
      if(mCommentModel == null){
        mCommentModel = new CommentModel(mContext);
      }

      if(NetUtil.checkNet(mContext)){
        mListView.setVisibility(VISIBLE);
        noNetLayout.setVisibility(GONE);
        mListView.startHeaderRefresh();
      }else{
        mListView.setVisibility(GONE);
        noNetLayout.setVisibility(VISIBLE);
      }
    }
  }

  @Override
  public void onRefresh(int id) {
    // Requests the first page for the current product and grade; the result arrives through
    // OnHttpResponse.
    mCommentModel.commentList(this, mProductId,mSortType);
  }

  @Override
  public void onLoadMore(int id) {
    // Requests further reviews with the same product and grade; no page number is passed from
    // here.
    mCommentModel.commentListMore(this, mProductId, mSortType);
  }
}
