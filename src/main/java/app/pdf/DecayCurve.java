/*
 * Models exponential decay: a friction factor times a scale, given directly or derived from screen
 * density, turns the value passed to sample into a distance and a duration through logDecay.
 */
package app.pdf;

import physics.DecayConstants;
import physics.MessageMetrics;

import ui.density.Density;

public final class DecayCurve {
    public final int type;
    public final float factor;
    public final float scale;

    public DecayCurve(float friction, float physicalCoeff) {
        this.type = 0;
        this.factor = friction;
        this.scale = physicalCoeff;
    }

    public DecayCurve(float friction, Density density) {
        this.type = 1;
        this.factor = friction;
        float densityLocal = density.getDensity();
        float rate = DecayConstants.RATE;
        // Scale grows linearly with density, since the other factors are fixed, so doubling
        // density doubles scale.
        this.scale = densityLocal * 386.0878f * 160.0f * 0.84f;
    }

    /**
     * With l = logDecay(v), returns v itself, factor*scale*exp(l*RATE/(RATE-1)) and a millisecond
     * duration of exp(l/(RATE-1))*1000.
     */
    public final MessageMetrics sample(float playTimeMillis) {
        double decayTimeSeconds = logDecay(playTimeMillis);
        double ratio = DecayConstants.RATE / (DecayConstants.RATE - 1.0d);
        return new MessageMetrics(playTimeMillis, (float) (Math.exp(ratio * decayTimeSeconds) * ((double) (this.factor * this.scale))), (long) (Math.exp(decayTimeSeconds / (DecayConstants.RATE - 1.0d)) * 1000.0d));
    }

    /**
     * Computes ln(|v|*0.35/(factor*scale)); the sign of v is ignored, and v = 0 gives negative
     * infinity.
     */
    public final double logDecay(float velocity) {
        float[] splineTable = physics.SplineTable.VALUES;
        return Math.log((double) (Math.abs(velocity) * 0.35f) / (this.factor * this.scale));
    }

    @Override
    public final String toString() {
        int i = this.type;
        if (i != 0) {
            return super.toString();
        }
        return "(" + this.factor + ", " + this.scale + ")";
    }
}
