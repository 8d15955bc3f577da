/*
 * Shows a list of menu entries in a RecyclerView and turns a click on an entry into navigation.
 * Each entry shows either its title as text or an image loaded with Picasso. A click can start a
 * list activity, reload data through MainMenuActivity, or ask to confirm a logout. The
 * mainMenuImages flag, pixelWidth and the Constants flags are read when a holder is created, to
 * pick the layout and the views that get listeners, so they must be set before the first holder
 * exists. The onClick path needs setMainMenu and setUser to have been called, and while
 * setProcessing(true) is in force every click is ignored.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pef319db6;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p4a80fbca.p52d83c90;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.ConfigVpnActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.FocusHandlers;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.MenuItem;
import p40fa73c9.pd27f5a16.pbea71c4f.MainMenuActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.p609f8898.SeriesListActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.p609f8898.TvChannelListActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898.MovieListActivity;

public class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.MenuViewHolder> {

    /**
     * Passed as the "user" extra to every activity this adapter starts; it stays null until
     * setUser is called.
     */
    UserAccount user;
    /**
     * Width in pixels given to each item's label or image in the flattened menus; it is read only
     * when a holder is built, so a later change leaves existing holders as they are, and the
     * default 0 gives zero-width items.
     */
    private int pixelWidth = 0;

    private GridLayoutManager gridLayoutManager;
    public Context context;

    /**
     * Needed for "Reload Data" and for the logout confirmation; onKey checks it for null, but
     * onClick does not.
     */
    public MainMenuActivity mainMenu;
    /**
     * Held by reference, not copied, and adapter positions index straight into it, so any change
     * to it must be followed by a RecyclerView notify call.
     */
    private LinkedList<MenuItem> data;

    /**
     * While true, onClick returns at once, but Back handling in onKey still runs.
     */
    private boolean processing = false;

    /**
     * Chooses between image and text items; it must match the mode of the holders already created,
     * because an image holder has no label and a text holder has no labelAsImage.
     */
    private boolean mainMenuImages = false;


    public MainMenuAdapter(LinkedList<MenuItem> data) {

        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public int getPixelWidth() {
        return pixelWidth;
    }

    public boolean isMainMenuImages() {
        return mainMenuImages;
    }

    @Override
    public void onBindViewHolder(MainMenuAdapter.MenuViewHolder holder, int position) {

        MenuItem item = data.get(position);
        // With a null or blank URI no load is started, and the recycled view's pending load and
        // image are cleared.
        if (mainMenuImages) {
            if (item.getImageURI() != null && item.getImageURI().trim().length() > 0) {
                Log.i("INFO", String.format("Try and load image %1$s", item.getImageURI()));

                // Picasso replaces any earlier request for the same ImageView, so a recycled
                // holder shows only the image for its new position.
                Constants.picasso.load(item.getImageURI())
                        .into(holder.labelAsImage);
            } else {
                Constants.picasso.cancelRequest(holder.labelAsImage);
                holder.labelAsImage.setImageDrawable(null);
            }
        } else {
            // In text mode only the title is set; the image URI is ignored.
            holder.label.setText(item.getTitle());
        }

    }

    @Override
    public MainMenuAdapter.MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = null;
        // The branches are tried in order: images, then flat menu style 2, then no mirror, then
        // the default layout. The MenuViewHolder constructor looks up R.id.name or
        // R.id.media_item_name to match the layout chosen here.
        if (this.mainMenuImages) {
            v = inflater.inflate(R.layout.item_flow_view_no_reflection_images, parent, false);
        } else if ((Constants.FLATTEN_MENU && Constants.FLAT_MENU_STYLE2)) {
            v = inflater.inflate(R.layout.mediaitem_flow_view, parent, false);
            TextView fe = v.findViewById(R.id.media_item_name);
            // Color.parseColor throws IllegalArgumentException if the domain's colour string
            // cannot be parsed, so holder creation would fail.
            fe.setTextColor(Color.parseColor(Constants.CURRENT_DOMAIN.getFlatMenuTextColor()));
            fe.setBackgroundColor(Color.parseColor(Constants.CURRENT_DOMAIN.getFlatMenuColor()));
            fe.setTextSize(Constants.CURRENT_DOMAIN.getFlatMenuTextSize());
        } else if (Constants.REMOVE_MIRROR) {
            v = inflater.inflate(R.layout.item_flow_view_no_reflection, parent, false);
        } else {
            v = inflater.inflate(R.layout.item_flow_view, parent, false);
        }
        // The parent's context, not the adapter's context field, is what the holder later uses to
        // start activities and build the logout dialog.
        return new MenuViewHolder(context, v);
    }

    public void setContext(Context context) {
        this.context = context;
    }


    public void setGridLayoutManager(GridLayoutManager gridLayoutManager) {
        this.gridLayoutManager = gridLayoutManager;
    }

    public void setMainMenu(MainMenuActivity mainMenu) {
        this.mainMenu = mainMenu;


    }

    public void setMainMenuImages(boolean mainMenuImages) {
        this.mainMenuImages = mainMenuImages;
    }

    public void setPixelWidth(int pixelWidth) {
        this.pixelWidth = pixelWidth;
    }

    /**
     * Set to true to block menu clicks, for example while the activity is busy; nothing in this
     * adapter clears it again.
     */
    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    public void setUser(UserAccount user) {
        this.user = user;
    }


    /**
     * Binds one menu entry's view and handles its clicks and key presses; the listeners go on the
     * label or the image, not on the whole item view.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnKeyListener {
        public TextView label;
        public ImageView labelAsImage;
        public Context context;

        public MenuViewHolder(Context context, View itemView) {
            super(itemView);

            this.context = context;
            if (mainMenuImages) {
                labelAsImage = (ImageView) itemView.findViewById(R.id.name);
                labelAsImage.setOnClickListener(this);
                if (Constants.FLATTEN_MENU) {
                    // Set the width on each element
                    LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(pixelWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    // Apply layout parameters to the ImageView
                    labelAsImage.setLayoutParams(parms);
                }
                labelAsImage.setOnKeyListener(this);
            } else {
                // Style 2 always gets the fixed pixelWidth, because this branch already requires
                // FLATTEN_MENU. Unlike the other branches, it registers no key listener, so Back
                // is not handled by onKey for these items.
                if (Constants.FLATTEN_MENU && Constants.FLAT_MENU_STYLE2) {
                    label = (TextView) itemView.findViewById(R.id.media_item_name);
                    label.setOnClickListener(this);
                    label.setOnFocusChangeListener(FocusHandlers.TextViewHandlerCategories);

                    LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(pixelWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    // Apply layout parameters to the TextView
                    label.setLayoutParams(parms);

                } else {
                    label = (TextView) itemView.findViewById(R.id.name);
                    label.setOnFocusChangeListener(FocusHandlers.TextViewHandler2);
                    label.setOnClickListener(this);

                    if (Constants.FLATTEN_MENU) {
                        // Set the width on each element
                        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(pixelWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                        // Apply layout parameters to the TextView
                        label.setLayoutParams(parms);
                    }
                    label.setOnKeyListener(this);
                }
            }

        }

        @Override
        public void onClick(View view) {


            // User has clicked on a menu option
            Intent intent = null;
            // Clicks during processing are dropped silently, not queued.
            if (!processing) {

                // This returns RecyclerView.NO_POSITION (-1) while the holder is detached or an
                // update is pending, and the click is then ignored.
                int position = getAdapterPosition(); // gets item position
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // get the menu item from the list of items in data
                MenuItem item = data.get(position);
                // This exact, case-sensitive title is checked before getClassToLinkTo, so an entry
                // with this title reloads even if it has a target class.
                if (item.getTitle().equals("Reload Data")) {
                    mainMenu.reloadData();
                } else {

                    // Entries without a target class are matched by title, ignoring case. A title
                    // that matches none of the branches does nothing.
                    if (item.getClassToLinkTo() == null) {
                        // Is this an option for Movies, if so redirect this to the correct context
                        if (item.getTitle().equalsIgnoreCase("Movies")) {
                            intent = new Intent(context, MovieListActivity.class);
                            // pass retrieved values across
                            intent.putExtra("user", user);
                            // MovieListActivity only checks whether this extra exists, so the
                            // value "true" itself is not read there.
                            intent.putExtra("favourites", "true");
                            context.startActivity(intent);
                        } else if (item.getTitle().equalsIgnoreCase("TV")) {
                            // Read from a new DatabaseManager on every TV click. Only the exact
                            // value "on" starts p52d83c90; null or any other value falls back to
                            // TvChannelListActivity.
                            String useNewEPG = new DatabaseManager().retrieveConfigItem("config_tvnewepg");

                            if (useNewEPG!=null && useNewEPG.equals("on")) {
                                intent = new Intent(context, p52d83c90.class);
                            } else {
                                intent = new Intent(context, TvChannelListActivity.class);
                            }


                            // pass retrieved values across
                            intent.putExtra("user", user);
                            intent.putExtra("favourites", "true");
                            context.startActivity(intent);
                        } else if (item.getTitle().equalsIgnoreCase("Series")) {
                            intent = new Intent(context, SeriesListActivity.class);
                            // pass retrieved values across
                            intent.putExtra("user", user);
                            intent.putExtra("favourites", "true");
                            context.startActivity(intent);
                        } else if (item.getTitle().equalsIgnoreCase("logout")) {
                            // One listener serves both dialog buttons; "No" only closes the
                            // dialog.
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                        case DialogInterface.BUTTON_POSITIVE:
                                            //Yes button clicked
                                            // If connected to the VPN, drop the connection before exiting
                                            if (ConfigVpnActivity.isConnected()) {
                                                // The VPN is stopped before finishAffinity, so the
                                                // connection does not outlive the closed activities.
                                                ConfigVpnActivity.stopVPNOnLogOut();
                                            }
                                            // now exit the app
                                            mainMenu.finishAffinity();
                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            //No button clicked
                                            break;
                                    }
                                }
                            };
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("Logout?").setPositiveButton("Yes", dialogClickListener)
                                    .setNegativeButton("No", dialogClickListener).show();


                        }
                    } else {
                        // Entries with a target class get only the "user" extra, without the
                        // "favourites" flag the built-in entries send.
                        intent = new Intent(context, item.getClassToLinkTo());
                        // pass retrieved values across
                        intent.putExtra("user", user);
                        context.startActivity(intent);
                    }
                }
            }
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Only the release of Back is acted on; the key-down event returns false and goes on
            // to the default handling.
            int eventAction = keyEvent.getAction();

            // Back key released on the main menu
            if (eventAction == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                // With zero or one configured domain, Back closes the task's activities and the
                // event is consumed. With two or more, false is returned, so the activity's own
                // Back handling returns to the domain list.
                if (mainMenu!=null && Constants.LAF_DOMAINS!=null && Constants.LAF_DOMAINS.size() < 2) {
                    // Only perform a logout here if we have ONE domain available, otherwise just drop back to the list of domains!!
                    mainMenu.finishAffinity();

                    return true;
                }
            }
            return false;
        }
    }
}
