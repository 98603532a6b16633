/*
 * Custom view that draws a vertical strip of index letters, each in an equal slice of the height,
 * and turns touches on the strip into callbacks that name the letter under the finger. setLetters
 * supplies the list and asks for a redraw. The listener gets letter changes while the finger is
 * down or moving, and endTouch when it lifts.
 */
package com.caltavik.activity.main.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class LetterView extends View {

	/**
	 * Callback for the letter strip; onTouchingLetterChanged fires on every down and move event
	 * inside the strip, so the same letter can arrive many times in a row.
	 */
	public interface OnTouchingLetterChangedListener {
		
		public void onTouchingLetterChanged(String letter, int position);
		
		public void endTouch();
	}
	
	private List<String> letters;
	private final Paint paint = new Paint();// 画笔
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	
	public LetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setLetters(List<String> data) {
		letters = data;
		invalidate();
	}
	
	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener lis) {
		onTouchingLetterChangedListener = lis;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		int singleHeight = height / letters.size();// 获取每一个字母的高度
	
		paint.setColor(Color.parseColor("#333333"));
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setAntiAlias(true);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()));
		
		for (int i = 0; i < letters.size(); i++) {//遍历字符数组，把字符一个一个画出来
			float xPos = width / 2 - paint.measureText(letters.get(i)) / 2;
			// The baseline sits at the bottom of slice i: with a height of 520 and 26 letters each
			// slice is 20 pixels, so letter 0 is drawn at y 20 and letter 25 at y 520.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters.get(i), xPos, yPos, paint);
		}
		paint.reset();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();
		/*此处获取到的y相对于的是LetterView的坐标，用于通过填充后的y计算位置*/
		int c = (int) (y / getHeight() * letters.size()); // 点击y坐标所占总高度的比例 * 字母列表的长度 就等于点击的字母下标
		
		// With 26 letters on a 520 pixel strip, a touch at y 130 gives 130/520*26 = 6.5, which
		// truncates to index 6; touches above or below the strip give indexes outside the list,
		// and invokeCallback drops them.
		switch (action) {
			case MotionEvent.ACTION_DOWN: //手指按下
				setSelected(true);
				invokeCallback(c);
				break;
			case MotionEvent.ACTION_MOVE: //手指移动
				invokeCallback(c);
				break;
			case MotionEvent.ACTION_UP: //手指拿开
				setSelected(false);
				if (onTouchingLetterChangedListener != null)
					onTouchingLetterChangedListener.endTouch();
				break;
			default:
		}
		invalidate();
		// Returning true consumes the whole gesture, so the MOVE and UP events keep coming to this
		// view.
		return true;
	}
	
	private void invokeCallback(int index) {
		if (index >= 0 && index < letters.size()) {// 超出字母范围的位置不回调
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(letters.get(index), index);
			}
		}
	}
}
