/*
 * Loads data for two kinds of messages, system and order (kept as logistics), from the server:
 * unread counts and paged lists. Each public method creates a fresh Api object, fills its request,
 * flattens the request JSON into a parameter map and subscribes a NormalSubscriber. On a zero
 * error code the subscriber decrypts and parses the reply, updates this model's public fields,
 * then hands the Api object to the caller's HttpApiResponse. The count calls send an "after" time
 * taken from a stored last-read time. The list calls come in pairs: the first resets a list to
 * page one, and the "More" call appends the page after the items already held, so it belongs after
 * a first-page load.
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

import brarilia.SESSION;
import brarilia.protocol.ENUM_MESSAGE_TYPE;
import brarilia.protocol.EcMessageCountApi;
import brarilia.protocol.EcMessageOrderListApi;
import brarilia.protocol.EcMessageSystemListApi;
import brarilia.protocol.ORDER_MESSAGE;
import brarilia.protocol.SYSTEM_MESSAGE;

public class MessageModel extends BaseModel {
    /**
     * Each Api field is replaced on every call and read again inside the subscriber when the reply
     * arrives. A reply is therefore parsed into, and reported as, whichever object the most recent
     * call of that method created.
     */
    private EcMessageCountApi mSystemMessageCountApi;
    private EcMessageCountApi mLogisticsMessageCountApi;

    private EcMessageSystemListApi mEcMessageSystemListApi;
    private EcMessageOrderListApi mEcMessageOrderListApi;

    /**
     * Unread counts copied from the count replies. Each stays at its default of 0 until its count
     * call succeeds.
     */
    public int systemCount;
    public int logisticsCount;

    /**
     * First-page calls clear these lists and "More" calls append to them. Their sizes also decide
     * which page the next "More" call requests.
     */
    public ArrayList<SYSTEM_MESSAGE> systemMessages = new ArrayList<>();
    public ArrayList<ORDER_MESSAGE> logisticsMessages = new ArrayList<>();

    /**
     * Paging flag taken from the last list reply of any kind. It is shared by system and order
     * lists, so it reflects whichever of the four list calls answered most recently.
     */
    public int more;

    /**
     * Sent as per_page and also used as the divisor when computing the next page number.
     */
    private int pagerNum = 10;

    public MessageModel(Context context) {
        super(context);
    }

    /**
     * Asks for the number of system messages newer than the last-read time and stores it in
     * systemCount before calling back.
     */
    public void systemMessageUnread(HttpApiResponse httpApiResponse) {
        mSystemMessageCountApi = new EcMessageCountApi();
        // Count messages after the last read time, falling back to the join time
        String updateTime = shared.getString("messageLastTime" + ENUM_MESSAGE_TYPE.SYSTEM.value(), "");
        // The preference key is the prefix plus the type's value, so each message type keeps its
        // own last-read time. If both the stored time and the session join time are empty strings,
        // "after" is sent as "0".
        if (updateTime.equals("")) {
            updateTime = SESSION.getInstance().getJoinAt();
            if (updateTime.equals("")) {
                updateTime = "0";
            }
        }
        mSystemMessageCountApi.request.type = ENUM_MESSAGE_TYPE.SYSTEM.value();
        mSystemMessageCountApi.request.after = updateTime;
        mSystemMessageCountApi.httpApiResponse = httpApiResponse;

        Map<String, String> param = new HashMap<>();
        try {
            param = Utils.transformJsonToMap(mSystemMessageCountApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the list calls, count calls do not unsubscribe or save anything in
        // subscriberCenter.
        Observable<JSONObject> observable = retrofit.create(EcMessageCountApi.EcMessageCountService.class).getEcMessageCount(param);

        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject entity) {
                try {
                    // On a nonzero error code this handler only shows a toast and does not invoke
                    // the callback. A null entity or a JSONException also leaves the callback
                    // uncalled.
                    if (getErrorCode() == 0) {
                        if (entity != null) {
                            JSONObject data = decryptData(entity);
                            mSystemMessageCountApi.response.fromJson(data);
                            systemCount = mSystemMessageCountApi.response.count;
                            mSystemMessageCountApi.httpApiResponse.OnHttpResponse(mSystemMessageCountApi);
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
    }

    /**
     * Same flow as systemMessageUnread, but for ORDER messages, writing logisticsCount. Both read
     * the same preferences and session but write separate fields.
     */
    public void logisticsMessagesUnread(HttpApiResponse httpApiResponse) {
        mLogisticsMessageCountApi = new EcMessageCountApi();
        // Count messages after the last read time, falling back to the join time
        String updateTime = shared.getString("messageLastTime" + ENUM_MESSAGE_TYPE.ORDER.value(), "");
        if (updateTime.equals("")) {
            updateTime = SESSION.getInstance().getJoinAt();
            if (updateTime.equals("")) {
                updateTime = "0";
            }
        }
        mLogisticsMessageCountApi.request.type = ENUM_MESSAGE_TYPE.ORDER.value();
        mLogisticsMessageCountApi.request.after = updateTime;
        mLogisticsMessageCountApi.httpApiResponse = httpApiResponse;

        Map<String, String> param = new HashMap<>();
        try {
            param = Utils.transformJsonToMap(mLogisticsMessageCountApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcMessageCountApi.EcMessageCountService.class).getEcMessageCount(param);

        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject entity) {
                try {
                    if (getErrorCode() == 0) {
                        if (entity != null) {
                            JSONObject data = decryptData(entity);
                            mLogisticsMessageCountApi.response.fromJson(data);
                            logisticsCount = mLogisticsMessageCountApi.response.count;
                            mLogisticsMessageCountApi.httpApiResponse.OnHttpResponse(mLogisticsMessageCountApi);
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
    }

    /**
     * Loads page 1 of system messages and replaces systemMessages with it, which resets the basis
     * for systemMessageListMore.
     */
    public void systemMessageList(HttpApiResponse httpApiResponse) {
        mEcMessageSystemListApi = new EcMessageSystemListApi();
        mEcMessageSystemListApi.request.page = 1;
        mEcMessageSystemListApi.request.per_page = pagerNum;
        mEcMessageSystemListApi.httpApiResponse = httpApiResponse;
        Map<String, String> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcMessageSystemListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcMessageSystemListApi.EcMessageSystemListService.class).getEcMessageSystemList(params);

        // The first-page and "More" calls for system messages use this same key. Starting either
        // one therefore unsubscribes a pending call of the other before the new subscriber is
        // saved below.
        subscriberCenter.unSubscribe(EcMessageSystemListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject entity) {
                try {
                    if (getErrorCode() == 0) {
                        if (entity != null) {
                            JSONObject data = decryptData(entity);
                            mEcMessageSystemListApi.response.fromJson(data);
                            // The clear comes after fromJson succeeds, so a parse failure keeps
                            // the old list untouched.
                            systemMessages.clear();
                            systemMessages.addAll(mEcMessageSystemListApi.response.messages);
                            more = mEcMessageSystemListApi.response.paged.more;
                            mEcMessageSystemListApi.httpApiResponse.OnHttpResponse(mEcMessageSystemListApi);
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
        subscriberCenter.saveSubscription(EcMessageSystemListApi.apiURI, subscriber);
    }

    /**
     * Appends the next page of system messages. It should follow systemMessageList so that the
     * list size reflects whole pages.
     */
    public void systemMessageListMore(HttpApiResponse httpApiResponse) {
        mEcMessageSystemListApi = new EcMessageSystemListApi();
        // Next page follows from the number of messages already loaded
        mEcMessageSystemListApi.request.page = systemMessages.size() / pagerNum + 1;
        // Example: with 20 messages held, page = 20 / 10 + 1 = 3; with none held, page 1 is
        // requested.
        mEcMessageSystemListApi.request.per_page = pagerNum;
        mEcMessageSystemListApi.httpApiResponse = httpApiResponse;
        Map<String, String> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcMessageSystemListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcMessageSystemListApi.EcMessageSystemListService.class).getEcMessageSystemList(params);

        subscriberCenter.unSubscribe(EcMessageSystemListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject entity) {
                try {
                    if (getErrorCode() == 0) {
                        if (entity != null) {
                            JSONObject data = decryptData(entity);
                            mEcMessageSystemListApi.response.fromJson(data);
                            // No clear here: the new page is added after the messages already
                            // held.
                            systemMessages.addAll(mEcMessageSystemListApi.response.messages);
                            more = mEcMessageSystemListApi.response.paged.more;
                            mEcMessageSystemListApi.httpApiResponse.OnHttpResponse(mEcMessageSystemListApi);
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
        subscriberCenter.saveSubscription(EcMessageSystemListApi.apiURI, subscriber);
    }

    /**
     * Order counterpart of systemMessageList: it replaces logisticsMessages with page 1 and sets
     * the shared more field.
     */
    public void logisticsMessageList(HttpApiResponse httpApiResponse) {
        mEcMessageOrderListApi = new EcMessageOrderListApi();
        mEcMessageOrderListApi.request.page = 1;
        mEcMessageOrderListApi.request.per_page = pagerNum;
        mEcMessageOrderListApi.httpApiResponse = httpApiResponse;
        Map<String, String> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcMessageOrderListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcMessageOrderListApi.EcMessageOrderListService.class).getEcMessageOrderList(params);

        // Shares this key with logisticsMessageListMore, so starting either one unsubscribes a
        // pending call of the other.
        subscriberCenter.unSubscribe(EcMessageOrderListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject entity) {
                try {
                    if (getErrorCode() == 0) {
                        if (entity != null) {
                            JSONObject data = decryptData(entity);
                            mEcMessageOrderListApi.response.fromJson(data);
                            logisticsMessages.clear();
                            logisticsMessages.addAll(mEcMessageOrderListApi.response.messages);
                            more = mEcMessageOrderListApi.response.paged.more;
                            mEcMessageOrderListApi.httpApiResponse.OnHttpResponse(mEcMessageOrderListApi);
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
        subscriberCenter.saveSubscription(EcMessageOrderListApi.apiURI, subscriber);
    }

    /**
     * Order counterpart of systemMessageListMore, with the page taken from logisticsMessages. For
     * example, 10 messages held gives page 10 / 10 + 1 = 2.
     */
    public void logisticsMessageListMore(HttpApiResponse httpApiResponse) {
        mEcMessageOrderListApi = new EcMessageOrderListApi();
        // Next page follows from the number of messages already loaded
        mEcMessageOrderListApi.request.page = logisticsMessages.size() / pagerNum + 1;
        mEcMessageOrderListApi.request.per_page = pagerNum;
        mEcMessageOrderListApi.httpApiResponse = httpApiResponse;
        Map<String, String> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcMessageOrderListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcMessageOrderListApi.EcMessageOrderListService.class).getEcMessageOrderList(params);

        subscriberCenter.unSubscribe(EcMessageOrderListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject entity) {
                try {
                    if (getErrorCode() == 0) {
                        if (entity != null) {
                            JSONObject data = decryptData(entity);
                            mEcMessageOrderListApi.response.fromJson(data);
                            // Appended, not replaced, so earlier pages stay in logisticsMessages.
                            logisticsMessages.addAll(mEcMessageOrderListApi.response.messages);
                            more = mEcMessageOrderListApi.response.paged.more;
                            mEcMessageOrderListApi.httpApiResponse.OnHttpResponse(mEcMessageOrderListApi);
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
        subscriberCenter.saveSubscription(EcMessageOrderListApi.apiURI, subscriber);
    }
}
