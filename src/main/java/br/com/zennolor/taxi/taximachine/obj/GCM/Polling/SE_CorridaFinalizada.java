/*
 * One finish-ride request for a given ride, driver and position. execute sends a
 * CorridaFinalizadaObj without a progress dialog. The running flag blocks overlapping sends.
 * dutyCompleted turns true only when the reply reports success, so a caller can keep calling
 * execute until isDutyCompleted.
 */
package br.com.zennolor.taxi.taximachine.obj.GCM.Polling;

import android.content.Context;

import br.com.zennolor.taxi.taximachine.obj.json.CorridaFinalizadaObj;
import br.com.zennolor.taxi.taximachine.servico.CorridaFinalizadaService;
import br.com.zennolor.taxi.taximachine.servico.core.ICallback;

import java.io.Serializable;

/**
 * Tells the server that a ride is finished; done once the server answers success.
 */
public class SE_CorridaFinalizada extends ServiceExecutor {
    private static final int TIME_WAITING_UNTIL_NEXT_POLLING = 3000;
    private String solicitacaoID;
    private String taxistaID;
    private String lat;
    private String lng;
    /**
     * Volatile because it is written in the service callback and read by callers of isRunning and
     * execute.
     */
    private volatile boolean running = false;
    private volatile boolean dutyCompleted = false;

    public SE_CorridaFinalizada(Context ctx, String solicitacao_id, String taxista_id, String lat, String lng) {
        super(ctx);
        this.solicitacaoID = solicitacao_id;
        this.taxistaID = taxista_id;
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public void execute() {
        // A second call while a send is pending does nothing.
        if (running) return;
        running = true;

        super.execute();

        CorridaFinalizadaService service = new CorridaFinalizadaService(context, new ICallback() {
            @Override
            public void callback(String msgErro, Serializable resposta) {
                // A null reply, such as on an error, or a reply with success false leaves this
                // false, so a later execute sends again.
                dutyCompleted = resposta != null && ((CorridaFinalizadaObj) resposta).isSuccess();
                running = false;
            }
        });
        service.setShowProgress(false);

        // When enviar returns false, running is cleared here so the next execute can try again.
        if (!service.enviar(new CorridaFinalizadaObj(taxistaID, solicitacaoID, lat, lng))) {
            running = false;
        }
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isDutyCompleted() {
        return dutyCompleted;
    }

    public String getSolicitacaoID() {
        return solicitacaoID;
    }

    @Override
    public int getTimeWaitingNextPolling() {
        return TIME_WAITING_UNTIL_NEXT_POLLING;
    }
}
