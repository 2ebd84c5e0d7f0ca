/*
 * Adapts a list of ARTICLE records to rows that show the title in ThemeCenter's size and colour.
 * Each row's click listener captures its own article. When more is 1 a tap opens ArticleActivity
 * with the article's id and title; otherwise it opens BridgeWebViewActivity with the article's url
 * and title. The list is public and held by reference, so an owner can replace or edit it and then
 * call notifyDataSetChanged.
 */
package module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import bootstrap.webContainer.jsbridge.activity.BridgeWebViewActivity;

import com.ixlatro.hbsc.R;

import java.util.ArrayList;

import module.home.activity.ArticleActivity;

import brarilia.protocol.ARTICLE;

/**
 * Article rows: a tap opens the articles under it (more == 1) or the article's page.
 */
public class ArticleAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied; public so that owners can swap it.
     */
    public ArrayList<ARTICLE> list;

    public ArticleAdapter(Context context, ArrayList<ARTICLE> list) {
        mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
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
            convertView = inflater.inflate(R.layout.article_item, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.article_item_title);
        final ARTICLE article = list.get(position);
        title.setText(article.title);
        // The theme is applied on every bind, so a recycled row also picks up the current size and
        // colour.
        title.setTextSize(ThemeCenter.getInstance().getH3Size());
        title.setTextColor(ThemeCenter.getInstance().getTextColor());
        // A new listener is set on each bind and replaces the one a recycled row kept from its
        // previous article.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Only the value 1 lists the articles under this one; any other value, 0 for
                // example, opens the page at article.url.
                if (article.more == 1) {
                    intent = new Intent(mContext, ArticleActivity.class);
                    intent.putExtra(ArticleActivity.ARTICLE_ID, article.id);
                    intent.putExtra(ArticleActivity.TITLE, article.title);
                } else {
                    intent = new Intent(mContext, BridgeWebViewActivity.class);
                    // The web screen receives the url and the title under the plain keys weburl
                    // and webtitle.
                    intent.putExtra("weburl", article.url);
                    intent.putExtra("webtitle", article.title);
                }
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
