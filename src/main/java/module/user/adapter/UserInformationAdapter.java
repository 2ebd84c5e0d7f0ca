/*
 * Builds the user-centre grid from USER_INFORMATION items and routes a tap on a cell by its type
 * string. getView fills the title with the theme's size and colour and sets the icon bitmap. It
 * then sets a click listener that passes the item's type to open. open does one of three things:
 * it shows the article list through a deep link, sends a signed-out user to UserLoginActivity, or
 * starts the screen that matches the type. A signed-in tap on an unknown type does nothing. The
 * context must be an Activity, because open casts it to apply the slide-in transition.
 */
package module.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;
import bootstrap.router.deepLinking.UIRouter;

import com.ixlatro.hbsc.R;

import java.util.ArrayList;

import module.message.activity.MessageCenterActivity;
import module.tradecore.activity.AddressSelectActivity;
import module.tradecore.activity.RecommendGoodsActivity;
import module.tradecore.activity.ScoreActivity;
import module.user.activity.BalanceDetailActivity;
import module.user.activity.CashgiftActivity;
import module.user.activity.CollectedActivity;
import module.user.activity.CouponActivity;
import module.user.activity.UserLoginActivity;

import brarilia.SESSION;
import brarilia.protocol.USER_INFORMATION;

/**
 * Cells of the user-centre grid (icon and title). A cell opens the screen of its type (help: the
 * article list link); all but help ask for sign-in first.
 */
public class UserInformationAdapter extends BaseAdapter {
    private Context mContext;
    public ArrayList<USER_INFORMATION> list;

    public UserInformationAdapter(Context context, ArrayList<USER_INFORMATION> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is fully rebound below, including a new click listener, so it never
        // keeps the previous item's target.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.user_information_item, null);
        }
        // Final so the anonymous listener can capture this position's item.
        final USER_INFORMATION item = list.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.user_information_title);
        title.setText(item.title);
        title.setTextSize(ThemeCenter.getInstance().getH4Size());
        title.setTextColor(ThemeCenter.getInstance().getTextColor());
        ((ImageView) convertView.findViewById(R.id.user_information_image)).setImageBitmap(item.image);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(item.type);
            }
        });
        return convertView;
    }

    private void open(String type) {
        Intent intent = new Intent();
        // Help is checked before sign-in, so it opens even for a signed-out user. It returns early
        // because it does not use the intent.
        if ("useing_help".equals(type)) {
            DeepLinkingUtils.showDeepLinking(mContext, UIRouter.UISCHEME + "://article/list");
            return;
        } else if (!SESSION.getInstance().getIsLogin()) {
            intent.setClass(mContext, UserLoginActivity.class);
        } else if ("my_collect".equals(type)) {
            intent.setClass(mContext, CollectedActivity.class);
        } else if ("address_manager".equals(type)) {
            intent.setClass(mContext, AddressSelectActivity.class);
        } else if ("news_center".equals(type)) {
            intent.setClass(mContext, MessageCenterActivity.class);
        } else if ("my_score".equals(type)) {
            intent.setClass(mContext, ScoreActivity.class);
        } else if ("my_cashgift".equals(type)) {
            intent.setClass(mContext, CashgiftActivity.class);
        } else if ("my_coupon".equals(type)) {
            intent.setClass(mContext, CouponActivity.class);
        } else if ("my_recommend".equals(type)) {
            intent.setClass(mContext, RecommendGoodsActivity.class);
            // Only the recommend entry adds an extra, which passes TYPE_RELATED to
            // RecommendGoodsActivity.
            intent.putExtra("type", RecommendGoodsActivity.TYPE_RELATED);
        } else if ("my_balance".equals(type)) {
            intent.setClass(mContext, BalanceDetailActivity.class);
        } else {
            // For a signed-in user an unmatched type starts nothing and skips the transition.
            return;
        }
        // Reached only after setClass has chosen a target screen.
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
