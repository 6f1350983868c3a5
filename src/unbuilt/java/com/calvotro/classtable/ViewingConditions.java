/*
 * Computes a fixed set of color appearance viewing conditions once, at class load, and exposes
 * them as DEFAULT. The inputs are the white point, the chromatic-adaptation matrix and the
 * adapting luminance from ProgressionUtils. The static block adapts the white point, then derives
 * the degree of discount, luminance adaptation and induction factors, and finally the white's
 * achromatic response. The constructor only stores values.
 */
package com.calvotro.classtable;

public final class ViewingConditions {

    // Color appearance viewing conditions precomputed for the default surround and background.
    public static final ViewingConditions DEFAULT;
    public final float backgroundRatio;
    public final float brightnessInduction;
    public final float chromaticityFactor;
    public final float achromaticResponse;
    public final float adaptationRoot;
    public final float discountFactors[];
    public final float surroundFactor;
    public final float luminanceAdaptation;
    public final float nonlinearity;
    public final float chromaInduction;
    public ViewingConditions(float backgroundRatio, float achromaticResponse,
                             float brightnessInduction,  float chromaInduction,
                             float surroundFactor, float chromaticityFactor,
                             float discountFactors[],
                             float adaptationLuminance, float adaptationRoot,
                             float nonlinearity) {
        this.backgroundRatio = backgroundRatio;
        this.chromaInduction = chromaInduction;
        this.achromaticResponse = achromaticResponse;
        this.discountFactors = discountFactors;
        this.luminanceAdaptation = adaptationLuminance;
        this.adaptationRoot = adaptationRoot;
        this.surroundFactor = surroundFactor;
        this.brightnessInduction = brightnessInduction;
        this.chromaticityFactor = chromaticityFactor;
        this.nonlinearity = nonlinearity;
    }

    static {
        float[] whitePoint = ProgressionUtils.whitePoint;
        // Multiplying by 63.66197723675813 and dividing by 100 scales the source luminance by
        // 200/π/100, about 0.6366.
        float adaptingLuminance = (float) (ProgressionUtils.getAdaptingLuminance() * 63.66197723675813d / 100.0d);
        float[] whitePointMatrixResult = new float[3];
        float[][] cat02Matrix = ProgressionUtils.cat02Matrix;
        whitePointMatrixResult[0] = (whitePoint[0] * cat02Matrix[0][0]) + (whitePoint[1] * cat02Matrix[0][1]) + (whitePoint[2] * cat02Matrix[0][2]);
        whitePointMatrixResult[1] = (whitePoint[0] * cat02Matrix[1][0]) + (whitePoint[1] * cat02Matrix[1][1]) + (whitePoint[2] * cat02Matrix[1][2]);
        whitePointMatrixResult[2] = (whitePoint[0] * cat02Matrix[2][0]) + (whitePoint[1] * cat02Matrix[2][1]) + (whitePoint[2] * cat02Matrix[2][2]);
        float surroundFactor = 1.0f;
        // With the surround fixed at 1.0 the first branch always applies, giving 0.69.
        float chromaticityFactor = (surroundFactor >= 0.9d) ? 0.69f : 0.655f;
        // Degree of discount D = F(1 − e^((−La − 42)/92)/3.6); for La = 0 this is 1 − 0.633/3.6 ≈
        // 0.824, and the clamp keeps D between 0 and 1.
        float discountRatio = surroundFactor * (1.0f - (((1.0f / 3.6f) * ((float) Math.exp(((-adaptingLuminance) - 42.0f) / 92.0f)))));
        if (discountRatio > 1.0d) {
            discountRatio = 1.0f;
        } else if (discountRatio < 0.0d) {
            discountRatio = 0.0f;
        }
        float[] discountFactors = new float[3];
        float rFactor = 100.0f / whitePointMatrixResult[0];
        float gFactor = 100.0f / whitePointMatrixResult[1];
        float bFactor = 100.0f / whitePointMatrixResult[2];
        // Each factor blends full adaptation (100 over the adapted white component) with none (1)
        // by D, so D = 1 gives 100/white and D = 0 gives 1.
        discountFactors[0] = (rFactor * discountRatio) + 1.0f - discountRatio;
        discountFactors[1] = (gFactor * discountRatio) + 1.0f - discountRatio;
        discountFactors[2] = (bFactor * discountRatio) + 1.0f - discountRatio;
        float backgroundRatio = ProgressionUtils.getAdaptingLuminance() / whitePoint[1];
        float factor = 1.0f / ((5.0f * adaptingLuminance) + 1.0f);
        float factor4 = factor * factor * factor * factor;
        // With k = 1/(5La + 1), this is k⁴·La + 0.1(1 − k⁴)²·∛(5La); for La = 0, k = 1 and the
        // result is 0.
        float luminanceAdaptation = (0.1f * (1.0f - factor4) * (1.0f - factor4) * ((float) Math.cbrt(adaptingLuminance * 5.0d))) + (factor4 * adaptingLuminance);
        // Induction grows as n shrinks: n = 0.2 gives 0.725/0.725 ≈ 1.0.
        float brightnessInduction = 0.725f / ((float) Math.pow(backgroundRatio, 0.2d));
        // Exponent base z = 1.48 + √n; n = 0.25 gives 1.98.
        float nonlinearity = ((float) Math.sqrt(backgroundRatio)) + 1.48f;
        float[] chromaResponse = new float[3];
        // Compresses each adapted white channel as (FL · factor · white / 100)^0.42 before the
        // hyperbolic step below.
        chromaResponse[0] = ((float) Math.pow((luminanceAdaptation * discountFactors[0] * whitePointMatrixResult[0]) / 100.0d, 0.42d));
        chromaResponse[1] = ((float) Math.pow((luminanceAdaptation * discountFactors[1] * whitePointMatrixResult[1]) / 100.0d, 0.42d));
        chromaResponse[2] = ((float) Math.pow((luminanceAdaptation * discountFactors[2] * whitePointMatrixResult[2]) / 100.0d, 0.42d));
        float[] computeAdaptedCoeffs = new float[3];
        // Maps the compressed value x to 400x/(x + 27.13), which rises toward 400; x = 27.13 gives
        // 200.
        computeAdaptedCoeffs[0] = ((400.0f * chromaResponse[0]) / (chromaResponse[0] + 27.13f));
        computeAdaptedCoeffs[1] = ((400.0f * chromaResponse[1]) / (chromaResponse[1] + 27.13f));
        computeAdaptedCoeffs[2] = ((400.0f * chromaResponse[2]) / (chromaResponse[2] + 27.13f));
        float achromaticResponse = ((computeAdaptedCoeffs[0] * 2.0f) + computeAdaptedCoeffs[1] + (computeAdaptedCoeffs[2] * 0.05f)) * brightnessInduction; // mutiplied by the background induction factor.
        // The single brightness value fills both the brightness and chroma induction parameters,
        // and adaptationRoot is FL^0.25.
        ViewingConditions conditions = new ViewingConditions(backgroundRatio, achromaticResponse, brightnessInduction, brightnessInduction, chromaticityFactor, surroundFactor, discountFactors, luminanceAdaptation, (float) Math.pow(luminanceAdaptation, 0.25d), nonlinearity);
        DEFAULT = conditions;
    }
}
