/*
 * Shows the catch-up programme guide for one channel in a single-column list. onCreate reads the
 * channel id and user from the intent and starts a ContentLoader for the CATCHUP_DATA_TABLE
 * request with this activity as callback. When rows arrive, processFinish(LinkedList) optionally
 * reverses them, adds schedule headers and builds the EpgAdapter with the configured text size.
 * The adapter exists only after that callback, so onPostResume checks it for null before clearing
 * its processed flag.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pa315cbb0.p609f8898;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ContentLoader;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ScheduleHeaderHelper;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests;
import p40fa73c9.pd27f5a16.pbea71c4f.pa315cbb0.peabb6742.EpgAdapter;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;

public class CatchupEpgListActivity extends AppCompatActivity implements AsyncResponse {

    private String category_id;
    private UserAccount user;
    private EpgAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catchup_tvepglist);
        Constants.handleLAFOverLoad(findViewById(R.id.rootactivity));
        Intent intent = getIntent();
        // This screen reads the extra "id", while the channel list screen reads "category_id".
        category_id = intent.getStringExtra("id");
        user = intent.getParcelableExtra("user");


        try {
            ContentLoader downloadTask = new ContentLoader(CatchupEpgListActivity.this, getFilesDir().getAbsolutePath(), user, CatchupEpgListActivity.this, ServiceRequests.RequestType.CATCHUP_DATA_TABLE, category_id);
            // The loader reports back through processFinish; an exception while creating or
            // starting it is only printed, and no list is built.
            downloadTask.execute(new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        UiUtils.HideBars(getWindow(), false);
        if (adapter != null) adapter.setProcessed(false);
    }

    /**
     * String results are ignored by this screen.
     */
    public void processFinish(String output, String tableName) {

    }

    public void processFinish(LinkedList output) {
        // A null or empty result leaves the screen without an adapter.
        if ((output != null) && (output.size() > 0)) {
            DatabaseManager configmamanger = new DatabaseManager();
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.catchupTVChannelsEPGRecyclerView);
            ScheduleHeaderHelper header = new ScheduleHeaderHelper();
            String showAlphaReversed = configmamanger.retrieveConfigItem("config_order_user_catchup_tv_epg");
            // Only the exact value "yes" reverses the order.
            if ((showAlphaReversed != null) && (showAlphaReversed.equals("yes"))) {
                LinkedList revList = new LinkedList();
                // build a reversed copy
                while (output.size() > 0) {
                    revList.addLast(output.removeLast());
                }
                output = revList;
            }
            adapter = new EpgAdapter(header.addCatchupHeaders(output));
            String textSizeStr = configmamanger.retrieveConfigItem("epg_text_size");
            // A stored "18" gives a text size of 18f; a missing or negative value falls back to
            // 20.
            if ((textSizeStr != null) && (Integer.parseInt(textSizeStr) >= 0)) {
                adapter.setEPGTextSize(Float.parseFloat(textSizeStr));
            } else {
                adapter.setEPGTextSize(20);
            }
            adapter.setUser(user);
            adapter.setContext(this);
            // The id from the intent is handed on as the channel id.
            adapter.setChannelID(category_id);
            recyclerView.setAdapter(adapter);
            // single column (fixed size)
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
            recyclerView.setLayoutManager(gridLayoutManager);
            adapter.setGridLayoutManager(gridLayoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(20);
        }
    }

}
