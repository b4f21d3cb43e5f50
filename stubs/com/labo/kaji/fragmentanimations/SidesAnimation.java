// Stand-in for the fragment animation library: swings the view about one of its sides.
package com.labo.kaji.fragmentanimations;

import android.graphics.Matrix;

public class SidesAnimation extends FragmentAnimation {

    SidesAnimation(int direction, boolean enter, long duration) {
        super(direction, enter, duration);
    }

    public static SidesAnimation create(int direction, boolean enter, long duration) {
        return new SidesAnimation(direction, enter, duration);
    }

    @Override
    void transform(float x, float y, Matrix m) {
        rotate(m, -y * 90, x * 90, x > 0 ? width : 0, y > 0 ? height : 0);
    }
}
