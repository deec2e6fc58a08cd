/*
 * Runs a two-deck audio player with a waveform visualizer, volume controls, microphone recording
 * and interstitial ads, all driven by click and seek-bar listeners set up in onCreate. Picked
 * audio URIs accumulate in songlist, and the two play buttons walk it in alternating slots through
 * separate MediaPlayers. A third player replays the latest recording, whose MediaStore URI is
 * stored by addRecordingToMediaLibrary. Each play links the visualizer to its player and adds a
 * line renderer, and stopsound stops every playing player and resets the visualizer. The shared
 * vol strings turn seek-bar steps into player volumes.
 */
package com.example.sounddemo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.djsongs.sounddemo.R;
import com.example.dj.VerticalSeekBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mobilcore.MobileCore;
import com.pheelicks.visualizer.LineRenderer;
import com.pheelicks.visualizer.VisualizerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@SuppressLint({"SdCardPath","InlinedApi"})
public class MainActivity extends Activity {

	private VisualizerView mVisualizerView;
	private static final String TAG="SoundDemo";

	private InterstitialAd interstitial;
	ImageView play,play2,stopsong,selectaudio,trackimage1,trackimage2,Playrecord;
	// Holds picked content URIs as strings in the order chosen; onActivityResult only appends, so
	// indices stay stable for both deck counters.
	ArrayList<String> songlist =new ArrayList();

	private SeekBar volumeSeekbar = null;
	private AudioManager audioManager = null;
	
	// Deck one plays the even entries of songlist, deck two the odd ones
	int count1=0,count2=1;

	File audiofile=null;

	// mp plays deck one, mp2 deck two and mp3 the last recording; each is created once in onCreate
	// and reused through reset().
	MediaPlayer mp,mp2,mp3;

	int range=0;

	private View startButton;
	private View stopButton;

	Uri uri,newUri;
	String vol,vol1,vol2;

	MediaRecorder recorder;
	VerticalSeekBar verticalSeekBar=null;
	VerticalSeekBar verticalSeekBar2=null;
	
	Animation animation1,animation2;
	// Set to 1 when a deck's disc image starts spinning, so the stop handler only cancels
	// animations that were loaded.
	int spinning1=0,spinning2=0;
	private TextView textView;

	// Builds a fullscreen landscape window before setContentView, because window features must be
	// requested before content is set.
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		
		/*** MobiCore show AD ***/
		MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.INTERSTITIAL);
		MobileCore.showInterstitial(this, null);
		
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		

		// Shows the interstitial as soon as it finishes loading; the isLoaded check guards show()
		// against a callback arriving when nothing is ready.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				displayInterstitial();
			}

			private void displayInterstitial() {
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
			}
		});

		mVisualizerView = findViewById(R.id.visualizerView);
		verticalSeekBar = findViewById(R.id.LeftVolume);
		verticalSeekBar2 = findViewById(R.id.RightVolume);
		startButton = findViewById(R.id.start);
		stopButton = findViewById(R.id.stop);
		volumeSeekbar = findViewById(R.id.balancer);
		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		trackimage1=findViewById(R.id.trackimage1);
		trackimage2=findViewById(R.id.trackimage2);
		
		// The seek bars are found above, so their listeners can be attached here; the players are
		// created only after this.
		seekbarvolume();
		seekbarvolumeone();
		seekbarvolumetwo();
		Playrecord=findViewById(R.id.recordplay);
		selectaudio=findViewById(R.id.selectaudio);
		play=findViewById(R.id.play);
		play2=findViewById(R.id.play1);
		
		stopsong=findViewById(R.id.stopaudio);

		mp=new MediaPlayer();
		mp2=new MediaPlayer();
		mp3=new MediaPlayer();
		



		selectaudio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Opens a picker for any audio type; the result comes back to onActivityResult
				// under request code 1.
				final Intent intent_upload = new Intent();
				intent_upload.setType("audio/*");
				intent_upload.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent_upload,1);


			}
		});

		play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {

					// A fresh animation is loaded on each press, so the stop handler cancels the
					// instance that is actually running.
					animation1=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotation_img);

					// reset() returns the player to idle so a new data source can be set even if a
					// track is already playing.
					mp.reset();
					mp.setDataSource(getApplicationContext(), Uri.parse(songlist.get(count1)));
					mp.prepare();
					mp.start();
					// Deck one steps through even slots and wraps to 0; with three songs, count1
					// goes 0, 2, then 4, which is at least 3, so it returns to 0. With an empty
					// list, get() throws, the catch prints it and nothing plays.
					count1=count1+2;
					if(count1>=songlist.size())
					{
						count1=0;
					}
					
					// Each play adds another renderer; renderers are only cleared when stopsound
					// stops a playing player.
					mVisualizerView.link(mp);
					addLineRenderer();
					spinning1=1;
					trackimage1.startAnimation(animation1);
			

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});





		play2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					
					animation2=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotation_img);
					
					mp2.reset();
					mp2.setDataSource(getApplicationContext(), Uri.parse(songlist.get(count2)));
					mp2.prepare();
					mp2.start();
					// Deck two steps through odd slots and wraps to 1; with three songs, count2
					// goes 1, then 3, which is at least 3, so it returns to 1.
					count2=count2+2;
					
					if(count2>=songlist.size())
					{
						count2=1;
					}
					
					mVisualizerView.link(mp2);
					addLineRenderer();
					spinning2=1;
					trackimage2.startAnimation(animation2);
				

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		
		
		stopsong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Stops the players before clearing the animations; the spinning flags keep
					// cancel() off animations that were never loaded.
					stopsound();
					if(spinning1==1)
					{
						trackimage1.clearAnimation();
						animation1.cancel();
						animation1.reset();
						spinning1=0;
					}
					if(spinning2==1)
					{
						trackimage2.clearAnimation();
						animation2.cancel();
						animation2.reset();
						spinning2=0; 
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		
		
		Playrecord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {

					mp3.reset();
					// newUri is set only by addRecordingToMediaLibrary, so this plays the most
					// recently saved recording; any failure is swallowed and no toast is shown.
					mp3.setDataSource(getApplicationContext(), newUri);
					mp3.prepare();
					mp3.start();
					mVisualizerView.link(mp3);
					addLineRenderer();

					Context context = getApplicationContext();
					LayoutInflater inflater = getLayoutInflater();
					View customToastroot = inflater.inflate(R.layout.playrecordsong, null);
					Toast customtoast = new Toast(context);
					customtoast.setView(customToastroot);
					customtoast.setGravity(Gravity.CENTER, 0,0);
					customtoast.setDuration(Toast.LENGTH_SHORT);
					customtoast.show();

				} catch (Exception e) {
					
				}

			}
		});

		
	}
	
	
	
	// Sets up the balance bar with eleven steps from 0 to 10, starting centred at 5.
	private void seekbarvolume() {

		volumeSeekbar.setMax(10);
		volumeSeekbar.setProgress(5);

		volumeSeekbar.setThumbOffset(0);

		volumeSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				try {

					// Builds a float literal from the step: progress 3 gives "0.3f", which
					// Float.valueOf parses as 0.3, since Java accepts the f suffix.
					vol="0."+progress+"f";
					if(vol.equalsIgnoreCase("0.1f"))
					{
						vol="0."+progress+"f";

					}
					else if(vol.equalsIgnoreCase("0.2f"))
					{
						vol="0."+progress+"f";

					}
					else if(vol.equalsIgnoreCase("0.3f"))
					{
						vol="0."+progress+"f";

					}
					else if(vol.equalsIgnoreCase("0.4f"))
					{
						vol="0."+progress+"f";

					}
					else if(vol.equalsIgnoreCase("0.5f"))
					{
						vol="0."+progress+"f";

					}
					else if(vol.equalsIgnoreCase("0.6f"))
					{
						vol="0."+progress+"f";

					}
					else if(vol.equalsIgnoreCase("0.7f"))
					{
						vol="0."+progress+"f";

					}
					else if(vol.equalsIgnoreCase("0.8f"))
					{
						vol="0."+progress+"f";

					}
					else if(vol.equalsIgnoreCase("0.9f"))
					{
						vol="0."+progress+"f";

					}
					else if(vol.equalsIgnoreCase("0.10f"))
					{
						// Step 10 would give "0.10f", which parses as 0.1, so it is rewritten to
						// full volume; the other branches leave the string as built, and step 0
						// gives "0.0f", which is silence.
						vol="1.0f";
					}


					// Balance: deck one gets the value, deck two the remainder
					mp.setVolume(Float.valueOf(vol),Float.valueOf(vol));
					// With progress 3, deck one plays at 0.3 and deck two at 0.7, so the two
					// volumes always sum to 1.
					mp2.setVolume(1-(Float.valueOf(vol)), 1-(Float.valueOf(vol)));

				} catch (Exception e) {

				}


			}
		});




	}







	// Sets up deck one's own volume bar from 0 to 10, starting at 0. It writes mp's volume
	// directly, so it and the balance bar overwrite each other's setting for deck one.
	public void seekbarvolumeone() {

		verticalSeekBar.setMax(10);
		verticalSeekBar.setProgress(0);
		verticalSeekBar.setThumbOffset(0);


		verticalSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {



				try {

					// Uses the same step-to-string conversion as the balance bar, with step 10
					// mapped to 1.0.
					vol1="0."+progress+"f";
					if(vol1.equalsIgnoreCase("0.1f"))
					{
						vol1="0."+progress+"f";

					}
					else if(vol1.equalsIgnoreCase("0.2f"))
					{
						vol1="0."+progress+"f";

					}
					else if(vol1.equalsIgnoreCase("0.3f"))
					{
						vol1="0."+progress+"f";

					}
					else if(vol1.equalsIgnoreCase("0.4f"))
					{
						vol1="0."+progress+"f";

					}
					else if(vol1.equalsIgnoreCase("0.5f"))
					{
						vol1="0."+progress+"f";

					}
					else if(vol1.equalsIgnoreCase("0.6f"))
					{
						vol1="0."+progress+"f";

					}
					else if(vol1.equalsIgnoreCase("0.7f"))
					{
						vol1="0."+progress+"f";

					}
					else if(vol1.equalsIgnoreCase("0.8f"))
					{
						vol1="0."+progress+"f";

					}
					else if(vol1.equalsIgnoreCase("0.9f"))
					{
						vol1="0."+progress+"f";

					}
					else if(vol1.equalsIgnoreCase("0.10f"))
					{
						vol1="1.0f";
					}

					mp.setVolume(Float.valueOf(vol1), Float.valueOf(vol1));

				} catch (Exception e) {
				}



			}
		});



	}


	// Sets up deck two's volume bar the same way, writing mp2's volume; the balance bar also sets
	// mp2, so the last bar moved wins.
	public void seekbarvolumetwo() {

		verticalSeekBar2.setMax(10);
		verticalSeekBar2.setProgress(0);
		verticalSeekBar2.setThumbOffset(0);


		verticalSeekBar2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {



				try {

					vol2="0."+progress+"f";
					if(vol2.equalsIgnoreCase("0.1f"))
					{
						vol2="0."+progress+"f";

					}
					else if(vol2.equalsIgnoreCase("0.2f"))
					{
						vol2="0."+progress+"f";

					}
					else if(vol2.equalsIgnoreCase("0.3f"))
					{
						vol2="0."+progress+"f";

					}
					else if(vol2.equalsIgnoreCase("0.4f"))
					{
						vol2="0."+progress+"f";

					}
					else if(vol2.equalsIgnoreCase("0.5f"))
					{
						vol2="0."+progress+"f";

					}
					else if(vol2.equalsIgnoreCase("0.6f"))
					{
						vol2="0."+progress+"f";

					}
					else if(vol2.equalsIgnoreCase("0.7f"))
					{
						vol2="0."+progress+"f";

					}
					else if(vol2.equalsIgnoreCase("0.8f"))
					{
						vol2="0."+progress+"f";

					}
					else if(vol2.equalsIgnoreCase("0.9f"))
					{
						vol2="0."+progress+"f";

					}
					else if(vol2.equalsIgnoreCase("0.10f"))
					{
						vol2="1.0f";
					}

					mp2.setVolume(Float.valueOf(vol2),Float.valueOf(vol2));

				} catch (Exception e) {
				}



			}
		});



	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any result other than request code 1 with RESULT_OK, such as a cancelled picker, adds
		// nothing.
		if(requestCode == 1 && resultCode == RESULT_OK)
		{
			uri = data.getData();
			// Appending gives the new song the next index, so its parity decides which deck will
			// play it.
			songlist.add(uri.toString());

			Context context = getApplicationContext();
			LayoutInflater inflater = getLayoutInflater();
			View customToastroot = inflater.inflate(R.layout.selectsong, null);
			Toast customtoast = new Toast(context);
			customtoast.setView(customToastroot);
			customtoast.setGravity(Gravity.CENTER, 0,0);
			customtoast.setDuration(Toast.LENGTH_SHORT);
			customtoast.show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	// Takes a View, the signature used for click handlers. It disables start and enables stop
	// until stopRecording runs, or until the file cannot be created.
	@SuppressLint("ResourceAsColor")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public void startRecording(View view) throws IOException {
		startButton.setEnabled(false);
		stopButton.setEnabled(true);


		// The folder sits in the external storage root; mkdir creates only this last level.
		File sampleDir = new File(Environment.getExternalStorageDirectory() + "/RecordAudioFile");
		try {
			if(!sampleDir.exists()) {
				sampleDir.mkdir();
			}
			// createTempFile adds a unique part between "sound" and ".3gp", so repeated recordings
			// do not overwrite each other.
			audiofile = File.createTempFile("sound",".3gp", sampleDir);

		} catch (IOException e) {
			Log.e(TAG, "sdcard access error");
			// Restores the buttons so a failed attempt leaves start usable; prepare or start
			// failures below are thrown to the caller instead.
			startButton.setEnabled(true);
			stopButton.setEnabled(false);
			return;
		}

		// The setters follow MediaRecorder's required order: source, then output format, then
		// encoder and file, and only then prepare and start.
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
		recorder.setOutputFile(audiofile.getAbsolutePath());
		recorder.prepare();
		recorder.start();

		Context context = getApplicationContext();
		LayoutInflater inflater = getLayoutInflater();
		View customToastroot = inflater.inflate(R.layout.customtoaststartrecording, null);
		Toast customtoast = new Toast(context);
		customtoast.setView(customToastroot);
		customtoast.setGravity(Gravity.CENTER, 0,0);
		customtoast.setDuration(Toast.LENGTH_SHORT);
		customtoast.show();
	}

	// Needs a recorder started by startRecording; after release, the next recording creates a new
	// one.
	public void stopRecording(View view) {
		startButton.setEnabled(true);
		stopButton.setEnabled(false);

		recorder.stop();
		recorder.release();
		addRecordingToMediaLibrary();
	}



	protected void addRecordingToMediaLibrary() {
		// The initial capacity of 4 matches the four columns put below.
		ContentValues values = new ContentValues(4);
		long current = System.currentTimeMillis();
		values.put(MediaStore.Audio.Media.TITLE,"audio" +audiofile.getName());
		// MediaStore dates are in seconds, so the milliseconds are divided by 1000:
		// 1,700,000,000,000 ms becomes 1,700,000,000.
		values.put(MediaStore.Audio.Media.DATE_ADDED, (int) (current / 1000));
		values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/3gpp");
		values.put(MediaStore.Audio.Media.DATA, audiofile.getAbsolutePath());
		ContentResolver contentResolver = getContentResolver();

		Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		// The returned URI is kept so the record-play button can replay this file through mp3.
		newUri = contentResolver.insert(base, values); 	
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,newUri));

		Context context = getApplicationContext();
		LayoutInflater inflater = getLayoutInflater();
		View customToastroot = inflater.inflate(R.layout.stoprecording, null);
		Toast customtoast = new Toast(context);
		customtoast.setView(customToastroot);
		customtoast.setGravity(Gravity.CENTER, 0,0);
		customtoast.setDuration(Toast.LENGTH_SHORT);
		customtoast.show();


	}

	// Draws the waveform in a translucent blue line (alpha 88 of 255) and flashes in a thicker,
	// more opaque white (alpha 188, width 5).
	private void addLineRenderer() {
		Paint linePaint = new Paint();
		linePaint.setStrokeWidth(1f);
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.argb(88, 0, 128, 255));

		Paint lineFlashPaint = new Paint();
		lineFlashPaint.setStrokeWidth(5f);
		lineFlashPaint.setAntiAlias(true);
		lineFlashPaint.setColor(Color.argb(188, 255, 255, 255));
		LineRenderer lineRenderer = new LineRenderer(linePaint, lineFlashPaint, true);
		mVisualizerView.addRenderer(lineRenderer);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	// Each playing player is stopped and the visualizer is released and its renderers cleared; a
	// paused or idle player is left as it is.
	public void stopsound(){
		
		
		if (mp.isPlaying()) {
			mp.stop();
			mVisualizerView.release();
			mVisualizerView.clearRenderers();
			
		}
		

		if (mp2.isPlaying()) {

			mp2.stop();
			mVisualizerView.release();
			mVisualizerView.clearRenderers();
			
		}
		if (mp3.isPlaying()) {

			mp3.stop();
			mVisualizerView.release();
			mVisualizerView.clearRenderers();
		
		}
	}
}
