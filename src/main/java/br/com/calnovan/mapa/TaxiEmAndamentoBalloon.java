/*
 * Info window for an in-progress taxi marker, filled from the marker's title and snippet. It has a
 * detail button whose click goes to the callback given to the constructor.
 */
package br.com.calnovan.mapa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.zennolor.taxi.taximachine.R;
import br.com.zennolor.taxi.taximachine.servico.core.ICallback;
import br.com.zennolor.taxi.taximachine.util.Util;

import com.google.android.gms.maps.model.Marker;

public class TaxiEmAndamentoBalloon extends InfoWindowAdapterBase {

    public TaxiEmAndamentoBalloon(Context context, ICallback callback, MapWrapperLayout mapWrapper) {
        super(context, callback, mapWrapper);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View v = null;

        // With an empty title, null is returned and infoView keeps whatever it held before.
        if (!Util.ehVazio(marker.getTitle())) {

            // A fresh view is inflated on every call, so nothing from an earlier marker carries
            // over.
            this.infoView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.taxi_emandamento_balloon_overlay, null);

            TextView tv = (TextView) this.infoView.findViewById(R.id.balloon_item_title);
            tv.setText(marker.getTitle());

            tv = (TextView) this.infoView.findViewById(R.id.balloon_item_snippet);
            tv.setText(marker.getSnippet());

            ImageButton btnDetalhe = (ImageButton) this.infoView.findViewById(R.id.btnDetalhe);

            // Null drawables mean no pressed-state image is given to the touch listener.
            addViewTouchListener(btnDetalhe, marker, null, null);
            // This must run after infoView is built, because the base class links the current
            // infoView to the marker.
            super.getInfoWindow(marker);
            v = this.infoView;
        }

        return v;
    }
}
