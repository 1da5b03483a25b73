/*
 * Refreshes the driver's server-side settings and stores them in the local
 * ConfiguracaoTaxistaSetupObj, at most once per ten-minute window. The stored last-update
 * timestamp acts as the throttle. It is written before the request goes out and written again when
 * a successful reply arrives.
 */
package br.com.zennolor.taxi.taximachine.util;

import android.content.Context;

import br.com.zennolor.taxi.taximachine.obj.json.ConfiguracaoObj;
import br.com.zennolor.taxi.taximachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.zennolor.taxi.taximachine.servico.ConfiguracaoTaxistaService;
import br.com.zennolor.taxi.taximachine.servico.core.ICallback;

import java.io.Serializable;

public class ConfiguracaoTaxistaUtil {
    private static ConfiguracaoTaxistaUtil instance;

    private static final int TEMPO_PARA_PROXIMA_ATUALIZACAO = 10;

    /**
     * Creates the shared instance lazily on the first call; the static fetch method below does not
     * use it.
     */
    public static ConfiguracaoTaxistaUtil getInstance() {

        if (instance == null)
            instance = new ConfiguracaoTaxistaUtil();

        return instance;

    }

    /**
     * Returns immediately; the settings are saved later from the service callback, not returned to
     * the caller.
     */
    public static void getConfiguracoesBandeira(Context ctx) {
        final ConfiguracaoTaxistaSetupObj configObj = ConfiguracaoTaxistaSetupObj.carregar(ctx);

        boolean verf = true;

        // An empty timestamp means no fetch has been recorded, so the request always goes out.
        if (!Util.ehVazio(configObj.getUltima_atualizacao())) {
            // When the minute difference between now and the stored timestamp is 10 or less, the
            // fetch is skipped; for example, 4 minutes after the last request nothing is sent.
            if (Util.getDateDiffMinutes(Util.getCurrentDate(), configObj.getUltima_atualizacao()) <= TEMPO_PARA_PROXIMA_ATUALIZACAO) {
                verf = false;
            }
        }

        // Because the timestamp is saved before the request, a failed or slow request still blocks
        // further attempts for the next ten minutes.
        if (verf) {
            // evitar consultas seguidas
            configObj.setUltima_atualizacao(Util.getCurrentDate());
            configObj.salvar(ctx);
            ConfiguracaoTaxistaService serv = new ConfiguracaoTaxistaService(ctx, new ICallback() {
                @Override
                public void callback(String msgErro, Serializable resposta) {
                    if (resposta != null) {
                        ConfiguracaoObj obj = (ConfiguracaoObj) resposta;
                        // Only a successful reply overwrites the stored fields; on failure the
                        // previous values stay in place.
                        if (obj.isSuccess()) {
                            configObj.setTempo_espera(Integer.valueOf(obj.getTempoEspera()));
                            configObj.setTempo_inatividade(Integer.valueOf(obj.getTempoInatividade()));
                            configObj.setUltima_atualizacao(Util.getCurrentDate());
                            configObj.setPermite_cadastro_pelo_app(obj.getPermiteCadastrarTaxista());
                            configObj.setTaxista_envia_mensagem_geral(obj.getTaxista_envia_mensagem_geral());
                            configObj.setExibir_programadas(obj.getExibeCorridasProgramadas());
                            configObj.setPermitir_cancelar_corrida(obj.getPermiteCancelamentoCorrida());
                            configObj.setPermitir_ligar_passageiro(obj.getPermiteLigarPassageiro());
                            configObj.setTipoBandeira(obj.getResponse().getTipoBandeira());
                            configObj.setExibir_mapa(obj.getExibeMapa());
                            configObj.setConfirma_mudanca_status_taxi(obj.getConfirmarMudancaStatusTaxi());
                            configObj.salvar(ctx);
                        }
                    } else {
                        // A null reply is only logged, with the service's error text appended.
                        Util.dlog("ERRO - CONFIGURACAO" + msgErro + " ");
                    }
                }
            });

            ConfiguracaoObj obj = new ConfiguracaoObj();
            // Runs in the background with no progress indicator.
            serv.setShowProgress(false);
            serv.enviar(obj);
        }
    }
}
