/*
 * Static helpers shared by the Robolectric tests. salvar and salvo write and read JSON strings in
 * one SharedPreferences file, keyed by class name. esperar keeps draining the main looper while
 * worker threads run, until a condition holds or a deadline passes. RelogioReal makes
 * SystemClock.sleep block for real, and Gravador installs itself as the default HTTP proxy so that
 * every request is recorded and then either forwarded or refused with 502.
 */
package br.com.zennolor.taxi.taximachine;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** What the tests share: saved objects, waiting for the background threads, and the wire. */
public final class Teste {
    /**
     * Name of the single preferences file used by both salvar and salvo.
     */
    private static final String PREFS = "SHARED_PREFS_SETUP";

    private Teste() {
    }

    /** Saves an obj.shared object as the app keeps it: JSON under its class name. */
    public static void salvar(Context ctx, String classe, String json) {
        // Uses commit rather than apply, so the write has finished by the time salvar returns.
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(classe, json).commit();
    }

    public static JsonObject salvo(Context ctx, String classe) {
        String json = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(classe, null);
        return json == null ? null : JsonParser.parseString(json).getAsJsonObject();
    }

    /** Runs the main looper until the condition holds. */
    public static void esperar(String oQue, BooleanSupplier condicao, long ms) throws InterruptedException {
        // Wall-clock deadline; with ms of 2000 and 50 ms pauses, the condition is checked roughly
        // forty times.
        long fim = System.currentTimeMillis() + ms;
        while (true) {
            // Work posted to the main thread runs only when the test drives the looper, so each
            // pass drains it before checking.
            shadowOf(Looper.getMainLooper()).idle();
            if (condicao.getAsBoolean()) return;
            // The check follows one last drain and test, so a condition met right at the deadline
            // still passes.
            if (System.currentTimeMillis() > fim) fail("esperando " + oQue);
            Thread.sleep(50);
        }
    }

    /** Makes SystemClock.sleep sleep, as on a device, so the services' loops keep real time. */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class RelogioReal extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long ms) {
            try {
                // Blocks the calling thread for ms real milliseconds.
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, so a loop that checks it can still stop.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * An HTTP proxy between the app and the backend stand-in: keeps each request as
     * "path body", and answers 502 as a proxy does while the backend is down.
     */
    public static class Gravador {
        /**
         * Thread-safe because the server thread adds entries while the test thread reads them.
         */
        public final List<String> pedidos = new CopyOnWriteArrayList<String>();
        public volatile boolean backendFora;
        private final HttpServer server;
        /**
         * Captured at construction so that fechar can put back whatever selector was in place
         * before.
         */
        private final ProxySelector anterior = ProxySelector.getDefault();

        public Gravador() throws IOException {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", this::repassar);
            server.start();
            // From here on, every URL connection that consults the default selector goes through
            // this server.
            ProxySelector.setDefault(ProxySelector.of(server.getAddress()));
        }

        private void repassar(HttpExchange ex) throws IOException {
            byte[] corpo = ex.getRequestBody().readAllBytes();
            // Recorded before forwarding, so a request is counted even when the answer is 502.
            pedidos.add(ex.getRequestURI().getPath() + " " + new String(corpo, StandardCharsets.UTF_8));
            byte[] resposta = new byte[0];
            int codigo = 502;
            if (!backendFora) {
                // NO_PROXY keeps the forwarded call from looping back into this same server.
                HttpURLConnection con = (HttpURLConnection) ex.getRequestURI().toURL().openConnection(Proxy.NO_PROXY);
                con.setDoOutput(true);
                con.getOutputStream().write(corpo);
                codigo = con.getResponseCode();
                resposta = con.getInputStream().readAllBytes();
            }
            // For HttpServer a length of -1 means no body, while 0 would mean a chunked body of
            // unknown length.
            ex.sendResponseHeaders(codigo, resposta.length == 0 ? -1 : resposta.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(resposta);
            }
        }

        public long contar(String prefixo) {
            // For example, contar("/taxiPosicao") counts every recorded request whose path starts
            // that way, whatever its body.
            return pedidos.stream().filter(p -> p.startsWith(prefixo)).count();
        }

        public void fechar() {
            // Restores the selector first, so later connections stop pointing at a server that is
            // about to close.
            ProxySelector.setDefault(anterior);
            server.stop(0);
        }
    }
}
