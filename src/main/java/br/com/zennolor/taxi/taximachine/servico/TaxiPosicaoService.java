/*
 * Posts the given object to the "taxiPosicao" path through BaseService and parses each reply into
 * TaxiPosicaoObj.
 */
package br.com.zennolor.taxi.taximachine.servico;

import android.content.Context;

import br.com.zennolor.taxi.taximachine.obj.json.TaxiPosicaoObj;
import br.com.zennolor.taxi.taximachine.servico.core.BaseService;
import br.com.zennolor.taxi.taximachine.servico.core.ICallback;

public class TaxiPosicaoService extends BaseService {

    public TaxiPosicaoService(Context ctx, ICallback callback) {
        super(ctx, callback, "taxiPosicao", TaxiPosicaoObj.class);
    }
}
