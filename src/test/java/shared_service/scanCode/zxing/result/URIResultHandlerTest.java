/*
 * Checks URIResultHandler on QR results parsed by ZXing's ResultParser. Each Result carries only
 * text and format, with no raw bytes or points, and the handler gets null as its first argument.
 * Only the parsed type, the secure flag and the display text are checked.
 */
package shared_service.scanCode.zxing.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class URIResultHandlerTest {

    private static URIResultHandler handler(String text) {
        return new URIResultHandler(null, ResultParser.parseResult(new Result(text, null, null, BarcodeFormat.QR_CODE)));
    }

    @Test
    public void secureOnlyForOtpauthUris() {
        // The scheme is in capitals, so the otpauth test must ignore case to pass.
        URIResultHandler otp = handler("OTPAUTH://totp/shop?secret=ABC");
        assertEquals(ParsedResultType.URI, otp.getType());
        assertTrue(otp.areContentsSecure());

        URIResultHandler web = handler("http://127.0.0.1:18765/notice/1");
        assertEquals(ParsedResultType.URI, web.getType());
        assertFalse(web.areContentsSecure());
        // A plain http URI is shown exactly as scanned.
        assertEquals("http://127.0.0.1:18765/notice/1", web.getDisplayContents().toString());
    }

    @Test
    public void textIsNotSecureAndShownWithoutCarriageReturns() {
        // Plain text parses as TEXT, and the handler still judges and shows it.
        URIResultHandler text = handler("第一行\r\n第二行");
        assertEquals(ParsedResultType.TEXT, text.getType());
        assertFalse(text.areContentsSecure());
        // "\r\n" becomes "\n"; a lone "\n" is kept.
        assertEquals("第一行\n第二行", text.getDisplayContents().toString());
    }
}
