package br.com.zennolor.taxi.taximachine.obj.enumerator;

/**
 * Driver status codes. A saved driver with no status reads as LIVRE.
 */
public enum StatusTaxiEnum {
    LIVRE("L"), OCUPADO("O");

    private String data;

    StatusTaxiEnum(String data) {
        this.data = data;
    }

    /** The code the server knows the status by. */
    public String getData() {
        return data;
    }
}
