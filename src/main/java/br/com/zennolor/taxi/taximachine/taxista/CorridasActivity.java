/*
 * Builds a plain one-line list of addresses from the rides held by the CorridasDisponiveisTaxiObj
 * singleton. They are read once in onCreate, so a later poll does not refresh a screen that is
 * already open.
 */
package br.com.zennolor.taxi.taximachine.taxista;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import br.com.zennolor.taxi.taximachine.obj.json.CorridasDisponiveisObj;
import br.com.zennolor.taxi.taximachine.obj.telas.CorridasDisponiveisTaxiObj;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists by address the available rides that the polling last brought.
 */
public class CorridasActivity extends ListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<String> enderecos = new ArrayList<String>();
        CorridasDisponiveisObj.CorridaJson[] corridas = CorridasDisponiveisTaxiObj.getInstance().getCorridasJson();
        // A null array gives an empty list instead of an exception.
        if (corridas != null) {
            for (CorridasDisponiveisObj.CorridaJson corrida : corridas) {
                enderecos.add(corrida.getEndereco());
            }
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, enderecos));
    }
}
