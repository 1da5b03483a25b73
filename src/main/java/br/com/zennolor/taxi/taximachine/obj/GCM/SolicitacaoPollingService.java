package br.com.zennolor.taxi.taximachine.obj.GCM;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;

import br.com.zennolor.taxi.taximachine.obj.GCM.Polling.FactoryPollingService;
import br.com.zennolor.taxi.taximachine.obj.GCM.Polling.SE_CorridasDisponiveis;
import br.com.zennolor.taxi.taximachine.obj.GCM.Polling.ServiceExecutor;

/**
 * Servico de polling das solicitacoes do taxista.
 * A cada ciclo obtem o executor atual em FactoryPollingService e o executa,
 * aguardando o tempo indicado pelo proprio executor ate a proxima chamada.
 */
public class SolicitacaoPollingService extends PollingService {
	/**
	 * Static so doHitServiceNow can request an immediate poll without a reference to the running
	 * instance; it is cleared when the next cycle starts.
	 */
	private static volatile boolean hit = false;

	public class SolicitacaoPollingBinder extends Binder {
		SolicitacaoPollingService getService(){
			return SolicitacaoPollingService.this;
		}
	}
	
	//local binder
	@Override
	public IBinder onBind(Intent intent) {
		return new SolicitacaoPollingBinder();
	}
	
	@Override
	public void run(){
		stop = false;
		long timer = 0;
		FactoryPollingService factory = FactoryPollingService.getInstance();
		int totalWaitingTime = -1;
		while (!stop) {
			// totalWaitingTime starts at -1, so the first pass polls at once; afterwards a poll
			// happens once the measured elapsed time exceeds the executor's wait or a hit was
			// requested.
			if (totalWaitingTime < timer || hit) {
				timer = 0;
				hit = false;
				ServiceExecutor service = factory.getServiceTaxista(this);
				if (service != null) {
					totalWaitingTime = service.getTimeWaitingNextPolling();
					service.execute();
				}
				else{
					// Only applies before any executor has supplied a wait; once one has, its last
					// wait value is kept while the factory returns null.
					if (totalWaitingTime < 0) {
						//SERVIDOR SERA VERIFICADO A CADA 20 SEG.
						totalWaitingTime = SE_CorridasDisponiveis.TIME_WAITING_UNTIL_NEXT_POLLING;
					}
				}
			}
			long aux = System.currentTimeMillis();
			SystemClock.sleep(500);
			// The time actually slept is accumulated rather than a fixed 500, so the wait tracks
			// the real clock; a poll fires within about 500 ms after the wait expires.
			timer += System.currentTimeMillis()-aux;
		}
	}

	public static void doHitServiceNow(){
		SolicitacaoPollingService.hit = true;
	}
}
