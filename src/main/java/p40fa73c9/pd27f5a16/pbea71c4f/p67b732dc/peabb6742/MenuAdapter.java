/*
 * Shows a list of menu entries as image tiles in a RecyclerView and turns a click on a tile into
 * an action: reloading data through the main menu, opening a list activity, opening a linked
 * activity, or a logout prompt. Tile sizes come from the image width, height and padding settings,
 * read when each view holder is created, so the setters must run before the list is laid out to
 * affect new tiles. Binding only loads the tile's image through the shared Picasso instance.
 * Clicks, Back key and focus zoom live in the inner holder, which reads the adapter's list, user,
 * main menu, pixel width and processing flag.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.peabb6742;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.ConfigVpnActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.MenuItem;
import p40fa73c9.pd27f5a16.pbea71c4f.MainMenuActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.p609f8898.SeriesListActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.p609f8898.TvChannelListActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898.MovieListActivity;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    /**
     * Needed by the "Reload Data" entry, the logout confirmation and the Back key handling, so it
     * must be set before those are used.
     */
    public MainMenuActivity mainMenu;

    // Store the context for easy access
    public Context context;
    /**
     * Passed to every activity started from a tile as the "user" extra; set through setUser before
     * clicks.
     */
    UserAccount user;
    /**
     * The caller's list itself, not a copy; its indexes are the adapter positions used by
     * onBindViewHolder and onClick.
     */
    private LinkedList<MenuItem> data;

    private RecyclerView recyclerView;
    /**
     * Width given to each image when Constants.FLATTEN_MENU is set; the holder constructor reads
     * it, so only holders created after setPixelWidth see a new value, and the default 0 is passed
     * as is.
     */
    private int pixelWidth = 0;
    /**
     * While true, onClick ignores taps.
     */
    private boolean processing = false;
    /**
     * Base tile size in pixels; onCreateViewHolder derives both the image bounds and the outer
     * layout size from it.
     */
    private int imageWidth = 120;
    private int imageHeight = 120;

    /**
     * Padding put around the image inside each tile when the holder is created.
     */
    private int imagePaddingTop = 10;
    private int imagePaddingRight = 10;
    private int imagePaddingBottom = 10;
    private int imagePaddingLeft = 10;

    // Pass in the menu items into the constructor
    public MenuAdapter(LinkedList<MenuItem> categories) {
        data = categories;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        this.recyclerView = null;
    }


    public int getImageHeight() {
        return imageHeight;
    }

    public int getImagePaddingBottom() {
        return imagePaddingBottom;
    }

    public int getImagePaddingLeft() {
        return imagePaddingLeft;
    }

    public int getImagePaddingRight() {
        return imagePaddingRight;
    }

    public int getImagePaddingTop() {
        return imagePaddingTop;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public int getPixelWidth() {
        return pixelWidth;
    }

    // Bind the data to the view holder
    @Override
    public void onBindViewHolder(final MenuViewHolder holder, int position) {
        final MenuItem item = data.get(position);

        // Null or blank URIs skip the Picasso load and clear the recycled image.
        if (item.getImageURI() != null && item.getImageURI().trim().length() > 0) {
            Log.i("INFO", String.format ("Try and load image %1$s", item.getImageURI()));
            // fit() scales the image to the measured size of the ImageView.
            Constants.picasso.load(item.getImageURI()).fit().into(holder.labelAsImage);
        } else {
            // Cancelling first keeps a request still pending for the holder's previous item from
            // filling this recycled view.
            Constants.picasso.cancelRequest(holder.labelAsImage);
            holder.labelAsImage.setImageDrawable(null);
        }
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();

        // attachToRoot is false because the RecyclerView adds the item view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_flow_view_no_reflection_images, parent, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.name);
        // The image is held at 60 percent of the configured size. With the default 120 that is
        // 72 px.
        imageView.setMinimumWidth(((imageWidth * 60) / 100));
        imageView.setMaxWidth(((imageWidth * 60) / 100));
        imageView.setMinimumHeight(((imageHeight * 60) / 100));
        imageView.setMaxHeight(((imageHeight * 60) / 100));

        imageView.setPadding(imagePaddingLeft, imagePaddingTop, imagePaddingRight, imagePaddingBottom);

        LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.flowlayout);
        // The outer tile adds 40 px per full hundred pixels of size: with 120, (120/100)*40 = 40,
        // giving 160 x 160; because of integer division a size of 99 adds nothing.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(imageWidth + ((imageWidth/100) * 40), imageHeight + ((imageHeight/100) * 40));
        layoutParam.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayout.setLayoutParams(layoutParam);
        // 0x0000 has zero alpha, so the tile background is fully transparent.
        linearLayout.setBackgroundColor(0x0000);

        return new MenuViewHolder(context, itemView);
    }

    /**
     * Stored on the adapter only; each holder keeps the context of the RecyclerView that inflated
     * it and starts activities with that.
     */
    public void setContext(Context context1) {
        this.context = context1;

    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImagePaddingBottom(int imagePaddingBottom) {
        this.imagePaddingBottom = imagePaddingBottom;
    }

    public void setImagePaddingLeft(int imagePaddingLeft) {
        this.imagePaddingLeft = imagePaddingLeft;
    }

    public void setImagePaddingRight(int imagePaddingRight) {
        this.imagePaddingRight = imagePaddingRight;
    }

    public void setImagePaddingTop(int imagePaddingTop) {
        this.imagePaddingTop = imagePaddingTop;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setPixelWidth(int w) {
        pixelWidth = w;
    }


    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setUser(UserAccount user) {
        this.user = user;
    }

    /**
     * Inner, non-static class so it can read the adapter's list, user, main menu, pixel width and
     * processing flag directly.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnKeyListener {
        // Your holder should contain and initialize a member variable
        // for any view that will be set as you render a row
        public TextView label;
        public ImageView labelAsImage;
        public Context context;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public MenuViewHolder(Context context, View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            this.context = context;
            this.labelAsImage = (ImageView) itemView.findViewById(R.id.name);

            // All listeners go on the image view, so it is the view that receives clicks, keys and
            // focus changes.
            labelAsImage.setOnClickListener(this);
            // With a flat menu the image's layout parameters are replaced: pixelWidth wide and
            // filling the parent's height.
            if (Constants.FLATTEN_MENU) {
                LinearLayout.LayoutParams midLeftParams = new LinearLayout.LayoutParams(
                        pixelWidth, ViewGroup.LayoutParams.MATCH_PARENT
                );
                labelAsImage.setLayoutParams(midLeftParams);
            }
            labelAsImage.setOnKeyListener(this);
            labelAsImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        v.setScaleX(1.4F); // enlarge while focused
                        v.setScaleY(1.4F);
                    } else {
                        v.setScaleX(1F); // zoom back to normal
                        v.setScaleY(1F);
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {

            if (processing == false) {
                MenuItem item;
                // Get the position of the row element
                int mPosition = getAdapterPosition();
                // NO_POSITION comes when the holder is being removed or the data changed before
                // the next layout; the click is dropped then.
                if (mPosition == RecyclerView.NO_POSITION) return;
                item = data.get(mPosition);
                // Exact, case-sensitive title match, checked before the link class, so this entry
                // reloads even if a class is set.
                if (item.getTitle() != null && item.getTitle().equals("Reload Data")) {
                    mainMenu.reloadData();
                } else {
                    // Without a link class the title, ignoring case, picks the action; the three
                    // list screens open with "favourites" set to "true", and any other title does
                    // nothing.
                    if (item.getClassToLinkTo() == null) {
                        if (item.getTitle().equalsIgnoreCase("Movies")) {
                            Intent i = new Intent(this.context, MovieListActivity.class);
                            i.putExtra("user", user);
                            i.putExtra("favourites", "true");
                            this.context.startActivity(i);
                        } else if (item.getTitle().equalsIgnoreCase("TV")) {
                            Intent i = new Intent(this.context, TvChannelListActivity.class);
                            i.putExtra("user", user);
                            i.putExtra("favourites", "true");
                            this.context.startActivity(i);
                        } else if (item.getTitle().equalsIgnoreCase("Series")) {
                            Intent i = new Intent(this.context, SeriesListActivity.class);
                            i.putExtra("user", user);
                            i.putExtra("favourites", "true");
                            this.context.startActivity(i);
                        } else if (item.getTitle().equalsIgnoreCase("logout")) {
                            // Ask for confirmation before logging out
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // The VPN is stopped before finishAffinity closes the
                                            // main menu's task activities.
                                            if (ConfigVpnActivity.isConnected()) {
                                                ConfigVpnActivity.stopVPNOnLogOut();
                                            }
                                            mainMenu.finishAffinity();
                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                            // Both buttons share one listener; "No" only dismisses the dialog.
                            builder.setMessage("Logout?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
                        }
                    } else {
                        // start an activity that is linked to the menu
                        Intent i = new Intent(this.context, item.getClassToLinkTo());
                        // Linked activities get only the user, without the favourites flag.
                        i.putExtra("user", user);
                        this.context.startActivity(i);
                    }
                }
            } // processing
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key release is acted on, so a press is handled once.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (mainMenu != null)) {
                    // Back closes the app only when LAF_DOMAINS is set and holds fewer than two
                    // entries; otherwise returning false leaves Back to the default handling.
                    if ((Constants.LAF_DOMAINS != null) && (Constants.LAF_DOMAINS.size() < 2)) {
                        // close the app
                        mainMenu.finishAffinity();
                        return true;
                    }
                }
            }
            return false;
        }
    }

}
