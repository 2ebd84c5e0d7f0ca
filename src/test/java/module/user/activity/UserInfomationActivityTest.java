/*
 * Tests the profile screen and the screens it opens: gender choice, nickname editing with its
 * result passed back, the sign-up fields screen, and avatar picking through the album and crop
 * intents. Most tests start from open, which waits until the server profile fills the nickname.
 * They then check both the UI and the record stored on the server under token-zhangsan. The last
 * test swaps a ShopApi endpoint for one that returns null, then puts it back in finally so later
 * tests get the normal reply.
 */
package module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

import java.io.File;
import java.io.FileOutputStream;

import module.user.UserAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appcore.utility.UserAppConst;
import brarilia.SESSION;
import brarilia.model.UserProfileModel;
import brarilia.protocol.USER;
import server.ShopApi;
import server.StandInServer;

public class UserInfomationActivityTest extends UserAppTest {

    /**
     * Signs in, builds the screen and waits until the server profile has put the nickname on
     * screen, so later checks see loaded data.
     */
    private UserInfomationActivity open() {
        signIn();
        UserInfomationActivity activity = Robolectric.buildActivity(UserInfomationActivity.class).setup().get();
        TextView nick = (TextView) activity.findViewById(R.id.nick_name);
        assertTrue(idleUntil(() -> "张三".contentEquals(nick.getText())));
        return activity;
    }

    @Test
    public void genderNicknameAndPassword() {
        UserInfomationActivity activity = open();
        TextView sex = (TextView) activity.findViewById(R.id.user_sex);
        // The signed-in account starts as male, and its password row is VISIBLE.
        assertEquals("男", sex.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.to_modify_password).getVisibility());

        // The gender row opens a dialog. Picking woman must store gender 2 on the server and
        // change the label once the reply arrives.
        activity.findViewById(R.id.user_sex_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.user_sex_woman).performClick();
        assertTrue(idleUntil(() -> "女".contentEquals(sex.getText())));
        assertEquals(2L, ((Number) StandInServer.data().userByToken("token-zhangsan").get("gender")).longValue());

        activity.findViewById(R.id.nick_name_layout).performClick();
        Intent nickIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModifyNickNameActivity.class.getName(), nickIntent.getComponent().getClassName());
        // The editor is built from the intent the profile screen started, and it shows the current
        // nickname.
        ModifyNickNameActivity nick = Robolectric.buildActivity(ModifyNickNameActivity.class, nickIntent).setup().get();
        assertEquals("张三", ((EditText) nick.findViewById(R.id.modify_nickname)).getText().toString());
        ((EditText) nick.findViewById(R.id.modify_nickname)).setText("小张");
        // Saving finishes the editor and posts 10051. Gender must still be 2 afterwards, so the
        // save changes only the nickname.
        nick.findViewById(R.id.modify_nickname_save).performClick();
        assertTrue(idleUntil(nick::isFinishing));
        assertTrue(events.contains(10051));
        assertEquals("小张", StandInServer.data().userByToken("token-zhangsan").get("nickname"));
        assertEquals(2L, ((Number) StandInServer.data().userByToken("token-zhangsan").get("gender")).longValue());
        // The editor's result carries the updated USER. receiveResult hands it to the profile
        // screen, which must then show the new nickname.
        Intent back = shadowOf(nick).getResultIntent();
        assertEquals("小张", ((USER) back.getSerializableExtra("user")).nickname);
        shadowOf(activity).receiveResult(nickIntent, Activity.RESULT_OK, back);
        assertEquals("小张", ((TextView) activity.findViewById(R.id.nick_name)).getText().toString());

        // The password row starts ModifyPasswordActivity.
        activity.findViewById(R.id.to_modify_password).performClick();
        assertEquals(ModifyPasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savingSignUpFieldsKeepsTheGender() {
        // Gender is set to woman first, so a save on the other screen that reset it would show.
        UserInfomationActivity activity = open();
        activity.findViewById(R.id.user_sex_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.user_sex_woman).performClick();
        assertTrue(idleUntil(() -> "女".contentEquals(((TextView) activity.findViewById(R.id.user_sex)).getText())));
        // The fields screen adds its two inputs after loading. Filling both and saving must finish
        // it and leave gender at 2.
        CompleteInformationActivity fields = Robolectric.buildActivity(CompleteInformationActivity.class).setup().get();
        LinearLayout box = (LinearLayout) fields.findViewById(R.id.complete_information_fields);
        assertTrue(idleUntil(() -> box.getChildCount() == 2));
        ((EditText) box.getChildAt(0)).setText("张三");
        ((EditText) box.getChildAt(1)).setText("上海");
        fields.findViewById(R.id.complete_information_save).performClick();
        assertTrue(idleUntil(fields::isFinishing));
        assertEquals(2L, ((Number) StandInServer.data().userByToken("token-zhangsan").get("gender")).longValue());
    }

    /** An album picture is cropped to a file, kept under the user's name, and shown; 10009 follows. */
    @Test
    public void avatarFromAlbumIsCroppedAndKept() throws Exception {
        UserInfomationActivity activity = open();
        // cropAvatar goes through the album and crop intents and returns the file it wrote.
        File out = cropAvatar(activity);

        assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(events.contains(10009));
        // The saved path is kept in the USER_DATA preferences under the username key. It must
        // start with the crop file's path and name an existing file; the path itself is the
        // assertion message.
        String kept = activity.getSharedPreferences(UserAppConst.USER_DATA, 0).getString("zhangsan", null);
        assertTrue(kept, kept.startsWith(out.getPath()) && new File(kept).exists());
    }

    /** No cached user and no profile reply (the server is down): a cropped avatar is still shown. */
    @Test
    public void avatarCroppedBeforeAnyProfileIsShown() throws Exception {
        signIn();
        // The server is stopped after signIn, so the session has a token but the profile never
        // loads. settle runs pending work before the avatar is picked.
        StandInServer.stop();
        UserInfomationActivity activity = Robolectric.buildActivity(UserInfomationActivity.class).setup().get();
        settle();
        cropAvatar(activity);
        assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(events.contains(10009));
    }

    /** Picks an album picture and lets the cropper write it; returns the cropped file. */
    private static File cropAvatar(UserInfomationActivity activity) throws Exception {
        // The photo opens a dialog whose album choice starts an ACTION_PICK, which is answered
        // with a content uri.
        activity.findViewById(R.id.people_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.avatar_album).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));

        // The picked picture leads to a crop intent whose EXTRA_OUTPUT uri names the file the crop
        // is written to.
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The test writes an 800 by 800 PNG to that file itself. It then reports the crop as OK
        // with an empty intent, so the screen must read the picture from the file, not from the
        // result data.
        FileOutputStream stream = new FileOutputStream(out);
        Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        return out;
    }

    /** A profile reply with no data still answers the caller, with no user; the stored one stays. */
    @Test
    public void profileReplyWithoutDataStillAnswers() {
        signIn();
        // A cached user JSON is stored first, so the test can check that an empty reply leaves it
        // in place.
        SESSION.getInstance().setUserInfo("{\"nickname\":\"张三\"}");
        // put returns the endpoint it replaced, which the finally block restores. The lambda
        // answers every profile request with null.
        ShopApi.Endpoint profile = ShopApi.ENDPOINTS.put("v2/ecapi.user.profile.get", c -> null);
        try {
            // A one-element array lets the lambda set the flag, since captured locals must be
            // effectively final.
            boolean[] answered = {false};
            UserProfileModel model = new UserProfileModel(RuntimeEnvironment.getApplication());
            model.getUserProfile(api -> answered[0] = true);
            assertTrue(idleUntil(() -> answered[0]));
            // The callback still runs with no parsed user, and the session keeps the cached JSON
            // unchanged.
            assertNull(model.user);
            assertEquals("{\"nickname\":\"张三\"}", SESSION.getInstance().getUserInfo());
        } finally {
            ShopApi.ENDPOINTS.put("v2/ecapi.user.profile.get", profile);
        }
    }
}
