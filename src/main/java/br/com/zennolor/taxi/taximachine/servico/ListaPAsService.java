/*
 * Fetches the list of queues from the "listaFilas" path through BaseService and parses each reply
 * into ListaFilasObj.
 */
package br.com.zennolor.taxi.taximachine.servico;

import android.content.Context;

import br.com.zennolor.taxi.taximachine.obj.json.ListaFilasObj;
import br.com.zennolor.taxi.taximachine.servico.core.BaseService;
import br.com.zennolor.taxi.taximachine.servico.core.ICallback;

public class ListaPAsService extends BaseService {

    public ListaPAsService(Context ctx, ICallback callback) {
        super(ctx, callback, "listaFilas", ListaFilasObj.class);
    }
}
