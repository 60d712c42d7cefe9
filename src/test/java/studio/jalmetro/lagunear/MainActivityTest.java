/*
 * Robolectric tests for MainActivity that drive its title list, play button, volume bar and back
 * dialog, then read the shadow player and dialogs to check the results. Each test registers fake
 * media for the stream it expects with serve, taps a row, and idles the main looper until the
 * loading task has closed its "waiting" dialog. Some tests run the task inline and make
 * wrong-state player calls fail as on a device, so the order of the activity's steps is checked
 * too.
 */
package studio.jalmetro.lagunear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setup() takes the activity through create, start, resume and visible; JUnit builds a new
     * instance per test method, so every test gets a fresh activity and player.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    private static DataSource stream(int title) {
        // %02d pads the title to two digits, so title 1 gives the suffix FILE_ID_01 and title 15
        // gives FILE_ID_15.
        return DataSource.toDataSource(String.format("https://drive.google.com/uc?export=download&id=FILE_ID_%02d", title));
    }

    private static void serve(int title) {
        // The shadow player only accepts a data source that has media info or an exception
        // registered; this gives it 180000 ms of duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(stream(title), new ShadowMediaPlayer.MediaInfo(180000, 0));
    }

    // Taps the title as the list does; its loading task shows "waiting".
    private ProgressDialog tap(int title) {
        ListView list = activity.tes;
        // Rows are zero-based, so title n is row n-1; getView builds a row only to hand to the
        // item-click listener.
        list.performItemClick(list.getAdapter().getView(title - 1, null, list), title - 1, title - 1);
        // The label is set in the click handler itself, before the loading task has run.
        assertEquals(list.getItemAtPosition(title - 1).toString(), activity.txtplay.getText().toString());
        ProgressDialog waiting = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("waiting", shadowOf(waiting).getMessage().toString());
        return waiting;
    }

    // Taps the title and waits until its loading task has closed "waiting".
    private void pick(int title) throws InterruptedException {
        ProgressDialog waiting = tap(title);
        // Polls at most 1000 times at 5 ms, about five seconds, because the task's background work
        // runs on a real thread while its result is posted to the main looper, which runs only
        // when idled.
        for (int i = 0; waiting.isShowing() && i < 1000; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(waiting.isShowing());
    }

    private int icon() {
        // Compares the resource id the drawable came from, so asserts can use R.drawable ids
        // directly.
        return shadowOf(activity.img.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launchShowsTheTitlesUnderTheActionBar() {
        ListView list = activity.tes;
        assertTrue(activity.getSupportActionBar().isShowing());
        int[] where = new int[2];
        list.getLocationInWindow(where);
        // The location array holds x then y, and a y of at least the bar's height means the list
        // starts below the action bar.
        assertTrue(where[1] >= activity.getSupportActionBar().getHeight());
        String[] titles = activity.getResources().getStringArray(R.array.musik);
        assertEquals(15, list.getCount());
        for (int i = 0; i < 15; i++) {
            assertEquals(titles[i], list.getItemAtPosition(i).toString());
        }
        assertEquals("1.Aminkan Itu", titles[0]);
        // At launch nothing plays, so the label is empty and the button shows the play icon.
        assertEquals("", activity.txtplay.getText().toString());
        assertEquals(R.drawable.play, icon());
    }

    @Test
    public void pickingATitlePlaysItsOwnStreamAndAnotherReplacesIt() throws InterruptedException {
        serve(15);
        serve(14);
        pick(15);
        assertEquals(stream(15), shadowOf(activity.mp).getDataSource());
        assertTrue(activity.mp.isPlaying());
        assertEquals(R.drawable.stop, icon());
        pick(14);
        assertEquals(stream(14), shadowOf(activity.mp).getDataSource());
        assertTrue(activity.mp.isPlaying());
        // A load that ends before the click handler returns, as a fast thread's can, still plays.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // With EMULATE, a start before prepare would fail, so playback here shows the steps still
        // ran in order.
        shadowOf(activity.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        serve(1);
        pick(1);
        assertEquals(stream(1), shadowOf(activity.mp).getDataSource());
        assertTrue(activity.mp.isPlaying());
    }

    @Test
    public void theButtonPausesAndPlaysAgain() throws InterruptedException {
        serve(15);
        pick(15);
        // The first click pauses and switches to the play icon, and the second resumes the same
        // stream.
        activity.img.performClick();
        assertFalse(activity.mp.isPlaying());
        assertEquals(R.drawable.play, icon());
        activity.img.performClick();
        assertTrue(activity.mp.isPlaying());
        assertEquals(R.drawable.stop, icon());
    }

    @Test
    public void theBarSetsTheVolumeOnBothChannels() {
        activity.sb.setProgress(37);
        // The expected 0.37 is progress 37 over 100, with a 1e-6 tolerance for float rounding.
        assertEquals(0.37f, shadowOf(activity.mp).getLeftVolume(), 1e-6);
        assertEquals(0.37f, shadowOf(activity.mp).getRightVolume(), 1e-6);
    }

    @Test
    public void backAsksBeforeExitingAndOnlyYesFinishes() {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Are you sure to exit?", shadowOf(dialog).getTitle().toString());
        assertEquals("EXIT APPLICATION", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the dismissal that the button click posts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingReleasesThePlayerEvenWhileATitleLoads() {
        // Runs the task's background work on the calling thread, so the load ends inside tap while
        // its result still waits on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(activity.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        serve(15);
        ProgressDialog waiting = tap(15);
        // Its load has ended, but the activity closes before the task hands the result on.
        controller.pause().stop().destroy();
        assertFalse(waiting.isShowing());
        // Delivers the waiting result after destroy, and the player must still end released.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mp).getState());
    }

    @Test
    public void aStreamThatFailsIsPrintedAndWaitingStillCloses() throws InterruptedException {
        // setDataSource for title 15 now throws this IOException.
        ShadowMediaPlayer.addException(stream(15), new IOException("stream unreachable"));
        // As on a device: a call in a wrong state throws or reports an error, never carries on.
        shadowOf(activity.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        serve(14);
        pick(14);
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // The failure reaches only System.err, so it is captured here, and finally restores the
        // real stream even if pick fails.
        System.setErr(new PrintStream(printed, true));
        try {
            pick(15);
        } finally {
            System.setErr(err);
        }
        assertTrue(printed.toString().contains("stream unreachable"));
        assertFalse(activity.mp.isPlaying());
        // The player is left in IDLE and not still playing title 14.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(activity.mp).getState());
        assertEquals(R.drawable.play, icon());
    }
}
