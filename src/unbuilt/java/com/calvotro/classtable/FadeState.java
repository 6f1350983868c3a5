/*
 * Holds timing values for an alpha curve. getAlpha maps a time to a value in three phases: 0
 * before startTime, then half of rp.b applied to the elapsed fraction of inDuration, then a pulse
 * phase from pulseTime on.
 */
package com.calvotro.classtable;

public final class FadeState {
    public int inDuration;
    public int pulseDuration;
    public float pulseStrength;
    public float fromValue, toValue;
    public long startTime, endTime, pulseTime;
    public int steps;

    public final float getAlpha(long j) {
        long j2 = this.startTime;
        if (j < j2) {
            return 0.0f;
        }
        long j3 = this.pulseTime;
        // A negative pulseTime keeps the first phase for all later times.
        if (j3 < 0 || j < j3) {
            return 0.5f * rp.b(((float) (j - j2)) / this.inDuration, 0.0f, 1.0f);
        }
        // With pulseStrength 0.3, the result is 0.7 plus 0.3 times rp.b of the pulse fraction.
        float f = this.pulseStrength;
        return (rp.b(((float) (j - j3)) / this.pulseDuration, 0.0f, 1.0f) * f) + (1.0f - f);
    }
}
