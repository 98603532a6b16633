/*
 * A view that shows a bitmap behind a centred square crop frame, lets the user drag the bitmap,
 * and then cuts out the part under the frame. left, top and scale map bitmap pixels to view
 * pixels. fit sets them so the bitmap covers the frame, dragging moves left and top while keeping
 * the frame covered, and takeScreenShot maps the frame back to bitmap pixels.
 */
package com.caltavik.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪图片: 图片铺满居中的正方形裁剪框, 手指拖动图片选择要裁剪的部分
 */
public class ImageViewCrop extends View {

	private Bitmap bitmap;
	// 图片在视图中的位置和缩放
	private float left, top, scale;
	/**
	 * The last touch point is updated on every event, so each move is measured from the previous
	 * one.
	 */
	private float lastX, lastY;
	private final Paint paint = new Paint();

	public ImageViewCrop(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		fit();
	}

	/** 裁剪框: 居中, 边长为宽高中较小者的4/5 */
	private RectF frame() {
		float side = Math.min(getWidth(), getHeight()) * 0.8f;
		return new RectF((getWidth() - side) / 2, (getHeight() - side) / 2,
				(getWidth() + side) / 2, (getHeight() + side) / 2);
	}

	private void fit() {
		// Before layout the width is 0, so fitting waits for onSizeChanged.
		if (bitmap == null || getWidth() == 0) {
			return;
		}
		RectF f = frame();
		// The larger ratio makes the bitmap cover the frame; a 1000×1500 view has an 800 frame at
		// (100, 350), and a 400×200 bitmap gets scale 4, left -300 and top 350.
		scale = Math.max(f.width() / bitmap.getWidth(), f.height() / bitmap.getHeight());
		left = f.centerX() - bitmap.getWidth() * scale / 2;
		top = f.centerY() - bitmap.getHeight() * scale / 2;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		// save and restore confine the translate and scale to the bitmap, so the mask and the
		// frame are drawn in view pixels.
		canvas.save();
		canvas.translate(left, top);
		canvas.scale(scale, scale);
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.restore();
		RectF f = frame();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x99000000);
		canvas.drawRect(0, 0, getWidth(), f.top, paint);
		canvas.drawRect(0, f.bottom, getWidth(), getHeight(), paint);
		canvas.drawRect(0, f.top, f.left, f.bottom, paint);
		canvas.drawRect(f.right, f.top, getWidth(), f.bottom, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		canvas.drawRect(f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// 拖动后图片仍要盖满裁剪框
			RectF f = frame();
			// With the example above, left stays between 900 - 1600 = -700 and 100.
			left = Math.min(f.left, Math.max(f.right - bitmap.getWidth() * scale, left + event.getX() - lastX));
			top = Math.min(f.top, Math.max(f.bottom - bitmap.getHeight() * scale, top + event.getY() - lastY));
			invalidate();
		}
		lastX = event.getX();
		lastY = event.getY();
		// Returning true claims the gesture, so move events keep coming after the down event.
		return true;
	}

	/**
	 * 裁剪框中的图片; 还没有图片或视图还没有大小时为null
	 */
	public Bitmap takeScreenShot(Activity activity) {
		if (bitmap == null || scale == 0) {
			return null;
		}
		RectF f = frame();
		int side = Math.min((int) (f.width() / scale), Math.min(bitmap.getWidth(), bitmap.getHeight()));
		// For the fitted example, side is min(800 / 4, 200) = 200, x is (100 + 300) / 4 = 100 and
		// y is 0, clamped so the square stays inside the bitmap.
		int x = Math.max(0, Math.min(bitmap.getWidth() - side, (int) ((f.left - left) / scale)));
		int y = Math.max(0, Math.min(bitmap.getHeight() - side, (int) ((f.top - top) / scale)));
		return Bitmap.createBitmap(bitmap, x, y, side, side);
	}
}
