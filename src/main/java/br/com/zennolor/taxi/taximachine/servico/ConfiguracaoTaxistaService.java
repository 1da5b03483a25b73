/*
 * Sends requests to the "configuracaoTaxista" path through BaseService and parses each reply into
 * ConfiguracaoObj for the given callback.
 */
package br.com.zennolor.taxi.taximachine.servico;

import android.content.Context;

import br.com.zennolor.taxi.taximachine.obj.json.ConfiguracaoObj;
import br.com.zennolor.taxi.taximachine.servico.core.BaseService;
import br.com.zennolor.taxi.taximachine.servico.core.ICallback;

public class ConfiguracaoTaxistaService extends BaseService {

    public ConfiguracaoTaxistaService(Context ctx, ICallback callback) {
        super(ctx, callback, "configuracaoTaxista", ConfiguracaoObj.class);
    }
}
