/*
 * Shows the user's coupon entries from the accountDetails web call in a list. When the call
 * returns no details, it shows an empty-state panel with recharge and help buttons instead.
 * onInitData sends the request first, then binds the empty-state views and sizes them from the
 * screen width. The callback fills dataList and sets a new AccountAdapter over it. Each row shows
 * id, amount and balance; type 0 rows offer an exchange that calls accountToShop and, on success,
 * zeroes the row both on screen and in the shared JSON object.
 */
package com.ixlatro.hbsc.fragments;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.activitys.ActivityManager;
import com.ixlatro.hbsc.activitys.ActivityUserRegister;
import com.ixlatro.hbsc.utils.PreferenceUtils;
import com.ixlatro.hbsc.webapi.WebServiceManager;

import foundation.eventbus.EventBus;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import uikit.component.ToastUtil;
import uikit.component.view.XListView;

public class FragmentAccountList extends FragmentBase {

    private XListView xListView;

    /**
     * Backing rows for the adapter. The same list instance is cleared and refilled on each
     * successful response and handed to AccountAdapter, which reads and changes its objects.
     */
    private List<JSONObject> dataList = new LinkedList<>();

    private View emptyView;

    private RelativeLayout bgLayout;
    private View unableRecharge;
    private TextView ableRecharge;
    private View help;

    public FragmentAccountList() {
        title = "额度券列表";
        layoutId = R.layout.account_detail_list_layout;
    }

    @Override
    protected void onInitData() {
        xListView = (XListView) findViewById(R.id.list);
        // Pull-to-refresh and load-more are both off, so the list is filled only from the single
        // request below.
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(false);

        // The request is sent before emptyView and the other empty-state views are looked up. The
        // callback checks emptyView for null, so it toggles the empty state only once those fields
        // are set and otherwise goes straight to filling the list.
        WebServiceManager.getInstance().accountDetails(new WebServiceManager.HttpCallback() {
            @Override
            public void onResonse(boolean success, String response) {
                // Failed calls are ignored and leave the views as inflated. A malformed body or a
                // missing datas or details key makes getJSONObject or getJSONArray throw, and the
                // exception is only printed.
                if (success) {
                    try {
                        JSONObject jobj = new JSONObject(response);
                        JSONObject jdatas = jobj.getJSONObject("datas");

                        JSONArray details = jdatas.getJSONArray("details");

                        if (emptyView != null) {
                            // No entries: show the unable-recharge background with the recharge
                            // and help buttons, hide the list, and return before any adapter is
                            // set.
                            if (details == null || details.length() == 0) {
                                bgLayout.setBackgroundResource(R.drawable.cash_unable);
                                unableRecharge.setVisibility(View.VISIBLE);
                                help.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.VISIBLE);
                                xListView.setVisibility(View.GONE);

                                return;
                            }
                            emptyView.setVisibility(View.GONE);
                            xListView.setVisibility(View.VISIBLE);
                        }

                        // Cleared first so a repeated response replaces the rows instead of
                        // appending duplicates.
                        dataList.clear();

                        for (int i = 0; i < details.length(); i++) {
                            dataList.add(details.getJSONObject(i));
                        }

                        xListView.setAdapter(new AccountAdapter(dataList));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        emptyView = findViewById(R.id.empty_view);

        bgLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        // Stays 1.0 when the panel has no layout params, so the two buttons below then get a
        // height of 165 px.
        float scale = 1.0f;
        LinearLayout.LayoutParams bgParams = (LinearLayout.LayoutParams) bgLayout.getLayoutParams();
        if (bgParams != null) {
            // Panel width is the screen width minus the list margin on both sides, and the height
            // keeps a 163:357 aspect. For example, a width of 714 px gives 714*163/357 = 326 px.
            bgParams.width = getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.common_list_margin) * 2;
            bgParams.height = (int) (bgParams.width * 163 * 1.0F/ 357);
            // Scale factor against a 1071 px reference width. At 714 px, scale ≈ 0.667, and a 165
            // height becomes 110 px.
            scale = bgParams.width / 1071.0f;
        }

        unableRecharge = findViewById(R.id.unable_recharge);
        unableRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toRecharge();
            }
        });

        // Both buttons get a height of 165*scale, so they grow and shrink with the panel.
        RelativeLayout.LayoutParams rechargeParams = (RelativeLayout.LayoutParams) unableRecharge.getLayoutParams();
        if (rechargeParams != null) {
            rechargeParams.height = (int) (165 * scale);
        }

        help = findViewById(R.id.to_help);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the host activity, then posts a Message with what set to 10083 on the
                // default EventBus for its subscribers.
                getActivity().finish();

                Message msg = new Message();
                msg.what = 10083;
                EventBus.getDefault().post(msg);
            }
        });

        RelativeLayout.LayoutParams helpParams = (RelativeLayout.LayoutParams) help.getLayoutParams();
        if (helpParams != null) {
            helpParams.height = (int) (165 * scale);
        }
    }

    /**
     * Logged-out users go to the registration activity with request code 100. Logged-in users open
     * the fragment titled 充值 through ActivityManager.
     */
    private void toRecharge() {
        if(!PreferenceUtils.isLogin()) {
            Intent intent = new Intent(getContext(), ActivityUserRegister.class);
            startActivityForResult(intent, 100);
        } else {
            ActivityManager.startFragment(getContext(), "充值");
        }
    }


        /**
         * Adapter over the fragment's dataList. It holds the same list reference, so changes made
         * in useAccountCard persist for later getView calls.
         */
        class AccountAdapter  extends BaseAdapter {

            private List<JSONObject> mList;

            public AccountAdapter(List<JSONObject> mList) {
                this.mList = mList;
            }

            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A new row view is inflated on each call and convertView is not used, so texts
                // and the click listener are bound fresh every time.
                View v =  LayoutInflater.from(getContext()).inflate(R.layout.account_item, null);
                TextView title = (TextView) v.findViewById(R.id.withdraw_text);
                final TextView value = (TextView) v.findViewById(R.id.date_text);

                final TextView numberT = (TextView) v.findViewById(R.id.withdrw_number_text);

                TextView num = (TextView) v.findViewById(R.id.num);

                TextView usage = (TextView) v.findViewById(R.id.usage);

                // amount and balance use getString, so a row missing either one throws and is
                // returned partly filled. id, status and type use opt calls and default to empty
                // or 0.
                try {
                    final JSONObject jdata = mList.get(position);

                    num.setText("卡券：" + jdata.optString("id"));

                    title.setText("总额度：" + jdata.getString("amount"));
                    value.setText("余额：" + jdata.getString("balance"));

                    final int status = jdata.optInt("status");

                    final int type = jdata.optInt("type");

                    usage.setText(type == 0 ? "用途：无" : "用途：轻松助额度");

                    // Only type 0 shows the clickable exchange button. Other types set a label
                    // from status (1 gives 可用), but the button is disabled and invisible.
                    if (type == 0) {
                        numberT.setText("转商城金币");
                        numberT.setEnabled(true);
                        numberT.setVisibility(View.VISIBLE);
                    } else {
                        numberT.setText(status == 1 ? "可用" : "已使用");
                        numberT.setEnabled(false);
                        numberT.setVisibility(View.INVISIBLE);
                    }

                    // The listener is attached to every row but acts only for type 0. It uses the
                    // type captured when the row was bound, and the id from optInt, which is 0 if
                    // absent.
                    numberT.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (type == 0) {
                                useAccountCard(position, value, view, jdata.optInt("id"));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return v;
            }

            /**
             * Sends the coupon id to accountToShop. On success it disables and hides the clicked
             * button, shows a zero balance, and writes the new values into the row's JSON. Failed
             * calls show nothing.
             */
            private void useAccountCard(final int position, final TextView valueView, final View view, int id) {
                WebServiceManager.getInstance().accountToShop(id, new WebServiceManager.HttpCallback() {
                    @Override
                    public void onResonse(boolean success, String response) {
                        if (success) {
                            ToastUtil.toastShow(getContext(), "兑换成功");

                            view.setEnabled(false);
                            view.setVisibility(View.INVISIBLE);

                            valueView.setText("余额：" + 0.0);
                            try {
                                // Marking the row as non-zero type makes a later getView draw it
                                // in the disabled state instead of offering the exchange again,
                                // with the zero balance.
                                mList.get(position).put("type", 2);
                                mList.get(position).put("balance", 0.0);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    }
                });
            }
    }
}
