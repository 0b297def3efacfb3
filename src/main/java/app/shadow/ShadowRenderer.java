/*
 * Paints soft shadows on a Canvas from three shades of one colour. drawRect fills a band with a
 * vertical linear gradient, and drawArc fills a pie slice with a radial gradient centred on the
 * bounds. The gradient colour and position arrays are static, shared by every instance, and
 * refilled by each draw just before its shader is built. Both draws change the caller's RectF and
 * apply the given matrix only between save and restore.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowRenderer {
    private static final int[] LINEAR_COLORS = new int[3];
    private static final float[] LINEAR_POSITIONS = new float[]{0.0F, 0.5F, 1.0F};
    private static final int[] RADIAL_COLORS = new int[4];
    private static final float[] RADIAL_POSITIONS = new float[]{0.0F, 0.0F, 0.5F, 1.0F};
    private final Path arcPath;
    private final Paint arcPaint;
    private final Paint colorPaint;
    private final Paint linearPaint;
    private final Paint radialPaint;
    private int startColor;
    private int midColor;
    private int endColor;

    public ShadowRenderer() {
        this(-16777216);
    }

    public ShadowRenderer(int color) {
        this.arcPath = new Path();
        this.arcPaint = new Paint();
        this.colorPaint = new Paint();
        // Must follow the creation of colorPaint, because setShadowColor writes its colour there.
        this.setShadowColor(color);
        this.arcPaint.setColor(0);
        this.radialPaint = new Paint(4);
        this.radialPaint.setStyle(Paint.Style.FILL);
        // Copies radialPaint after its style is set, so both gradient paints share the same flags
        // and FILL style.
        this.linearPaint = new Paint(this.radialPaint);
    }

    public void drawArc(Canvas canvas, Matrix matrix, RectF bounds, int elevation, float startAngle, float sweepAngle) {
        // A negative sweep uses reversed colours and skips clipping out the arc itself
        boolean negativeSweep = sweepAngle < 0.0F;

        Path path = this.arcPath;
        if (negativeSweep) {
            RADIAL_COLORS[0] = 0;
            RADIAL_COLORS[1] = this.endColor;
            RADIAL_COLORS[2] = this.midColor;
            RADIAL_COLORS[3] = this.startColor;
        } else {
            path.rewind();
            path.moveTo(bounds.centerX(), bounds.centerY());
            path.arcTo(bounds, startAngle, sweepAngle);
            path.close();
            // Grows bounds outward by elevation on every side, changing the caller's RectF, so the
            // shadow extends past the slice that is clipped out below; the negative-sweep branch
            // leaves bounds as given.
            float inset = -elevation;
            bounds.inset(inset, inset);
            RADIAL_COLORS[0] = 0;
            RADIAL_COLORS[1] = this.startColor;
            RADIAL_COLORS[2] = this.midColor;
            RADIAL_COLORS[3] = this.endColor;
        }

        float radius = bounds.width() / 2.0F;
        if (radius > 0.0F) {
            // For example, an expanded width of 100 with elevation 10 gives radius 50 and
            // startRatio 0.8, so the positions become 0, 0.8, 0.9 and 1. That puts colour 0 at the
            // centre, startColor at 0.8, midColor at 0.9 and the last colour at the edge. An
            // elevation above the radius makes startRatio negative.
            float startRatio = 1.0F - (float) elevation / radius;
            RADIAL_POSITIONS[1] = startRatio;
            RADIAL_POSITIONS[2] = startRatio + (1.0F - startRatio) / 2.0F;
            RadialGradient gradient = new RadialGradient(bounds.centerX(), bounds.centerY(), radius, RADIAL_COLORS, RADIAL_POSITIONS, Shader.TileMode.CLAMP);
            this.radialPaint.setShader(gradient);
            canvas.save();
            canvas.concat(matrix);
            // Scales y by height over width so the circular gradient follows the bounds' shape;
            // bounds of 100 by 50 scale y by 0.5.
            canvas.scale(1.0F, bounds.height() / bounds.width());
            if (!negativeSweep) {
                // Clips out the slice itself so only the area around it receives the gradient.
                canvas.clipPath(path, Region.Op.DIFFERENCE);
                canvas.drawPath(path, this.arcPaint);
            }

            canvas.drawArc(bounds, startAngle, sweepAngle, true, this.radialPaint);
            canvas.restore();
        }
    }

    public void drawRect(Canvas canvas, Matrix matrix, RectF bounds, int elevation) {
        // The net effect is that top moves up by elevation while bottom stays put. For example,
        // top 0, bottom 20 and elevation 4 become top -4, bottom 20. The caller's RectF is
        // changed.
        bounds.bottom += (float) elevation;
        bounds.offset(0.0F, (float) (-elevation));
        // Reversed order: endColor at the top, midColor halfway, and startColor at the bottom.
        LINEAR_COLORS[0] = this.endColor;
        LINEAR_COLORS[1] = this.midColor;
        LINEAR_COLORS[2] = this.startColor;
        LinearGradient gradient = new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, LINEAR_COLORS, LINEAR_POSITIONS, Shader.TileMode.CLAMP);
        this.linearPaint.setShader(gradient);
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(bounds, this.linearPaint);
        canvas.restore();
    }

    public Paint getPaint() {
        return this.colorPaint;
    }

    public void setShadowColor(int color) {
        // startColor also becomes the colour of colorPaint, so the paint returned by getPaint
        // follows each colour change.
        this.startColor = ColorUtils.k(color, 68);
        this.midColor = ColorUtils.k(color, 20);
        this.endColor = ColorUtils.k(color, 0);
        this.colorPaint.setColor(this.startColor);
    }
}
