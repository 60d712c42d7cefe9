/*
 * Streams a fixed list of songs from remote download URLs through one shared MediaPlayer, with a
 * volume slider and a play/pause button. Clicking a title in the list resets the player and starts
 * a player task, which shows a blocking progress dialog, prepares the stream off the main thread
 * and then starts playback. The seek bar, the image button, the list handler and the task all act
 * on the same player field, and the task records itself in loading so that onDestroy can cancel it
 * before releasing the player. Back presses go through an exit confirmation instead of closing the
 * activity directly.
 */
package studio.jalmetro.lagunear;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;

public class MainActivity extends AppCompatActivity{
    SeekBar sb;
    ImageButton img;
    /**
     * The single player shared by every handler and task; it is created once in onCreate and
     * released only in onDestroy.
     */
    MediaPlayer mp;
    TextView txtplay;
    ArrayAdapter<CharSequence> adapter;
    ListView tes;
    /**
     * The most recently started task, or null before any title is clicked; onDestroy uses it to
     * stop a load in progress.
     */
    player loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_main);
        sb =(SeekBar) findViewById(R.id.sb);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Maps the bar position to a 0 to 1 gain, applied equally to left and right; with
                // the default maximum of 100, position 50 gives 0.5f and position 100 gives full
                // volume.
                float volumes = i/100.0f;
                mp.setVolume(volumes,volumes);
             }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mp = new MediaPlayer();
        // The music stream type is set once, before any data source, and reset does not undo it.
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        txtplay =(TextView) findViewById(R.id.txtplay);
        // The list rows come from the string array R.array.musik, and each row shows one title.
        adapter = ArrayAdapter.createFromResource(this,R.array.musik,android.R.layout.simple_list_item_1);
        tes = (ListView) findViewById(R.id.tes);
        tes.setAdapter(adapter);
        tes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Concatenating with an empty string turns the adapter's CharSequence item into a
                // String for the label.
                txtplay.setText(""+adapter.getItem(i));
                // The cast holds because simple_list_item_1 rows are plain TextViews, so the
                // clicked row's text is the same title as the adapter item.
                TextView textView = (TextView)view;
                String pilih = String.valueOf(textView.getText());
                // Each title must match the text in R.array.musik exactly, including number, dot
                // and letter case. A title that differs by one character starts no download. A
                // click starts at most one task, because the titles are all different. The player
                // is reset first, and the branch that starts a task returns, so no reset runs
                // while the task loads.
                mp.reset();
                if(pilih.equals("1.Aminkan Itu")){
                    new player().execute("https://drive.google.com/uc?export=download&id=FILE_ID_01");
                    return;
                }else
                {
                    mp.reset();
                }
                if(pilih.equals("2.Bawa Separuh hati")){
                    new player().execute("https://drive.google.com/uc?export=download&id=FILE_ID_02");
                    return;
                }else
                {
                    mp.reset();
                }
                if(pilih.equals("3.Bilang Pada Tuhanmu")){
                    new player().execute("https://drive.google.com/uc?export=download&id=FILE_ID_03");
                    return;
                }else
                {
                    mp.reset();
                }
                if(pilih.equals("4.Cinta Kita Cerita mati")){
                    new player().execute("https://drive.google.com/uc?export=download&id=FILE_ID_04");
                    return;
                }else
                {
                    mp.reset();
                }
                if(pilih.equals("5.Enak Bukan Maen")){
                    new player().execute("https://drive.google.com/uc?export=download&id=FILE_ID_05");
                    return;
                }else
                {
                    mp.reset();
                }
                if(pilih.equals("6.Jaga Rasa")){
                    new player().execute("https://drive.google.com/uc?export=download&id=FILE_ID_06");
                    return;
                }else
                {
                    mp.reset();
                }
                if(pilih.equals("7.Karna su sayang")){
                    new player().execute("https://drive.google.com/uc?export=download&id=FILE_ID_07");
                    return;
                }else
                {
                    mp.reset();
                }
                if(pilih.equals("8.Sa Lepas ko bahagia")){
                    new player().execute("https://drive.google.com/uc?export=download&id=FILE_ID_08");
                    return;
                }else
                {
                    mp.reset();
                }
                if(pilih.equals("9.Sa Tunggu ko putus")){
                    new player().execute("https://drive.google.com/uc?export=download&id=FILE_ID_09");
                    return;
                }else
                {
                    mp.reset();
                }
                if(pilih.equals("10.Saat sa Mulai Sayang")){
                    new player().execute("https://drive.google.com/uc?export=download&id=FILE_ID_10");
                    return;
                }else
                {
                    mp.reset();
                }
                if(pilih.equals("11.Tuhan bantu sa")){
                    new player().execute("https://drive.google.com/uc?export=download&id=FILE_ID_11");
                    return;
                }else
                {
                    mp.reset();
                }
                if(pilih.equals("12.Biar sa Yang Mengalah")){
                    new player().execute("https://drive.google.com/uc?export=download&id=FILE_ID_12");
                    return;
                }else
                {
                    mp.reset();
                }
                if(pilih.equals("13.Jang kas Kendor")){
                    new player().execute("https://drive.google.com/uc?export=download&id=FILE_ID_13");
                    return;
                }else
                {
                    mp.reset();
                }
                if(pilih.equals("14.Pasti sa Bilang")){
                    new player().execute("https://drive.google.com/uc?export=download&id=FILE_ID_14");
                    return;
                }else
                {
                    mp.reset();
                }
                // This is the last title, so no return is needed: nothing in the method follows
                // this branch.
                if(pilih.equals("15.Tra bisa cinta")){
                    new player().execute("https://drive.google.com/uc?export=download&id=FILE_ID_15");
                }else
                {
                    mp.reset();
                }
            }
        });
        img=(ImageButton) findViewById(R.id.img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The play state of the player, not the icon, decides the action, and the icon is
                // then switched to match: stop while playing, play while paused.
                if (!mp.isPlaying()) {
                img.setImageResource(R.drawable.stop);
                mp.start();
            } else {
                img.setImageResource(R.drawable.play);
                mp.pause();
            }
            }
        });
    }

    /**
     * Builds the exit confirmation shown on every back press; only the Yes button ends the
     * activity.
     */
    private void eksit(){
        AlertDialog.Builder builder = new  AlertDialog.Builder(this);
        builder.setTitle("Are you sure to exit?");
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.setMessage("EXIT APPLICATION");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // finish leads the system to call onDestroy, which releases the player.
                finish();
            }
        });
        builder.show();
}
@Override
public void onBackPressed(){
    // The press is passed to the ad SDK first, and super.onBackPressed is never called, so back
    // alone does not close the activity.
    StartAppAd.onBackPressed(this);
    eksit();

    }
@Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released after super.onDestroy, so no MediaPlayer call may follow it. A
        // task still loading is cancelled and its dialog closed first, so its onPostExecute
        // never runs on the released player.
        if (loading != null) {
            loading.cancel(false);
            loading.progressDialog.dismiss();
        }
        mp.release();
        finish();
    }
    // Loads the given stream URL into the shared player in the background, then toggles playback.
    public class player extends AsyncTask<String, String, String>{
        /**
         * Each task owns its own dialog, and onDestroy reaches it through loading to close it when
         * the activity goes away.
         */
        final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
        @Override
        protected void onPreExecute() {
            // Only the latest task is kept, so an earlier task that is still running is no longer
            // referenced here.
            loading = this;
            progressDialog.setMessage("waiting");
            // A non-cancelable dialog covers the list until loading ends, so the list cannot start
            // a second task while the player is being prepared.
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try{
                // setDataSource and prepare run here, on a background thread, because prepare
                // blocks until enough of the remote stream has loaded. An IOException skips
                // prepare, is printed and is handed to onPostExecute, which then starts nothing.
                mp.setDataSource(strings[0]);
                mp.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                // A non-null result marks failure; success returns null, and onPostExecute checks
                // only for null, not for the message text.
                return e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is closed before any branch, so it is also gone when loading fails.
            if (progressDialog.isShowing()){
                progressDialog.cancel();
            }
            if (s != null) {
                // The stream failed to load, so the player holds nothing to play.
                img.setImageResource(R.drawable.play);
                return;
            }
           // A freshly prepared player is not yet playing, so after a normal load this takes the
           // start branch.
           if (mp.isPlaying()){
                mp.pause();
            }else {
                mp.start();
            }
            // The stop icon marks playback as running, which matches the state the image button
            // reads when it is next pressed.
            img.setImageResource(R.drawable.stop);

            super.onPostExecute(s);
        }
    }
}
