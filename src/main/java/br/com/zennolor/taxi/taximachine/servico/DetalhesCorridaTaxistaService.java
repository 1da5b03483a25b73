/*
 * Requests a ride's details from the "detalhesCorridaTaxista" path through BaseService and parses
 * the reply JSON into DetalhesCorridaTaxistaObj for the callback.
 */
package br.com.zennolor.taxi.taximachine.servico;

import android.content.Context;

import br.com.zennolor.taxi.taximachine.obj.json.DetalhesCorridaTaxistaObj;
import br.com.zennolor.taxi.taximachine.servico.core.BaseService;
import br.com.zennolor.taxi.taximachine.servico.core.ICallback;

public class DetalhesCorridaTaxistaService extends BaseService {

    public DetalhesCorridaTaxistaService(Context ctx, ICallback callback) {
        super(ctx, callback, "detalhesCorridaTaxista", DetalhesCorridaTaxistaObj.class);
    }
}
