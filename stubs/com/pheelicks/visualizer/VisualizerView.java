// Stand-in for the visualizer library's VisualizerView (com.pheelicks.visualizer), which no registry serves:
// it links a MediaPlayer to android.media.audiofx.Visualizer and draws each waveform capture with its renderers.
package com.pheelicks.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class VisualizerView extends View {

	private final List<LineRenderer> mRenderers = new ArrayList<LineRenderer>();
	private Visualizer mVisualizer;
	private byte[] mBytes;

	public VisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void link(MediaPlayer player) {
		release();
		mVisualizer = new Visualizer(player.getAudioSessionId());
		mVisualizer.setCaptureSize(512);
		mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
			@Override
			public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
				mBytes = bytes.clone();
				invalidate();
			}

			@Override
			public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
			}
		}, Visualizer.getMaxCaptureRate() / 2, true, false);
		mVisualizer.setEnabled(true);
	}

	public void release() {
		if (mVisualizer != null) {
			mVisualizer.release();
			mVisualizer = null;
		}
	}

	public void addRenderer(LineRenderer renderer) {
		mRenderers.add(renderer);
	}

	public void clearRenderers() {
		mRenderers.clear();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBytes != null) {
			for (LineRenderer renderer : mRenderers) {
				renderer.render(canvas, mBytes, getWidth(), getHeight());
			}
		}
	}
}
