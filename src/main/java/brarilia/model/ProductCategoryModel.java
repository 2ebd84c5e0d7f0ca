/*
 * Loads product categories for one shop, or for the platform when shopId is null, into
 * mainCategories and reports back through the caller's HttpApiResponse. For the platform case, the
 * decrypted response is also stored as a string in AppDataCenter before parsing. The request,
 * subscription key and callback flow follow the same pattern as the other models.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import appcore.model.AppDataCenter;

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

import brarilia.protocol.CATEGORY;
import brarilia.protocol.EcCategoryListApi;

public class ProductCategoryModel extends BaseModel {
    private EcCategoryListApi mEcCategoryListApi;
    public ArrayList<CATEGORY> mainCategories = new ArrayList<>();

    public ProductCategoryModel(Context context) {
        super(context);
    }

    /**
     * @param shopId (可空)为非空时获取指定商店的商品分类,为空时获取平台的商品分类并缓存到本地
     */
    public void getMainGoods(HttpApiResponse httpApiResponse, final String shopId, Dialog customDialog) {
        this.mEcCategoryListApi = new EcCategoryListApi();
        this.mEcCategoryListApi.request.page = 1;
        // Only one request is made, for page 1 with up to 100 entries, and no further pages are
        // fetched by this method.
        this.mEcCategoryListApi.request.per_page = 100;//TODO:数目真的是100个吗?
        // With a null shopId the shop field is left unset, which selects the platform case.
        if (null != shopId) {
            this.mEcCategoryListApi.request.shop = shopId;
        }
        this.mEcCategoryListApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            map = Utils.transformJsonToMap(this.mEcCategoryListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable o = this.retrofit.create(EcCategoryListApi.EcCategoryListService.class).getEcCategoryList(map);
        this.subscriberCenter.unSubscribe(EcCategoryListApi.apiURI);
        NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (ProductCategoryModel.this.getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);

                            if (null == shopId) {
                                // This is cached before fromJson runs, so the stored string is
                                // written even if parsing then throws a JSONException.
                                AppDataCenter.getInstance().setProductCategory(data.toString());
                            }
                            mEcCategoryListApi.response.fromJson(data);
                            mainCategories.clear();
                            mainCategories.addAll(mEcCategoryListApi.response.categories);
                            mEcCategoryListApi.httpApiResponse.OnHttpResponse(mEcCategoryListApi);
                        }
                    } else {
                        // On a nonzero error code the toast is shown, and the caller is still
                        // called back with the response parsed from the decrypted payload.
                        // mainCategories keeps its old entries.
                        showToast(ProductCategoryModel.this.getErrorDesc());

                        if (null != jsonObject) {
                            jsonObject = decryptData(jsonObject);
                        }

                        mEcCategoryListApi.response.fromJson(jsonObject);
                        mEcCategoryListApi.httpApiResponse.OnHttpResponse(mEcCategoryListApi);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(o, subscriber);
        this.subscriberCenter.saveSubscription(EcCategoryListApi.apiURI, subscriber);
    }
}
