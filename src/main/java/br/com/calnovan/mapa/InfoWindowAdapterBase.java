/*
 * Base adapter for Google Maps info windows that relays clicks on views inside a custom window to
 * an ICallback. Subclasses inflate their layout into infoView, attach touch listeners to its
 * buttons through addViewTouchListener, and then call getInfoWindow here so the MapWrapperLayout
 * links that view to the marker. The context, callback and wrapper given to the constructor are
 * shared with subclasses through protected fields.
 */
package br.com.calnovan.mapa;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import br.com.zennolor.taxi.taximachine.servico.core.ICallback;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.io.Serializable;

/**
 * Adapter para criar um infowindow
 */
public abstract class InfoWindowAdapterBase implements GoogleMap.InfoWindowAdapter {

    /**
     * Needed by subclasses to get the layout inflater; it is null when the no-argument constructor
     * is used.
     */
    protected Context context;
    protected MapWrapperLayout mapWrapper;
    protected ICallback callback;
    /**
     * Set by subclasses before calling getInfoWindow here; it is linked to the marker only when it
     * is non-null.
     */
    protected View infoView;


    public InfoWindowAdapterBase() {
    }

    public InfoWindowAdapterBase(Context context, ICallback callback, MapWrapperLayout mapWrapper) {

        this.callback = callback;
        this.context = context;
        this.mapWrapper = mapWrapper;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        if (this.mapWrapper != null && this.infoView != null) {
            // linka o infowindow this.infoView com o marker
            this.mapWrapper.setMarkerWithInfoWindow(marker, this.infoView);
        }
        // The caller's own return value decides what is shown; this only does the linking.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        //Para evitar infoWindow padrão do GoogleMap
        return null;
    }

    protected void addViewTouchListener(View v, Marker marker, Drawable original, Drawable sobreposto) {

        // The view's tag becomes the callback's second argument, so the tag must be null or
        // Serializable, or the cast throws.
        OnInfoWindowElemTouchListener viewActionListener =  new OnInfoWindowElemTouchListener(v, sobreposto, original) {

            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                // Here we can perform some action triggered after clicking the button

                if (callback != null) {
                    callback.callback(null, v.getTag() != null ? (Serializable) v.getTag() : null);
                }
            }

        };

        // Registering a click listener, even an empty one, makes the view clickable.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The listener needs the marker to pass it to onClickConfirmed.
        viewActionListener.setMarker(marker);
        v.setOnTouchListener(viewActionListener);
    }
}
