/*
 * Polls the "corridasDisponiveis" path through BaseService, wrapping the caller's callback so that
 * each successful CorridasDisponiveisObj reply is also kept in a static field. Any code can read
 * that field through the static getter without holding a service instance.
 */
package br.com.zennolor.taxi.taximachine.servico;

import android.content.Context;

import br.com.zennolor.taxi.taximachine.obj.json.CorridasDisponiveisObj;
import br.com.zennolor.taxi.taximachine.servico.core.BaseService;
import br.com.zennolor.taxi.taximachine.servico.core.ICallback;

import java.io.Serializable;

public class CorridasDisponiveisService extends BaseService {
    /**
     * Volatile because BaseService runs the wrapping callback on its worker thread, while the
     * getter may be called from other threads.
     */
    private static volatile CorridasDisponiveisObj corridaDisponivelPopupTaxista;

    public CorridasDisponiveisService(Context ctx, final ICallback callback) {
        super(ctx, new ICallback() {
            public void callback(String msgErro, Serializable resposta) {
                // the last successful list stays for the screens that open later
                if (resposta != null && ((CorridasDisponiveisObj) resposta).isSuccess()) {
                    corridaDisponivelPopupTaxista = (CorridasDisponiveisObj) resposta;
                }
                // Failures and unsuccessful replies are still forwarded; for them only the caching
                // is skipped, so the last good list survives.
                callback.callback(msgErro, resposta);
            }
        }, "corridasDisponiveis", CorridasDisponiveisObj.class);
    }

    public static CorridasDisponiveisObj getCorridaDisponivelPopupTaxista() {
        return corridaDisponivelPopupTaxista;
    }
}
