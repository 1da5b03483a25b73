/*
 * Repeatedly sends the driver's position through one executor from
 * FactoryPollingService.getServicePosicao. run wakes every 500 ms and calls execute whenever the
 * measured elapsed time exceeds the wait the executor reports. Location retrieval is stopped when
 * the loop ends and again in onDestroy.
 */
package br.com.zennolor.taxi.taximachine.obj.GCM;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;

import br.com.zennolor.taxi.taximachine.obj.GCM.Polling.FactoryPollingService;
import br.com.zennolor.taxi.taximachine.obj.GCM.Polling.ServiceExecutor;
import br.com.zennolor.taxi.taximachine.obj.shared.TaxiSetupObj;
import br.com.zennolor.taxi.taximachine.util.Util;
import br.com.zennolor.taxi.taximachine.util.location.LocationGooglePlayRetriever;

/**
 * Esta classe é responsável pelo polling da atual posição do Taxista.
 */
public class TaxiPosicaoAndroidService extends PollingService {

	public class PosicaoBinder extends Binder {
		TaxiPosicaoAndroidService getService(){
			return TaxiPosicaoAndroidService.this;
		}
	}

	//local binder
	@Override
	public IBinder onBind(Intent intent) {
		return new PosicaoBinder();
	}
	
	@Override
	public void onDestroy() {
		// Retrieval also stops when the service is destroyed.
		LocationGooglePlayRetriever.getInstance(this).stopRetrieval();
		Util.dlog("Encerrar serviço de geolocalização");
		super.onDestroy();
	}
	
	@Override
	public void run() {
		stop = false;
		long timer = 0;
		ServiceExecutor service = FactoryPollingService.getInstance().getServicePosicao(this);
		int totalWaitingTime = -1;
		int i = 0;
		TaxiSetupObj taxiObj = null;
		while (!stop) {
			// A wait of 5000 ms means execute runs once timer passes 5000, after about eleven
			// sleeps of 500 ms.
			if (totalWaitingTime < timer) {
				Util.dlog(getClass().getName()+"  ---  TOTAL_WAITING_TIME = "+timer);
				timer = 0;
				// Re-read every cycle, so the executor can change its own interval.
				totalWaitingTime = service.getTimeWaitingNextPolling();
				
				if(i != 0 && !taxiObj.getLogado()){
					stop = true;
				}
				else{
					service.execute();
				}
			}
			long aux = System.currentTimeMillis();
			SystemClock.sleep(500);
			timer += System.currentTimeMillis()-aux;
		}
		// The location retriever is stopped once polling ends.
		LocationGooglePlayRetriever.getInstance(this).stopRetrieval();
	}
}
