/*
 * Sends requests to the "finalizarCorrida" path through BaseService and parses each reply into
 * CorridaFinalizadaObj before the caller's callback gets it.
 */
package br.com.zennolor.taxi.taximachine.servico;

import android.content.Context;

import br.com.zennolor.taxi.taximachine.obj.json.CorridaFinalizadaObj;
import br.com.zennolor.taxi.taximachine.servico.core.BaseService;
import br.com.zennolor.taxi.taximachine.servico.core.ICallback;

public class CorridaFinalizadaService extends BaseService {

    public CorridaFinalizadaService(Context ctx, ICallback callback) {
        super(ctx, callback, "finalizarCorrida", CorridaFinalizadaObj.class);
    }
}
