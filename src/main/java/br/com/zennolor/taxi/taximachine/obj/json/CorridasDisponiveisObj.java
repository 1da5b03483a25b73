/*
 * Request for available rides, with user and driver set by the caller. The reply fills success and
 * response, which holds the next poll delay and the rides list.
 */
package br.com.zennolor.taxi.taximachine.obj.json;

import java.io.Serializable;

public class CorridasDisponiveisObj implements Serializable {
    private String user_id;
    private String taxista_id;
    private boolean success;
    /**
     * Null unless a reply supplied it.
     */
    private CorridasObj response;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }

    public boolean isSuccess() {
        return success;
    }

    public CorridasObj getResponse() {
        return response;
    }

    public static class CorridasObj implements Serializable {
        /** Seconds until the next poll. */
        private String tempoListaDisponiveis;
        /**
         * Null when the reply omits the list; an empty array means there are no rides.
         */
        private CorridaJson[] disponiveis;

        /**
         * A string of seconds that the caller must parse; null when absent.
         */
        public String getTempoListaDisponiveis() {
            return tempoListaDisponiveis;
        }

        public CorridaJson[] getDisponiveis() {
            return disponiveis;
        }
    }

    public static class CorridaJson implements Serializable {
        /**
         * No getter exposes this field, so callers can read only the address.
         */
        private String solicitacao_id;
        private String endereco;

        public String getEndereco() {
            return endereco;
        }
    }
}
