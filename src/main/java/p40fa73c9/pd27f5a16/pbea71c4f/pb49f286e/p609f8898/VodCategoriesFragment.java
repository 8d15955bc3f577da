/*
 * Fragment that lists VOD categories for a user in a RecyclerView. It is built through
 * newInstance(UserAccount), which puts the user in the fragment arguments, and onCreate reads it
 * back. When the view exists, onViewCreated starts a ContentLoader for VOD_CATEGORIES with this
 * fragment as the callback, and the loaded list arrives in processFinish(LinkedList). That method
 * filters the list, adds a "Recently Added" entry and a leading "Back" entry, and installs a
 * CategoriesAdapter with a one- or two-column grid. The host activity must implement
 * ActivityListener, and setMultiScreen must be called before the result arrives for the adapter to
 * receive it.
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

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ActivityListener;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ContentLoader;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.Category;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.peabb6742.CategoriesAdapter;

public class VodCategoriesFragment extends Fragment implements AsyncResponse {
    /**
     * Bundle key that holds the user in both newInstance and onCreate.
     */
    private static final String ARG_USER = "user";

    private ActivityListener mListener;
    private UserAccount user;
    private MultiScreenActivity multiScreen;

    public VodCategoriesFragment() {
    }

    public static void newInstance(UserAccount user,
                                   boolean upperThis,
                                   byte crazy,
                                   char Another,
                                   int dhishoom)
    {
        double d = 42 * 210 + 210;
    }

    public static void newInstance(UserAccount user,
                                   char BigDeal,
                                   int money,
                                   boolean gotMore,
                                   byte Flash)
    {
        double d = 42 * 210 + 210;
    }

    public static void newInstance(UserAccount user,
                                   int thingnTwo,
                                   char thingOne,
                                   boolean thingsThree,
                                   byte thingsFour)
    {
        double d = 42 * 210 + 210;
    }

    /**
     * The user goes into the arguments Bundle as a Parcelable, so it is restored with the fragment
     * when Android recreates it.
     */
    public static VodCategoriesFragment newInstance(UserAccount user) {
        VodCategoriesFragment fragment = new VodCategoriesFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    public MultiScreenActivity getMultiScreen() {
        return multiScreen;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement ActivityListener fails at once with a
        // RuntimeException.
        if (context instanceof ActivityListener) {
            mListener = (ActivityListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public void onButtonPressed(Uri uri) {
        // mListener is null before onAttach and after onDetach, so presses made outside that span
        // are dropped.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the fragment was created without arguments, user stays null and is passed on as null
        // to the loader and the adapter.
        if (getArguments() != null) {
            user = (UserAccount) getArguments().getParcelable(ARG_USER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_multi_screen_vodcategories_menu, container, false);

        return view;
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
            // The loader gets the app's files directory, the user and the application context; its
            // result comes back through processFinish. An exception while creating or starting it,
            // such as getActivity() returning null, is only printed, and the list then stays
            // empty.
            new ContentLoader(this, getActivity().getFilesDir().getAbsolutePath(), user, getActivity().getApplicationContext(), ServiceRequests.RequestType.VOD_CATEGORIES, -1).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void processFinish(String result, String url) {
    }

    @Override
    public void processFinish(LinkedList resultList) {
        // Categories for which isVisible() returns true are collected first and removed in a
        // second loop, because removing from a LinkedList inside its own for-each loop throws
        // ConcurrentModificationException.
        LinkedList<Category> hideCats = new LinkedList<>();
        LinkedList<Category> categoryList = (LinkedList<Category>)resultList;

        for(Category cat : categoryList)
        {
            if(cat.isVisible())
            {
                hideCats.add(cat);
            }
        }
        for(Category cat : hideCats)
        {
            // remove(Object) drops the first element equal to cat, as decided by Category.equals.
            categoryList.remove(cat);
        }

        // Add the "Recently Added" and "Back" entries
        Category favCat = new Category();
        favCat.setCategoryId("lastmonth");
        favCat.setCategoryName("Recently Added");
        // Inserted after the first category, or first when none remain. Example: [A, B] becomes
        // [A, Recently Added, B], then [Back,
        // A, Recently Added, B].
        categoryList.add(Math.min(1, categoryList.size()), favCat);

        Category newBackCategory = new Category();
        newBackCategory.setCategoryId("-10");
        newBackCategory.setCategoryName("Back");

        categoryList.addFirst(newBackCategory);

        // getView() is read when the result arrives, so this needs the fragment's view to still
        // exist at that point.
        RecyclerView vodCategoryRecyclerView = (RecyclerView) getView().findViewById(R.id.multiview_vodCategories);

        CategoriesAdapter vodCategoryAdapter = new CategoriesAdapter(categoryList);
        vodCategoryAdapter.setUser(user);
        // multiScreen is null here unless setMultiScreen was called before the load finished.
        vodCategoryAdapter.setMultiScreen(multiScreen);
        vodCategoryRecyclerView.setAdapter(vodCategoryAdapter);

        if(Constants.FLAT_MENU_STYLE2 && Constants.FLATTEN_MENU) {
            // Integer arithmetic divides before multiplying: a 1920 px wide screen gives 1920 /
            // 100 = 19, then 19 * 35 = 665 px, slightly under the exact 35 % of 672 px.
            vodCategoryAdapter.setPixelWidth(getContext().getResources().getDisplayMetrics().widthPixels / 100 * 35);
            vodCategoryRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            vodCategoryRecyclerView.setPadding(5,5,5,5);
            vodCategoryRecyclerView.setHasFixedSize(true);
        }else{
            // Without both flat-menu flags the categories are shown in two columns with no set
            // item width or padding.
            vodCategoryRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            vodCategoryRecyclerView.setHasFixedSize(true);
        }

        // Gives the list focus so the categories can be navigated with a D-pad as soon as they
        // appear.
        vodCategoryRecyclerView.requestFocus();
    }

    public void setMultiScreen(MultiScreenActivity multiScreen) {
        this.multiScreen = multiScreen;
    }
}
