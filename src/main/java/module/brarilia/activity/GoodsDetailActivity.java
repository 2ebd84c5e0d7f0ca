package module.brarilia.activity;

import app.BaseFragmentActivity;

/**
 * 商品详情: the screen a home product opens (extra product_id).
 */
public class GoodsDetailActivity extends BaseFragmentActivity {
}
