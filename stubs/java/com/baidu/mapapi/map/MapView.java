// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView (not the library): a plain
// FrameLayout holding a BaiduMap. It draws a background, the centre and the my-location point in
// a Web-Mercator-like projection around the map's centre, and turns a tap at x/y into
// BaiduMap.performClick with the point under the finger.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private static final double EARTH_CIRCUMFERENCE = 40075016.686;
    private static final int TILE_SIZE = 256;

    private final BaiduMap mMap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDestroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SDKInitializer.checkInitialized();
        mMap = new BaiduMap(this);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        setClickable(true);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void onResume() {
        invalidate();
    }

    /**
     * This does nothing in this stub, unlike the SDK's MapView, which pauses the map's rendering
     * when the activity pauses.
     */
    public void onPause() {
    }

    public void onDestroy() {
        mDestroyed = true;
        mMap.release();
    }

    /** 当前缩放级别下每像素对应的经度（度） */
    private double degreesPerPixel() {
        return 360.0 / (TILE_SIZE * Math.pow(2, mMap.getZoom()));
    }

    /** 屏幕坐标换算成经纬度 */
    private LatLng fromScreen(float x, float y) {
        LatLng center = mMap.getCenter();
        double deg = degreesPerPixel();
        double cos = Math.cos(Math.toRadians(center.latitude));
        double longitude = center.longitude + (x - getWidth() / 2f) * deg;
        double latitude = center.latitude - (y - getHeight() / 2f) * deg * cos;
        return new LatLng(latitude, longitude);
    }

    /** 经纬度换算成屏幕坐标 */
    private float[] toScreen(double latitude, double longitude) {
        LatLng center = mMap.getCenter();
        double deg = degreesPerPixel();
        double cos = Math.cos(Math.toRadians(center.latitude));
        float x = (float) (getWidth() / 2f + (longitude - center.longitude) / deg);
        float y = (float) (getHeight() / 2f - (latitude - center.latitude) / (deg * cos));
        return new float[]{x, y};
    }

    /**
     * Only a tap is handled here. A drag or a pinch neither moves nor zooms the map in this stub,
     * unlike the SDK's MapView, which pans and zooms on those gestures.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDestroyed) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - mDownX) <= mTouchSlop
                        && Math.abs(event.getY() - mDownY) <= mTouchSlop) {
                    mMap.performClick(fromScreen(event.getX(), event.getY()));
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDestroyed) {
            return;
        }
        canvas.drawColor(Color.rgb(0xF5, 0xF3, 0xF0));
        // 中心十字
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(cx - 12, cy, cx + 12, cy, mPaint);
        canvas.drawLine(cx, cy - 12, cx, cy + 12, mPaint);

        MyLocationData data = mMap.getLocationData();
        if (!mMap.isMyLocationEnabled() || data == null) {
            return;
        }
        float[] p = toScreen(data.latitude, data.longitude);
        // 精度圈：半径为精度（米）换算的像素
        double metresPerPixel = EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(data.latitude))
                / (TILE_SIZE * Math.pow(2, mMap.getZoom()));
        float radius = (float) (data.accuracy / metresPerPixel);
        if (radius > 1) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.argb(0x40, 0x33, 0x88, 0xFF));
            canvas.drawCircle(p[0], p[1], radius, mPaint);
        }
        Drawable marker = mMap.getLocationConfiguration().customMarker;
        if (marker != null) {
            int w = marker.getIntrinsicWidth() > 0 ? marker.getIntrinsicWidth() : 24;
            int h = marker.getIntrinsicHeight() > 0 ? marker.getIntrinsicHeight() : 24;
            marker.setBounds((int) p[0] - w / 2, (int) p[1] - h / 2, (int) p[0] + w / 2, (int) p[1] + h / 2);
            canvas.save();
            if (mMap.getLocationConfiguration().enableDirection) {
                canvas.rotate(data.direction, p[0], p[1]);
            }
            marker.draw(canvas);
            canvas.restore();
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(0x33, 0x88, 0xFF));
            canvas.drawCircle(p[0], p[1], 10, mPaint);
            if (mMap.getLocationConfiguration().enableDirection) {
                double a = Math.toRadians(data.direction);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(3);
                canvas.drawLine(p[0], p[1], (float) (p[0] + 22 * Math.sin(a)), (float) (p[1] - 22 * Math.cos(a)), mPaint);
            }
        }
    }
}
