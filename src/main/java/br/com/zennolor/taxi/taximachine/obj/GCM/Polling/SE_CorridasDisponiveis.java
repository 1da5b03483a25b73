/*
 * Polls the list of rides open to the driver and passes each reply to MessageController. A static
 * running flag and start time keep a second request from starting while one is pending. The reply
 * may carry a new poll interval in seconds, which getTimeWaitingNextPolling then uses instead of
 * the 20 s default.
 */
package br.com.zennolor.taxi.taximachine.obj.GCM.Polling;

import android.content.Context;

import br.com.zennolor.taxi.taximachine.obj.GCM.MessageController;
import br.com.zennolor.taxi.taximachine.obj.json.CorridasDisponiveisObj;
import br.com.zennolor.taxi.taximachine.servico.CorridasDisponiveisService;
import br.com.zennolor.taxi.taximachine.servico.core.ICallback;
import br.com.zennolor.taxi.taximachine.util.Util;

import java.io.Serializable;

public class SE_CorridasDisponiveis extends ServiceExecutor {
    public static final int TIME_WAITING_UNTIL_NEXT_POLLING = 20000;
    /**
     * Seconds taken from the last reply; zero or less means use the default.
     */
    private static int newTimeToWaitUntilNextPolling = 0;
    private static long lastExecution=0;
    private static boolean running=false;

    public SE_CorridasDisponiveis(Context ctx){
        super(ctx);
    }

    @Override
    public int getTimeWaitingNextPolling() {
        // Example: a reply value of "15" gives 15 × 1000 = 15000 ms; 0 gives 20000 ms.
        return (newTimeToWaitUntilNextPolling <= 0) ? TIME_WAITING_UNTIL_NEXT_POLLING : newTimeToWaitUntilNextPolling * 1000;
    }

    @Override
    public void execute() {
        // Runs when nothing is pending, or when the pending request started at least 20 s ago, so
        // a lost reply cannot block polling for good.
        if(!running || (System.currentTimeMillis() - lastExecution >= TIME_WAITING_UNTIL_NEXT_POLLING)){

            running = true;
            lastExecution = System.currentTimeMillis();

            super.execute();
            CorridasDisponiveisObj obj = new CorridasDisponiveisObj();
            obj.setTaxista_id(taxiSetupObj.getTaxistaID());
            obj.setUser_id(confObj.getRegistroServidor().getRegistrationID());
            CorridasDisponiveisService service = new CorridasDisponiveisService(context,new ICallback() {
                @Override
                public void callback(String msgErro, Serializable resposta) {
                    running=false;
                    CorridasDisponiveisObj obj = (CorridasDisponiveisObj)resposta;

                    // A non-numeric value here throws from parseInt; running has already been
                    // cleared just above, so the next poll still goes ahead. A failed request
                    // (no reply) falls back to the default wait.
                    String tempoPolling = (obj != null && obj.getResponse() != null) ? obj.getResponse().getTempoListaDisponiveis() : null;
                    if(! Util.ehVazio(tempoPolling)) {
                        newTimeToWaitUntilNextPolling = Integer.parseInt(tempoPolling);
                    }else{
                        // An empty or missing value returns the interval to the default.
                        newTimeToWaitUntilNextPolling = 0;
                    }

                    MessageController mc = MessageController.getInstance(context);
                    // Passes on the raw reply, which can be null when the request failed.
                    mc.notificationFromPollingArrived(resposta);
                }
            });

            service.setNoRetries();
            // A failed send clears the flag at once, so the next poll is not held back.
            if (!service.enviar(obj)) {
                running=false;
            }
        }
    }

}
