/*
 * Shows the TV category menu of the multi-screen view. Once the view exists it starts a
 * ContentLoader for TV categories, with this fragment as the AsyncResponse.
 * processFinish(LinkedList) then filters the returned list, may reorder it from stored config,
 * adds a leading Back entry and binds the list to a RecyclerView through a CategoryAdapter. The
 * user comes from the argument bundle that newInstance(UserAccount) writes and onCreate reads. The
 * activity set through setMultiScreen is handed to the adapter, so it should be set before the
 * loader finishes. The hosting context must implement MenuListener, which receives positions from
 * onButtonPressed while the fragment is attached.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pb49f286e.p609f8898;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.LinkedList;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ContentLoader;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.peabb6742.CategoryAdapter;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.Category;

public class MainMenuFragment extends Fragment implements AsyncResponse {
    // the fragment initialization parameters
    private static final String ARG_USER = "user";

    /**
     * Read from the arguments in onCreate and passed to both the loader and the adapter; it stays
     * null when the fragment was built without arguments.
     */
    private UserAccount user;
    /**
     * Only set through setMultiScreen; processFinish hands whatever is here, null included, to the
     * adapter.
     */
    private MultiScreenActivity multiScreen;

    /**
     * Non-null only between onAttach and onDetach.
     */
    private MenuListener mListener;

    public MainMenuFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param user The user object
     * @return A new instance of fragment MainMenuFragment.
     */
    public static MainMenuFragment newInstance(UserAccount user) {
        MainMenuFragment fragment = new MainMenuFragment();
        Bundle args = new Bundle();
        // The user is stored as a Parcelable in the arguments bundle, so it comes back with the
        // fragment; onCreate reads it under ARG_USER.
        args.putParcelable(ARG_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    public static void newInstance(UserAccount user, byte byteValue, String stringValue, float floatValue, boolean flag) {
        double d = 42 * 210 + 210;
    }

    public static void newInstance(UserAccount user, float floatValue, boolean flag, String stringValue, byte byteValue) {
        double d = 42 * 210 + 210;
    }

    public static void newInstance(UserAccount user, boolean flag, String stringValue, float floatValue, byte byteValue) {
        double d = 42 * 210 + 210;
    }

    public MultiScreenActivity getMultiScreen() {
        return this.multiScreen;
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement this class's MenuListener; attaching to any other context throws
        // at once.
        if (context instanceof MenuListener) {
            this.mListener = (MenuListener)context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }

    public void onButtonPressed(int n) {
        MenuListener listener = this.mListener;
        // After onDetach the listener is null and the press is dropped.
        if (listener != null) {
            listener.onFragmentInteraction(n);
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.getArguments() != null) {
            this.user = this.getArguments().getParcelable(ARG_USER);
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_multi_screen_tvcategories_menu, viewGroup, false);
    }

    public void onDetach() {
        super.onDetach();
        this.mListener = null;
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        try {
            // Requests TV categories with -1 as the last argument. Any exception while building or
            // starting the loader, such as a null activity, is only printed, and the menu stays
            // empty.
            new ContentLoader(this, this.getActivity().getFilesDir().getAbsolutePath(), this.user, this.getActivity().getApplicationContext(), ServiceRequests.RequestType.TV_CATEGORIES, -1).execute(new String[0]);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void processFinish(String string, String string2) {
    }

    public void processFinish(LinkedList linkedList) {
        // drop the categories flagged as visible
        LinkedList<Category> linkedList2 = new LinkedList<Category>();
        Iterator iterator = linkedList.iterator();
        while (iterator.hasNext()) {
            Category category = (Category)iterator.next();
            if (!category.isVisible()) continue;
            linkedList2.add(category);
        }
        iterator = linkedList2.iterator();
        while (iterator.hasNext()) {
            Category category = (Category)iterator.next();
            linkedList.remove(category);
        }
        DatabaseManager config = new DatabaseManager();
        config.setUser(this.user);
        String userOrder = config.retrieveConfigItem("config_order_user_order_tv");
        // Automatic ordering runs only when no user order is stored or the stored value is "no";
        // any other value keeps the loader's order.
        if (userOrder == null || userOrder.equals("no")) {
            int n;
            String bubbleUk = config.retrieveConfigItem("bubbleuk");
            String bubbleUs = config.retrieveConfigItem("bubbleus");
            // Each flag counts as on only for the value "on", in any letter case; a missing item
            // counts as off.
            boolean bl = bubbleUk != null && bubbleUk.equalsIgnoreCase("on");
            boolean bl2 = bubbleUs != null && bubbleUs.equalsIgnoreCase("on");
            // move UK / US categories to the front, after the first entry
            if (bl || bl2) {
                new LinkedList();
                n = 1;
                // Starts at 1, so the first entry keeps its place. Example with both flags on: [A,
                // B, UK1, C, US1] becomes [A, UK1, US1, B, C]. UK1 moves to slot 1, US1 moves to
                // slot 2, and n grows to 3. Matches are moved in the order found, so UK and US
                // entries keep their relative order.
                for (int i2 = n; i2 < linkedList.size(); ++i2) {
                    Category category = (Category)linkedList.get(i2);
                    // A name equal to "all", in any case, is never moved; the UK/US prefix tests
                    // below are case-sensitive.
                    if (category.getCategoryName().equalsIgnoreCase("all")) continue;
                    if (bl && category.getCategoryName().startsWith("UK")) {
                        linkedList.remove(i2);
                        linkedList.add(n, category);
                    } else {
                        if (!(bl2 && category.getCategoryName().startsWith("US"))) continue;
                        linkedList.remove(i2);
                        linkedList.add(n, category);
                    }
                    ++n;
                    // Re-examines the same index, because the remove and insert shift the entries
                    // between n and i2. An entry that already sat at the slot is not re-examined.
                    if (i2 != n - 1) --i2;
                }
            }
        }
        // The Back entry, with id "-10", is added after reordering. It always lands at index 0 and
        // pushes the reordered entries down by one.
        Category backCategory = new Category();
        backCategory.setCategoryName("Back");
        backCategory.setCategoryId("-10");
        linkedList.addFirst(backCategory);
        // The result can arrive after the view is gone; the list is then built but never shown.
        if (this.getView() == null) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView)this.getView().findViewById(R.id.multiscreen_tvcategories_menu_recyclerview);
        CategoryAdapter adapter = new CategoryAdapter(linkedList);
        adapter.setMultiScreen(this.multiScreen);
        adapter.setUser(this.user);
        adapter.setTv(true);
        recyclerView.setAdapter(adapter);
        // The flat style uses one column with 5-pixel padding and skips the focus request. The
        // other path uses two columns and takes focus.
        if (Constants.FLAT_MENU_STYLE2 && Constants.FLATTEN_MENU) {
            // Division happens before multiplication: a 1080-pixel-wide screen gives 1080 / 100 =
            // 10, times 35 = 350 pixels, not 378.
            adapter.setPixelWidth(this.getContext().getResources().getDisplayMetrics().widthPixels / 100 * 35);
            recyclerView.setLayoutManager(new GridLayoutManager((Context)this.getActivity(), 1));
            recyclerView.setPadding(5, 5, 5, 5);
            recyclerView.setHasFixedSize(true);
            return;
        }
        recyclerView.setLayoutManager(new GridLayoutManager((Context)this.getActivity(), 2));
        recyclerView.setHasFixedSize(true);
        // Focus goes to the list only in the two-column layout.
        recyclerView.requestFocus();
    }

    public void setMultiScreen(MultiScreenActivity multiScreen) {
        this.multiScreen = multiScreen;
    }

    public static interface MenuListener {
        public void onFragmentInteraction(int position);
    }

}
