/*
 * Checks that getConfiguracoesBandeira fetches the driver settings from /configuracaoTaxista and
 * saves them under ConfiguracaoTaxistaSetupObj. It also checks that the method asks again only
 * once the saved ultima_atualizacao is more than ten minutes old. The recorder counts the requests
 * and is closed in finally, even when an assertion fails.
 */
package br.com.zennolor.taxi.taximachine.util;

import static br.com.zennolor.taxi.taximachine.Teste.esperar;
import static br.com.zennolor.taxi.taximachine.Teste.salvar;
import static br.com.zennolor.taxi.taximachine.Teste.salvo;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import br.com.zennolor.taxi.taximachine.Teste;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracaoTaxistaUtilTest {

    @Test
    public void salvaAsConfiguracoesEPedeDeNovoSoDepoisDeDezMinutos() throws Exception {
        Application ctx = RuntimeEnvironment.getApplication();
        Teste.Gravador gravador = new Teste.Gravador();
        try {
            ConfiguracaoTaxistaUtil.getConfiguracoesBandeira(ctx);
            // The fetch is asynchronous, so the test polls until tipoBandeira appears in the saved
            // object.
            esperar("configuracoes", () -> salvo(ctx, "ConfiguracaoTaxistaSetupObj").has("tipoBandeira"), 5000);
            JsonObject conf = salvo(ctx, "ConfiguracaoTaxistaSetupObj");
            assertEquals("2", conf.get("tipoBandeira").getAsString());
            assertEquals(5, conf.get("tempo_espera").getAsInt());
            assertEquals(30, conf.get("tempo_inatividade").getAsInt());
            assertEquals(true, conf.get("exibir_mapa").getAsBoolean());
            assertEquals(false, conf.get("permitir_ligar_passageiro").getAsBoolean());

            // A call right after a save must be answered from the stored settings.
            ConfiguracaoTaxistaUtil.getConfiguracoesBandeira(ctx);
            // Gives any stray request half a second to arrive before the count is checked.
            Thread.sleep(500);
            assertEquals(1, gravador.contar("/configuracaoTaxista"));

            // 11 × 60000 = 660000 ms, one minute past the ten-minute limit, written in the
            // yyyy-MM-dd HH:mm:ss form used for ultima_atualizacao.
            String onzeMinutosAtras = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - 11 * 60000));
            // Replaces the whole saved object, so tipoBandeira is absent until a new fetch saves
            // it. That is what the next wait looks for.
            salvar(ctx, "ConfiguracaoTaxistaSetupObj", "{\"ultima_atualizacao\":\"" + onzeMinutosAtras + "\"}");
            ConfiguracaoTaxistaUtil.getConfiguracoesBandeira(ctx);
            esperar("nova consulta", () -> salvo(ctx, "ConfiguracaoTaxistaSetupObj").has("tipoBandeira"), 5000);
            assertEquals(2, gravador.contar("/configuracaoTaxista"));
        } finally {
            gravador.fechar();
        }
    }
}
