/*
 * Converts Persian digits ۰ to ۹ in a string into ASCII 0 to 9, one replaceAll per digit, and
 * leaves other characters unchanged.
 */
package com.meltevo.vito.sign;

public class PersianDigitUtil {

    static String[] persianDigits = new String[]{"۰", "۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸", "۹", "٬", "٫"};

    /**
     * replaceAll treats each entry as a regex, but these single characters carry no special
     * meaning, so each matches literally; for example, "۰۹۱۲" becomes "0912".
     */
    public static String toEnglishDigits(String persianDigitString) {
        return persianDigitString
                .replaceAll(persianDigits[0], "0")
                .replaceAll(persianDigits[1], "1")
                .replaceAll(persianDigits[2], "2")
                .replaceAll(persianDigits[3], "3")
                .replaceAll(persianDigits[4], "4")
                .replaceAll(persianDigits[5], "5")
                .replaceAll(persianDigits[6], "6")
                .replaceAll(persianDigits[7], "7")
                .replaceAll(persianDigits[8], "8")
                .replaceAll(persianDigits[9], "9")
                ;
    }
}
