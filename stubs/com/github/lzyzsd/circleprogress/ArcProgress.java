// Stand-in for com.github.lzyzsd:circleprogress's ArcProgress (not served by Maven Central):
// a view that draws an arc filled to progress/max, the percentage and a bottom text.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgress extends View {
    private int max = 100;
    private int progress;
    private String bottomText = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Only passes attrs on to View; the library's ArcProgress also reads its own arc attributes,
     * such as progress, max and bottom text, from XML, which this stub ignores.
     */
    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 12f;
        RectF oval = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 135, 270, false, paint);
        paint.setColor(Color.rgb(255, 64, 129));
        canvas.drawArc(oval, 135, 270f * Math.max(0, Math.min(progress, max)) / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() / 5f);
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f, paint);
        paint.setTextSize(getHeight() / 10f);
        canvas.drawText(bottomText, getWidth() / 2f, getHeight() - stroke, paint);
    }
}
