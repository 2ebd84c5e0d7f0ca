/*
 * Loads point-history records through a ScoreHistoryModel, filtered by a status code that bindData
 * derives. Header refresh and load-more call the model with this view as the callback.
 * OnHttpResponse stops both indicators, shows load-more only while the model reports further
 * pages, and redraws. The adapter reads the model's history list directly and formats each
 * record's time and signed change.
 */
package module.tradecore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import brarilia.model.ScoreHistoryModel;
import brarilia.protocol.ENUM_SCORE_STATUS;
import brarilia.protocol.EcScoreHistoryListApi;
import brarilia.protocol.SCORE_HISTORY;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * One page of the points screen: the point changes of one kind, newest first, paged.
 */
public class ScoreListView extends XListView implements IXListViewListener, HttpApiResponse {
    private ScoreHistoryModel mScoreHistoryModel;
    private BaseAdapter mAdapter;
    private int mStatus;

    public ScoreListView(Context context) {
        super(context);
    }

    public ScoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 0 all, 1 income, 2 expenditure. */
    public void bindData(int type) {
        // Maps the page type to a filter: 1 gives the income value, 2 the expenditure value, and
        // anything else 0.
        mStatus = type == 1 ? ENUM_SCORE_STATUS.INCOME.value() : type == 2 ? ENUM_SCORE_STATUS.EXPENDITURE.value() : 0;
        // Model, adapter and listener are set up only once; later calls change the filter and
        // refetch. The type becomes the listener id, which the callbacks do not read.
        if (mScoreHistoryModel == null) {
            mScoreHistoryModel = new ScoreHistoryModel(getContext());
            mAdapter = new HistoryAdapter();
            setAdapter(mAdapter);
            setPullLoadEnable(false);
            setXListViewListener(this, type);
        }
        startHeaderRefresh();
    }

    @Override
    public void onRefresh(int id) {
        mScoreHistoryModel.getHistory(this, mStatus);
    }

    @Override
    public void onLoadMore(int id) {
        mScoreHistoryModel.getHistoryMore(this, mStatus);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcScoreHistoryListApi.class) {
            stopRefresh();
            stopLoadMore();
            // more == 1 means another page exists; otherwise load-more is hidden.
            setPullLoadEnable(mScoreHistoryModel.more == 1);
            mAdapter.notifyDataSetChanged();
        }
    }

    private class HistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mScoreHistoryModel.history.size();
        }

        @Override
        public Object getItem(int position) {
            return mScoreHistoryModel.history.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.score_item, null);
            }
            SCORE_HISTORY item = mScoreHistoryModel.history.get(position);
            TextView reason = (TextView) convertView.findViewById(R.id.score_item_reason);
            TextView time = (TextView) convertView.findViewById(R.id.score_item_time);
            TextView change = (TextView) convertView.findViewById(R.id.score_item_change);
            reason.setText(item.reason);
            reason.setTextColor(ThemeCenter.getInstance().getTextColor());
            // created_at holds seconds since the epoch as text; multiplying by 1000 gives the
            // milliseconds that Date expects.
            long seconds = Long.parseLong(item.created_at);
            // A new formatter is made for each row and renders to minute precision in the device's
            // default time zone.
            time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000)));
            time.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            // Positive changes get a "+" and the primary color; zero and negatives print as they
            // are in the normal text color. So 10 shows "+10", -3 shows "-3" and 0 shows "0".
            change.setText(item.change > 0 ? "+" + item.change : "" + item.change);
            change.setTextColor(item.change > 0 ? ThemeCenter.getInstance().getPrimaryColor() : ThemeCenter.getInstance().getTextColor());
            return convertView;
        }
    }
}
