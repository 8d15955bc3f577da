/*
 * Shows the live channels of one category in a two-column grid inside a multi-screen menu column.
 * newInstance stores the category ID and user in the arguments, and onCreate reads them back.
 * onViewCreated starts a ContentLoader for TV live streams, which reports back through
 * processFinish. processFinish prepends a "BACK" entry and binds the list to a
 * TvChannelListAdapter carrying the MultiScreenActivity from setMultiScreen, so setMultiScreen has
 * to be called before the load finishes.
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
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.LiveStream;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.peabb6742.TvChannelListAdapter;

public class TvChannelsFragment extends Fragment implements AsyncResponse {

    private static final String ARG_CATEGORYID = "category_id";
    private static final String ARG_USER = "user";

    private String category_id;
    private UserAccount user;
    /**
     * Set by MultiScreenActivity right after newInstance and handed to the adapter in
     * processFinish.
     */
    private MultiScreenActivity multiScreen;

    private ActivityListener mListener;

    //getter setter
    public MultiScreenActivity getMultiScreen() {
        return multiScreen;
    }

    public void setMultiScreen(MultiScreenActivity multiScreen) {
        this.multiScreen = multiScreen;
    }


    public TvChannelsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param categoryID Parameter 1.
     * @param user Parameter 2.
     * @return A new instance of fragment TvChannelsFragment.
     */
    public static TvChannelsFragment newInstance(String categoryID, UserAccount user) {
        TvChannelsFragment fragment = new TvChannelsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORYID, categoryID);
        args.putParcelable(ARG_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ActivityListener; any other host makes attaching throw a
        // RuntimeException.
        if (context instanceof ActivityListener) {
            mListener = (ActivityListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    /**
     * Forwards to the host only while the fragment is attached, because onDetach clears mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category_id = getArguments().getString(ARG_CATEGORYID);
            user = (UserAccount)getArguments().getParcelable(ARG_USER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_multi_screen_tvchannels, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // The load runs asynchronously and its result arrives in processFinish(LinkedList).
            // Any exception while starting it, for example getActivity() returning null, is only
            // printed, and the grid stays empty.
            new ContentLoader(this, getActivity().getFilesDir().getAbsolutePath(), user, getActivity().getApplicationContext(), ServiceRequests.RequestType.TV_LIVE_STREAMS, category_id).execute();
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void processFinish(LinkedList result) {
        // MultiScreenActivity.handleNavigationTV checks for this synthetic "BACK" channel at index
        // 0 by name to return to the category menu. For example, a category with 7 channels shows
        // 8 cells, with BACK first.
        LiveStream channel = new LiveStream();
        channel.setName("BACK");
        result.addFirst(channel);

        // If the view is already gone when the loader finishes, the result is dropped.
        View root = getView();
        if (root == null) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.multi_tvChannelsRecyclerView);
        TvChannelListAdapter adapter = new TvChannelListAdapter(result);
        adapter.setUser(user);
        adapter.setMultiScreen(multiScreen);
        adapter.setContext(getActivity());

        recyclerView.setAdapter(adapter);


        // With two columns, those 8 items fill 4 rows. The same manager is also given to the
        // adapter.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setGridLayoutManager(layoutManager);

        // Focus is requested so the grid takes input once the list is shown.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.requestFocus();
    }

    @Override
    public void processFinish(String result, String loadType) {

    }
}
