/*
 * Keeps a persistent queue of pending ride-finalization requests in the "SHARED_PREFS_FINALIZACAO"
 * preferences and sends them to the server one at a time. onStartCommand stores the request
 * carried by the intent. After a 4 second pause, run takes the entry with the greatest key through
 * buscarProximoID and builds an SE_CorridaFinalizada executor for it. It then polls that executor
 * until it reports its duty completed, which deletes the entry, or until the try counter passes
 * its limit, which records a timeout and ends the loop. The four request fields are shared state
 * written by onStartCommand and buscarProximoID and passed to the executor factory.
 */
package br.com.zennolor.taxi.taximachine.obj.GCM;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;

import br.com.zennolor.taxi.taximachine.obj.GCM.Polling.FactoryPollingService;
import br.com.zennolor.taxi.taximachine.obj.GCM.Polling.SE_CorridaFinalizada;
import br.com.zennolor.taxi.taximachine.obj.shared.SharedPreferencesSet;
import br.com.zennolor.taxi.taximachine.util.Util;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Esta classe é responsável por comunicar a finalização da corrida ao servidor.
 * As solicitações pendentes de finalização ficam armazenadas localmente
 * (SharedPreferences) e são enviadas uma a uma através de SE_CorridaFinalizada.
 *  
 *  @see PollingService
 *  @see FactoryPollingService
 */
public class TaxiFinalizacaoCorridaAndroidService extends PollingService {
	/**
	 * Key prefix of the per-request timeout counter; its value is an int that survives service
	 * restarts.
	 */
	private static final String PREFIXO_QTD_ERROS = "QTDERROSFINALIZACAO_";
	private static final String PREFIXO = "FINALIZACAO_";
	/**
	 * The counter starts at 0 and tratarTimeout raises it by one per call, so it reaches 40 on the
	 * 40th call and the request is dropped on the 41st.
	 */
	private static final Integer MAX_TIMEOUT_TIMES = 40; 
	/**
	 * Current request, filled from the start intent or from the queue; lng is never checked for
	 * emptiness.
	 */
	private String solicitacaoID;
	private String taxistaID;
	private String lat;
	private String lng;
	
	public class LocalBinder extends Binder {
		TaxiFinalizacaoCorridaAndroidService getService(){
			return TaxiFinalizacaoCorridaAndroidService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With a null intent nothing is queued, and entries stored earlier stay in the
		// preferences.
		if(intent != null){
			taxistaID = intent.getStringExtra("taxista_id");
			solicitacaoID = intent.getStringExtra("solicitacao_id");
			lat = intent.getStringExtra("latitude");
			lng = intent.getStringExtra("longitude");
			adicionarDadosNaoFinalizados();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	
	/**
	 * The key is built by the same prepararChaveSolicitacaoID as at insertion, so an id that
	 * buscarProximoID has stripped of zeros still finds its padded entry.
	 */
	public void excluirIDFinalizado(String solID){
		SharedPreferences sp = this.getSharedPreferences("SHARED_PREFS_FINALIZACAO", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String key = prepararChaveSolicitacaoID(solID);
			
		SharedPreferencesSet.removeStringSet(editor, key);
		editor.remove(prepararChaveSolicitacaoID(solID, PREFIXO_QTD_ERROS));
		editor.remove(prepararChaveSolicitacaoID(solID, "ERROFINALIZACAO_"));
		editor.remove(prepararChaveSolicitacaoID(solID, "DERROFINALIZACAO_"));
		Util.dlog("---- SOLICITACAO ID = " + solID+" EXCLUIDA DA LISTA -- "+ getClass().getName());
		editor.commit();
	}
	
	public boolean buscarProximoID(){
		boolean ok;
		SharedPreferences sp = this.getSharedPreferences("SHARED_PREFS_FINALIZACAO", Context.MODE_PRIVATE);
		Map<String, ?> map = sp.getAll();
		// An empty preference file means no pending request.
		if(map == null || map.size() == 0){
			Util.dlog("---- SERVICO "+ getClass().getName()+"  NENHUM ID buscarProximoID");
			ok = false;
		}
		else{

			solicitacaoID = null;
			try {
				Set<String> setSolID = new TreeSet<String>();
				for(String elemento : map.keySet()){
					if(elemento.startsWith(PREFIXO)){
						setSolID.add(elemento);
					}
				}
				// Only counter keys remain, so all of them are cleared and the queue is left
				// empty.
				if(setSolID.size() == 0){
					SharedPreferences.Editor editor = sp.edit();
					for(String elemento : map.keySet()){
						editor.remove(elemento);
					}
					editor.commit();
					Util.dlog("---- SERVICO "+ getClass().getName()+"  NENHUM ID buscarProximoID");
					ok = false;
				}
				else{
					String[] arraySolicitacaoID = new String[setSolID.size()];
					arraySolicitacaoID = setSolID.toArray(arraySolicitacaoID);
					Arrays.sort(arraySolicitacaoID);
					// The last element after sorting is the greatest key; with ids 123 and 456
					// padded to the same width, 456 is taken.
					String chave = arraySolicitacaoID[arraySolicitacaoID.length-1];
					// The text after the first underscore is the padded id, and Long.parseLong
					// drops its leading zeros, turning "000000000000456" into "456"; a non-numeric
					// id throws and is handled below.
					solicitacaoID = chave.split("_")[1];
					solicitacaoID = String.valueOf(Long.parseLong(solicitacaoID));
					
					// The value was written as "taxista_lat_lng"; fewer than three parts throws
					// ArrayIndexOutOfBoundsException, which reaches the catch.
					String[] dados = ((String)map.get(chave)).split("_");
					taxistaID = dados[0];
					lat = dados[1];
					lng = dados[2];
					ok = true;
				}
				
			} catch (Exception e) {
				Util.dlog("---- SERVICO "+ getClass().getName()+"  EXCEPTION buscarProximoID");
				if(solicitacaoID != null){// dados invalidos: o id da solicitacao e removido da lista de pendencia.
					excluirIDFinalizado(solicitacaoID);
				}
				ok = false;
			}
		}
		return ok;
	}
	
	/**
	 * Nothing is stored unless taxistaID, solicitacaoID and lat are non-empty; queuing the same id
	 * again overwrites its earlier entry.
	 */
	public void adicionarDadosNaoFinalizados(){
		if(!Util.ehVazio(taxistaID) && !Util.ehVazio(solicitacaoID) && !Util.ehVazio(lat)){
			SharedPreferences sp = this.getSharedPreferences("SHARED_PREFS_FINALIZACAO", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(prepararChaveSolicitacaoID(), taxistaID+"_"+lat+"_"+lng);
			Util.dlog("---- SOLICITACAO ID = " + solicitacaoID+" ADICIONADA NA LISTA "+ getClass().getName());
			editor.commit();
		}
	}	
	
	/**
	 * Counts one failed round for solID, or removes the request once MAX_TIMEOUT_TIMES rounds have
	 * been counted.
	 */
	private void tratarTimeout(String solID){
		String key = prepararChaveSolicitacaoID(solID, PREFIXO_QTD_ERROS);
		SharedPreferences sp = this.getSharedPreferences("SHARED_PREFS_FINALIZACAO", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		Integer qtdVezes = sp.getInt(key, 0);
		
		if(qtdVezes >= MAX_TIMEOUT_TIMES){
			excluirIDFinalizado(solID);
			Util.dlog("---- SOLICITACAO ID = " + solID+" REMOVIDA DA LISTA DE TIMEOUT E DA PERSISTENCIA "+ getClass().getName());
		}
		else{
			editor.putInt(key, ++qtdVezes);
			Util.dlog("---- SOLICITACAO ID = " + solID+" NA LISTA DE TIMEOUT " + qtdVezes+" VEZ(ES) "+ getClass().getName());
		}
		editor.commit();
	}
	
	private static final int MAX_TRIES = 500; // Limite do contador de tentativas; ao ultrapassa-lo, trata-se o timeout
	
	private String prepararChaveSolicitacaoID(){
		return prepararChaveSolicitacaoID(solicitacaoID, PREFIXO);
	}
	
	private String prepararChaveSolicitacaoID(String solID){
		return prepararChaveSolicitacaoID(solID, PREFIXO);
	}
	
	/**
	 * Util.padLeft is called with width 15 and fill '0', so ids of different lengths share one key
	 * format.
	 */
	private String prepararChaveSolicitacaoID(String solID, String prefixo){
		return prefixo+Util.padLeft(solID, 15, '0');
	}
	
	@Override
	public void run() {
		stop = false;
		SE_CorridaFinalizada service = null;
		long timer = 0;
		// -1 makes the first pass act at once, since timer starts at 0.
		int totalWaitingTime = -1;
		int counter = 0;
		try {
			Thread.sleep(4000); // aguardar 4 segundos antes de iniciar
		} catch (Exception e) {
			stop = true;
		}
		while (!stop) {
			if (totalWaitingTime < timer) {
				if(service == null){
					// With no pending request the loop ends, because continue re-checks stop.
					if(!buscarProximoID()){
						stop = true;
						continue;
					}
					service = (SE_CorridaFinalizada) FactoryPollingService.getInstance().getServiceCorridaFinalizada(this, solicitacaoID, taxistaID, lat, lng);
				}
				
				timer = 0;
				totalWaitingTime = service.getTimeWaitingNextPolling();
				// Each execute adds 10 and each busy poll adds 3, so after 50 executes the counter
				// is 500, still allowed; the 51st brings it to 510 and the next pass handles the
				// timeout.
				if(counter <= MAX_TRIES){
					if(!service.isRunning()){
						// A completed request is deleted and the state reset; totalWaitingTime -1
						// lets the next request start on the following pass without sleeping.
						if(service.isDutyCompleted()){
							excluirIDFinalizado(service.getSolicitacaoID());
							totalWaitingTime = -1;
							counter = 0;
							service = null;
							continue;
						}
						else{
							service.execute();
							counter += 10;
						}
					}
					else{
						counter += 3;
					}
				}
				else{
					// After a timeout the loop ends, and any other queued requests stay stored for
					// a later start.
					tratarTimeout(service.getSolicitacaoID());
					stop = true;
				}
			}
			try{
				long aux = System.currentTimeMillis();
				Thread.sleep(500);
				// timer adds the measured sleep rather than a fixed 500 ms.
				timer += System.currentTimeMillis()-aux;
			}catch(InterruptedException e){
				stop = true;
			}
		}
		Util.dlog("---- ENCERRANDO SERVICO - STOPSELF");
		stopSelf();
	}
}
