package module.tradecore.activity;

import app.BaseFragmentActivity;

/**
 * 商品列表: the screen a category opens (extra CATEGORY_ID).
 */
public class GoodsListActivity extends BaseFragmentActivity {
}
