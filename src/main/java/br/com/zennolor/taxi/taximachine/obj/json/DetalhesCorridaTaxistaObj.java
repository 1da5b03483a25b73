/*
 * Request for one ride's details by user, driver and ride id. The reply's response carries the
 * ride id and a status code.
 */
package br.com.zennolor.taxi.taximachine.obj.json;

import java.io.Serializable;

public class DetalhesCorridaTaxistaObj implements Serializable {
    private String user_id;
    private String taxista_id;
    private String solicitacao_id;
    private boolean success;
    private DetalhesObj response;

    public DetalhesCorridaTaxistaObj(String user_id, String taxista_id, String solicitacao_id) {
        this.user_id = user_id;
        this.taxista_id = taxista_id;
        this.solicitacao_id = solicitacao_id;
    }

    public boolean isSuccess() {
        return success;
    }

    public DetalhesObj getResponse() {
        return response;
    }

    public static class DetalhesObj implements Serializable {
        private String solicitacao_id;
        private String endereco;
        /**
         * Compare with SolicitacaoSetupObj.isOrderAccepted(String): only the code "A" counts as
         * accepted, and null or any other value does not.
         */
        private String status;

        public String getSolicitacao_id() {
            return solicitacao_id;
        }

        public String getStatus() {
            return status;
        }
    }
}
