/*
 * Reads a FilaJson passed as a Serializable intent extra under a fixed key and fills the two text
 * views of the detalhe_fila layout with its name and count.
 */
package br.com.zennolor.taxi.taximachine.taxista.pa;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import br.com.zennolor.taxi.taximachine.R;
import br.com.zennolor.taxi.taximachine.obj.json.ListaFilasObj;

/**
 * Shows the area or support point tapped in the list, with its number of drivers.
 */
public class DetalheFilaActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detalhe_fila);

        // The caller must put the extra under exactly this key, and its value must be a
        // ListaFilasObj.FilaJson for the cast to hold.
        ListaFilasObj.FilaJson fila = (ListaFilasObj.FilaJson) getIntent().getSerializableExtra("br.com.zennolor.taximachine");
        ((TextView) findViewById(R.id.txtNome)).setText(fila.getNome());
        ((TextView) findViewById(R.id.txtQtd)).setText(String.valueOf(fila.getQtd()));
    }
}
