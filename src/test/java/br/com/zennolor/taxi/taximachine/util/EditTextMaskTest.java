/*
 * Checks that EditTextMask.insert with two decimals formats an EditText as Brazilian currency
 * while digits are typed or pasted. Dots group the thousands and a comma sets off the last two
 * digits. It also checks that unmask turns the masked text back into a plain decimal.
 */
package br.com.zennolor.taxi.taximachine.util;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditTextMaskTest {

    /**
     * Appends one key at a time, so the watcher reformats after every character, as it would
     * during typing.
     */
    private static String digitar(EditText campo, String teclas) {
        for (char c : teclas.toCharArray()) {
            campo.append(String.valueOf(c));
        }
        return campo.getText().toString();
    }

    @Test
    public void mascaraDeMoedaEnquantoSeDigita() {
        EditText campo = new EditText(RuntimeEnvironment.getApplication());
        campo.addTextChangedListener(EditTextMask.insert(campo, 2));

        assertEquals("0,05", digitar(campo, "5"));
        // The letter is discarded, so the text stays 0,05.
        assertEquals("0,05", digitar(campo, "a"));
        campo.setText("");
        // 1234567 keeps its last two digits as cents: 12345 and 67 give 12.345,67.
        assertEquals("12.345,67", digitar(campo, "1234567"));
        campo.setText("");
        assertEquals("1.234.567,89", digitar(campo, "123456789"));
        // pasted: letters are dropped, and more digits than a long holds are cut to 11
        campo.setText("");
        campo.append("12a3");
        assertEquals("1,23", campo.getText().toString());
        campo.setText("");
        campo.append("1234567890123456789");
        // 19 digits keep the first 11, 12345678901, shown as 123.456.789 with cents 01.
        assertEquals("123.456.789,01", campo.getText().toString());
        // Thousands dots are removed and the comma becomes a dot.
        assertEquals("1234567.89", EditTextMask.unmask("1.234.567,89"));
    }
}
