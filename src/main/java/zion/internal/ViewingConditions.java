package zion.internal;

/** CAM16 viewing conditions; DEFAULT is the sRGB standard (D65, 50 L* background, average surround). */
public final class ViewingConditions {
    public static final ViewingConditions DEFAULT = make(CamMath.WHITE_POINT_D65,
            (float) (CamMath.yFromLStar(50.0f) * 63.66197723675813 / 100.0), 50.0f, 2.0f, false);

    public final float aw;
    public final float nbb;
    public final float ncb;
    public final float c;
    public final float nc;
    public final float n;
    public final float[] rgbD;
    public final float fl;
    public final float flRoot;
    public final float z;

    private ViewingConditions(float n, float aw, float nbb, float ncb, float c, float nc, float[] rgbD,
            float fl, float flRoot, float z) {
        this.n = n;
        this.aw = aw;
        this.nbb = nbb;
        this.ncb = ncb;
        this.c = c;
        this.nc = nc;
        this.rgbD = rgbD;
        this.fl = fl;
        this.flRoot = flRoot;
        this.z = z;
    }

    private static float lerp(float start, float stop, float amount) {
        return start + (stop - start) * amount;
    }

    private static ViewingConditions make(float[] whitePoint, float adaptingLuminance, float backgroundLStar,
            float surround, boolean discountingIlluminant) {
        float[][] matrix = CamMath.XYZ_TO_CAM16RGB;
        float rW = whitePoint[0] * matrix[0][0] + whitePoint[1] * matrix[0][1] + whitePoint[2] * matrix[0][2];
        float gW = whitePoint[0] * matrix[1][0] + whitePoint[1] * matrix[1][1] + whitePoint[2] * matrix[1][2];
        float bW = whitePoint[0] * matrix[2][0] + whitePoint[1] * matrix[2][1] + whitePoint[2] * matrix[2][2];
        float f = 0.8f + surround / 10.0f;
        float c = f >= 0.9 ? lerp(0.59f, 0.69f, (f - 0.9f) * 10.0f) : lerp(0.525f, 0.59f, (f - 0.8f) * 10.0f);
        float d = discountingIlluminant ? 1.0f
                : f * (1.0f - 0.2777778f * (float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f));
        d = d > 1.0 ? 1.0f : d < 0.0 ? 0.0f : d;
        float[] rgbD = {100.0f / rW * d + 1.0f - d, 100.0f / gW * d + 1.0f - d, 100.0f / bW * d + 1.0f - d};
        float k = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        float k4 = k * k * k * k;
        float k4F = 1.0f - k4;
        float fl = k4 * adaptingLuminance + 0.1f * k4F * k4F * (float) Math.cbrt(5.0 * adaptingLuminance);
        float n = CamMath.yFromLStar(backgroundLStar) / whitePoint[1];
        float z = 1.48f + (float) Math.sqrt(n);
        float nbb = 0.725f / (float) Math.pow(n, 0.2);
        float rAF = (float) Math.pow(fl * rgbD[0] * rW / 100.0, 0.42);
        float gAF = (float) Math.pow(fl * rgbD[1] * gW / 100.0, 0.42);
        float bAF = (float) Math.pow(fl * rgbD[2] * bW / 100.0, 0.42);
        float rA = 400.0f * rAF / (rAF + 27.13f);
        float gA = 400.0f * gAF / (gAF + 27.13f);
        float bA = 400.0f * bAF / (bAF + 27.13f);
        float aw = (2.0f * rA + gA + 0.05f * bA) * nbb;
        return new ViewingConditions(n, aw, nbb, nbb, c, f, rgbD, fl, (float) Math.pow(fl, 0.25), z);
    }
}
