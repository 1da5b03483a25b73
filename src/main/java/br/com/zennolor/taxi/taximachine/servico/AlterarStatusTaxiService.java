/*
 * Service for the alterarStatusTaxi call: it passes that name, the AlterarStatusTaxiObj class and
 * the caller's callback to BaseService.
 */
package br.com.zennolor.taxi.taximachine.servico;

import android.content.Context;

import br.com.zennolor.taxi.taximachine.obj.json.AlterarStatusTaxiObj;
import br.com.zennolor.taxi.taximachine.servico.core.BaseService;
import br.com.zennolor.taxi.taximachine.servico.core.ICallback;

public class AlterarStatusTaxiService extends BaseService {

    public AlterarStatusTaxiService(Context ctx, ICallback callback) {
        super(ctx, callback, "alterarStatusTaxi", AlterarStatusTaxiObj.class);
    }
}
