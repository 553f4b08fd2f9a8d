package br.com.lorravia.androidmask;

/**
 * Helpers of MaskEditTextChangedListener. In a mask, '#' takes one typed character and every
 * other character is written as it is.
 */
public class Utils {

    /**
     * Removes the mask characters, e.g. "(11)91234-5678" becomes "11912345678".
     */
    public static String unmask(String s) {
        // Only these six characters are dropped; letters and other signs stay, so "AB-1" gives
        // "AB1".
        return s.replaceAll("[.\\-/() ]", "");
    }

    /**
     * Lays the text over the mask, e.g. "#####-###" with "01001000" gives "01001-000". It stops
     * where the text ends, so "(##)####" with "123" gives "(12)3".
     */
    public static String mask(String format, String text) {
        StringBuilder masked = new StringBuilder();
        int i = 0;
        for (char m : format.toCharArray()) {
            // Trailing literals are not added: "#####-###" with "01001" gives "01001", not
            // "01001-".
            if (i >= text.length()) {
                break;
            }
            if (m == '#') {
                masked.append(text.charAt(i));
                i++;
            } else {
                masked.append(m);
            }
        }
        return masked.toString();
    }
}
