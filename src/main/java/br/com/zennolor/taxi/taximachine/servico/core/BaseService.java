/*
 * Holds the request flow that every service subclass reuses: a subclass fixes only the path and
 * the reply class, and callers tune the progress dialog, error text and retries through setters
 * before calling enviar. enviar checks connectivity and builds the URL and JSON on the calling
 * thread, shows a dialog when given an Activity, then starts a worker thread. That thread tries
 * post up to tentativas times and reports exactly once through the callback. The progress field is
 * shared between the two threads, and dismissal is posted to the main looper through handler.
 */
package br.com.zennolor.taxi.taximachine.servico.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import br.com.zennolor.taxi.taximachine.R;
import br.com.zennolor.taxi.taximachine.util.ManagerUtil;
import br.com.zennolor.taxi.taximachine.util.Util;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the request object as JSON to url_servidor + the service's path on a background thread
 * and reads the reply JSON into the service's class; the callback runs on that thread.
 */
public abstract class BaseService {
    /**
     * Default number of attempts for each enviar; setNoRetries lowers it to 1.
     */
    private static final int TENTATIVAS = 3;
    /**
     * Milliseconds, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT = 15000;
    /**
     * One Gson instance for all services; Gson is thread-safe, so the worker threads can share it.
     */
    private static final Gson gson = new Gson();

    private Context context;
    private ICallback callback;
    private String caminho;
    private Class<? extends Serializable> classeResposta;
    private int tentativas = TENTATIVAS;
    private boolean showProgress = true;
    private boolean showErrorMessage = true;
    private ProgressDialog progress;
    /**
     * Bound to the main looper so that hideProgress can run from the worker thread while the
     * dialog itself is only touched on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    protected BaseService(Context context, ICallback callback, String caminho, Class<? extends Serializable> classeResposta) {
        this.context = context;
        this.callback = callback;
        this.caminho = caminho;
        this.classeResposta = classeResposta;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setShowErrorMessage(boolean showErrorMessage) {
        this.showErrorMessage = showErrorMessage;
    }

    public void setNoRetries() {
        this.tentativas = 1;
    }

    /**
     * Returns false, calling nothing back, when the device is offline; otherwise the request goes
     * out on a new thread and the callback follows.
     */
    public boolean enviar(Serializable obj) {
        if (!ManagerUtil.isDeviceOnline(context)) {
            return false;
        }

        final String url = context.getString(R.string.url_servidor) + caminho;
        final String json = gson.toJson(obj);

        // A ProgressDialog needs an Activity window; with an application or service context no
        // dialog is shown and progress stays null.
        if (showProgress && context instanceof Activity) {
            progress = ProgressDialog.show(context, null, context.getString(R.string.aguarde), true);
        }

        new Thread(new Runnable() {
            public void run() {
                Serializable resposta = null;
                // Stops at the first reply that parses to non-null. An exception or a null parse,
                // such as an empty body that Gson reads as null, counts as a failed attempt. With
                // 3 attempts, two failures followed by a success run the loop three times.
                for (int i = 0; i < tentativas && resposta == null; i++) {
                    try {
                        resposta = gson.fromJson(post(url, json), classeResposta);
                    } catch (Exception e) {
                        Util.dlog("ERRO " + url + " TENTATIVA " + (i + 1) + ": " + e);
                    }
                }
                hideProgress();

                // The error text is set only when every attempt failed and messages are enabled;
                // with setShowErrorMessage(false) a failure reaches the callback as (null, null).
                String msgErro = (resposta == null && showErrorMessage) ? context.getString(R.string.erro_comunicacao) : null;
                try {
                    // Exceptions from the callback are logged rather than rethrown, so they never
                    // escape the worker thread uncaught.
                    callback.callback(msgErro, resposta);
                } catch (Exception e) {
                    Log.e("BaseService", "callback " + caminho, e);
                }
            }
        }).start();

        // True only means the request was started; the outcome arrives later through the callback.
        return true;
    }

    public void hideProgress() {
        handler.post(new Runnable() {
            public void run() {
                if (progress != null) {
                    progress.dismiss();
                    progress = null;
                }
            }
        });
    }

    /**
     * Any status other than 200 throws, so enviar counts it as a failed attempt and retries; a 200
     * body is read in full as UTF-8.
     */
    private static String post(String url, String json) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        try {
            con.setConnectTimeout(TIMEOUT);
            con.setReadTimeout(TIMEOUT);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = con.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();

            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + con.getResponseCode());
            }
            InputStream in = con.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            // read returns -1 at the end of the stream, and the loop stops on any count that is
            // not above zero.
            for (int n; (n = in.read(bytes)) > 0; ) {
                buffer.write(bytes, 0, n);
            }
            in.close();
            return buffer.toString("UTF-8");
        } finally {
            // Runs even when writing, the status check or reading throws, so every attempt
            // releases its connection.
            con.disconnect();
        }
    }
}
