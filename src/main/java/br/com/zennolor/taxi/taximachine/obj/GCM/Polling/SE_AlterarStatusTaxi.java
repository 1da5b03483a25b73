/*
 * Sends the taxi's status to the backend. A send happens only when GPS is on and no earlier send
 * is pending, and a pending send older than two minutes counts as abandoned. While an order is
 * accepted, the status is forced to OCUPADO and sent until the backend confirms it for that order
 * id; after that, polls skip the send. Without an accepted order, the current status is sent on
 * every run and the confirmed id is cleared.
 */
package br.com.zennolor.taxi.taximachine.obj.GCM.Polling;

import android.content.Context;

import br.com.zennolor.taxi.taximachine.obj.enumerator.StatusTaxiEnum;
import br.com.zennolor.taxi.taximachine.obj.json.AlterarStatusTaxiObj;
import br.com.zennolor.taxi.taximachine.servico.AlterarStatusTaxiService;
import br.com.zennolor.taxi.taximachine.servico.core.ICallback;
import br.com.zennolor.taxi.taximachine.util.Util;
import br.com.zennolor.taxi.taximachine.util.location.LocationGooglePlayRetriever;

import java.io.Serializable;

public class SE_AlterarStatusTaxi extends ServiceExecutor {
    /**
     * 180000 ms, so three minutes between polls.
     */
    private static final int TIME_WAITING_UNTIL_NEXT_POLLING = 180000;
    /**
     * Static, so one flag serves all instances. Only the no-order branch sets it; the reply
     * callback or a failed send clears it.
     */
    private static Boolean isRunning = false;
    private static long lastExecution = 0;
    /**
     * Order id whose busy status the backend has confirmed; empty means none has been confirmed
     * yet.
     */
    private String solIDBackendAvisadoStatusOcupado = "";

    public SE_AlterarStatusTaxi(Context ctx){
        super(ctx);
    }

    @Override
    public void execute() {

        if(!LocationGooglePlayRetriever.getInstance(context).isGPSEnabled(context)){
            return;
        }

        if(isRunning){
            // A send started less than DOIS_MINUTOS (120000 ms) ago blocks this run. If it started
            // 130 s ago, 130000 > 120000, so the flag is reset and a new send goes ahead.
            if (System.currentTimeMillis() - lastExecution <= DOIS_MINUTOS)return;
            isRunning = false;
        }

        super.execute();

        lastExecution = System.currentTimeMillis();

        final String statusSolicitacao = solObj.getSolicitacao().getStatusSolicitacao().getStatus();
        if(solObj.isOrderAccepted(statusSolicitacao)){
            // An accepted order always reports the taxi as busy, whatever status was stored.
            taxiSetupObj.setStatus(StatusTaxiEnum.OCUPADO);
            // backend already notified for this order
            if(!Util.ehVazio(solIDBackendAvisadoStatusOcupado)
                    && solIDBackendAvisadoStatusOcupado.equals(solObj.getSolicitacaoID())) return;
            Util.dlog("------ AVISANDO STATUS OCUPADO AO BACKEND -------");
        }else{
            solIDBackendAvisadoStatusOcupado = "";
            isRunning = true;
        }

        AlterarStatusTaxiObj obj = new AlterarStatusTaxiObj();
        obj.setUser_id(confObj.getRegistroServidor().getRegistrationID());
        obj.setTaxista_id(taxiSetupObj.getTaxistaID());
        obj.setStatus(taxiSetupObj.getStatus().getData());

        AlterarStatusTaxiService service = new AlterarStatusTaxiService(context,new ICallback() {
            @Override
            public void callback(String msgErro, Serializable resposta) {
                if(resposta!=null) {
                    AlterarStatusTaxiObj obj = (AlterarStatusTaxiObj) resposta;
                    // Checks the status captured when execute ran, not the status at reply time.
                    if (obj.isSuccess() && solObj.isOrderAccepted(statusSolicitacao)) {
                        Util.dlog("------ AVISADO STATUS DE OCUPADO AO BACKEND APÓS CORRIDA ACEITA -------");
                        solIDBackendAvisadoStatusOcupado = solObj.getSolicitacaoID();
                    }
                }
                isRunning = false;
            }
        });

        service.setShowProgress(false);

        // se falhar no envio reseta o balde
        if (!service.enviar(obj)) {
            isRunning = false;
        }

    }


    @Override
    public int getTimeWaitingNextPolling() {
        return TIME_WAITING_UNTIL_NEXT_POLLING;
    }
}
