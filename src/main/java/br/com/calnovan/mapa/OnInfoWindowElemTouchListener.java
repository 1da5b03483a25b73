package br.com.calnovan.mapa;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

/**
 * Makes a view inside an info window act as a button: a press shows its pressed state and redraws
 * the window, a release inside it confirms the click after a short delay.
 */
public abstract class OnInfoWindowElemTouchListener implements View.OnTouchListener {
    /**
     * Milliseconds from release to the confirmed click. The pressed look stays on for that time.
     */
    private static final long ATRASO_CLIQUE = 150;
    private View view;
    private Drawable pressedDrawable;
    private Drawable normalDrawable;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Marker marker;
    private boolean pressed = false;

    /**
     * Does nothing when the press ended meanwhile, so a cancel or a move out of the view before
     * the delay drops the click.
     */
    private Runnable confirmClickRunnable = new Runnable() {
        public void run() {
            if (endPress()) {
                onClickConfirmed(view, marker);
            }
        }
    };

    /** Either drawable may be null: the view's own pressed state still shows. */
    public OnInfoWindowElemTouchListener(View view, Drawable pressedDrawable, Drawable normalDrawable) {
        this.view = view;
        this.pressedDrawable = pressedDrawable;
        this.normalDrawable = normalDrawable;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a touch within the view's bounds counts, edges included.
        if (0 <= event.getX() && event.getX() <= view.getWidth() && 0 <= event.getY() && event.getY() <= view.getHeight()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startPress();
                    break;
                case MotionEvent.ACTION_UP:
                    // The press stays on until the delayed run ends it. A DOWN in between is
                    // ignored because pressed is still true.
                    handler.postDelayed(confirmClickRunnable, ATRASO_CLIQUE);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    endPress();
                    break;
            }
        } else {
            // the finger left the view: no click
            endPress();
        }
        // Never consumes the touch, so the view's own handling still runs.
        return false;
    }

    private void startPress() {
        if (!pressed) {
            pressed = true;
            handler.removeCallbacks(confirmClickRunnable);
            mostrar(true, pressedDrawable);
        }
    }

    /**
     * True only when a press was on. This ends it at most once, so a click is confirmed at most
     * once per press.
     */
    private boolean endPress() {
        if (pressed) {
            pressed = false;
            handler.removeCallbacks(confirmClickRunnable);
            mostrar(false, normalDrawable);
            return true;
        }
        return false;
    }

    private void mostrar(boolean pressionado, Drawable fundo) {
        view.setPressed(pressionado);
        if (fundo != null) {
            view.setBackground(fundo);
        }
        // the window is a picture: it has to be drawn again to show the new state
        if (marker != null) {
            marker.showInfoWindow();
        }
    }

    /**
     * Runs on the main thread, once per press that ends with a release inside the view.
     */
    protected abstract void onClickConfirmed(View v, Marker marker);
}
