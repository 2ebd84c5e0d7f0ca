/*
 * Backs the picker lists. Callers fill list and set selected directly, then call
 * notifyDataSetChanged, and each row shows its text, with a tick on the selected position.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import java.util.ArrayList;

/**
 * Rows of a picker (shipping vendors, coupons, cash gifts, payment types, regions): a text each,
 * the chosen one (-1 none) ticked.
 */
public class ChoiceAdapter extends BaseAdapter {
    private Context mContext;
    public ArrayList<String> list = new ArrayList<>();
    /**
     * Any value outside the list's range, such as -1, ticks no row.
     */
    public int selected = -1;

    public ChoiceAdapter(Context context) {
        mContext = context;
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
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.choice_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.choice_item_name);
        TextView tick = (TextView) convertView.findViewById(R.id.choice_item_tick);
        name.setText(list.get(position));
        // Colour and tick are reset on every bind because rows are recycled. INVISIBLE keeps the
        // tick's space, so the texts stay aligned.
        name.setTextColor(position == selected ? ThemeCenter.getInstance().getPrimaryColor() : ThemeCenter.getInstance().getTextColor());
        tick.setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
