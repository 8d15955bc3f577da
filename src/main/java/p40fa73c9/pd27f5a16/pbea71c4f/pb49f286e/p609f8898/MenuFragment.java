/*
 * Shows the multi-screen top menu with a live TV entry and a VOD entry, both using the shared
 * MultiScreenViewHandler focus listener. Callers may ask for focus on either entry at any time
 * through liveFocus or vodFocus. If onViewCreated has not yet found the views, the request is kept
 * in a flag and applied there; otherwise it goes straight to the view. The user comes from the
 * argument bundle that newInstance(UserAccount) writes. The hosting context must implement
 * MenuListener to receive URIs from onButtonPressed.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pb49f286e.p609f8898;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.FocusHandlers;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;

public class MenuFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_USER = "user";

    private UserAccount user;

    private MenuListener mListener;

    private TextView live;
    private TextView vod;

    /**
     * Pending focus requests, recorded while live or vod is still null. They are never reset, so a
     * recreated view applies them again.
     */
    private Boolean liveFocus = false;
    private Boolean vodFocus = false;

    public MenuFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param user The user object
     * @return A new instance of fragment MenuFragment.
     */
    public static MenuFragment newInstance(UserAccount user) {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    public static void newInstance(UserAccount user, byte byteValue, short shortValue, int intValue, boolean flag) {
        double d = 42 * 210 + 210;
    }

    public static void newInstance(UserAccount user, int intValue, boolean flag, byte byteValue, short shortValue) {
        double d = 42 * 210 + 210;
    }

    public static void newInstance(UserAccount user, short shortValue, byte byteValue, int intValue, boolean flag) {
        double d = 42 * 210 + 210;
    }

    public void liveFocus() {
        // With no view yet, the request is deferred to onViewCreated.
        if (this.live == null) {
            this.liveFocus = true;
            return;
        }
        this.live.requestFocus();
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement this class's MenuListener; any other context makes attaching
        // throw.
        if (context instanceof MenuListener) {
            this.mListener = (MenuListener)context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }

    public void onButtonPressed(Uri uri) {
        MenuListener listener = this.mListener;
        // The URI is dropped when the fragment is not attached, because onDetach clears the
        // listener.
        if (listener != null) {
            listener.onFragmentInteraction(uri);
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.getArguments() != null) {
            this.user = this.getArguments().getParcelable(ARG_USER);
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_multi_screen_top_menu, viewGroup, false);
    }

    public void onDetach() {
        super.onDetach();
        this.mListener = null;
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        new FocusHandlers();
        this.live = (TextView)view.findViewById(R.id.m_mm_live_tv_tv);
        // Both entries share the same static focus handler.
        this.live.setOnFocusChangeListener(FocusHandlers.MultiScreenViewHandler);
        this.vod = (TextView)view.findViewById(R.id.m_mm_vod_tv);
        this.vod.setOnFocusChangeListener(FocusHandlers.MultiScreenViewHandler);
        // apply focus requests made before the view existed
        if (this.liveFocus.booleanValue()) {
            this.live.requestFocus();
        }
        // Vod is requested after live, so when both requests were deferred the VOD entry ends up
        // focused.
        if (this.vodFocus.booleanValue()) {
            this.vod.requestFocus();
        }
    }

    public void vodFocus() {
        // Same deferral as liveFocus, for the VOD entry.
        if (this.vod == null) {
            this.vodFocus = true;
            return;
        }
        this.vod.requestFocus();
    }

    public static interface MenuListener {
        public void onFragmentInteraction(Uri uri);
    }

}
