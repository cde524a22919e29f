/*
 * On every draw, rebuilds one reused circular Path from the current size and padding, clips the
 * canvas to it, and lets ImageView draw the image inside that clip.
 */
package com.weldatra.sharesdk.view.round;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn clipped to the largest circle that fits its content area (inside the padding),
 * centred there. Usable from a layout through the standard constructors.
 */
public class CircleImageView extends ImageView {
    /**
     * Reused and reset on each draw, so onDraw allocates no new path.
     */
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentWidth = getWidth() - left - getPaddingRight();
        int contentHeight = getHeight() - top - getPaddingBottom();
        // With no content area nothing is drawn, not even the unclipped image.
        if (contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        // E.g. a 100x60 content area gives radius 30, centred at (left+50, top+30), so the circle
        // touches the top and bottom padding edges.
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        clipPath.reset();
        clipPath.addCircle(left + contentWidth / 2f, top + contentHeight / 2f, radius, Path.Direction.CW);
        // save and restoreToCount limit the clip to this call, so what the view draws after
        // onDraw, such as the foreground or scroll bars, is not clipped.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
