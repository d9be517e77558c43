/*
 * Draws the rail map image with one of two overlays. One is a route polyline with 出发 and 到达 dots
 * at its ends; the other is up to three separate station dots. showRoute and showStations each
 * clear the other mode and request a redraw. Points stay in the image's source coordinates and are
 * mapped to view coordinates on every draw, so the overlays follow panning and zoom.
 */
package cn.sytevan.railman.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import cn.sytevan.railman.R;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.List;

/**
 * 高铁图: the rail map image with a route line and 出发/到达/途经 dots drawn over it. All points are in
 * the image's source coordinates.
 */
public class RailView extends SubsamplingScaleImageView {

    /**
     * These fields are public; setting them directly does not call invalidate, so the view is not
     * redrawn.
     */
    public List<PointF> routePoints; // 路线
    public PointF startPoint; // 出发
    public PointF endPoint; // 到达
    public PointF viaPoint; // 途经

    /**
     * The same paints are reused on every draw; drawDot resets dotPaint's colour for each dot.
     */
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        // The stroke width, dot radius 28 and text size 24 are in view pixels, so they keep the
        // same size on screen at any zoom.
        linePaint.setStrokeWidth(8);
        linePaint.setColor(ContextCompat.getColor(context, R.color.sytevan_primary));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(24);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void showRoute(List<PointF> points) {
        routePoints = points;
        startPoint = null;
        endPoint = null;
        viaPoint = null;
        invalidate();
    }

    public void showStations(PointF start, PointF end, PointF via) {
        routePoints = null;
        startPoint = start;
        endPoint = end;
        viaPoint = via;
        invalidate();
    }

    public void clearMarkers() {
        // Nulls all four fields, so only the image is drawn.
        showStations(null, null, null);
    }

    // centres the point at the current scale
    public void moveTo(PointF point) {
        // Keeps the current scale and moves only the centre.
        setScaleAndCenter(getScale(), point);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until the image is ready, source coordinates cannot be mapped, so no overlay is drawn.
        if (!isReady()) {
            return;
        }
        // A one-point route draws an empty path and both end dots on the same spot, with 到达 on
        // top.
        if (routePoints != null && !routePoints.isEmpty()) {
            Path path = new Path();
            for (int i = 0; i < routePoints.size(); i++) {
                PointF p = sourceToViewCoord(routePoints.get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            canvas.drawPath(path, linePaint);
            drawDot(canvas, routePoints.get(0), Color.rgb(46, 125, 50), "出发");
            drawDot(canvas, routePoints.get(routePoints.size() - 1), Color.rgb(198, 40, 40), "到达");
        }
        // Drawn after the route, so the dots sit above the line. Where they overlap, 到达 covers 出发,
        // which covers 途经.
        drawDot(canvas, viaPoint, Color.rgb(30, 111, 217), "途经");
        drawDot(canvas, startPoint, Color.rgb(46, 125, 50), "出发");
        drawDot(canvas, endPoint, Color.rgb(198, 40, 40), "到达");
    }

    private void drawDot(Canvas canvas, PointF source, int color, String label) {
        if (source == null) {
            return;
        }
        PointF p = sourceToViewCoord(source);
        dotPaint.setColor(color);
        canvas.drawCircle(p.x, p.y, 28, dotPaint);
        // Moving the text baseline down 8 pixels puts the 24-pixel label roughly in the dot's
        // middle.
        canvas.drawText(label, p.x, p.y + 8, textPaint);
    }
}
