// Stand-in for the fragment animation library: shrinks the view towards the side it leaves by.
package com.labo.kaji.fragmentanimations;

import android.graphics.Matrix;

public class PushPullAnimation extends FragmentAnimation {

    PushPullAnimation(int direction, boolean enter, long duration) {
        super(direction, enter, duration);
    }

    public static PushPullAnimation create(int direction, boolean enter, long duration) {
        return new PushPullAnimation(direction, enter, duration);
    }

    @Override
    void transform(float x, float y, Matrix m) {
        m.setScale(1f - Math.abs(x), 1f - Math.abs(y), x > 0 ? width : 0, y > 0 ? height : 0);
    }
}
