/*
 * Wraps a ZXing ParsedResult from a scan, together with an Activity, and reports whether a URI
 * result starts with a listed sensitive prefix. Display text is the result's display string with
 * carriage returns removed.
 */
package shared_service.scanCode.zxing.result;

import android.app.Activity;
import android.util.Log;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.URIParsedResult;

import java.util.Locale;

public final class URIResultHandler {
  private final ParsedResult result;
  private final Activity activity;
  /** URI prefixes whose contents are treated as sensitive. */
  private static final String[] SECURE_PROTOCOLS = {"otpauth:"};

  private static final String TAG = URIResultHandler.class.getSimpleName();

  public URIResultHandler(Activity activity, ParsedResult result) {
    this.result = result;
    this.activity = activity;
  }

  /**
   * 判断URI是否以敏感协议开头，非URL类型只记录日志
   */
  public boolean areContentsSecure() {
    if (getResult() instanceof URIParsedResult) {
      // Lowercasing with Locale.ENGLISH makes the check case-insensitive and independent of the
      // device locale, so "OTPAUTH:..." matches "otpauth:".
      String uri = ((URIParsedResult) getResult()).getURI().toLowerCase(Locale.ENGLISH);
      for (String secure : SECURE_PROTOCOLS) {
        if (uri.startsWith(secure)) {
          return true;
        }
      }
    }else{
      // Non-URI results are only logged with their class name and are reported as not sensitive.
      Log.d(TAG,"不是URL类型,ParsedResult type="+getResult().getClass().getSimpleName());
    }
    return false;
  }


  public ParsedResult getResult() {
    return result;
  }

  public CharSequence getDisplayContents() {
    // Removes only "\r" and keeps "\n", so a CRLF line break becomes a plain LF.
    return result.getDisplayResult().replace("\r", "");
  }

  public final ParsedResultType getType() {
    return result.getType();
  }



}
