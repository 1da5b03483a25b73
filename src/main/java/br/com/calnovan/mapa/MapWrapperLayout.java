package br.com.calnovan.mapa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.Marker;

/**
 * Wraps the map view. The map draws an info window as a picture, so its buttons get no touches of
 * their own: while the linked marker's window is shown, each touch goes to the window's view first.
 */
public class MapWrapperLayout extends RelativeLayout {
    private Marker marker;
    private View infoWindow;

    public MapWrapperLayout(Context context) {
        super(context);
    }

    public MapWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view must be the one drawn in this marker's window. Passing null for either turns the
     * routing off.
     */
    public void setMarkerWithInfoWindow(Marker marker, View infoWindow) {
        this.marker = marker;
        this.infoWindow = infoWindow;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;
        // Touches reach the window's view only while its marker shows the window, so a stale view
        // gets nothing once the window closes.
        if (marker != null && marker.isInfoWindowShown() && infoWindow != null) {
            ret = infoWindow.dispatchTouchEvent(ev);
        }
        // The map handles every touch the window's view did not take.
        return ret || super.dispatchTouchEvent(ev);
    }
}
