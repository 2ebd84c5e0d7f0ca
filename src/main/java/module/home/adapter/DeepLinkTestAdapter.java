/*
 * Lists RouterEntry routes as rows, each showing a pattern and a type name, and opens a route when
 * its row is tapped. Rows are recycled. The click listener is replaced on each bind, so it always
 * targets the entry shown now.
 */
package module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bootstrap.router.deepLinking.DeepLinkingUtils;
import bootstrap.router.deepLinking.RouterEntry;

import com.ixlatro.hbsc.R;

import java.util.ArrayList;

/**
 * Rows of the deep-link test screen: each route's link and type; a tap opens the link.
 */
public class DeepLinkTestAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<RouterEntry> mList;

    public DeepLinkTestAdapter(Context context, ArrayList<RouterEntry> list) {
        mContext = context;
        mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.deeplink_test_item, null);
        }
        // final so that the click listener below can capture this row's entry.
        final RouterEntry entry = mList.get(position);
        ((TextView) convertView.findViewById(R.id.deeplink_test_item_url)).setText(entry.pattern);
        ((TextView) convertView.findViewById(R.id.deeplink_test_item_type)).setText(entry.type.name());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pattern string itself is sent as the link, unchanged.
                DeepLinkingUtils.showDeepLinking(mContext, entry.pattern);
            }
        });
        return convertView;
    }
}
