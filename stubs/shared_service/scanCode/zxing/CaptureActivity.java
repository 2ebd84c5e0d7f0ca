// Stand-in for the camera scanner (a device), used under Robolectric.
package shared_service.scanCode.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the camera scanner (a device this build has no camera for): the code is typed in
 * and returned as the scan result, extra "scanResult", with RESULT_OK.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText code = new EditText(this);
        code.setId(android.R.id.edit);
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText(android.R.string.ok);
        layout.addView(code);
        layout.addView(done);
        setContentView(layout);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("scanResult", code.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
