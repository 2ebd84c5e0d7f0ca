/*
 * Fetches the signed-in user's orders one page at a time and keeps them in orders. getOrders and
 * getOrdersMore both go through load, which builds an EcOrderListApi request, sends it through the
 * shared Retrofit client and saves a new subscriber under the API's URI. The subscriber's onNext
 * parses the decrypted reply, clears the list only for page 1, appends the page and copies the
 * paging totals. Only then does it call back, so the listener reads updated fields.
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

import brarilia.protocol.EcOrderListApi;
import brarilia.protocol.ORDER;

/**
 * Pages through the signed-in user's orders of one status (ENUM_ORDER_STATUS; ALL = every
 * order), 10 per page. ordersTotalCount is the number of such orders on the server.
 */
public class OrderListModel extends BaseModel {
    private EcOrderListApi mEcOrderListApi;
    public ArrayList<ORDER> orders = new ArrayList<>();
    public int ordersTotalCount;
    public int more;
    private int pagerNum = 10;

    public OrderListModel(Context context) {
        super(context);
    }

    /** Loads the first page and replaces the list. */
    public void getOrders(HttpApiResponse httpApiResponse, int status) {
        load(httpApiResponse, status, 1);
    }

    /** Appends the next page, numbered from the orders held. */
    public void getOrdersMore(HttpApiResponse httpApiResponse, int status) {
        // The page number comes from how many orders are held. With 25 held, 25 / 10 + 1 asks for
        // page 3, and with 20 held it also asks for page 3, the page after two full ones.
        load(httpApiResponse, status, orders.size() / pagerNum + 1);
    }

    private void load(HttpApiResponse httpApiResponse, int status, final int page) {
        mEcOrderListApi = new EcOrderListApi();
        mEcOrderListApi.request.status = status;
        mEcOrderListApi.request.page = page;
        mEcOrderListApi.request.per_page = pagerNum;
        mEcOrderListApi.httpApiResponse = httpApiResponse;
        Map<String, String> params = new HashMap<>();
        try {
            // If the request cannot be turned into JSON, the empty map is kept and the call is
            // still sent without parameters.
            params = Utils.transformJsonToMap(mEcOrderListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcOrderListApi.EcOrderListService.class).getEcOrderList(params);

        // The previous subscription under this URI is ended here, before the new subscriber is
        // saved under the same key at the end of this method.
        subscriberCenter.unSubscribe(EcOrderListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject entity) {
                try {
                    // Nothing is stored and no callback is made on a non-zero error code, a null
                    // reply or a JSONException; the error-code case only shows a toast.
                    if (getErrorCode() == 0) {
                        if (entity != null) {
                            mEcOrderListApi.response.fromJson(decryptData(entity));
                            if (page == 1) {
                                orders.clear();
                            }
                            orders.addAll(mEcOrderListApi.response.orders);
                            ordersTotalCount = mEcOrderListApi.response.paged.total;
                            more = mEcOrderListApi.response.paged.more;
                            mEcOrderListApi.httpApiResponse.OnHttpResponse(mEcOrderListApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcOrderListApi.apiURI, subscriber);
    }
}
