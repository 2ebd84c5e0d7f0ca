/*
 * Loads the liked-product list page by page into products, with the paging flag more and the total
 * count productTotalCount. getGoodsFav asks for page 1 and replaces the list. getGoodsFavMore
 * computes the next page from the number of products held and appends to the list. Both methods
 * reuse one API field and call unSubscribe on the same URI key before saving their own subscriber.
 */
package brarilia.model;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcProductLikedListApi;
import brarilia.protocol.PRODUCT;

public class ProductFavoritedModel extends BaseModel {
    private EcProductLikedListApi mEcProductLikedListApi;
    public ArrayList<PRODUCT> products = new ArrayList<>();
    public int more;//是否还有更多商品
    /**
     * Only getGoodsFav sets this, from paged.total, so getGoodsFavMore leaves it at the value from
     * the first page load.
     */
    public int productTotalCount = 0;
    /**
     * Sent as per_page and used as the divisor for the next page number, so the two stay in step.
     */
    private int pagerNum = 10;

    public ProductFavoritedModel(Context context) {
        super(context);
    }

    public void getGoodsFav(HttpApiResponse httpApiResponse) {
        this.mEcProductLikedListApi = new EcProductLikedListApi();
        this.mEcProductLikedListApi.request.page = 1;
        this.mEcProductLikedListApi.request.per_page = pagerNum;
        this.mEcProductLikedListApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // On a JSONException the error is only printed and an empty parameter map is sent
            // without paging fields.
            map = Utils.transformJsonToMap(this.mEcProductLikedListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable o = this.retrofit.create(EcProductLikedListApi.EcProductLikedListService.class).getEcProductLikedList(map);
        this.subscriberCenter.unSubscribe(EcProductLikedListApi.apiURI);
        NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // A nonzero error code only shows getErrorDesc as a toast. products, more and
                    // productTotalCount keep their values and the callback is not invoked.
                    if (ProductFavoritedModel.this.getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);

                            mEcProductLikedListApi.response.fromJson(data);
                            // Clearing first makes this load a fresh first page rather than an
                            // append.
                            products.clear();
                            products.addAll(mEcProductLikedListApi.response.products);
                            productTotalCount = mEcProductLikedListApi.response.paged.total;
                            more = mEcProductLikedListApi.response.paged.more;
                            mEcProductLikedListApi.httpApiResponse.OnHttpResponse(mEcProductLikedListApi);
                        }

                    } else {
                        showToast(ProductFavoritedModel.this.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(o, subscriber);
        this.subscriberCenter.saveSubscription(EcProductLikedListApi.apiURI, subscriber);
    }

    public void getGoodsFavMore(HttpApiResponse httpApiResponse) {
        this.mEcProductLikedListApi = new EcProductLikedListApi();
        // The next page is the number of products held, integer-divided by pagerNum, plus one:
        // with 10 products this asks for page 2, and with 30 for page 4. It relies on products
        // holding only earlier page results, so getGoodsFav should have run first.
        this.mEcProductLikedListApi.request.page = (products.size() / pagerNum) + 1;
        this.mEcProductLikedListApi.request.per_page = pagerNum;
        this.mEcProductLikedListApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            map = Utils.transformJsonToMap(this.mEcProductLikedListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable o = this.retrofit.create(EcProductLikedListApi.EcProductLikedListService.class).getEcProductLikedList(map);
        this.subscriberCenter.unSubscribe(EcProductLikedListApi.apiURI);
        NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (ProductFavoritedModel.this.getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);

                            mEcProductLikedListApi.response.fromJson(data);
                            // Appended without clearing, so the new page follows the items already
                            // loaded, and only more is refreshed alongside it.
                            products.addAll(mEcProductLikedListApi.response.products);
                            more = mEcProductLikedListApi.response.paged.more;
                            mEcProductLikedListApi.httpApiResponse.OnHttpResponse(mEcProductLikedListApi);
                        }

                    } else {
                        showToast(ProductFavoritedModel.this.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(o, subscriber);
        this.subscriberCenter.saveSubscription(EcProductLikedListApi.apiURI, subscriber);
    }
}
