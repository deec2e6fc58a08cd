// Stand-in for the visualizer library's LineRenderer (com.pheelicks.visualizer), which no registry serves:
// it draws a waveform capture across the view as connected lines with its first paint.
// The flash paint and the flag are taken and not used.
package com.pheelicks.visualizer;

import android.graphics.Canvas;
import android.graphics.Paint;

public class LineRenderer {

	private final Paint mPaint;

	public LineRenderer(Paint paint, Paint flashPaint, boolean cycleColor) {
		mPaint = paint;
	}

	// Each sample is unsigned 8-bit, 128 being silence: silence lies on the middle line.
	void render(Canvas canvas, byte[] bytes, int width, int height) {
		float[] points = new float[(bytes.length - 1) * 4];
		for (int i = 0; i < bytes.length - 1; i++) {
			points[i * 4] = width * i / (float) (bytes.length - 1);
			points[i * 4 + 1] = y(bytes[i], height);
			points[i * 4 + 2] = width * (i + 1) / (float) (bytes.length - 1);
			points[i * 4 + 3] = y(bytes[i + 1], height);
		}
		canvas.drawLines(points, mPaint);
	}

	private static float y(byte sample, int height) {
		return height / 2f - ((sample & 0xFF) - 128) * (height / 2f) / 128;
	}
}
