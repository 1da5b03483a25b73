package br.com.zennolor.taxi.taximachine.obj.enumerator;

import br.com.zennolor.taxi.taximachine.R;

/**
 * What the screens' main button does, with its label.
 */
public enum StatusMainButtonEnum {
    /**
     * texto is a string resource id and goes to setText as such.
     */
    CORRIDA(R.string.corridas);

    private int texto;

    StatusMainButtonEnum(int texto) {
        this.texto = texto;
    }

    public int getTexto() {
        return texto;
    }
}
