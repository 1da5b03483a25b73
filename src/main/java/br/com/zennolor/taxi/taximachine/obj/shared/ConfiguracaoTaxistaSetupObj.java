/*
 * Local copy of the driver settings, loaded from and saved to SharedPreferences as JSON. carregar
 * returns an empty object when nothing is saved. The setters mirror the server reply's fields, but
 * the two times are Integer here while the reply holds strings, so they must be parsed before they
 * are set.
 */
package br.com.zennolor.taxi.taximachine.obj.shared;

import android.content.Context;

/**
 * The driver's settings as last fetched from the server; the times are minutes.
 */
public class ConfiguracaoTaxistaSetupObj extends SharedObj {
    /**
     * Integer rather than int, so null marks "not set" apart from a real zero minutes.
     */
    private Integer tempo_espera;
    private Integer tempo_inatividade;
    /**
     * A plain string; any format is up to whoever sets it.
     */
    private String ultima_atualizacao;
    private boolean permite_cadastro_pelo_app;
    private boolean taxista_envia_mensagem_geral;
    private boolean exibir_programadas;
    private boolean permitir_cancelar_corrida;
    private boolean permitir_ligar_passageiro;
    private boolean exibir_mapa;
    private boolean confirma_mudanca_status_taxi;
    private String tipoBandeira;

    public static ConfiguracaoTaxistaSetupObj carregar(Context ctx) {
        // Never null: a fresh object, with null times and false flags, when nothing was saved.
        ConfiguracaoTaxistaSetupObj obj = ler(ctx, ConfiguracaoTaxistaSetupObj.class);
        return obj == null ? new ConfiguracaoTaxistaSetupObj() : obj;
    }

    public void salvar(Context ctx) {
        // Writes the whole object, replacing what was saved before under this class name; unsaved
        // setter changes are lost otherwise.
        gravar(ctx);
    }

    public String getUltima_atualizacao() {
        return ultima_atualizacao;
    }

    public void setUltima_atualizacao(String ultima_atualizacao) {
        this.ultima_atualizacao = ultima_atualizacao;
    }

    public void setTempo_espera(Integer tempo_espera) {
        this.tempo_espera = tempo_espera;
    }

    public void setTempo_inatividade(Integer tempo_inatividade) {
        this.tempo_inatividade = tempo_inatividade;
    }

    public void setPermite_cadastro_pelo_app(boolean permite_cadastro_pelo_app) {
        this.permite_cadastro_pelo_app = permite_cadastro_pelo_app;
    }

    public void setTaxista_envia_mensagem_geral(boolean taxista_envia_mensagem_geral) {
        this.taxista_envia_mensagem_geral = taxista_envia_mensagem_geral;
    }

    public void setExibir_programadas(boolean exibir_programadas) {
        this.exibir_programadas = exibir_programadas;
    }

    public void setPermitir_cancelar_corrida(boolean permitir_cancelar_corrida) {
        this.permitir_cancelar_corrida = permitir_cancelar_corrida;
    }

    public void setPermitir_ligar_passageiro(boolean permitir_ligar_passageiro) {
        this.permitir_ligar_passageiro = permitir_ligar_passageiro;
    }

    public void setExibir_mapa(boolean exibir_mapa) {
        this.exibir_mapa = exibir_mapa;
    }

    public void setConfirma_mudanca_status_taxi(boolean confirma_mudanca_status_taxi) {
        this.confirma_mudanca_status_taxi = confirma_mudanca_status_taxi;
    }

    /**
     * Takes the fare type from the reply's response, which may itself be null.
     */
    public void setTipoBandeira(String tipoBandeira) {
        this.tipoBandeira = tipoBandeira;
    }
}
