/*
 * The driver saved at login, with a taxi status that reads LIVRE when none is stored. Unlike the
 * other stored objects, carregar returns null when nothing was saved.
 */
package br.com.zennolor.taxi.taximachine.obj.shared;

import android.content.Context;

import br.com.zennolor.taxi.taximachine.obj.enumerator.StatusTaxiEnum;

/**
 * The driver saved at login.
 */
public class TaxiSetupObj extends SharedObj {
    private String taxistaID;
    private boolean logado;
    private StatusTaxiEnum status;

    /** Null while no driver is saved. */
    public static TaxiSetupObj carregar(Context ctx) {
        // Callers must check for null, as ServicesMapControllerActivity.onResume does.
        return ler(ctx, TaxiSetupObj.class);
    }

    public String getTaxistaID() {
        return taxistaID;
    }

    public boolean getLogado() {
        return logado;
    }

    public StatusTaxiEnum getStatus() {
        // A null status, as when the saved JSON has none, reads as LIVRE.
        return status == null ? StatusTaxiEnum.LIVRE : status;
    }

    public void setStatus(StatusTaxiEnum status) {
        this.status = status;
    }
}
