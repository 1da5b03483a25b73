/*
 * Checks the brand name getBandeira gives for well-known card test numbers. It also checks the
 * empty string it returns for input that is empty, too short, contains dashes or has the wrong
 * length.
 */
package br.com.zennolor.taxi.taximachine.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CreditCardUtilTest {

    @Test
    public void daABandeiraDeNumerosReaisDeCadaUma() {
        assertEquals("Visa", CreditCardUtil.getBandeira("4111111111111111"));
        // A 13-digit number starting with 4 is still Visa.
        assertEquals("Visa", CreditCardUtil.getBandeira("4222222222222"));
        assertEquals("MasterCard", CreditCardUtil.getBandeira("5555555555554444"));
        assertEquals("Amex", CreditCardUtil.getBandeira("378282246310005"));
        assertEquals("Diners Club", CreditCardUtil.getBandeira("36227206271667"));
        assertEquals("JCB", CreditCardUtil.getBandeira("3530111333300000"));
        assertEquals("Discover", CreditCardUtil.getBandeira("6011111111111117"));
        // Starts with 606282 and is named Hipercard, not Discover, though it also begins with 6.
        assertEquals("Hipercard", CreditCardUtil.getBandeira("6062825624254001"));
    }

    @Test
    public void numeroVazioCurtoOuComLetrasNaoTemBandeira() {
        assertEquals("", CreditCardUtil.getBandeira(""));
        // Prefix 4 but only 12 digits, which is too short for Visa.
        assertEquals("", CreditCardUtil.getBandeira("411111111111"));
        assertEquals("", CreditCardUtil.getBandeira("4111-1111-1111"));
        // A MasterCard prefix with 14 digits gives no brand, though 14 digits is accepted for the
        // Diners number above.
        assertEquals("", CreditCardUtil.getBandeira("55555555555544"));
    }
}
