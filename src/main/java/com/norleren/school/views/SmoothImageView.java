package com.norleren.school.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

/**
 * ImageView that zooms its image out of a small rectangle on screen (a thumbnail) to fill the view
 * while a black background fades in, and back into a rectangle when closing. setOriginalInfo
 * gives the thumbnail's size and screen position; the listener hears mode 1 when the zoom-in ends
 * and mode 2 when the zoom-out ends.
 */
public class SmoothImageView extends ImageView {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_TRANSFORM_IN = 1;
	public static final int STATE_TRANSFORM_OUT = 2;

	private static final long DURATION = 300;

	public interface OnTransformListener {
		void onTransform(int mode);
	}

	private int originalWidth;
	private int originalHeight;
	private int originalLocationX;
	private int originalLocationY;
	private int state = STATE_NORMAL;
	/**
	 * 0 shows the image in the original rectangle, 1 shows it filling the view.
	 */
	private float progress = 1f;
	private OnTransformListener transformListener;
	private final RectF startRect = new RectF();
	private final RectF endRect = new RectF();
	private final RectF drawRect = new RectF();
	private final int[] location = new int[2];

	public SmoothImageView(Context context) {
		super(context);
	}

	public SmoothImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmoothImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOriginalInfo(int width, int height, int locationX, int locationY) {
		originalWidth = width;
		originalHeight = height;
		originalLocationX = locationX;
		originalLocationY = locationY;
	}

	public void setOnTransformListener(OnTransformListener listener) {
		transformListener = listener;
	}

	/**
	 * Zooms from the original rectangle to the full view.
	 */
	public void transformIn() {
		state = STATE_TRANSFORM_IN;
		startAnimation(0f, 1f);
	}

	/**
	 * Sets the rectangle the image shrinks into; animateOut plays it.
	 */
	public void transformOut(int width, int height, int locationX, int locationY) {
		setOriginalInfo(width, height, locationX, locationY);
		state = STATE_TRANSFORM_OUT;
	}

	public void animateOut() {
		state = STATE_TRANSFORM_OUT;
		startAnimation(1f, 0f);
	}

	private void startAnimation(float from, float to) {
		progress = from;
		final int mode = state;
		ValueAnimator animator = ValueAnimator.ofFloat(from, to);
		animator.setDuration(DURATION);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// After zooming in the view draws as a plain ImageView; after zooming out it
				// stays in the small rectangle until the screen closes.
				if (mode == STATE_TRANSFORM_IN) {
					state = STATE_NORMAL;
				}
				invalidate();
				if (transformListener != null) {
					transformListener.onTransform(mode);
				}
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (state == STATE_NORMAL || getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		// The background fades with the zoom.
		canvas.drawColor(Color.argb((int) (255 * progress), 0, 0, 0));
		if (drawable == null) {
			return;
		}
		int drawableWidth = drawable.getIntrinsicWidth();
		int drawableHeight = drawable.getIntrinsicHeight();
		if (drawableWidth <= 0 || drawableHeight <= 0) {
			drawableWidth = getWidth();
			drawableHeight = getHeight();
		}

		// Start: the original rectangle in this view's coordinates.
		getLocationOnScreen(location);
		startRect.set(originalLocationX - location[0], originalLocationY - location[1],
				originalLocationX - location[0] + originalWidth,
				originalLocationY - location[1] + originalHeight);
		// End: the image fitted and centred in the view.
		float fitScale = Math.min(getWidth() / (float) drawableWidth, getHeight() / (float) drawableHeight);
		float fitWidth = drawableWidth * fitScale;
		float fitHeight = drawableHeight * fitScale;
		endRect.set((getWidth() - fitWidth) / 2f, (getHeight() - fitHeight) / 2f,
				(getWidth() + fitWidth) / 2f, (getHeight() + fitHeight) / 2f);

		drawRect.set(startRect.left + (endRect.left - startRect.left) * progress,
				startRect.top + (endRect.top - startRect.top) * progress,
				startRect.right + (endRect.right - startRect.right) * progress,
				startRect.bottom + (endRect.bottom - startRect.bottom) * progress);

		// Inside the moving rectangle the image is centre-cropped, as a thumbnail shows it.
		float scale = Math.max(drawRect.width() / drawableWidth, drawRect.height() / drawableHeight);
		int saveCount = canvas.save();
		canvas.clipRect(drawRect);
		canvas.translate(drawRect.centerX() - drawableWidth * scale / 2f,
				drawRect.centerY() - drawableHeight * scale / 2f);
		canvas.scale(scale, scale);
		drawable.setBounds(0, 0, drawableWidth, drawableHeight);
		drawable.draw(canvas);
		canvas.restoreToCount(saveCount);
	}
}
