/*
 * Drives MainActivity and Splash under Robolectric in landscape and checks them through shadows:
 * players, recorder, visualizer, content resolver, broadcasts and toasts. Before each test, open()
 * makes every player data source known to ShadowMediaPlayer and builds a fresh MainActivity. Songs
 * reach the activity through onActivityResult with request code 1, buttons are pressed with
 * performClick, and the volume bars get touch events. Tests that need a clean deck build a new
 * activity in the middle.
 */
package com.example.sounddemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.SeekBar;
import android.widget.TextView;

import com.djsongs.sounddemo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class SoundDemoTest {

	private MainActivity activity;

	@Before
	public void open() {
		// MediaInfo(60000, 0) gives each source a 60000 ms duration and no preparation delay;
		// ShadowMediaPlayer rejects a data source it has no media info for, so without this,
		// playing a picked song would fail.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(60000, 0));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void splashStartsMainActivityAfterSevenSeconds() throws Exception {
		Robolectric.buildActivity(Splash.class).setup().destroy();
		Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertEquals(splash.getString(R.string.app_name), ((TextView) shadowOf(splash).getContentView()).getText().toString());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, splash.getRequestedOrientation());
		assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// These are real-time waits: nothing has started after 6 s and MainActivity has after 8 s,
		// which brackets the seven-second delay.
		Thread.sleep(6000);
		assertNull(shadowOf(splash).getNextStartedActivity());
		Thread.sleep(2000);
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// getNextStartedActivity removes the intent it returns, so null here means Splash started
		// exactly one activity.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void mainScreenShowsEveryView() {
		int[] ids = {R.id.visualizerView, R.id.LeftVolume, R.id.RightVolume, R.id.start, R.id.stop, R.id.balancer,
				R.id.trackimage1, R.id.trackimage2, R.id.recordplay, R.id.selectaudio, R.id.play, R.id.play1, R.id.stopaudio};
		for (int id : ids) {
			assertTrue(activity.findViewById(id).isShown());
		}
		// Progress 5 is the even split; balancerSharesTheVolumeBetweenTheDecks shows that progress
		// p gives deck one p/10 and deck two 1 - p/10.
		assertEquals(5, ((SeekBar) activity.findViewById(R.id.balancer)).getProgress());
	}

	@Test
	public void pickedSongIsAddedToTheList() {
		activity.findViewById(R.id.selectaudio).performClick();
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		assertEquals("audio/*", request.intent.getType());
		assertEquals(1, request.requestCode);
		// receiveResult hands the result to onActivityResult with the request code checked above,
		// so the song goes down the same path that pick uses.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://songs/a")));
		assertEquals(List.of("content://songs/a"), activity.songlist);
		assertEquals(activity.getString(R.string.selectsong), toast());
	}

	@Test
	public void deckOnePlaysTheEvenSongsInTurn() {
		pick("a", "b", "c");
		// With songlist [a, b, c], deck one takes indices 0 and 2 and then wraps back to 0, which
		// gives a, c, a.
		plays(R.id.play, activity.mp, "a", "c", "a");
		assertTrue(activity.trackimage1.getAnimation() instanceof RotateAnimation);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		pick("d");
		// With a single song, deck one plays index 0 every time.
		plays(R.id.play, activity.mp, "d");
	}

	@Test
	public void deckTwoPlaysTheOddSongsInTurn() {
		pick("a", "b", "c", "d");
		// With [a, b, c, d], deck two takes indices 1 and 3 and then wraps to 1, which gives b, d,
		// b.
		plays(R.id.play1, activity.mp2, "b", "d", "b");
		assertTrue(activity.trackimage2.getAnimation() instanceof RotateAnimation);
	}

	@Test
	public void visualizerDrawsTheWaveformUntilStop() {
		pick("a");
		activity.findViewById(R.id.play).performClick();
		View view = activity.findViewById(R.id.visualizerView);
		// Pressing play linked the view to the player, which created this private Visualizer; the
		// test needs it so it can feed it a waveform.
		Visualizer visualizer = ReflectionHelpers.getField(view, "mVisualizer");
		shadowOf(visualizer).setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getWaveForm(byte[] waveform) {
				for (int i = 0; i < waveform.length; i++) {
					// Sample 1 is 255 (the loudest) and every other sample is 128 (silence).
					waveform[i] = (byte) (i == 1 ? 255 : 128);
				}
				return Visualizer.SUCCESS;
			}
		});
		shadowOf(visualizer).triggerDataCapture();
		float[] lines = drawnLines(view);
		float middle = view.getHeight() / 2f;
		// Silence maps to the middle: lines[1] is the y of sample 0.
		assertEquals(middle, lines[1], 0.01);
		// lines[3] is the y of sample 1: h/2 - 127·(h/2)/128 = h/256, which is near the top.
		assertEquals(0, lines[3], 1);
		// lines[7] ends the second segment at sample 2, which is back at the middle.
		assertEquals(middle, lines[7], 0.01);
		// The x at which the last segment ends is the full view width.
		assertEquals(view.getWidth(), lines[lines.length - 2], 0.01);
		activity.findViewById(R.id.stopaudio).performClick();
		// Null means drawLines was never called, so after stop the view draws no waveform.
		assertNull(drawnLines(view));
	}

	@Test
	public void balancerSharesTheVolumeBetweenTheDecks() {
		((SeekBar) activity.findViewById(R.id.balancer)).setProgress(3);
		// Progress 3 gives deck one 3/10 on its left channel and deck two 7/10 on its right.
		assertEquals(0.3f, shadowOf(activity.mp).getLeftVolume(), 1e-6);
		assertEquals(0.7f, shadowOf(activity.mp2).getRightVolume(), 1e-6);
	}

	@Test
	public void leftVolumeIsDraggedVertically() {
		View bar = activity.findViewById(R.id.LeftVolume);
		// VerticalSeekBar swaps the measured size, so the bar is taller than it is wide.
		assertTrue(bar.getHeight() > bar.getWidth());
		drag(bar, 0);
		// A touch at the top sets progress to the maximum, which is full volume for deck one.
		assertEquals(1f, shadowOf(activity.mp).getLeftVolume(), 1e-6);
		drag(bar, bar.getHeight());
		assertEquals(0f, shadowOf(activity.mp).getLeftVolume(), 1e-6);
	}

	@Test
	public void rightVolumeSetsDeckTwo() {
		View bar = activity.findViewById(R.id.RightVolume);
		drag(bar, bar.getHeight() / 2f);
		// A touch halfway down gives deck two half volume.
		assertEquals(0.5f, shadowOf(activity.mp2).getLeftVolume(), 1e-6);
	}

	@Test
	public void recordingGoesIntoTheMediaLibraryAndPlaysBack() throws Exception {
		View start = activity.findViewById(R.id.start), stop = activity.findViewById(R.id.stop);
		assertFalse(stop.isEnabled());
		File folder = new File(Environment.getExternalStorageDirectory(), "RecordAudioFile");
		// A plain file now holds the folder's name, so the first start must leave the buttons as
		// they were.
		assertTrue(folder.createNewFile());
		start.performClick();
		assertTrue(start.isEnabled());
		assertFalse(stop.isEnabled());
		// With the blocking file gone, the second start can record into the folder.
		assertTrue(folder.delete());
		start.performClick();
		File file = activity.audiofile;
		assertEquals(folder, file.getParentFile());
		assertTrue(file.getName().startsWith("sound") && file.getName().endsWith(".3gp"));
		assertEquals(file.getAbsolutePath(), shadowOf(activity.recorder).getOutputPath());
		assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(activity.recorder).getAudioSource());
		assertFalse(start.isEnabled());
		assertTrue(stop.isEnabled());
		assertEquals(activity.getString(R.string.startrecording), toast());

		stop.performClick();
		assertTrue(start.isEnabled());
		assertFalse(stop.isEnabled());
		// The recording's entry is the first insert into the resolver; its title is "audio"
		// followed by the file name.
		InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
		ContentValues values = insert.getContentValues();
		assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, insert.getUri());
		assertEquals("audio" + file.getName(), values.getAsString(MediaStore.Audio.Media.TITLE));
		assertEquals("audio/3gpp", values.getAsString(MediaStore.Audio.Media.MIME_TYPE));
		assertEquals(file.getAbsolutePath(), values.getAsString(MediaStore.Audio.Media.DATA));
		Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		// The scan broadcast carries the uri of the inserted row, which the activity keeps in
		// newUri.
		assertEquals(activity.newUri, scan.getData());
		assertEquals(activity.getString(R.string.stoprecording), toast());

		activity.findViewById(R.id.recordplay).performClick();
		assertTrue(activity.mp3.isPlaying());
		// Record-play sends that same uri to the third player.
		assertEquals(DataSource.toDataSource(activity.newUri.toString()), shadowOf(activity.mp3).getDataSource());
		assertEquals(activity.getString(R.string.playrecordsong), toast());
	}

	@Test
	public void stopSilencesBothDecksAndTheDiscs() {
		pick("a", "b");
		activity.findViewById(R.id.play).performClick();
		activity.findViewById(R.id.play1).performClick();
		activity.findViewById(R.id.stopaudio).performClick();
		assertFalse(activity.mp.isPlaying());
		assertFalse(activity.mp2.isPlaying());
		assertNull(activity.trackimage1.getAnimation());
		assertNull(activity.trackimage2.getAnimation());
		activity.findViewById(R.id.play).performClick();
		// A fresh activity checks that stop also clears the second disc when only deck two was
		// started.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		pick("a", "b");
		activity.findViewById(R.id.play1).performClick();
		activity.findViewById(R.id.stopaudio).performClick();
		assertNull(activity.trackimage2.getAnimation());
	}

	@Test
	public void mistakesLeaveNothingPlaying() {
		// With no songs, no recording and a cancelled pick, every button press must play nothing,
		// add no song and show no toast.
		activity.findViewById(R.id.play).performClick();
		activity.findViewById(R.id.play1).performClick();
		activity.findViewById(R.id.recordplay).performClick();
		activity.findViewById(R.id.selectaudio).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		activity.findViewById(R.id.stopaudio).performClick();
		assertFalse(activity.mp.isPlaying() || activity.mp2.isPlaying() || activity.mp3.isPlaying());
		assertTrue(activity.songlist.isEmpty());
		assertNull(ShadowToast.getLatestToast());
	}

	private void pick(String... songs) {
		for (String song : songs) {
			// Uses request code 1, the code the song chooser is started with.
			activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse(song)));
		}
	}

	/**
	 * Each press must leave the player playing, with the next expected song as its source.
	 */
	private void plays(int button, MediaPlayer player, String... songs) {
		for (String song : songs) {
			activity.findViewById(button).performClick();
			assertTrue(player.isPlaying());
			assertEquals(DataSource.toDataSource(song), shadowOf(player).getDataSource());
		}
	}

	private static String toast() {
		// This throws if no toast has been shown yet.
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	private static void drag(View bar, float y) {
		long now = SystemClock.uptimeMillis();
		// DOWN and then UP at the same y; VerticalSeekBar sets progress on both events, so the UP
		// alone already decides the value.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, y, 0));
	}

	private static float[] drawnLines(View view) {
		// A one-element array lets the anonymous Canvas store the points it receives.
		float[][] drawn = new float[1][];
		view.draw(new Canvas() {
			@Override
			public void drawLines(float[] points, Paint paint) {
				drawn[0] = points;
			}
		});
		return drawn[0];
	}
}
