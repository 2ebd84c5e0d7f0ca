/*
 * Fills the header of a group-buy product detail screen and reacts to the user's taps on it. Once
 * the layout has inflated, init looks up the child views, attaches click and pager listeners,
 * applies the theme and creates the data models. bindData then writes the product's name,
 * group-buy price, deposit, price ladder, struck original price, promotions and attribute row. It
 * also starts review, recommendation, accessory and shop requests, passing this view as the
 * response handler. OnHttpResponse matches each finished request by its API class and fills the
 * review list, the two product carousels, the shop block or the favourite icon. setProperties
 * records the chosen attachments and quantity, which the attribute tap later forwards to the
 * properties screen.
 */
package module.groupbuy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.utils.ConvertUtil;

import foundation.eventbus.EventBus;
import foundation.helper.NoScrollListView;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import module.preferential.activity.PreferentialListActivity;
import module.tradecore.activity.ProductPropertiesActivity;
import module.tradecore.activity.RecommendGoodsActivity;
import module.tradecore.adapter.CommentAdapter;
import module.tradecore.adapter.GoodsImageAdapter;
import module.tradecore.adapter.GuessloveAdapter;
import module.tradecore.view.ProductShopInfoView;
import module.user.activity.UserLoginActivity;

import brarilia.SESSION;
import brarilia.model.CommentModel;
import brarilia.model.ProductAccessoryModel;
import brarilia.model.ProductFavModel;
import brarilia.model.ProductRecommendModel;
import brarilia.model.ShopInfoModel;
import brarilia.protocol.ENUM_REVIEW_GRADE;
import brarilia.protocol.EcProductAccessoryListApi;
import brarilia.protocol.EcProductLikeApi;
import brarilia.protocol.EcProductUnlikeApi;
import brarilia.protocol.EcRecommendProductListApi;
import brarilia.protocol.EcReviewProductListApi;
import brarilia.protocol.EcShopGetApi;
import brarilia.protocol.PHOTO;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_PRICE_LADDER;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;
import brarilia.protocol.REVIEW;

import uikit.component.MyProgressDialog;
import uikit.component.YsnowScrollViewPageOne;
import uikit.component.viewPager.ElephantViewPager;
import uikit.component.viewpagerindicator.ElephantCirclePageIndicator;

public class GroupbuyProductDetailHeaderView extends LinearLayout implements View.OnClickListener, HttpApiResponse
{
	/**
	 * Stays null until bindData receives a non-null product; every click branch except the promos
	 * one checks it, so taps before binding do nothing.
	 */
	private PRODUCT mProduct = null;
	private ProductFavModel mProductFavModel;
	private ProductRecommendModel mRecommendModel;
	private ProductAccessoryModel mAccessoryModel;
	private ShopInfoModel mShopInfoModel;
	private CommentModel mCommentModel;
	/**
	 * Starts at 1 and is replaced only by setProperties; onClick forwards it as the
	 * "product_count" extra.
	 */
	private int mProductCount = 1;
	/**
	 * Holds the chosen attachments; setProperties replaces the reference with the caller's list,
	 * and bindData shows this selection instead of the placeholder whenever it is non-empty.
	 */
	private List<PRODUCT_SELECT_ATTACHMENT> mAttachmentList = new ArrayList<>();

	private ElephantViewPager mHeaderViewPager;
	private ElephantCirclePageIndicator mHeaderIndicator;
	private TextView mHeaderGoodsName;
	private TextView mHeaderGoodsSpPrise;
	private TextView mHeadGoodsSpPriseSign;
    private TextView mGroupbuyDeposit; // 保证金；
    private TextView mGroupbuyPriceLadder; // 阶梯价格；
    private TextView mGroupbuyDepositTips; // 保证金提示；
	private TextView mHeaderGoodsPrice;
	private TextView mHeaderGoodsPromos;
	private ImageView mHeaderCollectImg;
	private RelativeLayout mHeaderSelectAttrLayout;
	private TextView mHeaderSelectAttrText;
	private ImageView mHeaderSelectAttrMore;
	private ProductShopInfoView mHeaderShopInfo;
	private View mSelectGoodsLine;

	// 评论
	private RelativeLayout mHeaderCommentLayout;
	private TextView mHeaderCommentTitle;
	private ImageView mHeaderCommentMore;
	private NoScrollListView mHeaderCommentListView;
	private CommentAdapter mCommentAdapter;
	/**
	 * Holds at most the first two reviews of the latest review response; the comment adapter is
	 * built on this same list object.
	 */
	private ArrayList<REVIEW> mReviewList = new ArrayList<>();

	private RelativeLayout mHeaderRelatedProductsLayout;
	private LinearLayout mHeaderRelatedProductsView;
	private TextView mHeaderRelatedProductsText;
	private ImageView mHeaderRelatedProductsMore;
	private ElephantViewPager mHeaderRelatedProductsViewPager;
	private GuessloveAdapter mRelatedProductsAdapter;
	private ElephantCirclePageIndicator mHeaderRelatedProductsIndicator;

	private RelativeLayout mHeaderRelatedCollocationLayout;
	private LinearLayout mHeaderRelatedCollocationView;
	private TextView mHeaderRelatedCollocationText;
	private ImageView mHeaderRelatedCollocationMore;
	private ElephantViewPager mHeaderRelatedCollocationViewPager;
	private GuessloveAdapter mRelatedCollocationAdapter;
	private ElephantCirclePageIndicator mHeaderRelatedCollocationIndicator;

	// promos
	private LinearLayout mPromosLayout;
	private RelativeLayout mPromosTitleLayout;
	private TextView mPromosTitle;
	private ImageView mPromosImage;
	private NoScrollListView mPromosListView;

	YsnowScrollViewPageOne mPagerOne;

	/**
	 * Set from is_liked in bindData, then from the favourite model after each like or unlike
	 * response; onClick uses it to choose between unfav and fav.
	 */
	private boolean mIsFavorited;

	/**
	 * Replaced by the product's photo list in bindData and handed to the image adapter.
	 */
	private ArrayList<PHOTO> mPhoto = new ArrayList<>();
	/**
	 * onClick casts this to Activity for its transitions, so those taps need the view to have been
	 * created with an Activity context.
	 */
	private Context mContext;

	public GroupbuyProductDetailHeaderView(Context context)
	{
		this(context, null);
	}

	public GroupbuyProductDetailHeaderView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public GroupbuyProductDetailHeaderView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mContext = context;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		// In the layout editor preview init is skipped, so no theme, resource or model setup runs
		// there.
		if (isInEditMode())
		{
			return;
		}

		// Runs after super.onFinishInflate, when the children exist for findViewById; bindData
		// relies on the models created in init, so it must not be called before inflation
		// finishes.
		init();
	}

	private void init()
	{
		// Each lookup expects the id in the inflated layout; findViewById returns null for an id
		// it cannot find, and the first listener or theme call on that field would then throw.
		mPagerOne = (YsnowScrollViewPageOne) findViewById(R.id.product_detail_header_scroll_viewpager);
		mHeaderViewPager = (ElephantViewPager) findViewById(R.id.product_detail_header_viewpager);
		mHeaderIndicator = (ElephantCirclePageIndicator) findViewById(R.id.product_detail_header_viewpager_indicator);
		mHeaderGoodsName = (TextView) findViewById(R.id.product_detail_header_goods_name);
		mHeaderCollectImg = (ImageView) findViewById(R.id.product_detail_header_collect_img);
		mHeadGoodsSpPriseSign = (TextView) findViewById(R.id.product_detail_header_goods_sp_price_sign);
		mHeaderGoodsSpPrise = (TextView) findViewById(R.id.product_detail_header_goods_sp_price);
		mHeaderGoodsPrice = (TextView) findViewById(R.id.product_detail_header_goods_price);
		mHeaderGoodsPromos = (TextView) findViewById(R.id.product_detail_header_promos);
		mHeaderSelectAttrLayout = (RelativeLayout) findViewById(R.id.product_detail_header_select_goods_attr);
		mHeaderSelectAttrText = (TextView) findViewById(R.id.product_detail_header_select_goods_attr_text);
		mHeaderSelectAttrMore = (ImageView) findViewById(R.id.product_detail_header_select_goods_attr_more);

		mHeaderCommentLayout = (RelativeLayout) findViewById(R.id.product_detail_header_comment_layout);
		mHeaderCommentTitle = (TextView) findViewById(R.id.product_detail_header_comment_title);
		mHeaderCommentMore = (ImageView) findViewById(R.id.product_detail_header_comment_more);
		mHeaderCommentListView = (NoScrollListView) findViewById(R.id.product_detail_header_comment_listview);

		mHeaderRelatedProductsView = (LinearLayout) findViewById(R.id.product_detail_header_related_products_view);
		mHeaderRelatedProductsLayout = (RelativeLayout) findViewById(R.id.product_detail_header_related_products_layout);
		mHeaderRelatedProductsText = (TextView) findViewById(R.id.product_detail_header_related_products_title);
		mHeaderRelatedProductsMore = (ImageView) findViewById(R.id.product_detail_header_related_products_more);
		mHeaderRelatedProductsViewPager = (ElephantViewPager) findViewById(R.id.product_detail_header_related_products_viewpager);
		mHeaderRelatedProductsIndicator = (ElephantCirclePageIndicator) findViewById(R.id.product_detail_header_related_products_inndicator);

		mHeaderRelatedCollocationView = (LinearLayout) findViewById(R.id.product_detail_header_related_collocation_view);
		mHeaderRelatedCollocationLayout = (RelativeLayout) findViewById(R.id.product_detail_header_related_collocation_layout);
		mHeaderRelatedCollocationText = (TextView) findViewById(R.id.product_detail_header_related_collocations_title);
		mHeaderRelatedCollocationMore = (ImageView) findViewById(R.id.product_detail_header_related_collocation_more);
		mHeaderRelatedCollocationViewPager = (ElephantViewPager) findViewById(R.id.product_detail_header_related_collocation_viewpager);
		mHeaderRelatedCollocationIndicator = (ElephantCirclePageIndicator) findViewById(R.id.product_detail_header_related_collocation_inndicator);

		mHeaderShopInfo = (ProductShopInfoView) findViewById(R.id.product_detail_shop_info);

        mGroupbuyDeposit = (TextView) findViewById(R.id.groubuy_deposit);
        mGroupbuyPriceLadder = (TextView) findViewById(R.id.groubuy_price_ladder);
        mGroupbuyDepositTips = (TextView) findViewById(R.id.groubuy_deposit_tips);

		// promos
		mSelectGoodsLine = findViewById(R.id.product_detail_header_select_goods_line);
		mPromosLayout = (LinearLayout) findViewById(R.id.product_detail_header_promos_layout);
		mPromosTitleLayout = (RelativeLayout) findViewById(R.id.product_detail_header_promos_title_layout);
		mPromosTitle = (TextView) findViewById(R.id.product_detail_header_promos_title);
		mPromosImage = (ImageView) findViewById(R.id.product_detail_header_promos_title_more);
		mPromosListView = (NoScrollListView) findViewById(R.id.product_detail_header_promos_listview);

		// All six targets share onClick, which picks the action by view id.
		mHeaderCollectImg.setOnClickListener(this);
		mHeaderSelectAttrLayout.setOnClickListener(this);
		mHeaderCommentLayout.setOnClickListener(this);
		mHeaderRelatedProductsLayout.setOnClickListener(this);
		mHeaderRelatedCollocationLayout.setOnClickListener(this);
		mPromosLayout.setOnClickListener(this);

		// The shop block and the promotion text begin hidden, and bindData or the shop response
		// later decides whether they show.
		mHeaderShopInfo.setVisibility(View.GONE);
		mHeaderGoodsPromos.setVisibility(View.GONE);

		// The review list starts with no adapter; the first review response creates one, and
		// setFocusable(false) keeps the list from taking focus.
		mHeaderCommentListView.setAdapter(null);
		mHeaderCommentListView.setFocusable(false);

		// Moves the indicator dot whenever the related-products pager settles on a page; the other
		// two callbacks do nothing.
		mHeaderRelatedProductsViewPager.setOnPageChangeListener(new ElephantViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{
				mHeaderRelatedProductsIndicator.setCurrentItem(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});

		// Same page sync for the accessory pager and its indicator.
		mHeaderRelatedCollocationViewPager.setOnPageChangeListener(new ElephantViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{
				mHeaderRelatedCollocationIndicator.setCurrentItem(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});

		// initTheme comes after the lookups because it styles the fields assigned above.
		initTheme();
		mProductFavModel = new ProductFavModel(mContext);
		mCommentModel = new CommentModel(mContext);
		mRecommendModel = new ProductRecommendModel(mContext);
		mAccessoryModel = new ProductAccessoryModel(mContext);
		mShopInfoModel = new ShopInfoModel(mContext);
	}

	/**
	 * The review, attribute and favourite taps first post an EventBus Message with what 20007 and
	 * a "click/..." tag string, then act; the promos tap needs no bound product.
	 */
	@Override
	public void onClick(View v)
	{
		Intent intent;
		Message msg;
		switch (v.getId())
		{
			case R.id.product_detail_header_collect_img:
				if (mProduct != null)
				{
					// A user who is not logged in is sent to the login screen, and the favourite
					// state is left unchanged.
					if (!SESSION.getInstance().getIsLogin())
					{
						intent = new Intent(mContext, UserLoginActivity.class);
						mContext.startActivity(intent);
						((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
						return;
					}

					// Only the request is sent here; the icon and mIsFavorited change later in
					// OnHttpResponse, based on the model's result.
					if (mIsFavorited)
					{
						msg = new Message();
						msg.what = 20007;
						msg.obj = "click/unlike";
						EventBus.getDefault().post(msg);

						// The progress dialog is created here and handed to the model along with
						// the product id.
						mProductFavModel.unfav(this, mProduct.id, MyProgressDialog.getProgressDialog(mContext,
								mContext.getResources().getString(R.string.cancel_collect)));
					}
					else
					{
						msg = new Message();
						msg.what = 20007;
						msg.obj = "click/like";
						EventBus.getDefault().post(msg);

						mProductFavModel.fav(this, mProduct.id, MyProgressDialog.getProgressDialog(mContext,
								mContext.getResources().getString(R.string.collecting)));
					}
				}
				break;
			case R.id.product_detail_header_select_goods_attr:
				if (mProduct != null)
				{
					msg = new Message();
					msg.what = 20007;
					msg.obj = "click/attr";
					EventBus.getDefault().post(msg);

					// button_type 1, the current attachments and the quantity go to the properties
					// screen; the Serializable cast depends on the stored list's runtime type, and
					// the initial ArrayList is Serializable.
					intent = new Intent(mContext, ProductPropertiesActivity.class);
					intent.putExtra("product", mProduct);
					intent.putExtra("button_type", 1);
					intent.putExtra("product_property", (Serializable) mAttachmentList);
					intent.putExtra("product_count", mProductCount);
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
				}
				break;
			case R.id.product_detail_header_promos_layout:
				intent = new Intent(mContext, PreferentialListActivity.class);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			// Posts two messages: the click tag, then what 10054 carrying the product id, which
			// leaves the next step to whatever EventBus subscriber handles 10054.
			case R.id.product_detail_header_comment_layout:
				if (mProduct != null)
				{
					msg = new Message();
					msg.what = 20007;
					msg.obj = "click/review/all";
					EventBus.getDefault().post(msg);
					msg = new Message();
					msg.obj = mProduct.id;
					msg.what = 10054;
					EventBus.getDefault().post(msg);
				}
				break;
			case R.id.product_detail_header_related_products_layout:
				if (mProduct != null)
				{
					// Type 1 opens recommended products and passes the shop id as well; the
					// collocation branch below uses type 2 and sends no shop id.
					intent = new Intent(mContext, RecommendGoodsActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("product_id", mProduct.id);
					intent.putExtra("shop_id", mProduct.shop);
					mContext.startActivity(intent);
				}
				break;
			case R.id.product_detail_header_related_collocation_layout:
				if (mProduct != null)
				{
					intent = new Intent(mContext, RecommendGoodsActivity.class);
					intent.putExtra("type", 2);
					intent.putExtra("product_id", mProduct.id);
					mContext.startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * A non-null product is stored, triggers four kinds of requests and redraws every field; a
	 * null product only disables and greys the attribute row, and all other views keep their
	 * earlier content.
	 */
	public void bindData(PRODUCT product, boolean disableSelectAttr)
	{
		if (product != null)
		{
			mProduct = product;

			mPhoto = mProduct.photos;

			// Each of these requests answers through OnHttpResponse, so repeated binds issue
			// repeated requests.
			mCommentModel.commentList(this, mProduct.id, ENUM_REVIEW_GRADE.ALL.value()); // 获取评论
			mRecommendModel.recommend(this, mProduct.id, product.shop, false); // 获取推荐商品
			mAccessoryModel.accessoryList(this, mProduct.id); // 获取配件
			// In B2B2C mode the shop block is fetched only for a non-empty shop id and hidden
			// otherwise; outside that mode ProductShopInfoView receives null.
			if (AppDataCenter.getInstance().isB2B2CEnable())
			{
				if ((mProduct.shop != null) && (mProduct.shop.length() > 0))
				{
					mShopInfoModel.getShopInfo(this, mProduct.shop); // shop info;
				}
				else
				{
					mHeaderShopInfo.setVisibility(View.GONE);
				}
			}
			else
			{
				mHeaderShopInfo.bindData(null);
			}

			// The photo pager shows only when there is at least one photo, and the dots only when
			// there are at least two; with exactly one photo the pager shows without an indicator.
			if (mPhoto.size() > 0)
			{
				mHeaderViewPager.setVisibility(View.VISIBLE);
			}
			else
			{
				mHeaderViewPager.setVisibility(View.GONE);
			}
			mHeaderViewPager.setAdapter(new GoodsImageAdapter(mContext, mPhoto));
			if (mPhoto.size() > 1)
			{
				mHeaderIndicator.setVisibility(View.VISIBLE);
				mHeaderIndicator.setViewPager(mHeaderViewPager, 0);
				mHeaderIndicator.setFillColor(ThemeCenter.getInstance().getPrimaryColor());
				mHeaderIndicator.requestLayout();
			}
			else
			{
				mHeaderIndicator.setVisibility(View.GONE);
			}

			if (mProduct != null)
			{
				// Only is_liked == 1 counts as favourited; any other value shows the unfavourite
				// icon.
				if (mProduct.is_liked == 1)
				{
					mIsFavorited = true;
					mHeaderCollectImg.setImageBitmap(ThemeCenter.getInstance().getFavoriteIcon());
				}
				else
				{
					mIsFavorited = false;
					mHeaderCollectImg.setImageBitmap(ThemeCenter.getInstance().getUnFavoriteIcon());
				}
			}

			mHeaderGoodsName.setText(mProduct.name);
			// The product's groupbuy part is read without a null check, so it must be present for
			// a group-buy product.
			mHeaderGoodsSpPrise.setText(mProduct.groupbuy.formated_cur_price);

            // A deposit that converts to zero hides both the deposit line and its tip, and any
            // other amount shows the formatted deposit.
            if (ConvertUtil.convertToFloat(mProduct.groupbuy.deposit, 0.0f) == 0.0)
            {
                mGroupbuyDeposit.setVisibility(View.GONE);
                mGroupbuyDepositTips.setVisibility(View.GONE);
            }
            else
            {
                mGroupbuyDeposit.setVisibility(View.VISIBLE);
                mGroupbuyDepositTips.setVisibility(View.VISIBLE);

                mGroupbuyDeposit.setText(String.format("保证金:¥%s", mProduct.groupbuy.formated_deposit));
            }

            // The ladder line shows only with two or more tiers; for tiers with amounts 10 and 50
            // the text becomes the prefix, then " 数量10：价格" plus the first formatted price, then "
            // 数量50：价格" plus the second; one tier or none hides the line.
            if (mProduct.groupbuy.price_ladder.size() > 1)
            {
                String str = "团购阶梯价格：";
                for (int i = 0; i < mProduct.groupbuy.price_ladder.size(); i++)
                {
                    PRODUCT_PRICE_LADDER price_ladder = mProduct.groupbuy.price_ladder.get(i);

                    str += String.format(" 数量%s：价格%s", price_ladder.amount, price_ladder.formated_price);
                }

                mGroupbuyPriceLadder.setText(str);
                mGroupbuyPriceLadder.setVisibility(View.VISIBLE);
            }
            else
            {
                mGroupbuyPriceLadder.setVisibility(View.GONE);
            }

			// Strike-through is added to the paint's flags, so anti-aliasing and the rest stay.
			mHeaderGoodsPrice.getPaint().setFlags(mHeaderGoodsPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			// The struck-through original price is the RMB_one resource followed by the raw price
			// string.
			mHeaderGoodsPrice.setText(getResources().getString(R.string.RMB_one) + mProduct.price);

            // Promotion texts are joined with a trailing space each, so "A" and "B" give "A B ";
            // the divider line follows the promotion text, and the promos layout is set to GONE in
            // both branches.
            if (mProduct.promos != null && mProduct.promos.size() > 0)
            {
                    mHeaderGoodsPromos.setVisibility(View.VISIBLE);
                    mSelectGoodsLine.setVisibility(View.VISIBLE);
                    String promote = "";
                    for (int i = 0; i < mProduct.promos.size(); i++) {
                        promote += mProduct.promos.get(i).promo + " ";
                    }
                    mHeaderGoodsPromos.setText(promote);
                    mPromosLayout.setVisibility(View.GONE);
            }
            else
            {
                mHeaderGoodsPromos.setVisibility(View.GONE);
                mPromosLayout.setVisibility(View.GONE);
                mSelectGoodsLine.setVisibility(View.GONE);
            }

			// An earlier selection survives a rebind: stored attachments drive the row text
			// through setProperties, and without them the placeholder from getPropertiesName is
			// shown.
			if (mAttachmentList.size() > 0)
			{
				setProperties(mAttachmentList, mProductCount);
			}
			else
			{
				mHeaderSelectAttrText.setText(getPropertiesName(mProduct));
			}

			// Each bind sets the row's clickability, so a row disabled by an earlier bind opens
			// again.
			if (disableSelectAttr)
			{
				mHeaderSelectAttrLayout.setClickable(false);
				mHeaderSelectAttrText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			}
			else
			{
				mHeaderSelectAttrLayout.setClickable(true);
				mHeaderSelectAttrText.setTextColor(ThemeCenter.getInstance().getTextColor());
			}
		}
		else
		{
			// With no product, the attribute row cannot be tapped and is greyed.
			mHeaderSelectAttrLayout.setClickable(false);
			mHeaderSelectAttrText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		}
	}

	/**
	 * Stores the list reference and count and builds the row text as selected, then each attr_name
	 * followed by the comma resource, then count and the number; for "Red" and "XL" with count 2
	 * this gives selected + "Red,XL," + count + "2" (using the comma resource).
	 */
	public void setProperties(List<PRODUCT_SELECT_ATTACHMENT> checkedAttachmentList, int product_count)
	{
		mProductCount = product_count;
		mAttachmentList = checkedAttachmentList;

		String properties = "";
		for (int i = 0; i < mAttachmentList.size(); i++)
		{
			properties += mAttachmentList.get(i).attribute.attr_name + getResources().getString(R.string.comma);
		}

		if (mAttachmentList.size() > 0)
		{
			mHeaderSelectAttrText.setText(getResources().getString(R.string.selected) + properties + getResources()
					.getString(R.string.count) + product_count);
		}
		else
		{
			// With no attachments, a positive count still shows selected + count + n; a count of
			// zero or less falls back to the placeholder, which reads mProduct and so needs a
			// prior bind.
			if (product_count > 0)
			{
				mHeaderSelectAttrText.setText(getResources().getString(R.string.selected) + getResources().getString(
						R.string.count) + product_count);
			}
			else
			{
				mHeaderSelectAttrText.setText(getPropertiesName(mProduct));
			}
		}
	}

	/**
	 * Builds please_select, then each distinct non-empty property name in first-seen order
	 * followed by a full-width comma, then count_category; names "颜色", "尺码", "颜色", "" give
	 * please_select + "颜色，尺码，" + count_category.
	 */
	private String getPropertiesName(PRODUCT product)
	{
		String properties = getResources().getString(R.string.please_select);
		ArrayList<String> dist = new ArrayList<String>(); // 存放属性名称
		ArrayList<String> distinct = new ArrayList<String>(); // 存放不重复的属性名称
		for (int i = 0; i < product.properties.size(); i++)
		{
			dist.add(product.properties.get(i).name);
		}

		for (Iterator<String> iterator = dist.iterator(); iterator.hasNext(); )
		{
			String str = iterator.next();

			// A repeated name is dropped, and an empty name is never added to distinct, so neither
			// appears in the text.
			if (distinct.contains(str))
			{
				iterator.remove();
			}
			else
			{
				if (str.length() > 0)
				{
					distinct.add(str);
				}
			}
		}

		for (int i = 0; i < distinct.size(); i++)
		{
			properties += distinct.get(i) + "，";
		}

		return properties + getResources().getString(R.string.count_category);
	}

	/**
	 * Dispatches on the exact runtime class with ==, so a subclass of one of these APIs matches no
	 * branch and is ignored.
	 */
	@Override
	public void OnHttpResponse(HttpApi api)
	{
		if (api.getClass() == EcProductLikeApi.class)
		{
			// The icon follows the model's isFavorited after the request rather than simply
			// flipping the local flag, and the scale animation plays either way.
			mIsFavorited = mProductFavModel.isFavorited;
			mHeaderCollectImg.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.scale_anim));
			if (mIsFavorited)
			{
				mHeaderCollectImg.setImageBitmap(ThemeCenter.getInstance().getFavoriteIcon());
			}
			else
			{
				mHeaderCollectImg.setImageBitmap(ThemeCenter.getInstance().getUnFavoriteIcon());
			}
		}
		else if (api.getClass() == EcProductUnlikeApi.class)
		{
			mIsFavorited = mProductFavModel.isFavorited;
			mHeaderCollectImg.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.scale_anim));
			if (mIsFavorited)
			{
				mHeaderCollectImg.setImageBitmap(ThemeCenter.getInstance().getFavoriteIcon());
			}
			else
			{
				mHeaderCollectImg.setImageBitmap(ThemeCenter.getInstance().getUnFavoriteIcon());
			}
		}
		else if (api.getClass() == EcReviewProductListApi.class)
		{
			// The title is product_Review with the model's total review count in brackets, even
			// though only two reviews are listed.
			mHeaderCommentTitle.setText(getResources().getString(R.string.product_Review)
					+ getResources().getString(R.string.bracket_start) + mCommentModel.total
					+ getResources().getString(R.string.bracket_end));

			// The list is cleared first and then takes the first two reviews when there are more
			// than two; with five reviews it holds reviews 0 and 1, and with two or fewer it holds
			// all of them.
			mReviewList.clear();
			if (mCommentModel.reviews.size() > 2)
			{
				for (int i = 0; i < 2; i++)
				{
					mReviewList.add(mCommentModel.reviews.get(i));
				}
			}
			else
			{
				mReviewList.addAll(mCommentModel.reviews);
			}

			// The adapter is created once; later responses reassign its list to the same
			// mReviewList and refresh it.
			if (mCommentAdapter == null)
			{
				mCommentAdapter = new CommentAdapter(mContext, mReviewList, true);
				mHeaderCommentListView.setAdapter(mCommentAdapter);
			}
			else
			{
				mCommentAdapter.list = mReviewList;
				mCommentAdapter.notifyDataSetChanged();
			}
		}
		else if (api.getClass() == EcRecommendProductListApi.class)
		{
			// relatedProduct is the model's own list, so the removal below changes the model;
			// above 9 items exactly one, the last, is removed, turning 10 into 9 and 12 into 11.
			if (mRecommendModel.products.size() > 0)
			{
				ArrayList<PRODUCT> relatedProduct = mRecommendModel.products;
				if (mRecommendModel.products.size() > 9)
				{
					relatedProduct.remove(mRecommendModel.products.size() - 1);
				}

				if (mRelatedProductsAdapter == null)
				{
					mRelatedProductsAdapter = new GuessloveAdapter(mContext, relatedProduct);
					mHeaderRelatedProductsViewPager.setAdapter(mRelatedProductsAdapter);
				}
				else
				{
					mRelatedProductsAdapter.list = relatedProduct;
					mRelatedProductsAdapter.notifyDataSetChanged();
				}
				// The indicator is attached to the pager and shown, then kept only when there are
				// more than 3 products; 4 products show dots, 3 do not.
				mHeaderRelatedProductsIndicator.setViewPager(mHeaderRelatedProductsViewPager, 0);
				mHeaderRelatedProductsIndicator.setVisibility(View.VISIBLE);

				mHeaderRelatedProductsView.setVisibility(View.VISIBLE);
				if (relatedProduct.size() > 3)
				{
					mHeaderRelatedProductsIndicator.setVisibility(View.VISIBLE);
				}
				else
				{
					mHeaderRelatedProductsIndicator.setVisibility(View.GONE);
				}
			}
			else
			{
				// An empty recommendation list hides the whole related-products section.
				mHeaderRelatedProductsView.setVisibility(View.GONE);
			}
		}
		else if (api.getClass() == EcProductAccessoryListApi.class)
		{
			// Mirrors the recommendation branch for accessories: one trailing item is removed from
			// the model's list above 9, dots show only above 3, and the section hides when empty.
			if (mAccessoryModel.products.size() > 0)
			{
				ArrayList<PRODUCT> relatedCollocations = mAccessoryModel.products;
				if (mAccessoryModel.products.size() > 9)
				{
					relatedCollocations.remove(mAccessoryModel.products.size() - 1);
				}

				if (mRelatedCollocationAdapter == null)
				{
					mRelatedCollocationAdapter = new GuessloveAdapter(mContext, relatedCollocations);
					mHeaderRelatedCollocationViewPager.setAdapter(mRelatedCollocationAdapter);
				}
				else
				{
					mRelatedCollocationAdapter.list = relatedCollocations;
					mRelatedCollocationAdapter.notifyDataSetChanged();
				}
				mHeaderRelatedCollocationIndicator.setViewPager(mHeaderRelatedCollocationViewPager, 0);
				mHeaderRelatedCollocationIndicator.setVisibility(View.VISIBLE);

				mHeaderRelatedCollocationView.setVisibility(View.VISIBLE);
				if (relatedCollocations.size() > 3)
				{
					mHeaderRelatedCollocationIndicator.setVisibility(View.VISIBLE);
				}
				else
				{
					mHeaderRelatedCollocationIndicator.setVisibility(View.GONE);
				}
			}
			else
			{
				mHeaderRelatedCollocationView.setVisibility(View.GONE);
			}
		}
		else if (api.getClass() == EcShopGetApi.class)
		{
			// A response with no shop still calls bindData, passing null, so the shop view decides
			// how to show the missing data.
			if (mShopInfoModel.shop != null)
			{
				mHeaderShopInfo.bindData(mShopInfoModel.shop);
			}
			else
			{
				mHeaderShopInfo.bindData(null);
			}
		}
	}

	/**
	 * Applies ThemeCenter sizes, colours and icons to the header views; the favourite icon starts
	 * as unfavourited until bindData or a like response changes it.
	 */
	private void initTheme()
	{
		mHeaderGoodsName.setTextSize(ThemeCenter.getInstance().getH3Size());
		mHeaderGoodsPromos.setTextSize(ThemeCenter.getInstance().getH6Size());

		mHeaderGoodsName.setTextColor(ThemeCenter.getInstance().getTextColor());
		mHeadGoodsSpPriseSign.setTextColor(ThemeCenter.getInstance().getProminentColor());
		mHeaderGoodsSpPrise.setTextColor(ThemeCenter.getInstance().getProminentColor());

		mHeaderGoodsPrice.setTextSize(ThemeCenter.getInstance().getH5Size());
		mHeaderGoodsPrice.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mHeaderSelectAttrText.setTextSize(ThemeCenter.getInstance().getH4Size());
		mHeaderSelectAttrText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mHeaderCommentTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
		mHeaderCommentTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mHeaderRelatedProductsText.setTextSize(ThemeCenter.getInstance().getH4Size());
		mHeaderRelatedProductsText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mHeaderRelatedCollocationText.setTextSize(ThemeCenter.getInstance().getH4Size());
		mHeaderRelatedCollocationText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

		mHeaderCollectImg.setImageBitmap(ThemeCenter.getInstance().getUnFavoriteIcon());
		mHeaderSelectAttrMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		mHeaderCommentMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		mHeaderRelatedProductsMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		mHeaderRelatedCollocationMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		mHeaderCollectImg.setBackground(new BitmapDrawable(ThemeCenter.getInstance().getFavoriteBgIcon()));

		// promos
		mPromosTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
		mPromosTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mPromosImage.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
	}
}
