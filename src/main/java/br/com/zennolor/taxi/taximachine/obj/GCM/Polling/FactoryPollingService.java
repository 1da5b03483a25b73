/*
 * Hands out polling executors: one that reports taxi status, one that reports a finished ride, one
 * that reports position, and one taxi-side poller whose type depends on order state. Every getter
 * builds a new executor from the given context, and the factory itself is a single lazily created
 * instance held in a static field.
 */
package br.com.zennolor.taxi.taximachine.obj.GCM.Polling;

import android.content.Context;

import br.com.zennolor.taxi.taximachine.obj.shared.SolicitacaoSetupObj;
import br.com.zennolor.taxi.taximachine.obj.shared.TaxiSetupObj;

public class FactoryPollingService {

    private static FactoryPollingService instance = null;

    private FactoryPollingService() {
    }

    public static FactoryPollingService getInstance() {
        if (instance == null) {
            instance = new FactoryPollingService();
        }

        return instance;
    }

    public ServiceExecutor getServiceStatus(Context ctx){
        return new SE_AlterarStatusTaxi(ctx);
    }

    public ServiceExecutor getServiceCorridaFinalizada(Context ctx, String solicitacao_id, String taxista_id, String lat, String lng){
        return new SE_CorridaFinalizada(ctx, solicitacao_id, taxista_id, lat, lng);
    }

    public ServiceExecutor getServicePosicao(Context ctx){
        return new SE_TaxiPosicao(ctx);
    }

    public ServiceExecutor getServiceTaxista(Context ctx){
        SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(ctx);
        ServiceExecutor s;
        // With an accepted order the poller fetches that ride's details; otherwise it fetches the
        // list of open rides.
        if(solObj.isOrderAccepted()){
            s = new SE_DetalhesCorridaTaxista(ctx);
        }else {
            TaxiSetupObj.carregar(ctx);
            s = new SE_CorridasDisponiveis(ctx);
        }
        return s;
    }



}
