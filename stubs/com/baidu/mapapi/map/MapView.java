// Stand-in for the Baidu map SDK: a view that draws the map's overlays (lines and markers) on a
// plain background, fitted to the box last asked for or else to all overlay points, in a simple
// longitude/latitude projection. Like the real view it has three children: the map surface, the
// logo and the zoom controls (the screens hide or remove the last two).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final View surface;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new Surface(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView logo = new TextView(context);
        logo.setText("map");
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The third child, standing for the zoom controls, is an empty view of no size, where the
        // SDK shows zoom buttons.
        addView(new View(context), new LayoutParams(0, 0));
    }

    public BaiduMap getMap() {
        return map;
    }

    // The screens hand on their lifecycle as the SDK asks; the drawing holds nothing to pause or free.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    void redraw() {
        surface.postInvalidate();
    }

    private class Surface extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Surface(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(236, 234, 226));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            List<LatLng> frame = new ArrayList<LatLng>();
            MapStatusUpdate update = map.lastUpdate;
            if (update != null && update.bounds != null) {
                frame.add(update.bounds.northeast);
                frame.add(update.bounds.southwest);
            } else {
                for (OverlayOptions o : map.overlays) {
                    frame.addAll(o.points());
                }
                if (update != null && update.status != null && update.status.target != null) {
                    frame.add(update.status.target);
                }
            }
            if (frame.isEmpty() || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
            for (LatLng p : frame) {
                minLat = Math.min(minLat, p.latitude);
                maxLat = Math.max(maxLat, p.latitude);
                minLng = Math.min(minLng, p.longitude);
                maxLng = Math.max(maxLng, p.longitude);
            }
            double span = Math.max(Math.max(maxLat - minLat, maxLng - minLng), 0.001);
            float scale = (float) (Math.min(getWidth(), getHeight()) * 0.8 / span);
            float cx = getWidth() / 2f, cy = getHeight() / 2f;
            double midLat = (minLat + maxLat) / 2, midLng = (minLng + maxLng) / 2;
            // Only lines and markers are drawn; any other overlay type adds its points to the
            // frame but draws nothing.
            for (OverlayOptions o : map.overlays) {
                if (o instanceof PolylineOptions) {
                    PolylineOptions line = (PolylineOptions) o;
                    paint.setColor(line.color);
                    paint.setStrokeWidth(line.width);
                    for (int i = 0; i + 1 < line.points.size(); i++) {
                        LatLng a = line.points.get(i), b = line.points.get(i + 1);
                        canvas.drawLine(cx + (float) (a.longitude - midLng) * scale,
                                cy - (float) (a.latitude - midLat) * scale,
                                cx + (float) (b.longitude - midLng) * scale,
                                cy - (float) (b.latitude - midLat) * scale, paint);
                    }
                } else if (o instanceof MarkerOptions && ((MarkerOptions) o).position != null) {
                    LatLng p = ((MarkerOptions) o).position;
                    // The marker's icon is ignored: every marker is a red dot of radius 8 pixels,
                    // where the SDK draws the icon given.
                    paint.setColor(Color.RED);
                    canvas.drawCircle(cx + (float) (p.longitude - midLng) * scale,
                            cy - (float) (p.latitude - midLat) * scale, 8, paint);
                }
            }
        }
    }
}
