/*
 * Driver settings as the server returns them. The two times arrive as strings of minutes, and each
 * flag is false when the reply omits it. response carries the fare type.
 */
package br.com.zennolor.taxi.taximachine.obj.json;

import java.io.Serializable;

/**
 * The driver's settings from the server; the two times are minutes.
 */
public class ConfiguracaoObj implements Serializable {
    private boolean success;
    /**
     * A string of minutes; it must be parsed before use as a number, and it is null when the reply
     * omits it.
     */
    private String tempoEspera;
    private String tempoInatividade;
    private boolean permiteCadastrarTaxista;
    private boolean taxista_envia_mensagem_geral;
    private boolean exibeCorridasProgramadas;
    private boolean permiteCancelamentoCorrida;
    private boolean permiteLigarPassageiro;
    private boolean exibeMapa;
    private boolean confirmarMudancaStatusTaxi;
    /**
     * Null when the reply has no response object; check it before calling getTipoBandeira.
     */
    private BandeiraObj response;

    public boolean isSuccess() {
        return success;
    }

    public String getTempoEspera() {
        return tempoEspera;
    }

    public String getTempoInatividade() {
        return tempoInatividade;
    }

    public boolean getPermiteCadastrarTaxista() {
        return permiteCadastrarTaxista;
    }

    public boolean getTaxista_envia_mensagem_geral() {
        return taxista_envia_mensagem_geral;
    }

    public boolean getExibeCorridasProgramadas() {
        return exibeCorridasProgramadas;
    }

    public boolean getPermiteCancelamentoCorrida() {
        return permiteCancelamentoCorrida;
    }

    public boolean getPermiteLigarPassageiro() {
        return permiteLigarPassageiro;
    }

    public boolean getExibeMapa() {
        return exibeMapa;
    }

    public boolean getConfirmarMudancaStatusTaxi() {
        return confirmarMudancaStatusTaxi;
    }

    public BandeiraObj getResponse() {
        return response;
    }

    /**
     * Holds only the fare type; tipoBandeira is null when absent.
     */
    public static class BandeiraObj implements Serializable {
        private String tipoBandeira;

        public String getTipoBandeira() {
            return tipoBandeira;
        }
    }
}
