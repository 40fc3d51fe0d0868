/*
 * FrameLayout that moves each child in a straight line, rotates it slowly and reflects it off the
 * layout's edges. Each child's velocity lives in its view tag. setupView stores it when the child
 * is added and again whenever the layout size changes. A TimeAnimator runs while the view is
 * attached and calls onTimeUpdate each frame, moving children by velocity times elapsed seconds.
 * width and height cache the last size from onSizeChanged and bound the bounce.
 */
package com.miridor.icons.launcher.touch.screen.widget.notifications.dream;

import android.animation.TimeAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

@TargetApi(17)
public class Bouncer extends FrameLayout implements TimeAnimator.TimeListener {
    public final TimeAnimator animator = new TimeAnimator();
    public float speed;
    public int width;
    public int height;

    public Bouncer(Context context) {
        this(context, null);
    }

    public Bouncer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Bouncer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        animator.setTimeListener(this);
    }

    private void setupView(View view) {
        // The child's velocity is kept in its tag
        PointF velocity = new PointF();
        float angle = (float) (Math.random() * 360);
        velocity.x = speed * (float) Math.cos(angle);
        velocity.y = speed * (float) Math.sin(angle);
        view.setTag(velocity);
        // The random range is the layout size minus the child size, so the child starts fully
        // inside; before layout both sizes can be 0, which puts it at 0.
        view.setX((float) (Math.random() * (width - view.getWidth())));
        view.setY((float) (Math.random() * (height - view.getHeight())));
        view.setRotation((float) (Math.random() * 360));
    }

    public void addIconView(View view, FrameLayout.LayoutParams lp) {
        super.addView(view, lp);
        setupView(view);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // A resize gives every child a fresh random position, direction and rotation within the
        // new bounds.
        for (int i = 0; i < getChildCount(); i++) {
            setupView(getChildAt(i));
        }
    }

    @Override
    public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
        // deltaTime is milliseconds since the previous frame, so velocity is in pixels per second;
        // at speed 100 a 16 ms frame moves a child 1.6 px.
        float fraction = deltaTime / 1000f;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            boolean bouncedX = false;
            boolean bouncedY = false;
            PointF velocity = (PointF) v.getTag();
            v.setX(v.getX() + velocity.x * fraction);
            v.setY(v.getY() + velocity.y * fraction);
            // Rotation advances 5 degrees per second whatever the direction of travel.
            v.setRotation((float) (v.getRotation() + fraction * 5.0));
            float x = v.getX();
            float y = v.getY();
            float right = x + v.getWidth();
            float bottom = y + v.getHeight();
            // Overshoot is mirrored back inside: a 50-wide child at x 975 in a 1000-wide layout
            // has right 1025 and overshoot 25, so it moves to 925, 25 px inside the wall.
            if (right > width) {
                v.setX(v.getX() - 2 * (right - width));
                bouncedX = true;
            } else if (x < 0) {
                v.setX(-x);
                bouncedX = true;
            }
            if (bottom > height) {
                v.setY(v.getY() - 2 * (bottom - height));
                bouncedY = true;
            } else if (y < 0) {
                v.setY(-y);
                bouncedY = true;
            }
            // The tag holds the same PointF object, so flipping a component here changes the next
            // frame's direction without another setTag.
            if (bouncedX) {
                velocity.x *= -1;
            }
            if (bouncedY) {
                velocity.y *= -1;
            }
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
    
}
