/*
 * Shows an image that can be dragged with one finger and pinch-zoomed with two, drawing a stored
 * bitmap through its own matrix. onLayout records the view size, onTouchEvent turns each move into
 * a step dx, dy or a new scale and sets mode, and onDraw picks drawFitted, drawDragged or
 * drawZoomed by mode. The draw methods write back the translation and scaled size that the next
 * touch reads for its bounds checks. The first fit sets minScale, the zoom-out floor; zooming in
 * stops at four times it.
 */
package com.norleren.school.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 自定义ImageView，处理点击缩放，拖动等操作
 */
public class ZoomImageView extends ImageView {
    /**
     * 初始状态
     */
    public static final int MODE_INIT = 1;
    /**
     * 放大状态
     */
    public static final int MODE_ZOOM_IN = 2;
    /**
     * 缩小状态
     */
    public static final int MODE_ZOOM_OUT = 3;
    /**
     * 拖动状态
     */
    public static final int MODE_DRAG = 4;

    private Bitmap bitmap;
    private int viewWidth;
    private int viewHeight;

    private float midX;
    private float midY;

    private float scaledWidth;
    private float scaledHeight;
    /**
     * -1 in both means no previous single-finger point, so the next move starts with a zero step.
     */
    private float lastTouchX = -1;
    private float lastTouchY = -1;

    /**
     * Step of the current drag, already limited by the bounds checks; drawDragged adds it to the
     * translation.
     */
    private float dx;
    private float dy;
    private float translateX;
    private float translateY;
    /**
     * scale is the current zoom, scaleRatio the factor of the last pinch step, and minScale the
     * fitted scale set by drawFitted.
     */
    private float scale;
    private float scaleRatio;
    private float minScale;
    private Matrix matrix = new Matrix();
    private double lastSpan;
    private int mode = MODE_INIT;

    public ZoomImageView(Context context) {
        super(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        this.bitmap = bm;
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The bitmap is drawn at the drawable's intrinsic size. A null drawable, or one without a
        // positive intrinsic size, leaves no bitmap, because createBitmap rejects such sizes.
        bitmap = toBitmap(drawable);
        invalidate();
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Drawables that are not opaque get ARGB_8888 to keep alpha; opaque ones use RGB_565,
        // which has no alpha channel and takes half the memory per pixel.
        Bitmap bitmap = Bitmap.createBitmap(w, h,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is cached only when the bounds change; drawFitted and the bounds checks read
        // these fields.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double span = 0.0d;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    // 只有一根手指表示不是缩放操作，而是拖动操作
                    float x = event.getX();
                    float y = event.getY();
                    if (lastTouchX == -1 && lastTouchY == -1) {
                        lastTouchX = x;
                        lastTouchY = y;
                    }
                    mode = MODE_DRAG;
                    dx = x - lastTouchX;
                    dy = y - lastTouchY;
                    // 对x方向进行检查，如果已经到达了左边界，则不能再往右拖动
                    if (translateX + dx > 0) {
                        dx = 0;
                    }
                    // 对x方向进行检查，如果已经到达了右边界，则不能再往左拖动
                    else if (viewWidth - (translateX + dx) > scaledWidth) {
                        dx = 0;
                    }
                    // 对y方向进行检查，如果已经到达了上边界，则不能再往下拖动
                    if (translateY + dy > 0) {
                        dy = 0;
                    }
                    // 对y方向进行检查，如果已经到达了下边界，则不能再往上拖动
                    else if (viewHeight - (translateY + dy) > scaledHeight) {
                        dy = 0;
                    }
                    invalidate();
                    lastTouchX = x;
                    lastTouchY = y;
                } else if (event.getPointerCount() == 2) {
                    // With two fingers the midpoint is refreshed on every move, and the zoom
                    // direction comes from whether the distance grew since lastSpan.
                    setMidpoint(event);
                    span = getFingerDistance(event);
                    if (span > lastSpan) {
                        mode = MODE_ZOOM_IN;
                    } else {
                        mode = MODE_ZOOM_OUT;
                    }
                    // A step is applied only while there is room in that direction between
                    // minScale and four times minScale. Example: lastSpan 200 and span 250 give
                    // scaleRatio 1.25, so scale 1.0 becomes 1.25; the result is then clamped to
                    // the range, and lastSpan moves only when a step is applied.
                    if ((mode == MODE_ZOOM_IN && scale < minScale * 4f)
                            || (mode == MODE_ZOOM_OUT && scale > minScale)) {
                        scaleRatio = (float) (span / lastSpan);
                        scale *= scaleRatio;
                        if (scale > (minScale * 4)) {
                            scale = minScale * 4;
                        } else if (scale < minScale) {
                            scale = minScale;
                        }
                        invalidate();
                        lastSpan = span;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // Lifting the last finger clears the drag reference so the next touch does not
                // jump from the old point.
                lastTouchX = -1;
                lastTouchY = -1;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    lastSpan = getFingerDistance(event);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // On ACTION_POINTER_UP the count still includes the lifting finger, so 2 means one
                // finger remains; clearing the reference keeps it from jumping when it resumes
                // dragging.
                if (event.getPointerCount() == 2) {
                    lastTouchX = -1;
                    lastTouchY = -1;
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw draws the drawable as ImageView normally does; this view's bitmap is then
        // drawn on top through matrix.
        super.onDraw(canvas);
        // Without a bitmap there is nothing of this view's own to draw, in any mode.
        if (bitmap == null) {
            return;
        }
        // mode stays MODE_INIT until the first one- or two-finger move, so until then every redraw
        // refits the image; after that it is always a drag or zoom mode.
        switch (mode) {
            case MODE_INIT:
                drawFitted(canvas);
                // 继续执行default，用同一个matrix再绘制一次
            default:
                canvas.drawBitmap(bitmap, matrix, null);
                break;
            case MODE_DRAG:
                drawDragged(canvas);
                break;
            case MODE_ZOOM_IN:
            case MODE_ZOOM_OUT:
                drawZoomed(canvas);
                break;
        }
    }

    /**
     * 对图片进行缩放
     */
    private void drawZoomed(Canvas canvas) {
        // Scaling is about the origin, then the translation places the image. To keep the point
        // under the fingers' midpoint still, the old translation is scaled by scaleRatio and
        // shifted by (1 - scaleRatio) * mid: translateX -100, ratio 1.25 and midX 500 give -125 -
        // 125 = -250, before the edge clamp.
        matrix.reset();
        matrix.postScale(scale, scale);
        float scaledWidth = bitmap.getWidth() * scale;
        float scaledHeight = bitmap.getHeight() * scale;
        float unzoomedDx = (1 - scaleRatio) * midX;
        float unzoomedDy = (1 - scaleRatio) * midY;
        float translateX = 0f;
        float translateY = 0f;


        // While the image drawn last time was narrower than the view, it is centered on that axis
        // instead of following the fingers; otherwise the translation is clamped so no gap opens
        // at either edge.
        if (this.scaledWidth < viewWidth) {
            translateX = (viewWidth - scaledWidth) / 2f;
        } else {
            translateX = this.translateX * scaleRatio + unzoomedDx;
            // 对左边界检查
            if (translateX > 0) {
                translateX = 0;
            }
            // 对右边界检查
            else if (viewWidth - translateX > scaledWidth) {
                translateX = viewWidth - scaledWidth;
            }
        }

        if (this.scaledHeight < viewHeight) {
            translateY = (viewHeight - scaledHeight) / 2f;

        } else {
            translateY = this.translateY * scaleRatio + unzoomedDy;
            // 对上边界检查
            if (translateY > 0) {
                translateY = 0;
            }
            // 对下边界检查
            else if (viewHeight - translateY > scaledHeight) {
                translateY = viewHeight - scaledHeight;
            }
        }

        matrix.postTranslate(translateX, translateY);
        this.translateX = translateX;
        this.translateY = translateY;
        this.scaledWidth = scaledWidth;
        this.scaledHeight = scaledHeight;
        canvas.drawBitmap(bitmap, matrix, null);
    }

    /**
     * 对图片进行拖动
     */
    private void drawDragged(Canvas canvas) {
        // Redraws at the current scale with dx and dy added to the stored translation; the bounds
        // were already enforced in onTouchEvent.
        matrix.reset();
        float translateX = this.translateX + dx;
        float translateY = this.translateY + dy;
        matrix.postScale(scale, scale);
        matrix.postTranslate(translateX, translateY);
        this.translateX = translateX;
        this.translateY = translateY;
        canvas.drawBitmap(bitmap, matrix, null);
    }

    /**
     * 对图片进行适应性缩放
     */
    private void drawFitted(Canvas canvas) {

        if (bitmap != null) {
            matrix.reset();
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            // An image that fits in both directions is centered at scale 1, which also becomes
            // minScale, so it can be zoomed up to 4x but not shrunk.
            if (bitmapWidth <= viewWidth && bitmapHeight <= viewHeight) {
                float translateX = (viewWidth - bitmap.getWidth()) / 2f;
                float translateY = (viewHeight - bitmap.getHeight()) / 2f;
                matrix.postTranslate(translateX, translateY);
                this.translateX = translateX;
                this.translateY = translateY;

                minScale = scale = 1;
                scaledWidth = bitmapWidth;
                scaledHeight = bitmapHeight;
            } else {
                // Otherwise the side that overflows more decides the fit: for a 1080x1920 view and
                // a 2160x2400 bitmap the width overflows by 1080 against 480, so ratio is 0.5, the
                // image is drawn 1080x1200, and translateY is (1920 - 1200) / 2 = 360.
                if (bitmapWidth - viewWidth > bitmapHeight - viewHeight) {
                    // 缩放图片使得它的宽度恰好填充满整个控件
                    float ratio = viewWidth / (bitmapWidth * 1.0f);
                    matrix.postScale(ratio, ratio);
                    float translateY = (viewHeight - (bitmapHeight * ratio)) / 2f;
                    matrix.postTranslate(0, translateY);
                    this.translateY = translateY;
                    minScale = scale = ratio;

                } else {
                    // 缩放图片使得它的高度恰好填充满整个控件
                    float ratio = viewHeight / (bitmapHeight * 1.0f);
                    matrix.postScale(ratio, ratio);
                    float translateX = (viewWidth - (bitmapWidth * ratio)) / 2f;
                    matrix.postTranslate(translateX, 0);
                    this.translateX = translateX;
                    minScale = scale = ratio;


                }
                scaledWidth = bitmapWidth * minScale;
                scaledHeight = bitmapHeight * minScale;

            }
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

    /**
     * 计算两只手指之间的距离
     */
    private double getFingerDistance(MotionEvent event) {
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(x * x + y * y);
    }

    /**
     * 获取两只手指触控的中点
     */
    private void setMidpoint(MotionEvent event) {
        float x1 = event.getX(0);
        float y1 = event.getY(0);
        float x2 = event.getX(1);
        float y2 = event.getY(1);
        midX = (x1 + x2) / 2;
        midY = (y1 + y2) / 2;
    }

}
