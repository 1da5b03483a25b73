/*
 * The driver's current ride, stored as JSON in SharedPreferences. carregar and the nested getters
 * never return null, so a status check always works. With nothing saved, the status is null and
 * the ride counts as not accepted.
 */
package br.com.zennolor.taxi.taximachine.obj.shared;

import android.content.Context;

import br.com.zennolor.taxi.taximachine.obj.enumerator.StatusSolicitacaoEnum;

import java.io.Serializable;

/**
 * The driver's current ride, with the km and seconds run so far.
 */
public class SolicitacaoSetupObj extends SharedObj {
    private String solicitacaoID;
    private String km;
    private String sec;
    /**
     * false when nothing was saved.
     */
    private boolean houveModificacao;
    private Solicitacao solicitacao;

    public static SolicitacaoSetupObj carregar(Context ctx) {
        SolicitacaoSetupObj obj = ler(ctx, SolicitacaoSetupObj.class);
        // Never null: a fresh object when nothing was saved.
        return obj == null ? new SolicitacaoSetupObj() : obj;
    }

    public String getSolicitacaoID() {
        return solicitacaoID;
    }

    public String getKm() {
        return km;
    }

    public String getSec() {
        return sec;
    }

    public boolean getHouveModificacao() {
        return houveModificacao;
    }

    public Solicitacao getSolicitacao() {
        // Created lazily, like getStatusSolicitacao, so the chain in isOrderAccepted never
        // dereferences null.
        if (solicitacao == null) {
            solicitacao = new Solicitacao();
        }
        return solicitacao;
    }

    public boolean isOrderAccepted() {
        // Example: nothing saved gives a null status, and "A".equals(null) is false, so the result
        // is false.
        return isOrderAccepted(getSolicitacao().getStatusSolicitacao().getStatus());
    }

    public boolean isOrderAccepted(String status) {
        // The constant comes first, so a null status gives false instead of throwing.
        return StatusSolicitacaoEnum.ACEITO.getData().equals(status);
    }

    public static class Solicitacao implements Serializable {
        private StatusSolicitacao statusSolicitacao;

        public StatusSolicitacao getStatusSolicitacao() {
            if (statusSolicitacao == null) {
                statusSolicitacao = new StatusSolicitacao();
            }
            return statusSolicitacao;
        }
    }

    public static class StatusSolicitacao implements Serializable {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
