/*
 * The device's server registration, stored in SharedPreferences. carregar never returns null, and
 * getRegistroServidor creates the nested object on first use.
 */
package br.com.zennolor.taxi.taximachine.obj.shared;

import android.content.Context;

import java.io.Serializable;

/**
 * The device's registration with the server.
 */
public class ConfiguracaoObj extends SharedObj {
    private RegistroServidor registroServidor;

    public static ConfiguracaoObj carregar(Context ctx) {
        ConfiguracaoObj obj = ler(ctx, ConfiguracaoObj.class);
        // With nothing saved, a fresh empty object is returned instead of null.
        return obj == null ? new ConfiguracaoObj() : obj;
    }

    public RegistroServidor getRegistroServidor() {
        // Created lazily so callers never get null. Its registrationID stays null until one is
        // stored.
        if (registroServidor == null) {
            registroServidor = new RegistroServidor();
        }
        return registroServidor;
    }

    public static class RegistroServidor implements Serializable {
        private String registrationID;

        public String getRegistrationID() {
            return registrationID;
        }
    }
}
