package module.tradecore.activity;

import app.BaseFragmentActivity;

/**
 * 搜索结果: the screen a search link opens (extras isgoods, keyword).
 */
public class SearchResultActivity extends BaseFragmentActivity {
}
