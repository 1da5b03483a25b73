package br.com.zennolor.taxi.taximachine.servico.core;

import java.io.Serializable;

/**
 * Answer of a service: (null, reply) when the server answered, (msgErro, null) when it could not
 * be reached.
 */
public interface ICallback {
    /**
     * Called on BaseService's background thread, not the UI thread.
     */
    public void callback(String msgErro, Serializable resposta);
}
