// Stand-in for the fragment animation library (not served by the registries): the shared base of
// its animations. direction UP=1, DOWN=2, LEFT=3, RIGHT=4 is the way the view travels; an entering
// view comes from the other side, a leaving view goes out on that side.
package com.labo.kaji.fragmentanimations;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public abstract class FragmentAnimation extends Animation {
    private final float dirX, dirY;
    private final boolean enter;
    private float fromAlpha = 1f, toAlpha = 1f;
    int width, height;

    FragmentAnimation(int direction, boolean enter, long duration) {
        dirX = direction == 3 ? -1 : direction == 4 ? 1 : 0;
        dirY = direction == 1 ? -1 : direction == 2 ? 1 : 0;
        this.enter = enter;
        setDuration(duration);
    }

    public FragmentAnimation fading(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
        return this;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.width = width;
        this.height = height;
    }

    @Override
    protected void applyTransformation(float time, Transformation t) {
        // away: 1 off screen, 0 in place; x and y are signed shares of the view's size.
        float away = enter ? 1f - time : time;
        float sign = enter ? -away : away;
        t.setAlpha(fromAlpha + (toAlpha - fromAlpha) * time);
        transform(dirX * sign, dirY * sign, t.getMatrix());
    }

    abstract void transform(float x, float y, Matrix m);

    /**
     * Turns the view by the given degrees about the point (px, py).
     */
    static void rotate(Matrix m, float degreesX, float degreesY, float px, float py) {
        Camera camera = new Camera();
        camera.rotateX(degreesX);
        camera.rotateY(degreesY);
        camera.getMatrix(m);
        m.preTranslate(-px, -py);
        m.postTranslate(px, py);
    }
}
