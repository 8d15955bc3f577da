/*
 * Shows the TV categories. onCreate chooses a layout from the menu-style flags and starts a
 * ContentLoader for TV_CATEGORIES, passing itself as the callback. The category list arrives in
 * processFinish(LinkedList). That method drops the entries flagged by isVisible(), can move UK and
 * US categories to the top, and builds a CategoryAdapter with one of three layouts. On its first
 * run it also checks the stored EPG load date and may start a TV_EPG load, showing a progress bar.
 * processFinish(String, String) then clears the adapter's processing flag and the bar.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.p609f8898;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.HorizontalLayoutManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.ConfigVpnActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.CategoryGridLayoutManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ContentLoader;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.EpgChannel;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.peabb6742.CategoryAdapter;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.Category;

public class CategoriesActivity extends AppCompatActivity implements AsyncResponse {
	UserAccount user;
	private CategoryAdapter adapter;
	/**
	 * Makes the EPG date check and load run at most once for each activity instance, even if
	 * processFinish runs again.
	 */
	private boolean triggerOnce = false;
	private String title;
	/**
	 * Set only after the centring runnable has found a laid-out child, so the centring and snap
	 * helper are applied once.
	 */
	private boolean recyclerRunnerAdded = false;
	/**
	 * True only while the EPG load started here is running, and passed to the adapter.
	 */
	private boolean processing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try
		{
			if (Constants.FLATTEN_MENU && Constants.FLAT_MENU_STYLE2) {
				setContentView(R.layout.activity_main_2);
			}
			else {
				setContentView(R.layout.activity_tvcategories);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			// Rethrown after logging, so the activity stops instead of continuing without a
			// content view.
			throw ex;
		}
		UiUtils.HideBars(getWindow(), false);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		user = (UserAccount)getIntent().getParcelableExtra("user");
		//apply current LAF
		if (Constants.FLATTEN_MENU && Constants.FLAT_MENU_STYLE2) {
			Constants.handleLAFOverLoad(findViewById(R.id.rootactivity), user);
		}
		else {
			Constants.handleLAFOverLoad(findViewById(R.id.rootactivity), user);
		}

		try
		{
			ContentLoader MyAsyncTask = new ContentLoader(this,getFilesDir().getAbsolutePath(),user,this, ServiceRequests.RequestType.TV_CATEGORIES,-1);
			MyAsyncTask.execute();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();

		// Checked on every resume, so the info box turns green or back whenever the VPN state has
		// changed while the activity was away.
		if(Constants.LAF_PREMIUM) {
			LinearLayoutCompat layout = (LinearLayoutCompat)findViewById(R.id.mainmenu_userinfolayout);

			if(ConfigVpnActivity.isConnected()) layout.setBackgroundResource(R.drawable.messageinfoboxgreen);
			else layout.setBackgroundResource(R.drawable.messageinfobox);
		}
	}

	@Override
	public void processFinish(LinkedList allItems) {

		DatabaseManager dataManager = new DatabaseManager();
		// The manager gets the user and the files path before any config item is read from it.
		dataManager.setUser(user);
		dataManager.setThePath(getFilesDir().getAbsolutePath());
		processing=false;

		// on error the list holds an error object
		if (allItems.size() > 0) {
			if (allItems.getFirst() instanceof EpgChannel) {
				// A list that starts with an EpgChannel only clears the progress bar. The
				// categories are not rebuilt.
				UiUtils.removeProgressBar(CategoriesActivity.this,R.id.rootactivity);
				return;
			}
		}

		//make a linkedlist of 'visible' categories
		LinkedList<Category> visibleSet=new LinkedList<Category>();
		for (Category category : (LinkedList<Category>)allItems) {
			if (category!= null && category.isVisible()) {
				visibleSet.add(category);
			}
		}
		//delete these items in the main list
		for (Category category : (LinkedList<Category>)visibleSet) {
			// remove(Object) drops the first equal entry for each collected category.
			allItems.remove(category);
		}
		String orderConfig = dataManager.retrieveConfigItem("config_order_user_order_tv");
		// UK and US categories are moved only when the user-order setting is missing or "no".
		if(orderConfig == null || orderConfig.equals("no"))
		{
			boolean showUKAtTop = false;
			boolean showUSAtTop = false;
			String bubbleUk = dataManager.retrieveConfigItem("bubbleuk");
			String bubbleUs = dataManager.retrieveConfigItem("bubbleus");
			if (bubbleUk != null && bubbleUk.equalsIgnoreCase("on")) showUKAtTop = true;
			if (bubbleUs != null && bubbleUs.equalsIgnoreCase("on")) showUSAtTop = true;

			if(showUKAtTop || showUSAtTop) {
				LinkedList<Category> movedCatList = new LinkedList();
				// c starts at 1 so that the first entry stays in place. Tracing [All, Movies, UK
				// News, US Sports, UK Kids] with both settings on gives [All, UK News, US Sports,
				// UK Kids, Movies]. Moving an item from i to c shifts the skipped items right, so
				// the next index is never skipped. The prefixes are case-sensitive.
				int c = 1;
				// move UK/US categories to the top, after the first entry
				for (int i = c; i < allItems.size(); i++) {
					Category category = (Category) allItems.get(i);
					if (!category.getCategoryName().equalsIgnoreCase("all")) {
						if (showUKAtTop && category.getCategoryName().startsWith("UK")) {
							allItems.remove(i);
							allItems.add(c, category);
							c++;
						} else if (showUSAtTop && category.getCategoryName().startsWith("US")) {
							allItems.remove(i);
							allItems.add(c, category);
							c++;
						}
					}
				}
			}
		}
		RecyclerView recyclerView;
		if(Constants.FLAT_MENU_STYLE2 && Constants.FLATTEN_MENU) {
			recyclerView = (RecyclerView) findViewById(R.id.menu_recyclerview);
		}
		else {
			recyclerView = (RecyclerView) findViewById(R.id.tvCategories);
		}
		adapter = new CategoryAdapter(allItems);
		adapter.setUser(user);
		adapter.setTv(true);
		// processing was just reset to false above, so the adapter starts out not busy.
		adapter.setProcessing(processing);
		String newEPG = dataManager.retrieveConfigItem("config_tvnewepg");
		if (newEPG!=null && newEPG.equals("on")) {
			adapter.setNewEPG(true);
		}
		else {
			adapter.setNewEPG(false);
		}

		recyclerView.setAdapter(adapter);

		if(Constants.FLAT_MENU_STYLE2 && Constants.FLATTEN_MENU)
		{
			DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();

			int width = metrics.widthPixels;
			int numberOfColumns = 2;
			int itemMarge = 5;
			// Integer division truncates at each step. For a width of 1920 the steps are
			// 1920/100=19, ×80=1520, /2=760, /100=7, ×95=665 pixels.
			int pixelWidth = (((width / 100) * 80) / numberOfColumns) / 100 * 95;

			adapter.setPixelWidth(pixelWidth);
			GridLayoutManager manager = new CategoryGridLayoutManager(this, numberOfColumns);
			manager.setInitialPrefetchItemCount(20);
			recyclerView.setLayoutManager(manager);
			recyclerView.setPadding(itemMarge, itemMarge, itemMarge, itemMarge);

			ConstraintSet set = new ConstraintSet();
			set.clone((ConstraintLayout) findViewById(R.id.rootactivity));
			set.connect(R.id.media_item_name, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
			set.connect(R.id.media_item_name, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
			set.applyTo((ConstraintLayout) findViewById(R.id.rootactivity));

		}
		else if(Constants.FLATTEN_MENU)
		{
			DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();

			int width = metrics.widthPixels;
			int numberOfColumns = 3;
			int itemMarge = 5;
			// With a width of 1920 and 3 columns: 1520/3=506, /100=5, ×95=475 pixels.
			int pixelWidth = (((width / 100) * 80) / numberOfColumns) / 100 * 95;

			adapter.setPixelWidth(pixelWidth);
			GridLayoutManager manager = new GridLayoutManager(this,3);
			recyclerView.setLayoutManager(manager);
			recyclerView.setPadding(itemMarge, itemMarge, itemMarge, itemMarge);

			ConstraintSet set = new ConstraintSet();
			set.clone((ConstraintLayout) findViewById(R.id.rootactivity));
			set.connect(R.id.tvCategories, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
			set.connect(R.id.tvCategories, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
			set.applyTo((ConstraintLayout) findViewById(R.id.rootactivity));

		}
		else {
			HorizontalLayoutManager layout = new HorizontalLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
			recyclerView.setLayoutManager(layout);
			layout.scrollToPosition(0);
			if (!recyclerRunnerAdded) {
				final RecyclerView recyclerViewPointer = recyclerView;
				// Posting waits for layout so that the widths are known. If no child exists yet
				// the runnable returns without setting the flag, and a later processFinish posts
				// it again.
				recyclerView.post(new Runnable() {
					@Override
					public void run() {
						if (recyclerViewPointer.getChildAt(0) == null) {
							return;
						}
						recyclerRunnerAdded = true;

						// center the first item horizontally
						int columnWidth = recyclerViewPointer.getChildAt(0).getWidth();
						int allColumns = recyclerViewPointer.getWidth();
						// For a 1200-pixel list with 400-pixel items, leftMargin is 400, so the
						// content is scrolled by -400.
						int leftMargin = (allColumns - columnWidth) / 2;
						recyclerViewPointer.scrollBy(-leftMargin, 0);

						SnapHelper sh = new LinearSnapHelper();
						sh.attachToRecyclerView(recyclerViewPointer);
					}
				});
			}
		}
		// Focus goes to the list so that D-pad input starts there.
		recyclerView.requestFocus();


		if (!triggerOnce) {
			triggerOnce = true;
			int load = 1;
			//check if config setting has been stored
			String lastLoadTime = dataManager.retrieveConfigItem("last_epg_load_date");
			try {
				if (lastLoadTime != null) {
					SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

					// Today is formatted and then parsed with the same dd/MM/yyyy pattern, so both
					// dates are at midnight. One day apart is 86,400,000 ms, which rounds to 1, so
					// the EPG loads. Rounding also turns a 23-hour daylight-saving day into 1. A
					// stored date in the future gives 0 or less, so nothing loads.
					Date todays = format.parse(dataManager.sortDate(new Date()));
					Date lastEpgLoadTime = format.parse(lastLoadTime);

					long diff = todays.getTime() - lastEpgLoadTime.getTime();
					long daysDiff = Math.round(diff / (1000.0 * 60 * 60 * 24));
					if (daysDiff > 0) {
						load = 1;
					} else {
						load = 0;
					}

				}
			} catch (Exception ex) {
				// an unparsable date counts as stale, so the EPG is loaded
			}
			if (load == 1)
				try {
					// check if epg must be re-downloaded once a day
					processing=true;
					// The adapter is told it is busy before the EPG loader starts.
					adapter.setProcessing(processing);
					UiUtils.addProgressBar(CategoriesActivity.this,R.id.rootactivity);
					//start an async task to retrieve all tv epg information asynchrounously
					ContentLoader myAsyncTask=new ContentLoader(this,getFilesDir().getAbsolutePath(),user,this, ServiceRequests.RequestType.TV_EPG,-1);
					myAsyncTask.execute();

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

	}

	@Override
	public void processFinish(String output, String caller)
	{
		// Called when the EPG load ends. It clears the busy state on the adapter and removes the
		// progress bar added before the load.
		processing=false;
		adapter.setProcessing(processing);
		UiUtils.removeProgressBar(CategoriesActivity.this,R.id.rootactivity);
	}
}
