// Stand-in for the fragment animation library: turns the view as a face of a cube.
package com.labo.kaji.fragmentanimations;

import android.graphics.Matrix;

public class CubeAnimation extends FragmentAnimation {

    CubeAnimation(int direction, boolean enter, long duration) {
        super(direction, enter, duration);
    }

    public static CubeAnimation create(int direction, boolean enter, long duration) {
        return new CubeAnimation(direction, enter, duration);
    }

    @Override
    void transform(float x, float y, Matrix m) {
        rotate(m, -y * 90, x * 90, x > 0 ? 0 : width, y > 0 ? 0 : height);
        m.postTranslate(x * width, y * height);
    }
}
