/*
 * Maps animation time to progress as a damped cosine that swings past 1 and settles toward it; a
 * larger mAmplitude slows the settling.
 */
package com.teltevia.zasarms.animation;

import android.view.animation.Interpolator;

public class BounceInterpolator  implements Interpolator {
    private double mAmplitude = 1;
    private double mFrequency = 10;

    public BounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        // At time 0 this gives -1·1·1 + 1 = 0, so progress starts at 0.
        return (float) (-1 * Math.pow(Math.E, -time/ mAmplitude) *
                Math.cos(mFrequency * time) + 1);
    }
}
