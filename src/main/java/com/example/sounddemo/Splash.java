/*
 * Shows a fullscreen landscape splash screen, then after seven seconds opens MainActivity and
 * finishes itself so back does not return here; closing the splash early cancels the timer, so the
 * switch never fires.
 */
package com.example.sounddemo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.djsongs.sounddemo.R;

import java.util.Timer;
import java.util.TimerTask;

public class Splash extends Activity{
	Timer timer;
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

	       
	 setContentView(R.layout.splash);
	 
	  TimerTask t= new TimerTask() {
		
		@Override
		public void run() {
			
			Intent i =new Intent(getApplicationContext(),MainActivity.class);
			startActivity(i);
			finish();
		
		}
	};
	timer= new Timer();
	// The delay is in milliseconds, so this is seven seconds; Timer runs the task on its own
	// background thread.
	timer.schedule(t, 7000);
	
	 
	 }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer keeps the pending task from opening MainActivity after the splash
		// has already been destroyed.
		timer.cancel();
	}

}
