/*
 * Reports the driver's GPS fix to the backend and stores what the backend returns: support point,
 * queue position, notice text and polling intervals. execute takes the best fix, falling back to
 * the current one, and prods the location retriever. It sends only when GPS is on, the fix is
 * valid and no earlier send is pending from within two minutes. A static running flag and start
 * time are shared by all instances, and the reply callback clears the flag. The callback saves
 * results into UltimaPosicaoSetupObj, which getTimeWaitingNextPolling reads back, so a successful
 * reply can change the pace of later polls.
 */
package br.com.zennolor.taxi.taximachine.obj.GCM.Polling;

import android.content.Context;

import br.com.zennolor.taxi.taximachine.gps.GPSDataObj;
import br.com.zennolor.taxi.taximachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.zennolor.taxi.taximachine.obj.json.TaxiPosicaoObj;
import br.com.zennolor.taxi.taximachine.obj.shared.UltimaPosicaoSetupObj;
import br.com.zennolor.taxi.taximachine.servico.TaxiPosicaoService;
import br.com.zennolor.taxi.taximachine.servico.core.ICallback;
import br.com.zennolor.taxi.taximachine.util.Util;
import br.com.zennolor.taxi.taximachine.util.location.LocationGooglePlayRetriever;

import java.io.Serializable;

public class SE_TaxiPosicao extends ServiceExecutor {
    /**
     * Defaults of 20 s with an accepted order and 30 s without one. They apply while no positive
     * interval from the server is stored.
     */
    private static final int TIME_WAITING_UNTIL_NEXT_POLLING_ORDER_ACCEPTED = 20000;
    private static final int TIME_WAITING_UNTIL_NEXT_POLLING_NO_ORDER = 30000;
    private static final long UM_MINUTO = 60000;

    private GPSDataObj gpsDataObj;
    public Double latitude, longitude;
    private boolean geoLocOK=false;
    /**
     * Created on the first send and reused by later executes of this instance.
     */
    private TaxiPosicaoService service;
    private static boolean  running = false;
    private static long lastExecution = 0;
    private LocationGooglePlayRetriever locRet;
    /**
     * Reloaded before each send; the shared callback writes into whichever copy was loaded last.
     */
    private UltimaPosicaoSetupObj objSetup;

    public SE_TaxiPosicao(Context ctx){
        super(ctx);
        gpsDataObj = new GPSDataObj();

        locRet = LocationGooglePlayRetriever.getInstance(ctx);
        // Retrieval starts at construction so a fix may already exist by the first execute.
        locRet.startRetrieval();
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }


    @Override
    public void execute() {

        if(locRet == null){
            locRet = LocationGooglePlayRetriever.getInstance(context);
        }

        // With no fix from either source, nothing is sent and the running flag stays as it was.
        gpsDataObj = locRet.getBestFix();
        if(gpsDataObj == null) {
            gpsDataObj = locRet.getCurrentGPSData();
            if(gpsDataObj == null){
                return;
            }
        }


        // A fix older than 60 s forces a reconnection; a fix taken 90 s ago gives 90000 > 60000.
        // The old fix is still sent, and its age goes out as tempoDecorrido.
        if(System.currentTimeMillis() - gpsDataObj.getQuando() > UM_MINUTO){
            locRet.forceReconnection();
        }

        locRet.startRetrieval();

        // GPS off clears the flag, so polling starts fresh once GPS returns.
        if(!locRet.isGPSEnabled(context)){
            running = false;
            return;
        }

        if(running){
            // Same rule as the status executor: a send pending for more than DOIS_MINUTOS is
            // treated as abandoned.
            if (System.currentTimeMillis() - lastExecution <= DOIS_MINUTOS)return;
            running = false;
        }

        geoLocOK = !Util.invalidPosition(gpsDataObj.getLongitude(), gpsDataObj.getLatitude());

        super.execute();

        // An invalid position sends nothing and clears the flag.
        if(geoLocOK) {

            running = true;
            lastExecution = System.currentTimeMillis();

            objSetup = UltimaPosicaoSetupObj.carregar(context);

            TaxiPosicaoObj obj = new TaxiPosicaoObj();

            obj.setTaxista_id(taxiSetupObj.getTaxistaID());
            obj.setUser_id(confObj.getRegistroServidor().getRegistrationID());
            obj.setLatitude(gpsDataObj.getLatitude());
            obj.setLongitude(gpsDataObj.getLongitude());
            obj.setAcuracia(gpsDataObj.getAcuracia());
            obj.setVelocidade(gpsDataObj.getVelocidade());
            obj.setTempoDecorrido(System.currentTimeMillis()-gpsDataObj.getQuando());
            // km and sec carry real values only for ACEITO; other statuses send "0". With no order
            // or no status, both fields are left unset.
            if(solObj.getSolicitacao()!=null && solObj.getSolicitacao().getStatusSolicitacao()!=null){
                String status = solObj.getSolicitacao().getStatusSolicitacao().getStatus();
                if(StatusSolicitacaoEnum.ACEITO.getData().equals(status)) {
                    obj.setKm(solObj.getKm());
                    obj.setSec(solObj.getSec());
                }else{
                    obj.setKm("0");
                    obj.setSec("0");
                }
            }

            // The service and its callback are built once per instance; the callback updates the
            // objSetup loaded by the latest execute.
            if(service == null) {
                service = new TaxiPosicaoService(context, new ICallback() {
                    @Override
                    public void callback(String msgErro, Serializable resposta) {
                        // Cleared on every reply, null or not, before anything else runs.
                        running = false;

                        if (resposta != null) {
                            TaxiPosicaoObj obj = (TaxiPosicaoObj) resposta;
                            if (obj.isSuccess()) {

                                Util.dlog("GEOLOC ENVIADOS");


                                // Only a successful reply updates the last-success time; the
                                // attempt time is saved on every send.
                                objSetup.setUltima_tentativa_ok(Util.getCurrentDate());

                                if (obj.getResponse() != null) {
                                    objSetup.setPontoApoio(Util.getSafeString(obj.getResponse().getPa()));
                                    objSetup.setPosicaoFilaPA(Util.getSafeString(obj.getResponse().getPf()));
                                    objSetup.setTextoPunicao(Util.getSafeString(obj.getResponse().getAvt()));

                                    // tc and tn are seconds; getTimeWaitingNextPolling multiplies
                                    // them by 1000.
                                    Integer tc = Util.getSafeInteger(obj.getResponse().getTc());
                                    Integer tn = Util.getSafeInteger(obj.getResponse().getTn());

                                    objSetup.setIntervaloPollingPosicaoTaxiComCorrida(tc);
                                    objSetup.setIntervaloPollingPosicaoTaxiSemCorrida(tn);

                                }else{
                                    // A successful reply without a body wipes the stored values,
                                    // which sends both intervals back to their defaults.
                                    objSetup.setPontoApoio("");
                                    objSetup.setPosicaoFilaPA("");
                                    objSetup.setTextoPunicao("");
                                    objSetup.setIntervaloPollingPosicaoTaxiComCorrida(null);
                                    objSetup.setIntervaloPollingPosicaoTaxiSemCorrida(null);
                                }

                                objSetup.salvarMensageriaPALogs(context);
                            }

                            // The executor's own callback receives every non-null reply, whether
                            // it succeeded or not.
                            if (callback != null) {
                                callback.callback(msgErro, resposta);
                            }
                        }
                    }
                });
            }

            service.setShowProgress(false);

            // The attempt time is saved before sending, so it is recorded even when enviar fails.
            objSetup.setUltima_tentativa(Util.getCurrentDate());
            objSetup.salvarMensageriaPALogs(context);

            if (!service.enviar(obj)) {
                running = false;
            }
        }else{
            running = false;
        }
    }

    @Override
    public int getTimeWaitingNextPolling() {
        int interval;

        // Reloaded on each call, so intervals saved by the latest reply take effect.
        UltimaPosicaoSetupObj objSetup = UltimaPosicaoSetupObj.carregar(context);
        if(solObj.isOrderAccepted()){
            interval = TIME_WAITING_UNTIL_NEXT_POLLING_ORDER_ACCEPTED;
            if(objSetup!=null && objSetup.getIntervaloPollingPosicaoTaxiComCorrida()!=null && objSetup.getIntervaloPollingPosicaoTaxiComCorrida()>0){
                // Example: a stored tc of 15 gives 15000 ms; null or 0 keeps 20000 ms.
                interval = objSetup.getIntervaloPollingPosicaoTaxiComCorrida() * 1000;

            }
        }else{
            interval = TIME_WAITING_UNTIL_NEXT_POLLING_NO_ORDER;

            if(objSetup!=null && objSetup.getIntervaloPollingPosicaoTaxiSemCorrida()!=null && objSetup.getIntervaloPollingPosicaoTaxiSemCorrida()>0){
                interval = objSetup.getIntervaloPollingPosicaoTaxiSemCorrida() * 1000;

            }
        }

        return interval;
    }

}
