// Stand-in for the hedgehog RatingBar widget (com.hedgehog.ratingbar), not served here: see README, "Stand-ins".
// A row of five stars: it shows the rating it holds (the part of a star past a whole one is filled in part),
// and a touch on a star sets the rating to that star's number and reports it to the listener
// (unless the layout sets android:clickable="false", as a list showing ratings does).
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RatingBar extends View {
    private static final int STAR_COUNT = 5;
    private static final int STAR_SIZE_DP = 24;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;
    private OnRatingChangeListener listener;

    public interface OnRatingChangeListener {
        void onRatingChange(float rating);
    }

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(attrs == null
                || attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "clickable", true));
    }

    public void setStar(float rating) {
        this.rating = Math.max(0, Math.min(STAR_COUNT, rating));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(STAR_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STAR_COUNT, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int touched = (int) Math.ceil(event.getX() * STAR_COUNT / getWidth());
            setStar(Math.max(1, touched));
            if (listener != null) {
                listener.onRatingChange(rating);
            }
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / STAR_COUNT;
        float radius = Math.min(cell, getHeight()) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            starAt(cell * i + cell / 2, getHeight() / 2f, radius);
            paint.setColor(Color.LTGRAY);
            canvas.drawPath(star, paint);
            canvas.save();
            canvas.clipRect(cell * i, 0, cell * i + cell * Math.max(0, Math.min(1, rating - i)), getHeight());
            paint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
            canvas.drawPath(star, paint);
            canvas.restore();
        }
    }

    private void starAt(float cx, float cy, float radius) {
        star.reset();
        for (int point = 0; point < 10; point++) {
            double angle = Math.PI * point / 5 - Math.PI / 2;
            float r = point % 2 == 0 ? radius : radius * 0.4f;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (point == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
