package studio.jalmetro.lagunear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void launchShowsTheTitlesUnderTheActionBar() {
        ListView list = activity.tes;
        assertTrue(activity.getSupportActionBar().isShowing());
        int[] where = new int[2];
        list.getLocationInWindow(where);
        assertTrue(where[1] >= activity.getSupportActionBar().getHeight());
        String[] titles = activity.getResources().getStringArray(R.array.musik);
        assertEquals(15, list.getCount());
        for (int i = 0; i < 15; i++) {
            assertEquals(titles[i], list.getItemAtPosition(i).toString());
        }
        assertEquals("1.Aminkan Itu", titles[0]);
        assertEquals("", activity.txtplay.getText().toString());
        assertEquals(R.drawable.play, shadowOf(activity.img.getDrawable()).getCreatedFromResId());
    }
}
