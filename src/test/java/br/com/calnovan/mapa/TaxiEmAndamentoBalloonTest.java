/*
 * A Robolectric test checking that the info window built for a map marker shows its title and
 * snippet, and that a marker with an empty title gets no window. It also checks that touches
 * passed through MapWrapperLayout drive the window's detail button. A press and release on the
 * button delivers the button's tag to the ICallback only after the main looper advances, and a
 * release off the button delivers nothing.
 */
package br.com.calnovan.mapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import br.com.zennolor.taxi.taximachine.R;

import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaxiEmAndamentoBalloonTest {

    /**
     * Builds a touch at the centre of the button in window coordinates, shifted dx pixels to the
     * right. A dx of twice the button's width lands outside the button.
     */
    private static MotionEvent toque(int acao, View botao, float dx) {
        int[] xy = new int[2];
        botao.getLocationInWindow(xy);
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), acao,
                xy[0] + botao.getWidth() / 2f + dx, xy[1] + botao.getHeight() / 2f, 0);
    }

    @Test
    public void mostraACorridaERepassaOToqueNoBotaoDeDetalhe() {
        Application ctx = RuntimeEnvironment.getApplication();
        MapWrapperLayout mapa = new MapWrapperLayout(ctx);
        List<Serializable> tocados = new ArrayList<Serializable>();
        // The callback records each response it receives, which for a click is the button's tag.
        TaxiEmAndamentoBalloon balloon = new TaxiEmAndamentoBalloon(ctx, (erro, resposta) -> tocados.add(resposta), mapa);

        // An empty title means no window is built.
        assertNull(balloon.getInfoWindow(new Marker("", "sem titulo")));

        Marker marker = new Marker("Corrida 201", "Rua Augusta, 300");
        View janela = balloon.getInfoWindow(marker);
        assertEquals("Corrida 201", ((TextView) janela.findViewById(R.id.balloon_item_title)).getText().toString());
        assertEquals("Rua Augusta, 300", ((TextView) janela.findViewById(R.id.balloon_item_snippet)).getText().toString());
        View botao = janela.findViewById(R.id.btnDetalhe);
        // The tag set here is what a click on the button hands to the callback.
        botao.setTag("201");
        // Measures and lays out the window by hand because nothing attaches it to a screen;
        // without this the button has no size and the touches could not be aimed at it.
        janela.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        janela.layout(0, 0, janela.getMeasuredWidth(), janela.getMeasuredHeight());
        marker.showInfoWindow();

        // press and release on the button, handed over by the map's wrapper
        mapa.dispatchTouchEvent(toque(MotionEvent.ACTION_DOWN, botao, 0));
        assertTrue(botao.isPressed());
        mapa.dispatchTouchEvent(toque(MotionEvent.ACTION_UP, botao, 0));
        // Still empty right after release, because the click reaches the callback only once the
        // main looper runs.
        assertTrue(tocados.isEmpty());
        // Advancing the main looper by 300 ms lets the delayed click run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(List.of("201"), tocados);
        // The pressed state has been cleared by the time the click arrives.
        assertFalse(botao.isPressed());

        // a release outside the button is no click
        mapa.dispatchTouchEvent(toque(MotionEvent.ACTION_DOWN, botao, 0));
        mapa.dispatchTouchEvent(toque(MotionEvent.ACTION_UP, botao, botao.getWidth() * 2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Still one entry, from the first click only.
        assertEquals(1, tocados.size());
    }
}
