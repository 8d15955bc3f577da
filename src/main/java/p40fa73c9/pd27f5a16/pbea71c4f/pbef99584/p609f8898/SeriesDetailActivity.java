/*
 * Shows the details of one series as a one-column list, using data taken whole from the launching
 * intent; nothing is loaded here. The series and the user go to a SeriesAdapter, which also
 * receives the same GridLayoutManager that the RecyclerView uses.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.p609f8898;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.Series;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.peabb6742.SeriesAdapter;

public class SeriesDetailActivity extends AppCompatActivity {

    private Series seriesOverview;
    private UserAccount user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Uses the one-argument form, without the user, unlike the category and list screens.
        Constants.handleLAFOverLoad(findViewById(R.id.rootactivity));

        final Intent intent = getIntent();
        seriesOverview = intent.getParcelableExtra("seriesoverview");
        user = intent.getParcelableExtra("user");

        RecyclerView rv = (RecyclerView) findViewById(R.id.seriesDetailList);

        SeriesAdapter adapter = new SeriesAdapter(seriesOverview);
        adapter.setUser(user);
        rv.setAdapter(adapter);

        GridLayoutManager grdLayoutManager = new GridLayoutManager(this, 1);

        // The adapter holds the same manager instance that is set on the list below.
        adapter.setGridLayoutManager(grdLayoutManager);
        rv.setLayoutManager(grdLayoutManager);

        rv.setHasFixedSize(true);

        View view = findViewById(R.id.seriesDetailList);
        view.requestFocus();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The system bars are hidden again on every resume.
        UiUtils.HideBars(getWindow(), false);
    }
}
