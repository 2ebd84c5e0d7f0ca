package module.brarilia.activity;

import app.BaseFragmentActivity;

/**
 * 推荐品牌: the screen the home brand header opens.
 */
public class RecommendBrandListActivity extends BaseFragmentActivity {
}
