/*
 * Response of the article list: a page of ARTICLE items from "articles" plus paging info from
 * "paged", each parsed by its own class.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcArticleListResponse implements Serializable
{
    public ArrayList<ARTICLE> articles = new ArrayList<>();
    public PAGED paged;

    public EcArticleListResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // An absent array leaves the list unchanged. Items are appended, so parsing twice into one
        // instance duplicates them.
        jsonArray = jsonObject.optJSONArray("articles");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                ARTICLE item = new ARTICLE();
                item.fromJson(jsonArray.getJSONObject(i));
                articles.add(item);
            }
        }
        // paged is replaced by a new PAGED even when the key is absent, so toJson then writes a
        // "paged" entry.
        PAGED paged = new PAGED();
        paged.fromJson(jsonObject.optJSONObject("paged"));
        this.paged = paged;

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonArray = new JSONArray();
        for (int i = 0; i < articles.size(); i++) {
            jsonArray.put(articles.get(i).toJson());
        }
        // "articles" is always written, as [] when there are none.
        jsonObject.put("articles", jsonArray);
        if (null != paged) {
            jsonObject.put("paged", paged.toJson());
        }
        return jsonObject;

    }   // End of toJson

}   // End of class EcArticleListResponse
