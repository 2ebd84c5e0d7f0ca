/*
 * Before starting, copies the guide flag saved by an earlier run into the app's preferences, so
 * repeated runs move past the first-start guide as one device would. After the first screen is
 * captured, a guide screen has its consent dialog accepted and gets three left swipes, and the
 * next screen is captured as well. The flag the app then holds is written back to the properties
 * file.
 */
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.GraphicsMode;

import appcore.utility.UserAppConst;
import module.home.activity.LeadActivity;
import support.AppTest;

/**
 * The README's start command: runs the launcher with the stand-in server, prints the texts the
 * screen shows and writes target/start.png. On the guide it swipes past the last page as a user
 * would; the guide flag is kept in target/start-prefs.properties for the next start.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    private static final File PREFS = new File("target/start-prefs.properties");
    private static final String FLAG = "isFirstRunLead1";

    @Test
    public void start() throws IOException {
        Properties saved = new Properties();
        // A missing file counts as a first start: nothing is restored, and the app sees its own
        // default.
        if (PREFS.isFile()) {
            try (FileInputStream in = new FileInputStream(PREFS)) {
                saved.load(in);
            }
        }
        // The preference is written only when a flag was saved before; otherwise it is left
        // untouched.
        if (saved.containsKey(FLAG)) {
            RuntimeEnvironment.getApplication().getSharedPreferences(UserAppConst.APP_DATA, Context.MODE_PRIVATE)
                    .edit().putBoolean(FLAG, Boolean.parseBoolean(saved.getProperty(FLAG))).commit();
        }
        Activity screen = startLauncher();
        show(screen, new File("target/start.png"));
        if (screen instanceof LeadActivity) {
            Dialog consent = ShadowDialog.getLatestDialog();
            // The dialog may be absent or already closed, so it is accepted only while it is
            // showing.
            if (consent != null && consent.isShowing()) {
                System.out.println("-- consent: " + texts(consent.getWindow().getDecorView()));
                consent.findViewById(com.ixlatro.hbsc.R.id.agree).performClick();
            }
            View pager = screen.findViewById(com.ixlatro.hbsc.R.id.lead_viewPager);
            for (int i = 0; i < 3; i++) {
                swipeLeft(pager);
            }
            screen = follow(screen);
            System.out.println("-- after swiping past the guide's last page:");
            show(screen, new File("target/start-main.png"));
        }
        // Reads back whatever the app left, using true when the app never set the flag, and stores
        // it as text.
        saved.setProperty(FLAG, String.valueOf(RuntimeEnvironment.getApplication()
                .getSharedPreferences(UserAppConst.APP_DATA, Context.MODE_PRIVATE).getBoolean(FLAG, true)));
        try (FileOutputStream out = new FileOutputStream(PREFS)) {
            saved.store(out, "guide flag kept between starts");
        }
    }

    private static void show(Activity screen, File png) throws IOException {
        settle();
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Texts: " + texts(root));
        // The bitmap takes the decor view's laid-out size; a width or height of 0 would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        settle(); // the first draw starts Fresco's fade-in; once it has run, pictures show
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getPath());
    }
}
