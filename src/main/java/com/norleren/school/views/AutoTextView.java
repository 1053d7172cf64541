/*
 * A text switcher that changes its text with a 3D flip about the horizontal axis. The constructor
 * reads size, colour and line settings from styled attributes, then initAnimations installs this
 * class as the view factory, so makeView builds each child TextView from those fields. Four
 * rotation animations are built once: the top pair is active by default, and useForwardAnimation
 * and useReverseAnimation switch between the top and bottom pairs. The setters only update fields
 * that makeView and createAnimation read, and both of those run during construction.
 */
package com.norleren.school.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.norleren.school.R;

public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory{

    private long duration = 400;/*每个文字显示的动画时间默认是400毫秒*/

    private Rotate3dAnimation inAnimTop;
    private Rotate3dAnimation outAnimTop;
    private Rotate3dAnimation inAnimBottom;
    private Rotate3dAnimation outAnimBottom;

    private float textSize;
    private int textColor;
    private boolean singleLine;
    private int maxLines;
    private TextView textView;
    private Context context;

    /**
     * Selects the bottom pair: incoming text turns from 90 to 0 degrees and outgoing text from 0
     * to -90. The identity checks skip re-setting an animation that is already in place.
     */
    public void useReverseAnimation() {
        if (getInAnimation() != inAnimBottom)
            setInAnimation(inAnimBottom);
        if (getOutAnimation() != outAnimBottom)
            setOutAnimation(outAnimBottom);
    }


    public AutoTextView(Context context) {
        this(context,null);
    }


    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.auto3d);
        // getDimension returns pixels; the default is 12sp in pixels.
        textSize = array.getDimension(R.styleable.auto3d_auto3d_0_textSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        // Defaults to opaque grey when the attribute is absent.
        textColor = array.getColor(R.styleable.auto3d_auto3d_2_textColor, 0xFF666666);
        singleLine = array.getBoolean(R.styleable.auto3d_auto3d_3_singleLine, false);
        // Only used when singleLine is false; see makeView.
        maxLines = array.getInt(R.styleable.auto3d_auto3d_4_maxLines, 100);
        // The TypedArray goes back to the shared pool after all values are read and must not be
        // used again.
        array.recycle();
        // Must be assigned before initAnimations, because setFactory makes the switcher build its
        // children at once and makeView reads this field.
        this.context = context;
        initAnimations();
    }
    private void initAnimations() {
        setFactory(this);
        // The top pair turns in from -90 and out to 90, with a positive offset direction; the
        // bottom pair mirrors both the angles and the direction.
        inAnimTop = createAnimation(-90, 0, true, true);
        outAnimTop = createAnimation(0, 90, false, true);
        inAnimBottom = createAnimation(90, 0, true, false);
        outAnimBottom = createAnimation(0, -90, false, false);
        setInAnimation(inAnimTop);
        setOutAnimation(outAnimTop);
    }

    /**
     * Duration is copied into each animation when it is built, so a later setDuration does not
     * alter these four. fillAfter is false, so no transform remains once the animation ends.
     */
    private Rotate3dAnimation createAnimation(float start, float end, boolean turnIn, boolean turnUp) {
        Rotate3dAnimation animation = new Rotate3dAnimation(start, end, turnIn, turnUp);
        animation.setDuration(duration);
        animation.setFillAfter(false);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    @Override
    public View makeView() {
        // The switcher calls this once for each child, so the field only holds the most recently
        // built view.
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(
                new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
        // textSize is in pixels, so it is set as pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        // singleLine takes priority and forces one line whatever maxLines holds.
        textView.setMaxLines(singleLine ? 1 : maxLines);
        return textView;
    }

    /**
     * Rotates a child about the X axis from fromDegrees to toDegrees, pivoting on the switcher's
     * centre. A camera offset slides the child vertically by up to half the switcher's height.
     */
    class Rotate3dAnimation extends Animation {
        private final float fromDegrees;
        private final float toDegrees;
        private float centerX;
        private float centerY;
        private final boolean reverseDepth;
        private final boolean clockwise;

        private Camera camera;

        public Rotate3dAnimation(float fromDegrees, float toDegrees,
                                 boolean reverseDepth, boolean clockwise) {
            super();
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            this.reverseDepth = reverseDepth;
            this.clockwise = clockwise;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
            // The pivot comes from the whole switcher's size, not from the width and height passed
            // in, using integer division. For example, a height of 41 gives centerY 20.
            centerY = AutoTextView.this.getHeight() / 2;
            centerX = AutoTextView.this.getWidth() / 2;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final float fromDegrees = this.fromDegrees;
            // Linear interpolation of the angle. For example, going from -90 to 0 at
            // interpolatedTime 0.5 gives -45 degrees.
            float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

            final float centerX = this.centerX;
            final float centerY = this.centerY;
            final Camera camera = this.camera;

            final int derection = clockwise ? 1 : -1;
            final Matrix matrix = t.getMatrix();

            // Saving and restoring around the changes keeps the translation and rotation from
            // building up in the camera from frame to frame.
            camera.save();

            // Incoming animations (reverseDepth true) start offset by -direction*centerY and end
            // at 0, so the text settles in place. Outgoing ones start at 0 and move away. For
            // example, with centerY 20, clockwise and time 0.5, the incoming offset is 1*20*(-0.5)
            // = -10.
            if (reverseDepth) {
                camera.translate(0.0f, derection * centerY * (interpolatedTime - 1.0f), 0);
            } else {
                camera.translate(0.0f, derection * centerY * (interpolatedTime), 0);
            }

            camera.rotateX(degrees);
            camera.getMatrix(matrix);
            camera.restore();

            // Moving the origin to the centre before the camera matrix and back after it makes the
            // rotation pivot on the centre rather than the top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }

    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public void setMaxLine(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Puts back the default top pair of animations.
     */
    public void useForwardAnimation() {
        if (getInAnimation() != inAnimTop)
            setInAnimation(inAnimTop);
        if (getOutAnimation() != outAnimTop)
            setOutAnimation(outAnimTop);
    }
}
