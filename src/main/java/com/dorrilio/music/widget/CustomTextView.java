/*
 * A TextView whose text paint carries a grey-white-grey horizontal gradient that shifts a fixed
 * step on every draw, with a redraw requested every 100 ms, so the highlight keeps sweeping across
 * the text.
 */
package com.dorrilio.music.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class CustomTextView extends TextView {
    private int translateX;
    private LinearGradient gradient;
    private Paint backgroundPaint;
    private Matrix gradientMatrix;
    private Paint gradientPaint;
    private int width;

    private static final String TAG = CustomTextView.class.getSimpleName();
    public CustomTextView(Context context) {
        super(context, null);
    }
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.init(context, attrs);
    }
    private void init(Context context, AttributeSet attrs) {

        backgroundPaint = new Paint();
        backgroundPaint.setColor(getResources().getColor(android.R.color.holo_blue_dark));
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The gradient is built only on the first size change that gives a nonzero measured width;
        // later resizes keep the old width and gradient.
        if (width == 0) {
            Log.e(TAG, "*********************");
            width = getMeasuredWidth();
            // getPaint() is the paint the text is drawn with, so setting the shader on it colours
            // the text itself.
            gradientPaint = getPaint();
            gradient = new LinearGradient(0, 0, width, 0, new int[]{0xff888888, 0xffffffff, 0xff888888}, new float[]{0.3f, 0.5f, 1},
                    Shader.TileMode.CLAMP);
            gradientPaint.setShader(gradient);
            gradientMatrix = new Matrix();
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // gradientMatrix stays null until onSizeChanged has built it, so earlier draws skip the
        // shift.
        if (gradientMatrix != null) {
            // Example: width 500 moves the gradient 100 px per frame, from 100 up to 1000; then
            // 1100 exceeds 1000 and it restarts at -500.
            translateX += width / 5;
            if (translateX > (2 * width)) {
                translateX = -width;
            }

            gradientMatrix.setTranslate(translateX, 0);
            gradient.setLocalMatrix(gradientMatrix);
        }

        // Requested on every draw, so drawing repeats about every 100 ms.
        this.postInvalidateDelayed(100);
    }
}
