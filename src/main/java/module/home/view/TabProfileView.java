/*
 * Shows the profile tab as a NoScrollListView with no adapter, whose visible content is three
 * inflated headers: photo, orders and information. On inflation it first binds any cached profile
 * JSON from AppDataCenter. It then either requests the live profile when logged in or binds null,
 * and refreshes the orders header. The network reply comes back through OnHttpResponse, while
 * EventBus messages trigger a reload or bind a user directly. EventBus registration follows attach
 * and detach, with isregister checks so the view is never registered twice.
 */
package module.home.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import appcore.model.AppDataCenter;

import com.ixlatro.hbsc.R;

import foundation.eventbus.EventBus;
import foundation.helper.NoScrollListView;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.view.UserInformationView;
import module.user.view.UserOrderView;
import module.user.view.UserPhotoView;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.SESSION;
import brarilia.model.UserProfileModel;
import brarilia.protocol.EcUserProfileGetApi;
import brarilia.protocol.EcUserProfileGetResponse;
import brarilia.protocol.USER;

import uikit.component.view.IXListViewListener;

public class TabProfileView extends BackgroundLinearLayout implements
        IXListViewListener, HttpApiResponse {
    /** 用户信息model **/
    private UserProfileModel mProfileModel;
    private UserInformationView mInformationView;
    private UserPhotoView mPhotoView;
    private NoScrollListView mListView;
    private UserOrderView mOrderView;
    private Context mContext;

    public TabProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TabProfileView(Context context) {
        super(context);
        mContext = context;
    }

    public TabProfileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        mProfileModel = new UserProfileModel(mContext);
        mListView = (NoScrollListView) findViewById(R.id.profile_list);
        mPhotoView = (UserPhotoView) View.inflate(mContext,
                R.layout.user_photo_layout, null);
        mOrderView = (UserOrderView) View.inflate(mContext,
                R.layout.user_order_layout, null);
        mInformationView = (UserInformationView) View.inflate(mContext,
                R.layout.user_information_layout, null);

        // Headers are added before setAdapter, the order ListView requires on older platforms.
        // With a null adapter the list shows only these three headers.
        mListView.addHeaderView(mPhotoView);
        mListView.addHeaderView(mOrderView);
        mListView.addHeaderView(mInformationView);
        mListView.setAdapter(null);

        // The cache is read before updateUserInfo so a stored user appears at once. It is later
        // replaced by the network result, or by null when logged out.
        readCache();

        updateUserInfo();
        mOrderView.bindData();

        // eventbus register
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onRefresh(int id) {
    }

    @Override
    public void onLoadMore(int id) {
    }

    public void setBackVisiable(boolean b) {
        mPhotoView.setBackVisiable(b);
    }

    public void updateUserInfo() {
        // When logged in, the model fetches with this view as callback and the photo is bound
        // later in OnHttpResponse. When logged out, null is bound at once, which clears any user
        // shown from cache.
        if (SESSION.getInstance().getIsLogin()) {
            mProfileModel.getUserProfile(this);
        } else {
            mPhotoView.bindData(null);
        }
    }

    public void orderBindData() {
        mOrderView.bindData();
    }

    @Override
    public void OnHttpResponse(HttpApi httpApiEvent) {
        // The comparison is by exact class, so only EcUserProfileGetApi matches and every other
        // response is ignored. The user is read from the model's user field after the request
        // completes.
        if (httpApiEvent.getClass() == EcUserProfileGetApi.class) {
            mPhotoView.bindData(mProfileModel.user);
        }
    }

    public void onEvent(Object event) {
        // Every event posted to this subscriber is cast to android.os.Message, so the cast throws
        // for any other event type. A Message with a code other than the two below is ignored.
        Message msg = (Message) event;
        if (msg.what == 10009) {
            // reload the user profile
            updateUserInfo();
        } else if (msg.what == 10051) {
            // the message carries the updated user
            mPhotoView.bindData((USER) msg.obj);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, including the first, which follows the same refresh calls made in
        // initView. A reattach registers again what the detach unregistered.
        updateUserInfo();
        mOrderView.bindData();
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // onAttachedToWindow registers again.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void readCache() {
        String jsonData = AppDataCenter.getInstance().getProfileData();
        // A null or empty cache skips binding. Malformed JSON only prints the stack trace, leaving
        // the photo header as it was until updateUserInfo binds it.
        if (jsonData != null && jsonData.length() > 0) {
            try {
                JSONObject obj = new JSONObject(jsonData);
                EcUserProfileGetResponse response = new EcUserProfileGetResponse();
                response.fromJson(obj);
                mPhotoView.bindData(response.user);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
