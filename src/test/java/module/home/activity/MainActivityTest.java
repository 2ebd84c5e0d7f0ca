package module.home.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import support.AppTest;

public class MainActivityTest extends AppTest {

    @Test
    public void mainScreenShowsTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        System.out.println("TEXTS " + texts(activity.getWindow().getDecorView()));
        assertTrue(texts(activity.getWindow().getDecorView()).contains("首页"));
    }
}
