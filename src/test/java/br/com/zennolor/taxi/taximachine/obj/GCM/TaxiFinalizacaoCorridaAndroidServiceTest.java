/*
 * Tests a service that keeps ride-finish requests pending in the SHARED_PREFS_FINALIZACAO
 * preferences and sends them to /finalizarCorrida. Each test starts the service through
 * Robolectric with an intent from finalizar. It then polls the preferences and the requests the
 * recorder captured until a condition holds or the wait runs out. The cases covered are: two
 * pending rides sent highest id first, after which the service stops itself; ride 56, which stays
 * stored and is sent again; and an unreadable stored entry, which is removed.
 */
package br.com.zennolor.taxi.taximachine.obj.GCM;

import static br.com.zennolor.taxi.taximachine.Teste.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import br.com.zennolor.taxi.taximachine.Teste;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TaxiFinalizacaoCorridaAndroidServiceTest {
    /**
     * Captures the requests the service makes, and enviadas reads its pedidos list; it is closed
     * after every test.
     */
    private Teste.Gravador gravador;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        gravador = new Teste.Gravador();
        // The tests read this file as the service's pending list, one entry per ride, so its size
        // counts the rides not yet confirmed.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("SHARED_PREFS_FINALIZACAO", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        // @After runs even when a test fails, so the recorder is closed before the next test
        // builds its own.
        gravador.fechar();
    }

    /**
     * All four extras are strings, including the coordinates; only the ride id changes between
     * calls.
     */
    private static Intent finalizar(String solicitacao) {
        return new Intent(RuntimeEnvironment.getApplication(), TaxiFinalizacaoCorridaAndroidService.class)
                .putExtra("taxista_id", "8").putExtra("solicitacao_id", solicitacao)
                .putExtra("latitude", "-23.5489").putExtra("longitude", "-46.6388");
    }

    private List<String> enviadas() {
        // Keeps requests whose text starts with /finalizarCorrida and reduces each to its
        // solicitacao_id digits, so a body holding "solicitacao_id":"100" gives "100". A request
        // without that field does not match the pattern and stays whole.
        return gravador.pedidos.stream().filter(p -> p.startsWith("/finalizarCorrida"))
                .map(p -> p.replaceAll(".*\"solicitacao_id\":\"(\\d+)\".*", "$1")).collect(Collectors.toList());
    }

    @Test
    public void enviaCadaCorridaPendenteAteOServidorConfirmarEParaSozinho() throws Exception {
        ServiceController<TaxiFinalizacaoCorridaAndroidService> s =
                Robolectric.buildService(TaxiFinalizacaoCorridaAndroidService.class, finalizar("99")).create().startCommand(0, 1);
        // A second start command with start id 2 goes to the same running service instance, so
        // both rides share one queue.
        s.withIntent(finalizar("100")).startCommand(0, 2);
        // Both rides are already stored right after the start commands, before any send is
        // confirmed.
        assertEquals(2, prefs.getAll().size());

        // 100 before 99: the highest id first, though "99" > "100" as text
        esperar("as duas corridas", () -> prefs.getAll().isEmpty(), 20000);
        assertEquals(List.of("100", "99"), enviadas());
        // The stop comes after the queue empties, so it gets the shorter 2 s wait.
        esperar("stopSelf", () -> shadowOf(s.get()).isStoppedBySelf(), 2000);
    }

    @Test
    public void umaCorridaRecusadaFicaPendenteEVaiDeNovo() throws Exception {
        ServiceController<TaxiFinalizacaoCorridaAndroidService> s =
                Robolectric.buildService(TaxiFinalizacaoCorridaAndroidService.class, finalizar("56")).create().startCommand(0, 1);

        // Two captured sends of the same ride within 12 s show that the ride is sent again while
        // it stays pending.
        esperar("dois envios", () -> enviadas().size() == 2, 12000);
        // The key is FINALIZACAO_ followed by the ride id zero-padded to 15 digits, so 56 becomes
        // 000000000000056.
        assertTrue(prefs.contains("FINALIZACAO_000000000000056"));
        assertFalse(shadowOf(s.get()).isStoppedBySelf());
        // The service has not stopped itself, so the test ends it here.
        s.destroy();
    }

    @Test
    public void dadosGuardadosIlegiveisSaemDaLista() {
        // A valid-looking key, but its value is a bare "8" instead of the data for a ride.
        prefs.edit().putString("FINALIZACAO_000000000000055", "8").commit();
        TaxiFinalizacaoCorridaAndroidService s = Robolectric.buildService(TaxiFinalizacaoCorridaAndroidService.class).create().get();

        // buscarProximoID is called directly and returns false: no ride can be taken from the
        // list.
        assertFalse(s.buscarProximoID());
        assertTrue(prefs.getAll().isEmpty());
    }
}
