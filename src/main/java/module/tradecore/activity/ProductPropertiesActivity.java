package module.tradecore.activity;

import android.app.Activity;

/**
 * Choosing a product's properties and amount (written with issue 5).
 */
public class ProductPropertiesActivity extends Activity {
}
