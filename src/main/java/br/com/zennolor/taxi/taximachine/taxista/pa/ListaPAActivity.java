/*
 * Shows the driver's queues as an expandable list, with areas in one group and support points in
 * another, and opens a detail screen for the tapped entry. Each resume sends a fresh ListaFilasObj
 * request through one lazily created ListaPAsService. Its callback, posted through the inherited
 * handler, rebuilds the header list and then the child map. These two fields feed both a new
 * adapter and the click listener, which looks up an entry by group header and child position.
 * Pausing detaches the chat receiver and hides the service's progress indicator.
 */
package br.com.zennolor.taxi.taximachine.taxista.pa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import br.com.zennolor.taxi.taximachine.R;
import br.com.zennolor.taxi.taximachine.ServicesMapControllerActivity;
import br.com.zennolor.taxi.taximachine.obj.GCM.IChatReceiver;
import br.com.zennolor.taxi.taximachine.obj.enumerator.StatusMainButtonEnum;
import br.com.zennolor.taxi.taximachine.obj.json.ListaFilasObj;
import br.com.zennolor.taxi.taximachine.obj.telas.CorridasDisponiveisTaxiObj;
import br.com.zennolor.taxi.taximachine.servico.CorridasDisponiveisService;
import br.com.zennolor.taxi.taximachine.servico.ListaPAsService;
import br.com.zennolor.taxi.taximachine.servico.core.ICallback;
import br.com.zennolor.taxi.taximachine.taxista.CorridasActivity;
import br.com.zennolor.taxi.taximachine.util.ManagerUtil;
import br.com.zennolor.taxi.taximachine.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListaPAActivity extends ServicesMapControllerActivity implements IChatReceiver {

	private TextView txtMensagem;
	private ExpandableListView lista;
	private ExpandableListView.OnChildClickListener itemListClick;
	private ListaPAsService listaPAService;
	private ListaPAAdapter adapter;
	/**
	 * Group titles in display order, rebuilt on every successful response; also the keys into
	 * listDataChild.
	 */
	private List<String> listDataHeader;
	/**
	 * Entries for each group title; the values are ListaFilasObj.AreaJson or ListaFilasObj.PAJson
	 * objects.
	 */
	private HashMap<String, List<Serializable>> listDataChild;
	private Button backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void setContentView() {
		setContentView(R.layout.lista_pa);
	}

	protected void inicializarView() {
		super.inicializarView();

		setMainButton(StatusMainButtonEnum.CORRIDA);

		backButton = (Button) findViewById(R.id.btnBackHeader);
		backButton.setVisibility(View.VISIBLE);
		backButton.setText(R.string.voltar);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		View refreshButton = findViewById(R.id.btnHeaderDireito);
		refreshButton.setVisibility(View.GONE);

		TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText(R.string.listaPA);

		txtMensagem = (TextView) findViewById(R.id.txtMensagem);
		txtMensagem.setText(R.string.nenhumaPA);
		txtMensagem.setVisibility(View.GONE);

		itemListClick = new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Resolves the tapped item through the header title, so it stays in step with the
				// groups the last response built.
				Serializable c = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
				Intent it = new Intent(ListaPAActivity.this, DetalheFilaActivity.class);
				// The entry is passed as a Serializable extra under this key, so the detail screen
				// must read the same key.
				it.putExtra("br.com.zennolor.taximachine", c);
				startActivity(it);
				return false;
			}
		};

		lista = (ExpandableListView) findViewById(R.id.listaPA);
		lista.setOnChildClickListener(itemListClick);
	}

	/**
	 * Tries to refresh the shared list of available rides from the popup service's last response
	 * before returning to the rides screen.
	 */
	protected void doMainButtonPressed() {
		try {
			CorridasDisponiveisTaxiObj c = CorridasDisponiveisTaxiObj.getInstance();
			c.setCorridasJson(CorridasDisponiveisService.getCorridaDisponivelPopupTaxista().getResponse().getDisponiveis());
		} catch (Exception e) {
		}

		Intent it = new Intent(this, CorridasActivity.class);
		// CLEAR_TOP reuses an existing CorridasActivity in the task and finishes the activities
		// stacked above it, this one included.
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);

	}

	@Override
	public void onResume() {
		super.onResume();

		// loggedOut is inherited state; a logged-out session closes the screen instead of querying
		// the server.
		if (loggedOut) {
			finish();
		} else {
			ManagerUtil.cancelMessageNotification(this);
			atualizarTela();
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		if (mc != null)
			mc.removeClientReceiver(this);

		if (listaPAService != null)
			listaPAService.hideProgress();
	}

	private void atualizarTela() {
		// The service and its callback are built once and reused, so later resumes only send a new
		// request.
		if (listaPAService == null) {
			listaPAService = new ListaPAsService(this, new ICallback() {
				public void callback(final String msgErro, final Serializable resposta) {
					handler.post(new Runnable() {
						public void run() {
							// Stays true unless a successful response arrives; an error message is
							// shown only when one was actually given.
							boolean erro = true;
							if (resposta != null) {
								ListaFilasObj obj = (ListaFilasObj)resposta;
								if (obj.isSuccess()) {
									erro = false;
									List<String> header = montarHeader(obj.getResponse());
									// montarHeader must run before montarDados because montarDados
									// reads listDataHeader to pick its map keys.
									adapter = new ListaPAAdapter(ListaPAActivity.this, header, montarDados(obj.getResponse()));
									lista.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									abrirGrupos(header);
								}
							}

							if (erro && !Util.ehVazio(msgErro)) {
								Util.showMessageAviso(ListaPAActivity.this, msgErro);
							}

						}

						private void abrirGrupos(List<String> headers) {
							// Expands every group so all entries are visible without tapping, then
							// scrolls back to the top.
							for (int i = 0; i < headers.size(); i++) {
								lista.expandGroup(i);
							}

							lista.setSelection(0);
						}
						
						private List<String> montarHeader(ListaFilasObj.FilasObj response) {
							listDataHeader = new ArrayList<String>();
							// A group header is added only when its array is non-empty, and areas
							// always come before support points; for example, no areas and 3
							// points gives a single "pontosapoio" header.
							if (response.getAreas() != null && response.getAreas().length > 0) {
								listDataHeader.add(getResources().getString(R.string.areas));
							}
							if (response.getPontos() != null && response.getPontos().length > 0) {
								listDataHeader.add(getResources().getString(R.string.pontosapoio));
							}
							return listDataHeader;
						}

						private HashMap<String, List<Serializable>> montarDados(ListaFilasObj.FilasObj response) {
							listDataChild = new HashMap<String, List<Serializable>>();
							List<Serializable> areas = new ArrayList<Serializable>();
							if (response.getAreas() != null) {
								for (ListaFilasObj.AreaJson aj : response.getAreas()) {
									areas.add(aj);
								}
							}
							// Areas are non-empty exactly when montarHeader added the areas title,
							// and that title is then at index 0.
							if (areas.size() > 0) {
								listDataChild.put(listDataHeader.get(0), areas);
							}
							List<Serializable> pas = new ArrayList<Serializable>();
							if (response.getPontos() != null) {
								for (ListaFilasObj.PAJson pa : response.getPontos()) {
									pas.add(pa);
								}
							}
							if (pas.size() > 0) {
								// The points header sits at index 0 or 1, depending on whether
								// areas exist, so it is looked up by its title.
								listDataChild.put(listDataHeader.get(listDataHeader.indexOf(getResources().getString(R.string.pontosapoio))), pas);
							}
							return listDataChild;
						}
					});
				}
			});
		}
		// A new empty request object is sent on every refresh.
		ListaFilasObj obj = new ListaFilasObj();
		listaPAService.enviar(obj);
	}

	@Override
	public void notificationCallback(Object payload) {

	}

}
