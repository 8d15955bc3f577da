package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.net.Uri;

/**
 * Lets a fragment talk to the activity that hosts it.
 */
public interface ActivityListener {
  void onFragmentInteraction(Uri uri);
}
