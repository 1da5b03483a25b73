/*
 * Base activity for the driver's screens. onCreate creates a main-thread handler, gets the shared
 * MessageController, lets the subclass set its layout and then wires the main button. Each
 * onResume reloads the saved driver. Only if one is saved and logged in does it register the
 * screen for polling results, start the three background services and request the fare settings.
 * Subclasses supply the layout and the main-button action.
 */
package br.com.zennolor.taxi.taximachine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import br.com.zennolor.taxi.taximachine.obj.GCM.IChatReceiver;
import br.com.zennolor.taxi.taximachine.obj.GCM.MessageController;
import br.com.zennolor.taxi.taximachine.obj.GCM.SolicitacaoPollingService;
import br.com.zennolor.taxi.taximachine.obj.GCM.TaxiPosicaoAndroidService;
import br.com.zennolor.taxi.taximachine.obj.GCM.TaxiStatusAndroidService;
import br.com.zennolor.taxi.taximachine.obj.enumerator.StatusMainButtonEnum;
import br.com.zennolor.taxi.taximachine.obj.shared.TaxiSetupObj;
import br.com.zennolor.taxi.taximachine.util.ConfiguracaoTaxistaUtil;

/**
 * Base of the driver's screens: a main button at the bottom, and while the driver is logged in
 * the background services run and the screen takes what the polling brings.
 */
public abstract class ServicesMapControllerActivity extends Activity {

    /**
     * Recomputed on every onResume; true when no driver is saved or the saved one is not logged
     * in.
     */
    protected boolean loggedOut;
    protected MessageController mc;
    protected Handler handler;
    private Button mainButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, which runs on the main thread, so posts to this handler run on the
        // main thread.
        handler = new Handler();
        mc = MessageController.getInstance(this);
        // Must come before inicializarView: findViewById only finds btnPrincipal once the
        // subclass's layout is set, otherwise mainButton is null and setOnClickListener throws.
        setContentView();
        inicializarView();
    }

    protected abstract void setContentView();

    protected abstract void doMainButtonPressed();

    protected void inicializarView() {
        mainButton = (Button) findViewById(R.id.btnPrincipal);
        mainButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doMainButtonPressed();
            }
        });
    }

    /**
     * Only valid after onCreate has run inicializarView, because mainButton is null before that.
     */
    protected void setMainButton(StatusMainButtonEnum status) {
        mainButton.setText(status.getTexto());
    }

    @Override
    protected void onResume() {
        super.onResume();

        TaxiSetupObj taxiObj = TaxiSetupObj.carregar(this);
        // A missing TaxiSetupObj (carregar returns null) counts as logged out, so nothing below
        // runs.
        loggedOut = taxiObj == null || !taxiObj.getLogado();
        if (!loggedOut) {
            if (this instanceof IChatReceiver) {
                // addClientReceiver skips receivers already in the list, so resuming the same
                // screen again does not register it twice.
                mc.addClientReceiver((IChatReceiver) this);
            }
            // Runs on every resume while logged in, so each service receives a new start request
            // each time.
            startService(new Intent(this, SolicitacaoPollingService.class));
            startService(new Intent(this, TaxiPosicaoAndroidService.class));
            startService(new Intent(this, TaxiStatusAndroidService.class));
            ConfiguracaoTaxistaUtil.getConfiguracoesBandeira(this);
        }
    }
}
