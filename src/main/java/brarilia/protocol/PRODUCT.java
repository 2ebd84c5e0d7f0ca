/*
 * Maps a product record between org.json objects and public fields. Each nested object and array
 * element is handed to the matching protocol class's own fromJson or toJson. fromJson reads scalar
 * keys directly, builds brand and groupbuy from sub-objects, and appends parsed entries to the
 * list fields, which start empty. When a rankprices array is present it also appends a fixed
 * member-rank entry to promos. toJson writes the same keys back except rankprices, so a product
 * that is read and then written carries that extra promo entry in its output.
 */
package brarilia.protocol;

import com.ixlatro.hbsc.utils.ConvertUtil;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品信息
 */

public class PRODUCT implements Serializable {
	public String id;							//String	商品ID
	public String category;						//String	品类
	public BRAND brand;							// BRAND	品牌
	public String shop;							// String	商家
	/**
	 * The list fields start empty rather than null, so toJson can loop over them without a null
	 * check and writes an array for each, empty when nothing was parsed.
	 */
	public ArrayList<PRODUCT_TAG> tags = new ArrayList<>();			// PRODUCT_TAG	商品标签
	public String sku;							// String	条形码
	public String name;							// String	标准库名称
	public String price;						// String	商品售价
	public int good_stock;						// Int	商品可供交易库存
	public String current_price;				// String	商品零售价
	public int score;							// Int	商品得分
	public ArrayList<PRODUCT_PROMO> promos = new ArrayList<>();		// PRODUCT_PROMO[]	优惠活动
	/**
	 * Starts as an empty PRODUCT_GROUPBUY and is replaced only when the JSON holds a groupbuy
	 * object.
	 */
	public PRODUCT_GROUPBUY groupbuy = new PRODUCT_GROUPBUY();		// GROUPBUY	参加团购活动
	public int is_liked;						// Int	收藏标识
	public int sales_count;						// Int	销量
	public int comment_count;					// Int	评论条数
	public ArrayList<PRODUCT_STOCK> stock = new ArrayList<>();			// PRODUCT_STOCK[]	库存信息
    public ArrayList<PHOTO> photos = new ArrayList<>();				// PHOTO[]	商品图片
	public ArrayList<PRODUCT_PROPERTY> properties = new ArrayList<>(); // PRODUCT_PROPERTY[]	商品参数
	public ArrayList<PRODUCT_RANKPRICE> rankprices = new ArrayList<>(); // 会员等级价格
	public String review_rate;					// String	好评率
	public String intro_url;						// String	商品介绍url
	public String created_at;					// String	创建时间
	public String updated_at;					// String	更新时间
    public String share_url;

    /**
     * Works on a fresh instance: entries are appended to whatever the lists already hold, so a
     * second call on the same object duplicates tags, promos, rankprices, photos, properties and
     * stock. A null argument leaves every field untouched.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        id = Utils.getString(obj, "id");
        category = Utils.getString(obj, "category");
        {
            // brand is always assigned a new BRAND, even when the key is missing and optJSONObject
            // yields null; what BRAND.fromJson does with null then decides its contents.
            org.json.JSONObject _obj = obj.optJSONObject("brand");
            BRAND tmp = new BRAND();
            tmp.fromJson(_obj);
            brand = tmp;
        }
        shop = Utils.getString(obj, "shop");
        // optJSONArray returns null when the key is missing or not an array, which skips the loop.
        // An element that is not an object makes getJSONObject throw JSONException, which stops
        // the parse and keeps the fields already set.
        if ((oJsonArr = obj.optJSONArray("tags")) != null) {
            for (int i = 0; i < oJsonArr.length(); i++) {
                org.json.JSONObject o = oJsonArr.getJSONObject(i);
                PRODUCT_TAG tmp = new PRODUCT_TAG();
                tmp.fromJson(o);
                tags.add(tmp);
            }
        }

        sku = Utils.getString(obj, "sku");
        name = Utils.getString(obj, "name");
        price = Utils.getString(obj, "price");
        // optInt gives 0 when the key is missing or cannot be read as a number, so absent stock
        // data reads as zero available stock.
        good_stock = obj.optInt("good_stock");
        current_price = Utils.getString(obj, "current_price");
        score = obj.optInt("score");
        if ((oJsonArr = obj.optJSONArray("promos")) != null) {
            for (int i = 0; i < oJsonArr.length(); i++) {
                org.json.JSONObject o = oJsonArr.getJSONObject(i);
                PRODUCT_PROMO tmp = new PRODUCT_PROMO();
                tmp.fromJson(o);
                promos.add(tmp);
            }
        }
        // This block runs after the promos loop, so the member-rank entry added below follows the
        // server's promos. It is entered whenever rankprices is an array, even an empty one.
        if ((oJsonArr = obj.optJSONArray("rankprices")) != null) {
            String ptxt = "会员等级优惠：";
            for (int i = 0; i < oJsonArr.length(); i++) {
                org.json.JSONObject o = oJsonArr.getJSONObject(i);
                PRODUCT_RANKPRICE tmp = new PRODUCT_RANKPRICE();
                tmp.fromJson(o);
                ptxt += (String.format("%s:%.2f ", tmp.rank_name, ConvertUtil.convertToFloat(tmp.price, 0.00f)));
                rankprices.add(tmp);
            }
            // The appended promo has only name and promo text set, and that text does not depend
            // on the tiers read above.
            PRODUCT_PROMO p = new PRODUCT_PROMO();
            p.name = "会员等级优惠";
            p.promo = "会员等级优惠：目前仅提供钻石会员等级特价商品，其它等级可参加商城团购等活动购买商品";
            promos.add(p);
        }
        // Unlike brand, groupbuy keeps its current value when the key is absent or not an object.
        org.json.JSONObject _obj = obj.optJSONObject("groupbuy");
        if (_obj != null) {
            PRODUCT_GROUPBUY tmp = new PRODUCT_GROUPBUY();
            tmp.fromJson(_obj);
            groupbuy = tmp;
        }
        is_liked = obj.optInt("is_liked");
        sales_count = obj.optInt("sales_count");
        comment_count = obj.optInt("comment_count");
        if ((oJsonArr = obj.optJSONArray("photos")) != null) {
            for (int i = 0; i < oJsonArr.length(); i++) {
                org.json.JSONObject o = oJsonArr.getJSONObject(i);
                PHOTO tmp = new PHOTO();
                tmp.fromJson(o);
                photos.add(tmp);
            }
        }
        if ((oJsonArr = obj.optJSONArray("properties")) != null) {
            for (int i = 0; i < oJsonArr.length(); i++) {
            	org.json.JSONObject o = oJsonArr.getJSONObject(i);
            	PRODUCT_PROPERTY tmp = new PRODUCT_PROPERTY();
            	tmp.fromJson(o);
                properties.add(tmp);
            }
        }
        if ((oJsonArr = obj.optJSONArray("stock")) != null) {
            for (int i = 0; i < oJsonArr.length(); i++) {
            	org.json.JSONObject o = oJsonArr.getJSONObject(i);
            	PRODUCT_STOCK tmp = new PRODUCT_STOCK();
            	tmp.fromJson(o);
            	stock.add(tmp);
            }
        }
        review_rate = Utils.getString(obj, "review_rate");
        intro_url = Utils.getString(obj, "intro_url");
        created_at = Utils.getString(obj, "created_at");
        updated_at = Utils.getString(obj, "updated_at");
        share_url = Utils.getString(obj, "share_url");
    }

    /**
     * Builds a new JSONObject on each call. In org.json, putting a null value removes the key, so
     * a null String field is left out of the output rather than written as null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        obj.put("id", id);
        obj.put("category", category);
        // After fromJson, brand and groupbuy are not null, but as public fields they can be set to
        // null directly, which these checks allow for.
        if (brand != null)
            obj.put("brand", brand.toJson());
        obj.put("shop", shop);
        oJsonArr = new JSONArray();
        for (int i = 0; i < tags.size(); i++) {
            oJsonArr.put(tags.get(i).toJson());
        }
        obj.put("tags", oJsonArr);
        obj.put("sku", sku);
        obj.put("name", name);
        obj.put("price", price);
        obj.put("good_stock", good_stock);
        obj.put("current_price", current_price);
        obj.put("score", score);
        oJsonArr = new JSONArray();
        for (int i = 0; i < promos.size(); i++) {
            oJsonArr.put(promos.get(i).toJson());
        }
        // promos here includes the member-rank entry that fromJson appended, while rankprices
        // itself is never written.
        obj.put("promos", oJsonArr);
        if (groupbuy != null)
            obj.put("groupbuy", groupbuy.toJson());
        obj.put("is_liked", is_liked);
        obj.put("sales_count", sales_count);
        obj.put("comment_count", comment_count);
        oJsonArr = new JSONArray();
        for (int i = 0; i < photos.size(); i++) {
            oJsonArr.put(photos.get(i).toJson());
        }
        obj.put("photos", oJsonArr);
        oJsonArr = new JSONArray();
        for (int i = 0; i < properties.size(); i++) {
            oJsonArr.put(properties.get(i).toJson());
        }
        obj.put("properties", oJsonArr);
        oJsonArr = new JSONArray();
        for (int i = 0; i < stock.size(); i++) {
            oJsonArr.put(stock.get(i).toJson());
        }
        obj.put("stock", oJsonArr);
        obj.put("review_rate", review_rate);
        obj.put("intro_url", intro_url);
        obj.put("created_at", created_at);
        obj.put("updated_at", updated_at);
        obj.put("share_url", share_url);
        return obj;
	}

}
