/*
 * Stacks the picture and a top-right delete button in a FrameLayout and starts with the controls
 * hidden; callers toggle them. A drag moves the sticker by the change in raw screen coordinates,
 * which stay fixed while the view itself moves. A gesture that ends within the touch slop of where
 * it began is reported through performClick.
 */
package ohho.android.paint.kids.kids;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A text picture laid over the canvas. Its controls, a frame and a delete button, show only while
 * it is selected; a drag moves it, and a tap counts as a click.
 */
public class StickerView extends FrameLayout {
	/** The image view of the newest sticker; the paint screen sets its picture. */
	public static ImageView clipartImage;
	private final ImageView deleteButton;
	private final int touchSlop;
	/**
	 * down* hold where the gesture started, for the tap test; last* hold the previous event, for
	 * incremental moves.
	 */
	private float downX, downY, lastX, lastY;

	public StickerView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		int inset = (int) (12 * context.getResources().getDisplayMetrics().density);
		clipartImage = new ImageView(context);
		clipartImage.setPadding(inset, inset, inset, inset);
		addView(clipartImage, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		deleteButton = new ImageView(context);
		deleteButton.setImageResource(R.drawable.sticker_delete);
		deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((ViewGroup) getParent()).removeView(StickerView.this);
			}
		});
		addView(deleteButton, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		hideControls();
	}

	public void showControls() {
		setBackgroundResource(R.drawable.sticker_frame);
		deleteButton.setVisibility(View.VISIBLE);
	}

	public void hideControls() {
		setBackground(null);
		deleteButton.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getRawX();
			downY = lastY = event.getRawY();
			// Claiming the down event is what makes the MOVE and UP events of the gesture arrive
			// here.
			return true;
		case MotionEvent.ACTION_MOVE:
			setX(getX() + event.getRawX() - lastX);
			setY(getY() + event.getRawY() - lastY);
			lastX = event.getRawX();
			lastY = event.getRawY();
			return true;
		case MotionEvent.ACTION_UP:
			// With a slop of 16 px, a finger that ends 10 px from its start counts as a tap and
			// one that ends 20 px away does not; the view has moved in both cases.
			if (Math.abs(event.getRawX() - downX) < touchSlop
					&& Math.abs(event.getRawY() - downY) < touchSlop) {
				performClick();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
