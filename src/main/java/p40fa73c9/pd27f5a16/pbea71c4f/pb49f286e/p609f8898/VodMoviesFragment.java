/*
 * Lists the VOD movies of one category in the multi-screen view. newInstance stores the category
 * id and user in the arguments, and onCreate reads them back. onViewCreated starts a ContentLoader
 * for VOD streams of that category, or for recent items when the id is "lastmonth". The list that
 * reaches processFinish(LinkedList) gets a leading BACK item and is bound through a MoviesAdapter
 * to a single-column RecyclerView, which then takes focus. The user and the activity given to
 * setMultiScreen are passed to the adapter. The hosting context must implement ActivityListener.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pb49f286e.p609f8898;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ActivityListener;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ContentLoader;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodMovie;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.peabb6742.MoviesAdapter;

public class VodMoviesFragment extends Fragment implements AsyncResponse {
    // the fragment initialization parameters
    private static final String ARG_CATEGORYID = "category_id";
    private static final String ARG_USER = "user";

    /**
     * Selects what the loader fetches; "lastmonth" is the special value that asks for recent
     * items.
     */
    private String category_id;

    private UserAccount user;
    /**
     * Only set through setMultiScreen and forwarded to the adapter as it is.
     */
    private MultiScreenActivity multiScreen;

    private ActivityListener mListener;

    public VodMoviesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param category_id The category_id for the streams that need to be retrieved and displayed
     * @param user The user object
     * @return A new instance of fragment VodMoviesFragment.
     */
    public static VodMoviesFragment newInstance(String category_id, UserAccount user) {
        VodMoviesFragment fragment = new VodMoviesFragment();
        Bundle args = new Bundle();
        // Both values go into the arguments bundle, so onCreate gets them back even after the
        // fragment is recreated.
        args.putString(ARG_CATEGORYID, category_id);
        args.putParcelable(ARG_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    public static void newInstance(String categoryId, UserAccount user, float floatValue, String stringValue, char charValue, short shortValue) {
        double d = 42 * 210 + 210;
    }

    public static void newInstance(String categoryId, UserAccount user, String stringValue, float floatValue, short shortValue, char charValue) {
        double d = 42 * 210 + 210;
    }

    public static void newInstance(String categoryId, UserAccount user, short shortValue, String stringValue, char charValue, float floatValue) {
        double d = 42 * 210 + 210;
    }

    public MultiScreenActivity getMultiScreen() {
        return this.multiScreen;
    }

    /**
     * The host activity must implement ActivityListener. Attaching to any other context throws a
     * RuntimeException.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ActivityListener) {
            this.mListener = (ActivityListener)context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }

    public void onButtonPressed(Uri uri) {
        ActivityListener listener = this.mListener;
        // Forwards the URI only while attached; onDetach clears the listener.
        if (listener != null) {
            listener.onFragmentInteraction(uri);
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.getArguments() != null) {
            // Without arguments both fields stay null. onViewCreated then fails on the category
            // check and only prints the exception.
            this.category_id = this.getArguments().getString(ARG_CATEGORYID);
            this.user = this.getArguments().getParcelable(ARG_USER);
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_multi_screen_vodlist, viewGroup, false);
    }

    public void onDetach() {
        super.onDetach();
        this.mListener = null;
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        try {
            ContentLoader streamsTask;
            // The recent path passes -1 instead of a category and sets the recent-data flag. Every
            // other id is passed through as the category.
            if (this.category_id.equals("lastmonth")) {
                streamsTask = new ContentLoader(this, this.getActivity().getFilesDir().getAbsolutePath(), this.user, this.getActivity().getApplicationContext(), ServiceRequests.RequestType.VOD_STREAMS, -1);
                streamsTask.setRetrieveRecentData(true);
            } else {
                streamsTask = new ContentLoader(this, this.getActivity().getFilesDir().getAbsolutePath(), this.user, this.getActivity().getApplicationContext(), ServiceRequests.RequestType.VOD_STREAMS, this.category_id);
            }
            // Takes an empty argument array, since all parameters go through the constructor. A
            // failure anywhere in this block is printed, and the list stays empty.
            streamsTask.execute(new String[0]);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void processFinish(String string, String string2) {
    }

    public void processFinish(LinkedList linkedList) {
        // The BACK item has only its name set and sits at index 0, so movie entries start at index
        // 1 in the adapter.
        VodMovie backItem = new VodMovie();
        backItem.setName("BACK");
        linkedList.addFirst(backItem);
        RecyclerView recyclerView = (RecyclerView)this.getView().findViewById(R.id.multi_vodMoviesList);
        MoviesAdapter adapter = new MoviesAdapter(linkedList);
        adapter.setUser(this.user);
        adapter.setContext(this.getActivity());
        adapter.setMultiScreen(this.multiScreen);
        recyclerView.setAdapter(adapter);
        // Uses one column; the same manager is given to both the adapter and the RecyclerView.
        GridLayoutManager gridLayoutManager = new GridLayoutManager((Context)this.getContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter.setGridLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views before they are recycled.
        recyclerView.setItemViewCacheSize(20);
        // Gives the filled list focus.
        this.getView().findViewById(R.id.multi_vodMoviesList).requestFocus();
    }

    public void setMultiScreen(MultiScreenActivity multiScreen) {
        this.multiScreen = multiScreen;
    }

}
