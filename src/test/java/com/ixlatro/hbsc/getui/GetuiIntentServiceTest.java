/*
 * Delivers one push payload to GetuiIntentService and checks where it leads, depending on whether
 * an activity is in the foreground. push builds a GTTransmitMessage with a title and description
 * and hands it to a freshly created service. It then idles the main looper so the UI work the
 * service posts runs before the test asserts. In the foreground the description appears in a
 * dialog whose submit opens ActivityUserRegister. In the background, with a user signed in, the
 * app starts ActivityManager hosting FragmentEmpty.
 */
package com.ixlatro.hbsc.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;
import com.ixlatro.hbsc.HbscTest;
import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.activitys.ActivityManager;
import com.ixlatro.hbsc.activitys.ActivityUserRegister;
import com.ixlatro.hbsc.fragments.FragmentEmpty;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class GetuiIntentServiceTest extends HbscTest {

    private static void push() {
        GTTransmitMessage msg = new GTTransmitMessage();
        msg.setPayload("{\"title\":\"新消息\",\"desc\":\"您的竞标已成功\"}".getBytes());
        GetuiIntentService service = Robolectric.buildService(GetuiIntentService.class).create().get();
        // The service is passed as its own context.
        service.onReceiveMessageData(service, msg);
        // Idling runs whatever the service posted to the main thread, so dialogs and started
        // intents exist when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inTheForegroundADialogAsksToSignIn() {
        // A set-up plain activity is left resumed, which is the foreground case.
        Robolectric.buildActivity(Activity.class).setup().get();
        push();
        assertEquals("您的竞标已成功", dialogText());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The register screen is started from the application, not from an activity, so the
        // application's shadow is read.
        assertEquals(ActivityUserRegister.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inTheBackgroundASignedInUserGoesToMessages() throws Exception {
        signIn("13800000001", "123456");
        ActivityController<Activity> left = Robolectric.buildActivity(Activity.class).setup();
        // Pausing and stopping the only activity leaves nothing visible, which is the background
        // case.
        left.pause().stop();
        push();
        Application app = RuntimeEnvironment.getApplication();
        Intent messages = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityManager.class.getName(), messages.getComponent().getClassName());
        ActivityManager screen = Robolectric.buildActivity(ActivityManager.class, messages).setup().get();
        // Replaying the intent shows which fragment it puts into the host container.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.host_container) instanceof FragmentEmpty);
        assertTrue(app.getAssets().openFd("ding.mp3").getLength() > 0);
    }
}
