/*
 * Turns a line count into a packed range value, using a linear model built from two sample
 * strings. On first use, F_2.a yields a value for FIRST (one line) and for DOUBLE_LINE (two
 * lines). The one-line result is kept as intercept and the difference as slope, with NaN meaning
 * not yet computed. The model's result is clamped and combined with parts taken from period.
 */
package ui.timeline;

import D1.F_2;
import D1.O_2;

import P1.m_2;

public final class TimeRangeCalculator {

    public static TimeRangeCalculator instance;
    public final m_2 timeBase;
    public final O_2 sourceTimeline;
    public final P1.d_2 sampler;
    public final H1.d_2 decoder;
    public final O_2 timelineCache;
    /**
     * NaN until the first mapTime call; after that, the change from one line to two.
     */
    public float slope;
    /**
     * NaN until the first mapTime call; after that, the one-line value.
     */
    public float intercept;

    public TimeRangeCalculator(m_2 timeBase, O_2 sourceTimeline, P1.d_2 sampler, H1.d_2 decoder) {
        this.timeBase = timeBase;
        this.sourceTimeline = sourceTimeline;
        this.sampler = sampler;
        this.decoder = decoder;
        this.timelineCache = F_2.h(sourceTimeline, timeBase);
        this.slope = Float.NaN;
        this.intercept = Float.NaN;
    }

    public final long mapTime(int lines, long period) {
        float currentIntercept = intercept;
        float currentSlope = slope;

        // Measure one and two lines once, then cache the offset and the per-line step.
        if (java.lang.Float.isNaN(currentIntercept) || java.lang.Float.isNaN(currentSlope)) {
            String first = TimelineConstants.FIRST;
            long denominator = P1.b_2.b(0, 0, 15);
            float newIntercept = F_2.a(first, timelineCache, denominator, sampler, decoder, 1, 96).b();
            String doubleLine = TimelineConstants.DOUBLE_LINE;
            float secondValue = F_2.a(doubleLine, timelineCache, P1.b_2.b(0, 0, 15), sampler, decoder, 2, 96).b();
            float newSlope = secondValue - newIntercept;
            intercept = newIntercept;
            slope = newSlope;
            currentIntercept = newIntercept;
            currentSlope = newSlope;
        }

        int interpolatedValue = 0;
        if (lines != 1) {
            // With intercept 20 and slope 18, lines = 3 gives 18 × 2 + 20 = 56, which is then
            // rounded and clamped.
            float extrapolated = currentSlope * (lines - 1) + currentIntercept;
            interpolatedValue = Math.round(extrapolated);
            // Needed for lines of 0 or less, where the line term is negative: with slope 18 and
            // intercept 20, lines = -1 gives -16, which becomes 0.
            if (interpolatedValue < 0) {
                interpolatedValue = 0;
            }
            int upperLimit = P1.a_2.g(period);
            if (interpolatedValue > upperLimit) {
                interpolatedValue = upperLimit;
            }
        } else {
            // A single line skips the model and takes its value from period through P1.a_2.i.
            interpolatedValue = P1.a_2.i(period);
        }

        int upperLimit = P1.a_2.g(period);
        // The same bound that capped the model's value is passed as the fourth argument of the
        // packed result.
        return P1.b_2.a(P1.a_2.j(period), P1.a_2.h(period), interpolatedValue, upperLimit);
    }
}
