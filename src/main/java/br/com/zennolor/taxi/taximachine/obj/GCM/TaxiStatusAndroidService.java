/*
 * Polls the driver's status with the executor from getServiceStatus, running it when the wait it
 * reports has passed or an immediate call is requested. The loop ends once the stored TaxiSetupObj
 * says the driver is not logged in. onCreate publishes the instance through a static field for
 * getInstance.
 */
package br.com.zennolor.taxi.taximachine.obj.GCM;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;

import br.com.zennolor.taxi.taximachine.obj.GCM.Polling.FactoryPollingService;
import br.com.zennolor.taxi.taximachine.obj.GCM.Polling.ServiceExecutor;
import br.com.zennolor.taxi.taximachine.obj.shared.TaxiSetupObj;

public class TaxiStatusAndroidService extends PollingService {
	/**
	 * Set in onCreate and read by getInstance; it is null until the first onCreate.
	 */
	private static TaxiStatusAndroidService instance;
	public class LocalBinder extends Binder {
		TaxiStatusAndroidService getService(){
			return TaxiStatusAndroidService.this;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
	
	public static TaxiStatusAndroidService getInstance(){
		return instance;
	}
	
	@Override
	public void run() {
		stop = false;
		long timer = 0;
		ServiceExecutor service = FactoryPollingService.getInstance().getServiceStatus(this);
		int totalWaitingTime = -1;
		while (!stop) {
			// getCallServiceNow lets a poll run before the wait has elapsed.
			if (totalWaitingTime < timer || getCallServiceNow()) {
				timer = 0;
				totalWaitingTime = service.getTimeWaitingNextPolling();
				// The setup is reloaded every cycle; when it is null, execution continues.
				TaxiSetupObj taxiObj = TaxiSetupObj.carregar(this);
				if(taxiObj != null && !taxiObj.getLogado()){
					stop = true;
				}
				else{
					service.execute();
				}
			}
			long aux = System.currentTimeMillis();
			SystemClock.sleep(500);
			// Accumulates measured sleep time, compared against the executor's wait.
			timer = timer+(System.currentTimeMillis()-aux);
		}
	}
}
