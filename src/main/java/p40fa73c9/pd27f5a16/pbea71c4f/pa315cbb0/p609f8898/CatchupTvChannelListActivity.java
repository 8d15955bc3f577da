/*
 * Lists the catch-up TV channels of one category in a three-column grid, locked to landscape.
 * onCreate reads the category id and user, styles the root view for that user and starts a
 * ContentLoader for CATCHUP_TV_STREAMS with this activity as callback; processFinish(LinkedList)
 * then builds the TvChannelAdapter. Each resume hides the system bars and, with the premium look,
 * colours the user info box by whether the VPN is connected.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pa315cbb0.p609f8898;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.ConfigVpnActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ContentLoader;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests;
import p40fa73c9.pd27f5a16.pbea71c4f.pa315cbb0.peabb6742.TvChannelAdapter;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;

public class CatchupTvChannelListActivity extends AppCompatActivity implements AsyncResponse {

    private TvChannelAdapter adapter;
    private String category_id;
    private UserAccount user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catchup_tvchannel_list);
        findViewById(R.id.catchup_tvChannelsRecyclerView).requestFocus();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Intent intent = getIntent();
        // This screen reads the extra "category_id"; the EPG screen reads "id".
        category_id = intent.getStringExtra("category_id");
        user = intent.getParcelableExtra("user");

        Constants.handleLAFOverLoad(findViewById(R.id.rootactivity), user);

        try {

            ContentLoader downloadTask = new ContentLoader(CatchupTvChannelListActivity.this, getFilesDir().getAbsolutePath(), user, CatchupTvChannelListActivity.this, ServiceRequests.RequestType.CATCHUP_TV_STREAMS, category_id);
            // Failures creating or starting the loader are only printed, and no list is built.
            downloadTask.execute(new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();
        UiUtils.HideBars(getWindow(), false);

        // Refreshed on every resume, so the info box follows the VPN state whenever the screen
        // comes back.
        if (Constants.LAF_PREMIUM) {
            LinearLayoutCompat lin = (LinearLayoutCompat) findViewById(R.id.mainmenu_userinfolayout);
            if (ConfigVpnActivity.isConnected()) {
                lin.setBackgroundResource(R.drawable.messageinfoboxgreen);
            } else {
                lin.setBackgroundResource(R.drawable.messageinfobox);
            }
        }
    }

    public void processFinish(String output, String tableName) {

    }

    /**
     * Builds the grid on each callback, whatever the size of the result.
     */
    public void processFinish(LinkedList output) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.catchup_tvChannelsRecyclerView);
        // set up adapter
        adapter = new TvChannelAdapter(output);
        adapter.setUser(user);
        adapter.setContext(this);
        recyclerView.setAdapter(adapter);
        // show 3 columns (fixed size)
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // The adapter is also given the layout manager, so it works with the same three-column
        // grid.
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter.setGridLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
    }

}
