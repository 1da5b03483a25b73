/*
 * Formats an EditText as a Brazilian-style currency amount while the user types, with a comma
 * before the decimals and dots as thousands separators. The TextWatcher from insert calls
 * applyMaskForCurrency on every change. That method rebuilds the whole text from its digits and
 * writes it back. A view tag keyed by the field's id marks edits made by the mask itself, so the
 * change event they raise is skipped. unmask turns such text back into a dot-decimal number
 * string.
 */
package br.com.zennolor.taxi.taximachine.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigInteger;

public abstract class EditTextMask {
    
    /**
     * Caps the digit count at 11; decimal is the number of fraction digits, handled as either 2
     * or, for any other value, 1.
     */
    public static TextWatcher insert(final EditText ediTxt, final int decimal) {
        return new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                applyMaskForCurrency(ediTxt, s, start, count, 11, decimal);
            }
        };
    }
    
    public static void applyMaskForCurrency(final EditText mEditText, CharSequence s, int start, int count, int length, int decimal) {
        // the tag flags a change made by the mask itself, so it is skipped once
        if (mEditText.getTag(mEditText.getId()) == null) {
            mEditText.setTag(mEditText.getId(), false);
        }
        
        if ((Boolean) mEditText.getTag(mEditText.getId())) {
            mEditText.setTag(mEditText.getId(), false);
        } else {
            
            Editable editable = mEditText.getText();
            int selectionStart;
            // start and count describe the newly typed characters; only the last of them is tested
            // below.
            int end = start + count;
                        
            if (end > 0)
                selectionStart = end - 1;
            else
                selectionStart = end;
                        
            if (!s.toString().substring(selectionStart, end).matches("[0-9,.]*") && !s.toString().equalsIgnoreCase("")) {
                // The tag is set twice because both the delete and the setText raise their own
                // change event, and each event consumes one flag.
                mEditText.setTag(mEditText.getId(), true);
                editable.delete(selectionStart, end);
                mEditText.setTag(mEditText.getId(), true);
                mEditText.setText(mEditText.getText());
                // Puts the cursor where the rejected character was removed.
                mEditText.setSelection(end - 1);
            } else {
                
                String strVal = mEditText.getText().toString().trim();
                String clearVal = strVal.replaceAll("[^0-9]", "");
                
                if (!clearVal.equals("")) {
                    // Parsing as a number drops leading zeros, for example "0012" becomes "12",
                    // which keeps the padding below consistent.
                    BigInteger val = new BigInteger(clearVal);
                    clearVal = "" + val;
                }
                
              
                int currentLength = clearVal.length();
                
                if (currentLength > length) {
                    // Digits beyond the limit are cut from the right, so extra typing past 11
                    // digits has no effect.
                    clearVal = clearVal.substring(0, length);
                }
                
                // The digits are padded to at least decimal + 1 characters so there is always an
                // integer digit; for example, "5" with two decimals becomes "005" and is shown as
                // "0,05".
                if (decimal == 2) {
                    if (clearVal.equals("")) {
                        clearVal = "000";
                    } else if (clearVal.length() == 1) {
                        clearVal = "00" + clearVal;
                    } else if (clearVal.length() == 2) {
                        clearVal = "0" + clearVal;
                    }
                } else {
                    if (clearVal.equals("")) {
                        clearVal = "00";
                    } else if (clearVal.length() == 1) {
                        clearVal = "0" + clearVal;
                    }
                }
                
                StringBuilder sb = new StringBuilder(clearVal);
                // The comma goes in first and each dot further to the left, so earlier insertions
                // never shift later positions; for example, "1234567" becomes "12345,67" and then
                // "12.345,67".
                sb.insert(clearVal.length() - decimal, ",");
                
                if (clearVal.length() > 5) {
                    sb.insert(clearVal.length() - (decimal + 3), ".");
                }
                if (clearVal.length() > 8) {
                    sb.insert(clearVal.length() - (decimal + 6), ".");
                }
                
                strVal = sb.toString();
                // Flags the replace below as the mask's own edit so the event it raises is
                // skipped.
                mEditText.setTag(mEditText.getId(), true);

                editable.replace(0, mEditText.getText().toString().trim().length(), strVal);

            }
        }
    }
    
    /**
     * Strips dots, dashes, slashes and parentheses and turns the comma into a decimal point; for
     * example, "12.345,67" becomes "12345.67".
     */
    public static String unmask(String s) {
        return s.replaceAll("[.]", "").replaceAll("[-]", "").replaceAll("[/]", "").replaceAll("[(]", "").replaceAll("[)]", "").replaceAll("[,]", ".");
    }
}
