/*
 * Shows the TV categories in a two-column grid for the filter screen. onCreate fixes landscape,
 * reads the UserAccount from the "user" extra and starts a ContentLoader for TV_CATEGORIES,
 * passing this activity as its AsyncResponse callback. processFinish(LinkedList) then builds the
 * grid from the returned list, so the screen stays empty until that result arrives. The user
 * stored in onCreate is handed on to the adapter, so onCreate must have run before the list
 * callback.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.p609f8898;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ContentLoader;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.peabb6742.TvCategoriesFilterAdapter;

public class TvCategoriesFilterActivity extends AppCompatActivity implements AsyncResponse {
    private UserAccount user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvcategories_filter);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Constants.handleLAFOverLoad(findViewById(R.id.rootactivity));

        final Intent intent = getIntent();
        user = (UserAccount) intent.getParcelableExtra("user");
        try {
            // Any exception while building or starting the loader is only printed, which leaves
            // the screen without a list.
            new ContentLoader(TvCategoriesFilterActivity.this, getFilesDir().getAbsolutePath(), user, this, ServiceRequests.RequestType.TV_CATEGORIES, -1).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostResume () {
        super.onPostResume();
        // Runs on every resume, not only the first, so the bars are hidden again after coming back
        // from another screen.
        UiUtils.HideBars(this.getWindow(), false);
    }

    /**
     * The string-result callback of AsyncResponse is left empty, so only the list callback affects
     * this screen.
     */
    public void processFinish(String method, String output) {

    }

    public void processFinish(LinkedList output) {

        RecyclerView recyclerView = findViewById(R.id.tvCategoriesFilter);
        TvCategoriesFilterAdapter adapter = new TvCategoriesFilterAdapter(output);
        // setThePath is called on the class, not on this adapter, so the files path is shared by
        // every TvCategoriesFilterAdapter.
        TvCategoriesFilterAdapter.setThePath(getFilesDir().getAbsolutePath());
        adapter.setUser(user);
        recyclerView.setAdapter(adapter);
        // Two spans lay the categories out two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setHasFixedSize(true);
    }
}
