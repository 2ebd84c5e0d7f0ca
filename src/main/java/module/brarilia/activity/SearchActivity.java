package module.brarilia.activity;

import app.BaseFragmentActivity;

/**
 * 搜索: the screen that the home search bar opens.
 */
public class SearchActivity extends BaseFragmentActivity {
}
