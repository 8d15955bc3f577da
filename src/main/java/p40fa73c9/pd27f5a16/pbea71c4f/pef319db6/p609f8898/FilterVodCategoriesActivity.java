package p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898;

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
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.peabb6742.VodCategoriesFilterAdapter;

/**
 * Shows the VOD categories in a two-column grid for filtering. The user comes from the launching
 * intent and is handed to the adapter.
 */
public class FilterVodCategoriesActivity extends AppCompatActivity implements AsyncResponse {
    private UserAccount user;

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // This runs in onPostResume, so the bars are hidden again each time the activity comes
        // back to the foreground.
        UiUtils.HideBars(this.getWindow(),false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_vodcategories);
        //set landscape mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //check for LAF overload
        Constants.handleLAFOverLoad(findViewById(R.id.rootactivity));
        //get parameter passed from calling activity
        Intent intent = getIntent();
        // This is null if the caller put no "user" extra, and it is passed on as is.
        user =  intent.getParcelableExtra("user");
        //get vod categories
        ContentLoader s = null;
        try {
            // The activity is passed as the AsyncResponse callback, and processFinish(LinkedList)
            // builds the grid from the list it gets back. An exception here is only logged, which
            // leaves the grid empty.
            s = new ContentLoader(this, this.getFilesDir().getAbsolutePath(),user,this, ServiceRequests.RequestType.VOD_CATEGORIES,-1);
            s.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //abstract method implementation
    //not used
    public void processFinish(String output,String title){

    }

    public void processFinish(LinkedList theList){
        //set correct recycler
        RecyclerView itemView = (RecyclerView) findViewById(R.id.vodCategoriesFilter);
        VodCategoriesFilterAdapter a = new VodCategoriesFilterAdapter(theList);
        a.setThePath(this.getFilesDir().getAbsolutePath());
        a.setUser(user);
        itemView.setAdapter(a);
        itemView.setLayoutManager(new GridLayoutManager(this, 2));
        itemView.setHasFixedSize(true);

    }
}
