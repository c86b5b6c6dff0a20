/*
 * Only a press on the thumb starts a drag. SeekBar then moves the thumb, and on release progress
 * returns to 0 before any unlock callback runs.
 */
package com.dorralin.lovephotolockscreen;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * Slide-to-unlock bar. A drag has to start on the thumb; letting go with the thumb at the end
 * calls the listener's handleSlide, letting go anywhere short of it springs the thumb back.
 */
public class SlideButton extends SeekBar {

	public interface SlideButtonListener {
		void handleSlide();
	}

	private SlideButtonListener listener;

	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSlideButtonListener(SlideButtonListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The thumb is drawn shifted by the padding less the thumb offset.
			Rect thumb = getThumb().getBounds();
			int x = (int) event.getX() - getPaddingLeft() + getThumbOffset();
			// Returning false on ACTION_DOWN refuses the gesture, so none of its later events
			// reach this view. A tap at the far end, away from the thumb at 0, therefore does
			// nothing.
			if (x < thumb.left || x > thumb.right) {
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			super.onTouchEvent(event);
			// CANCEL never unlocks. UP unlocks only if super's last update left progress at max.
			boolean atEnd = event.getAction() == MotionEvent.ACTION_UP && getProgress() == getMax();
			setProgress(0);
			if (atEnd && listener != null) {
				listener.handleSlide();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
