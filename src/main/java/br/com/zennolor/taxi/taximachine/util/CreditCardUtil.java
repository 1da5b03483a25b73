/*
 * Works out a credit card brand name from a card number using its leading digits.
 * identificarCartao validates the number and maps its prefix to an enum constant. getBandeira then
 * accepts that brand only if the number's length fits it, returning an empty string otherwise.
 */
package br.com.zennolor.taxi.taximachine.util;

public class CreditCardUtil {

    /**
     * For example, a 16-digit number starting with "52" gives "MasterCard", while a 15-digit one
     * gives "" because MasterCard requires 16 digits.
     */
    public static String getBandeira(String numero) {
        CartaoCreditoEnum idCC = identificarCartao(numero);
        return (idCC != null && idCC.ehValido(numero)) ? idCC.getBandeira() : "";
    }

    public static CartaoCreditoEnum identificarCartao(String numero) {
        CartaoCreditoEnum cce = null;

        // Rejects empty input, anything shorter than 13 characters and anything
        // Util.ehNumeroValido refuses, so the substring calls below always have at least four
        // characters.
        if (Util.ehVazio(numero) || numero.length() < 13 || !Util.ehNumeroValido(numero)) {
            return null;
        }

        if ("4".equals(numero.substring(0, 1))) {
            cce = CartaoCreditoEnum.VISA;
        } else {
            // Brands other than Visa are told apart by the first two digits read as an integer,
            // for example "6011..." gives 60.
            int inicio = Integer.parseInt(numero.substring(0, 2));
            if (inicio >= 51 && inicio <= 55) {
                cce = CartaoCreditoEnum.MASTERCARD;
            } else if (inicio == 36 || inicio == 38) {
                cce = CartaoCreditoEnum.DINERSCLUB;
            } else if (inicio == 34 || inicio == 37) {
                cce = CartaoCreditoEnum.AMEX;
            } else if (inicio == 35) {
                cce = CartaoCreditoEnum.JCB;
            } else if (inicio == 65 || "6011".equals(numero.substring(0, 4))) {
                cce = CartaoCreditoEnum.DISCOVER;
            } else if ("6".equals(numero.substring(0, 1)) || "1".equals(numero.substring(0, 1))) {
                cce = CartaoCreditoEnum.HIPERCARD;
            }
        }

        return cce;
    }

    /**
     * Each constant's number selects its case in ehValido and getBandeira, so a new brand needs a
     * matching case in both switches.
     */
    public enum CartaoCreditoEnum {VISA(4), MASTERCARD(5), HIPERCARD(1), AMEX(3), DINERSCLUB(2), JCB(6), DISCOVER(7);
        private int cartao;

        CartaoCreditoEnum(int valor) {
            this.cartao = valor;
        }

        public boolean ehValido(String numero) {
            boolean r = false;
            switch (cartao) {
                // HIPERCARD accepts any length that passed the 13-character minimum.
                case 1:
                    r = true;
                    break;
                case 2:
                    r = numero.length() == 14;
                    break;
                case 3:
                    r = numero.length() == 15;
                    break;
                case 4:
                    // Visa accepts both 13 and 16 digits; every other case requires one exact
                    // length.
                    r = numero.length() == 13 || numero.length() == 16;
                    break;
                case 5:
                    r = numero.length() == 16;
                    break;
                case 6:
                    r = numero.length() == 16;
                    break;
                case 7:
                    r = numero.length() == 16;
                    break;
            }
            return r;
        }

        public String getBandeira() {
            String r = "";
            switch (cartao) {
                case 1:
                    r = "Hipercard";
                    break;
                case 2:
                    r = "Diners Club";
                    break;
                case 3:
                    r = "Amex";
                    break;
                case 4:
                    r = "Visa";
                    break;
                case 5:
                    r = "MasterCard";
                    break;
                case 6:
                    r = "JCB";
                    break;
                case 7:
                    r = "Discover";
                    break;
            }
            return r;
        }
    }

}
