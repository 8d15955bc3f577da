// STAND-IN: not the real hidden-string decoder (p576f3918.p1e305752, not available). It decodes
// nothing, so the app's start check MashString(decrypt(domain)).equals(decrypt(checkstring)) keeps
// failing: both calls return the same non-empty marker, and VodUtils.MashString never returns its
// own non-empty input unchanged (every letter and digit is shifted, anything else is dropped).
// An empty result would NOT do, because MashString("") equals "".
package p576f3918.p1e305752;

public class prrnas07654 {

    /** Marker returned in place of any decoded text. */
    public static final String NOT_DECODED = "not-decoded";

    private prrnas07654() {
    }

    /** Decodes nothing: whatever the input, returns {@link #NOT_DECODED}. */
    public static String decryptString(String encoded) {
        return NOT_DECODED;
    }
}
