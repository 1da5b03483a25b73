/*
 * Polls the details of the driver's accepted ride. A static start time keeps a second request from
 * starting within 30 s of a pending one. When the reply arrives, the code calls
 * SolicitacaoPollingService right away if solObj reports a change; otherwise the reply goes to
 * MessageController.
 */
package br.com.zennolor.taxi.taximachine.obj.GCM.Polling;

import android.content.Context;

import br.com.zennolor.taxi.taximachine.obj.GCM.MessageController;
import br.com.zennolor.taxi.taximachine.obj.GCM.SolicitacaoPollingService;
import br.com.zennolor.taxi.taximachine.obj.json.DetalhesCorridaTaxistaObj;
import br.com.zennolor.taxi.taximachine.servico.DetalhesCorridaTaxistaService;
import br.com.zennolor.taxi.taximachine.servico.core.ICallback;
import br.com.zennolor.taxi.taximachine.util.ManagerUtil;

import java.io.Serializable;

public class SE_DetalhesCorridaTaxista extends ServiceExecutor {
    private static final int TIME_WAITING_UNTIL_NEXT_POLLING = 30000;
    private static final int TIMEOUT = 30000;
    /**
     * Zero means idle. Because zero lies far in the past, the check in execute always passes when
     * idle.
     */
    private static long startRunning = 0;

    public SE_DetalhesCorridaTaxista(Context ctx){
        super(ctx);
    }

    @Override
    public void execute() {
        // Example: a request started 10 s ago gives 10000 < 30000, so the run is skipped. After 30
        // s a new request goes out even if no reply came back.
        if (System.currentTimeMillis() - startRunning >= TIMEOUT) {

            startRunning = System.currentTimeMillis();

            super.execute();

            DetalhesCorridaTaxistaObj detalheCorridaObj = new DetalhesCorridaTaxistaObj(confObj.getRegistroServidor().getRegistrationID(), taxiSetupObj.getTaxistaID(), solObj.getSolicitacaoID());
            DetalhesCorridaTaxistaService service = new DetalhesCorridaTaxistaService(context, new ICallback() {
                @Override
                public void callback(String msgErro, Serializable resposta) {

                    // Any reply, including a failure, clears the guard so the next poll can run.
                    startRunning = 0;

                    if(solObj.getHouveModificacao()) {
                        SolicitacaoPollingService.doHitServiceNow();
                    }else{
                        MessageController mc = MessageController.getInstance(context);
                        mc.notificationFromPollingArrived(resposta);
                    }
                }
            });
            service.setShowErrorMessage(false);
            service.setNoRetries();

            // enviar runs first; if it succeeds, the code checks whether the device is online. A
            // failed send or an offline device clears the guard so the next call can try again at
            // once.
            if (!service.enviar(detalheCorridaObj) || !ManagerUtil.isDeviceOnline(context)) {
                startRunning = 0;
            }
        }
    }

    @Override
    public int getTimeWaitingNextPolling() {

        return TIME_WAITING_UNTIL_NEXT_POLLING;
    }
}
