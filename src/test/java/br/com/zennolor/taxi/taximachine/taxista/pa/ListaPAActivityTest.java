/*
 * Drives the support-points list screen through Robolectric, using requests captured by the
 * recorder. The main test first sends a position for driver 10 and runs the available-rides
 * request once. It then saves a logged-in driver and opens the screen. From there it checks the
 * header, the services the screen starts, the two expanded groups with their counts, the detail
 * screen for a clicked point, the rides screen and the back button. Two smaller tests cover the
 * error alert for a failed request and the early finish when no driver is logged in, which sends
 * no request at all.
 */
package br.com.zennolor.taxi.taximachine.taxista.pa;

import static br.com.zennolor.taxi.taximachine.Teste.esperar;
import static br.com.zennolor.taxi.taximachine.Teste.salvar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.zennolor.taxi.taximachine.R;
import br.com.zennolor.taxi.taximachine.Teste;
import br.com.zennolor.taxi.taximachine.obj.GCM.SolicitacaoPollingService;
import br.com.zennolor.taxi.taximachine.obj.GCM.TaxiPosicaoAndroidService;
import br.com.zennolor.taxi.taximachine.obj.GCM.TaxiStatusAndroidService;
import br.com.zennolor.taxi.taximachine.obj.json.TaxiPosicaoObj;
import br.com.zennolor.taxi.taximachine.servico.CorridasDisponiveisService;
import br.com.zennolor.taxi.taximachine.servico.TaxiPosicaoService;
import br.com.zennolor.taxi.taximachine.obj.json.CorridasDisponiveisObj;
import br.com.zennolor.taxi.taximachine.taxista.CorridasActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class ListaPAActivityTest {
    private Application ctx;
    /**
     * A new recorder for each test; its pedidos and backendFora are used by the later tests.
     */
    private Teste.Gravador gravador;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        gravador = new Teste.Gravador();
    }

    @After
    public void tearDown() {
        gravador.fechar();
    }

    /**
     * Reads the text of the view with the given id inside v. It throws if that view is absent or
     * is not a TextView.
     */
    private static String texto(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listaAsFilasAbreODetalheEAsCorridas() throws Exception {
        // driver 10 stands at PA República, inside Centro; the rides polling has run once
        TaxiPosicaoObj posicao = new TaxiPosicaoObj();
        posicao.setTaxista_id("10");
        posicao.setLatitude(-23.5433);
        posicao.setLongitude(-46.6425);
        AtomicBoolean posicaoEnviada = new AtomicBoolean();
        // The flag is set only when a response arrives; an error leaves resposta null and the flag
        // false.
        new TaxiPosicaoService(ctx, (erro, resposta) -> posicaoEnviada.set(resposta != null)).enviar(posicao);
        // An empty request whose callback is ignored. Its effect is checked through the static
        // getCorridaDisponivelPopupTaxista instead.
        new CorridasDisponiveisService(ctx, (erro, resposta) -> { }).enviar(new CorridasDisponiveisObj());
        // Both requests answer asynchronously, so the test polls up to 5000 ms for the flag and
        // the cached rides.
        esperar("posicao e corridas", () -> posicaoEnviada.get() && CorridasDisponiveisService.getCorridaDisponivelPopupTaxista() != null, 5000);

        // taxistaID "10" matches the driver whose position was just sent, and logado true lets the
        // screen stay open.
        salvar(ctx, "TaxiSetupObj", "{\"taxistaID\":\"10\",\"logado\":true}");
        // setup() runs the activity through create, start and resume.
        ListaPAActivity tela = Robolectric.buildActivity(ListaPAActivity.class).setup().get();
        ExpandableListView lista = tela.findViewById(R.id.listaPA);
        // The adapter is set only after the screen's request answers, so the test waits for it.
        esperar("lista", () -> lista.getExpandableListAdapter() != null, 5000);

        assertEquals("Voltar", ((Button) tela.findViewById(R.id.btnBackHeader)).getText().toString());
        assertEquals("Filas", texto(tela.getWindow().getDecorView(), R.id.txtHeader));
        assertEquals("Corridas", ((Button) tela.findViewById(R.id.btnPrincipal)).getText().toString());
        // getNextStartedService removes the intents in the order they were started, and List.of
        // evaluates its arguments left to right. The check therefore fixes the exact start order:
        // polling, then position, then status.
        assertEquals(List.of(SolicitacaoPollingService.class.getName(), TaxiPosicaoAndroidService.class.getName(),
                TaxiStatusAndroidService.class.getName()), List.of(
                shadowOf(tela).getNextStartedService().getComponent().getClassName(),
                shadowOf(tela).getNextStartedService().getComponent().getClassName(),
                shadowOf(tela).getNextStartedService().getComponent().getClassName()));

        ListaPAAdapter adapter = (ListaPAAdapter) lista.getExpandableListAdapter();
        assertEquals("Áreas", adapter.getGroup(0));
        assertEquals("Pontos de apoio", adapter.getGroup(1));
        // Both groups must already be expanded without any click.
        assertTrue(lista.isGroupExpanded(0) && lista.isGroupExpanded(1));
        List<String> linhas = new ArrayList<String>();
        for (int g = 0; g < 2; g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Builds each child view directly from the adapter, without a parent layout pass,
                // so that it can read its two text lines.
                android.view.View v = adapter.getChildView(g, c, false, null, lista);
                linhas.add(texto(v, android.R.id.text1) + " " + texto(v, android.R.id.text2));
            }
        }
        // Each line is "name count". The message shows the whole list if the check fails. Praça da
        // Sé is expected with 0 because no driver stands there.
        assertTrue(linhas.toString(), linhas.contains("Centro 1") && linhas.contains("PA República 1")
                && linhas.contains("PA Praça da Sé 0"));

        // PA República is the second point: group 1, child 1
        lista.performItemClick(null, lista.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 0);
        // The click on the point starts the detail screen, and its intent is passed unchanged to
        // build DetalheFilaActivity.
        Intent detalhe = shadowOf(tela).getNextStartedActivity();
        DetalheFilaActivity telaDetalhe = Robolectric.buildActivity(DetalheFilaActivity.class, detalhe).setup().get();
        assertEquals("PA República", texto(telaDetalhe.getWindow().getDecorView(), R.id.txtNome));
        // The detail screen shows the same count of 1 that the list gave for PA República.
        assertEquals("1", texto(telaDetalhe.getWindow().getDecorView(), R.id.txtQtd));

        // The header's main button, labelled "Corridas", opens the rides screen.
        tela.findViewById(R.id.btnPrincipal).performClick();
        Intent corridas = shadowOf(tela).getNextStartedActivity();
        assertEquals(CorridasActivity.class.getName(), corridas.getComponent().getClassName());
        ListView listaCorridas = Robolectric.buildActivity(CorridasActivity.class, corridas).setup().get().getListView();
        // Two rides come from the earlier rides request, and the first row is shown as its address
        // string.
        assertEquals(2, listaCorridas.getCount());
        assertEquals("Rua Direita, 45", listaCorridas.getItemAtPosition(0));

        tela.findViewById(R.id.btnBackHeader).performClick();
        // Back only finishes the screen; it starts no other activity.
        assertTrue(tela.isFinishing());
    }

    @Test
    public void umPedidoQueFalhaMostraOErro() throws Exception {
        // With backendFora set, the screen's request to the recorder fails.
        gravador.backendFora = true;
        salvar(ctx, "TaxiSetupObj", "{\"taxistaID\":\"10\",\"logado\":true}");
        Robolectric.buildActivity(ListaPAActivity.class).setup();

        // The alert appears only after the failed request answers, so the test waits for it.
        esperar("alerta", () -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ctx.getString(R.string.erro_comunicacao), shadowOf(alerta).getMessage().toString());
    }

    @Test
    public void semTaxistaLogadoATelaFecha() {
        // With nothing saved under TaxiSetupObj yet, the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(ListaPAActivity.class).setup().get().isFinishing());
        salvar(ctx, "TaxiSetupObj", "{\"taxistaID\":\"10\",\"logado\":false}");
        // A saved driver who is not logged in also makes the screen finish.
        assertTrue(Robolectric.buildActivity(ListaPAActivity.class).setup().get().isFinishing());
        // Neither screen sent any request before finishing.
        assertEquals(0, gravador.pedidos.size());
    }
}
