/*
 * Static helpers that turn a bitmap into a round one, decode an image file scaled down by powers
 * of two, and write a bitmap out as JPEG.
 */
package com.caltavik.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.FileOutputStream;

/**
 * 图片处理: 圆形头像, 按尺寸读取, 保存
 */
public class BitmapUtil {

	/**
	 * 把图片裁成直径为size的圆形, 图片先缩放到size×size
	 */
	public static Bitmap getCircleBitmap(Context context, int size, Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The circle is drawn first so that SRC_IN then keeps the bitmap's pixels only where the
		// circle is opaque.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The whole source is stretched to size×size, so a non-square image loses its aspect
		// ratio.
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, size, size), paint);
		return output;
	}

	/**
	 * 读取图片文件, 按2的倍数缩小到不超过width×height
	 */
	public static Bitmap getBestBitmapFromFile(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles sample while dividing by twice the sample still reaches the target on either
		// side; for a 4000×3000 file and 800×600, sample goes 1, 2, 4 and stops, decoding about
		// 1000×750.
		while (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 以JPEG保存图片到path, 成功返回true
	 */
	public static boolean saveBitmapToPath(Bitmap bitmap, String path) {
		try {
			FileOutputStream fos = new FileOutputStream(path);
			// Quality is 90 of 100; the returned flag is compress's own result, and any exception
			// gives false.
			boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
			return saved;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
