// Stand-in for the fragment animation library: flips the view about its centre.
package com.labo.kaji.fragmentanimations;

import android.graphics.Matrix;

public class FlipAnimation extends FragmentAnimation {

    FlipAnimation(int direction, boolean enter, long duration) {
        super(direction, enter, duration);
    }

    public static FlipAnimation create(int direction, boolean enter, long duration) {
        return new FlipAnimation(direction, enter, duration);
    }

    @Override
    void transform(float x, float y, Matrix m) {
        rotate(m, -y * 90, x * 90, width / 2f, height / 2f);
    }
}
