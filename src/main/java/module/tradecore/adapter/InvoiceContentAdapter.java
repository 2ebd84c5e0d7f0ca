/*
 * Single-choice list of invoice contents. The caller stores the chosen position with setSelectItem
 * and then notifies. getView compares each position with that index to pick the name colour and
 * the tick's visibility, and getSelectItem maps the index back to its entry. The index starts at
 * -1, so nothing is selected until one is set.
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

import brarilia.protocol.INVOICE_CONTENT;

/**
 * The invoice contents to choose from; the selected one (-1 none) is shown in the primary colour
 * with a tick.
 */
public class InvoiceContentAdapter extends BaseAdapter {
    private Context mContext;
    public ArrayList<INVOICE_CONTENT> list;
    private int mSelectItem = -1;

    public InvoiceContentAdapter(Context context, ArrayList<INVOICE_CONTENT> list) {
        mContext = context;
        this.list = list;
    }

    /**
     * There is no range check here; an index outside the list simply matches no row and makes
     * getSelectItem return null.
     */
    public void setSelectItem(int selectItem) {
        mSelectItem = selectItem;
    }

    /** The selected content, null when none is. */
    public INVOICE_CONTENT getSelectItem() {
        // For example -1, or 5 on a list of 3, gives null; the stored index is not adjusted when
        // the list changes.
        if (mSelectItem < 0 || mSelectItem >= list.size()) {
            return null;
        }
        return list.get(mSelectItem);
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
        name.setText(list.get(position).name);
        // Colour and visibility are both set in either case, so a recycled row never keeps the
        // previous row's tick or colour.
        boolean selected = position == mSelectItem;
        name.setTextColor(selected ? ThemeCenter.getInstance().getPrimaryColor() : ThemeCenter.getInstance().getTextColor());
        // INVISIBLE keeps the tick's space, so names stay aligned whether or not they are chosen.
        tick.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
