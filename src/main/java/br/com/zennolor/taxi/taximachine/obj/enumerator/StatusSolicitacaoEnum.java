package br.com.zennolor.taxi.taximachine.obj.enumerator;

/**
 * Ride status codes, compared with the status text the server sends.
 */
public enum StatusSolicitacaoEnum {
    ACEITO("A");

    private String data;

    StatusSolicitacaoEnum(String data) {
        this.data = data;
    }

    /** The code the server knows the ride's status by. */
    public String getData() {
        return data;
    }
}
