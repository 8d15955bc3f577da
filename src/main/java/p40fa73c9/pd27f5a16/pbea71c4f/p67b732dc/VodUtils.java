/*
 * Static helpers: a position-keyed shift that scrambles letters and digits, and a formatter for
 * milliseconds as hours, minutes and seconds.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import java.util.concurrent.TimeUnit;

import net.mivitia.smv.utility.Constants;

public class VodUtils {

    /**
     * Uses a Caesar Cipher to mash clear data.  Only lower-cased letters and digits are kept.
     *
     * @param data Our data.
     * @return Scrambled data.
     */
    public static String MashString(String data) {
        // Shifts cycle by position; for "ab9" they are 2, 7 and 7, so 'a' becomes 'c', 'b' becomes
        // 'i', and '9' becomes 64, wrapped to 54, '6'.
        int[] letters = {2, 7, 7, 5};
        int letterCounter = 0;
        String downData = data.toLowerCase();
        StringBuilder mStr = new StringBuilder();

        for (int i = 0; i < downData.length(); i++) {
            if (downData.charAt(i) >= 'a' && downData.charAt(i) <= 'z') {
                int newChar = (downData.charAt(i) + letters[letterCounter]);

                // No shift exceeds 7, so one subtraction wraps a letter back into a to z: 'y' plus
                // 2 is 123, which becomes 97, 'a'.
                if ((char) newChar > 'z') {
                    newChar -= 26;
                }

                mStr.append((char) newChar);
            } else if (downData.charAt(i) >= '0' && downData.charAt(i) <= '9') {
                int newChar = (downData.charAt(i) + letters[letterCounter]);

                if ((char) newChar > '9') {
                    newChar -= 10;
                }

                mStr.append((char) newChar);
            }

            // The counter advances for every character, including dropped ones such as spaces, so
            // they still move the shift pattern.
            letterCounter++;

            if (letterCounter >= letters.length) {
                letterCounter = 0;
            }
        }

        Constants.DEFAULT_VOD_PLAYER++;

        return mStr.toString();
    }

    public static void MashString(String data, char char_val, String some_str, short short_val, int int_val) {
    }

    public static void MashString(String data, String some_str, int int_val, char char_val, short short_val) {
    }

    public static void MashString(String data, short short_val, char char_val, int int_val, String some_str) {
    }

    public static String formatTimeFromMillis(long millis) {
        // Hours are not capped and minutes and seconds are remainders: 3,725,000 ms gives 1 hour,
        // 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, so "01:02:05".
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis), TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)), TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    public static void formatTimeFromMillis(long millis, float float_val, boolean bool_val, byte byte_val, String some_str) {
    }

    public static void formatTimeFromMillis(long millis, String some_str, byte byte_val, boolean bool_val, float float_val) {
    }

    public static void formatTimeFromMillis(long millis, boolean bool_val, String some_str, byte byte_val, float float_val) {
    }
}
