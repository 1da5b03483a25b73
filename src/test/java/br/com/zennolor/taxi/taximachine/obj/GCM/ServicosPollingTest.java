/*
 * Robolectric tests that start the app's polling services and check what they send, through
 * Teste.Gravador, and what they deliver, through a MessageController receiver and the saved
 * preferences. Each test seeds saved objects with salvar before a service starts, then uses
 * esperar to drain the main looper until the asynchronous result shows up. setUp resets the
 * location singleton, registers the receiver and installs the proxy. tearDown destroys every
 * started service, unregisters the receiver and removes the proxy, in that order. RelogioReal is
 * applied to every test here, so any SystemClock.sleep call takes real time.
 */
package br.com.zennolor.taxi.taximachine.obj.GCM;

import static br.com.zennolor.taxi.taximachine.Teste.esperar;
import static br.com.zennolor.taxi.taximachine.Teste.salvar;
import static br.com.zennolor.taxi.taximachine.Teste.salvo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import br.com.zennolor.taxi.taximachine.Teste;
import br.com.zennolor.taxi.taximachine.obj.GCM.Polling.SE_CorridasDisponiveis;
import br.com.zennolor.taxi.taximachine.obj.GCM.Polling.SE_TaxiPosicao;
import br.com.zennolor.taxi.taximachine.obj.json.CorridasDisponiveisObj;
import br.com.zennolor.taxi.taximachine.obj.json.DetalhesCorridaTaxistaObj;
import br.com.zennolor.taxi.taximachine.servico.CorridasDisponiveisService;
import br.com.zennolor.taxi.taximachine.util.location.LocationGooglePlayRetriever;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Teste.RelogioReal.class)
public class ServicosPollingTest {
    private Application ctx;
    private LocationManager lm;
    /**
     * A thread-safe list, since the test thread reads it while deliveries add to it.
     */
    private final List<Object> recebidos = new CopyOnWriteArrayList<Object>();
    /**
     * Stores each object delivered to the receivers, including null for a poll that got no reply.
     */
    private final IChatReceiver receptor = recebidos::add;
    private final List<ServiceController<?>> servicos = new ArrayList<ServiceController<?>>();
    private Teste.Gravador gravador;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // the retriever is one per process: a new one for this test's LocationManager
        Field instance = LocationGooglePlayRetriever.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field makes the next getInstance build a retriever bound to this
        // test's shadowed LocationManager.
        instance.set(null, null);
        MessageController.getInstance(ctx).addClientReceiver(receptor);
        // Installs the recording proxy before any test starts a service, so every request the
        // services send passes through it.
        gravador = new Teste.Gravador();
    }

    @After
    public void tearDown() {
        for (ServiceController<?> s : servicos) {
            // The services are destroyed before the proxy is removed, so their loops stop while
            // requests still go through it.
            s.destroy();
        }
        MessageController.getInstance(ctx).removeClientReceiver(receptor);
        gravador.fechar();
    }

    private <T extends PollingService> ServiceController<T> iniciar(Class<T> classe) {
        // Runs create and then one start command with start id 1; tests can send further commands
        // with higher ids.
        ServiceController<T> s = Robolectric.buildService(classe).create().startCommand(0, 1);
        servicos.add(s);
        return s;
    }

    private void simularFix() throws InterruptedException {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-23.4321);
        fix.setLongitude(-46.4691);
        fix.setTime(System.currentTimeMillis());
        // The shadow LocationManager passes the simulated fix to the registered listeners, such as
        // the retriever.
        shadowOf(lm).simulateLocation(fix);
        // Waits until the retriever holds the fix, because its updates are delivered on the main
        // looper that esperar drains.
        esperar("fix", () -> LocationGooglePlayRetriever.getInstance(ctx).getCurrentGPSData() != null, 2000);
    }

    @Test
    public void semCorridaAceitaAsCorridasDisponiveisChegamAosReceptores() throws Exception {
        // A logged-in driver with no saved ride, so the service asks for the available rides.
        salvar(ctx, "TaxiSetupObj", "{\"taxistaID\":\"5\",\"logado\":true}");
        iniciar(SolicitacaoPollingService.class);

        esperar("corridas disponiveis", () -> !recebidos.isEmpty(), 5000);
        CorridasDisponiveisObj obj = (CorridasDisponiveisObj) recebidos.get(0);
        List<String> enderecos = new ArrayList<String>();
        for (CorridasDisponiveisObj.CorridaJson c : obj.getResponse().getDisponiveis()) {
            enderecos.add(c.getEndereco());
        }
        assertEquals(List.of("Rua Direita, 45", "Av. Paulista, 1000"), enderecos);
        // The same instance, because the wrapping callback caches a successful reply before it
        // forwards it to the receivers.
        assertSame(obj, CorridasDisponiveisService.getCorridaDisponivelPopupTaxista());
        // The wait after a successful reply; compare it with the 20000 asserted after a failed
        // one.
        assertEquals(15000, new SE_CorridasDisponiveis(ctx).getTimeWaitingNextPolling());

        // the next poll would come in 20 s: a hit brings it at once
        recebidos.clear();
        // A static trigger on the running service; a new delivery is expected within 3 s.
        SolicitacaoPollingService.doHitServiceNow();
        esperar("poll imediato", () -> !recebidos.isEmpty(), 3000);

        // a failed poll still reaches the receivers, and the wait falls back to 20 s
        gravador.backendFora = true;
        SolicitacaoPollingService.doHitServiceNow();
        // Waits for null itself, because a poll that failed is delivered as a null object.
        esperar("poll sem resposta", () -> recebidos.contains(null), 3000);
        // A new executor reads the fallback wait that the failed poll left behind.
        assertEquals(20000, new SE_CorridasDisponiveis(ctx).getTimeWaitingNextPolling());
    }

    @Test
    public void comCorridaAceitaOsDetalhesDelaChegamAosReceptores() throws Exception {
        salvar(ctx, "TaxiSetupObj", "{\"taxistaID\":\"7\",\"logado\":true}");
        // A saved ride 201 with status A makes the service fetch that ride's details instead of
        // the available rides.
        salvar(ctx, "SolicitacaoSetupObj", "{\"solicitacaoID\":\"201\",\"solicitacao\":{\"statusSolicitacao\":{\"status\":\"A\"}}}");
        iniciar(SolicitacaoPollingService.class);

        esperar("detalhes da corrida", () -> !recebidos.isEmpty(), 5000);
        DetalhesCorridaTaxistaObj obj = (DetalhesCorridaTaxistaObj) recebidos.get(0);
        // The id in the reply matches the id of the saved ride.
        assertEquals("201", obj.getResponse().getSolicitacao_id());
        assertEquals("A", obj.getResponse().getStatus());
    }

    @Test
    public void aPosicaoNumPontoDeApoioDaOPontoEALugarNaFila() throws Exception {
        salvar(ctx, "TaxiSetupObj", "{\"taxistaID\":\"9\",\"logado\":true}");
        // inside PA Terminal 2
        LocationGooglePlayRetriever.getInstance(ctx).startRetrieval();
        // Retrieval was started just before this, because the shadow delivers the fix only to
        // listeners that are already registered.
        simularFix();
        iniciar(TaxiPosicaoAndroidService.class);

        // Waits for ultima_tentativa_ok rather than for the object alone, since the object can
        // already be saved before the reply is handled.
        esperar("resposta da posicao", () -> salvo(ctx, "UltimaPosicaoSetupObj") != null
                && salvo(ctx, "UltimaPosicaoSetupObj").has("ultima_tentativa_ok"), 5000);
        JsonObject ultima = salvo(ctx, "UltimaPosicaoSetupObj");
        assertEquals("PA Terminal 2", ultima.get("pontoApoio").getAsString());
        assertEquals("1", ultima.get("posicaoFilaPA").getAsString());
        assertEquals(20, ultima.get("intervaloPollingPosicaoTaxiComCorrida").getAsInt());
        // 30 here and 30000 below: the wait without a ride is this value times 1000.
        assertEquals(30, ultima.get("intervaloPollingPosicaoTaxiSemCorrida").getAsInt());
        assertEquals(30000, new SE_TaxiPosicao(ctx).getTimeWaitingNextPolling());

        // the same executor sending again: its reply keeps this send's attempt time
        SE_TaxiPosicao se = new SE_TaxiPosicao(ctx);
        List<Object> respostas = new CopyOnWriteArrayList<Object>();
        se.setCallback((msgErro, resposta) -> respostas.add(resposta));
        se.execute();
        esperar("primeira resposta", () -> respostas.size() == 1, 5000);
        // Over a second later, so the second send's timestamp differs from the first one even at
        // whole-second precision.
        Thread.sleep(1100);
        se.execute();
        // Read after the second send started but before its reply has been handled.
        String tentativa = salvo(ctx, "UltimaPosicaoSetupObj").get("ultima_tentativa").getAsString();
        esperar("segunda resposta", () -> respostas.size() == 2, 5000);
        assertEquals(tentativa, salvo(ctx, "UltimaPosicaoSetupObj").get("ultima_tentativa").getAsString());
    }

    @Test
    public void comGpsDesligadoNadaESalvoNemEnviado() throws Exception {
        salvar(ctx, "TaxiSetupObj", "{\"taxistaID\":\"9\",\"logado\":true}");
        SE_TaxiPosicao se = new SE_TaxiPosicao(ctx);
        // A fix is present, so the disabled provider is the only reason left for skipping the
        // send.
        simularFix();
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        se.execute();
        // A fixed pause, because when nothing is supposed to happen there is no event to wait for.
        Thread.sleep(500);
        assertNull(salvo(ctx, "UltimaPosicaoSetupObj"));
        assertEquals(0, gravador.contar("/taxiPosicao"));
    }

    @Test
    public void oStatusVaiOcupadoOuLivreEOLacoParaAoSairOTaxista() throws Exception {
        // O first: an L in flight would hold back the next notice for two minutes
        salvar(ctx, "TaxiSetupObj", "{\"taxistaID\":\"11\",\"logado\":true}");
        salvar(ctx, "SolicitacaoSetupObj", "{\"solicitacaoID\":\"201\",\"solicitacao\":{\"statusSolicitacao\":{\"status\":\"A\"}}}");
        // With a ride saved, this start should report the driver as busy, status O.
        ServiceController<TaxiStatusAndroidService> ocupado = iniciar(TaxiStatusAndroidService.class);
        esperar("status O", () -> gravador.contar("/alterarStatusTaxi") == 1, 5000);
        // The recorded request is also the failure message, so a failing assertion shows what was
        // sent.
        assertTrue(gravador.pedidos.get(0), gravador.pedidos.get(0).contains("\"taxista_id\":\"11\",\"status\":\"O\""));
        // Destroyed before the next start, so only one status loop sends at a time.
        ocupado.destroy();

        // An empty object means no saved ride, so the next start should report status L.
        salvar(ctx, "SolicitacaoSetupObj", "{}");
        ServiceController<TaxiStatusAndroidService> livre = iniciar(TaxiStatusAndroidService.class);
        esperar("status L", () -> gravador.contar("/alterarStatusTaxi") == 2, 5000);
        assertTrue(gravador.pedidos.get(1), gravador.pedidos.get(1).contains("\"status\":\"L\""));

        // logged out: the poll that a new start asks for ends the loop instead of sending
        salvar(ctx, "TaxiSetupObj", "{\"taxistaID\":\"11\",\"logado\":false}");
        // Two more start commands with new ids, each followed by 1.5 s of real time, give the loop
        // time to poll and see the logged-out state.
        livre.startCommand(0, 2);
        Thread.sleep(1500);
        livre.startCommand(0, 3);
        Thread.sleep(1500);
        // Still two requests, so nothing was sent after the driver logged out.
        assertEquals(2, gravador.contar("/alterarStatusTaxi"));
    }
}
