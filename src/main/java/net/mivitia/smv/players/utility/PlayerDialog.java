/*
 * Shows a player-choice dialog in which each button closes the dialog and asks its host to start
 * playback with a chosen player class, hand off to an external player, or clear watched state. The
 * host is a MovieDetailActivity (first constructor) or a SeriesAdapter.ViewHolder (second
 * constructor). onClick tries parentClass first and then seriesViewHolder. onCreate reads
 * showVLCWithHWOption and showClearWatched once to decide which rows are shown and wired, so both
 * must be set before the dialog is first shown.
 */
package net.mivitia.smv.players.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import nebula.eso.v8.R;

import net.mivitia.smv.players.VLCPlay;
import net.mivitia.smv.players.VODPlay;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.FocusHandlers;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.peabb6742.SeriesAdapter;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898.MovieDetailActivity;

public class PlayerDialog extends Dialog implements android.view.View.OnClickListener {
    /**
     * Set only by the single-argument constructor; it stays null for the view-holder constructor,
     * which makes onClick fall through to seriesViewHolder.
     */
    public MovieDetailActivity parentClass;
    public SeriesAdapter.ViewHolder seriesViewHolder;
    public Class selectedClass;
    /**
     * Only showClearWatched() sets this, and nothing here sets it back to false.
     */
    private boolean showClearWatched=false;
    private boolean showVLCWithHWOption=false;
    public boolean isShowVLCWithHWOption() {
        return showVLCWithHWOption;
    }

    /**
     * Builds ACTION_VIEW intents pinned to each of two package names and returns true when either
     * resolves to an activity. It uses the host activity's PackageManager when there is one, else
     * the dialog context's.
     */
    private boolean isMXIntentAvailable()
    {
        PackageManager pm = null;
        if(parentClass!=null) {
            pm = parentClass.getPackageManager();
        }else{
            pm = this.getContext().getPackageManager();
        }
        Intent mxplayerpro = new Intent(Intent.ACTION_VIEW);
        mxplayerpro.setPackage("com.mxtech.videoplayer.pro");
        boolean mxPlayerProInstalled = mxplayerpro.resolveActivity(pm) != null;
        Intent mxplayerfree = new Intent(Intent.ACTION_VIEW);
        mxplayerfree.setPackage("com.mxtech.videoplayer.ad");
        boolean mxPlayerFreeInstalled = mxplayerfree.resolveActivity(pm) != null;
        return (mxPlayerProInstalled || mxPlayerFreeInstalled);
    }
    public PlayerDialog(Context context) {
        super(context);
        // The cast throws ClassCastException unless the context is a MovieDetailActivity; the
        // second cast also requires an Activity.
        this.parentClass=(MovieDetailActivity) context;
        setOwnerActivity((Activity) context);
    }
    /**
     * parentClass is left null here, so every button routes to the view holder.
     */
    public PlayerDialog(SeriesAdapter.ViewHolder viewHolder,Context context){
        super(context);
        this.seriesViewHolder=viewHolder;
        setOwnerActivity((Activity) context);
    }

    public void setShowVLCWithHWOption(boolean showVLCWithHWOption) {
        this.showVLCWithHWOption = showVLCWithHWOption;
    }

    @Override
    public void onClick(View view) {

        // The ids match the buttons wired in onCreate; vlcWithHW and clearplayed only fire when
        // their rows were wired.
        switch (view.getId()) {
            case R.id.button:
                this.dismiss();
                if(parentClass!=null){
                    parentClass.fireIntent(VLCPlay.class);
                }else if (seriesViewHolder!=null){
                    seriesViewHolder.fireIntent(VLCPlay.class);

                }
                break;
            case R.id.vlcWithHW:
                this.dismiss();
                if(parentClass!=null){
                    // The movie host receives true as an extra argument here; the series branch
                    // uses the one-argument form.
                    parentClass.fireIntent(VLCPlay.class,true);
                }else if (seriesViewHolder!=null){
                    seriesViewHolder.fireIntent(VLCPlay.class);
                }
                break;
            case R.id.buttonexo:
                this.dismiss();
                if(parentClass!=null){
                    parentClass.fireIntent(VODPlay.class);
                }else if (seriesViewHolder!=null){
                    seriesViewHolder.fireIntent(VODPlay.class);
                }
                break;
            case R.id.buttonmx:
                // The availability check comes before dismiss, so when neither package resolves
                // the dialog stays open and only a short toast appears.
                if(isMXIntentAvailable()) {
                    this.dismiss();
                    if (parentClass != null) {
                        parentClass.fireMXIntent();
                    } else if (seriesViewHolder != null) {
                        seriesViewHolder.fireMXIntent();
                    }
                }else{
                    UiUtils.cToast("Subtitles off",(AppCompatActivity) getOwnerActivity(),getContext(), Toast.LENGTH_SHORT);
                }
                break;
            case R.id.clearplayed:
                this.dismiss();
                if(parentClass!=null){
                    parentClass.clearWatched();
                }else if (seriesViewHolder!=null){
                    seriesViewHolder.clearWatched();
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.player_dialog_layout);
        // ColorDrawable(0) is fully transparent, so only the layout's own drawing shows around the
        // buttons.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ImageButton b = (ImageButton) this.findViewById(R.id.button);
        b.setOnFocusChangeListener(FocusHandlers.ImageButtonHandler);
        if(showVLCWithHWOption){
            ImageButton hw = (ImageButton) this.findViewById(R.id.vlcWithHW);
            hw.setOnFocusChangeListener(FocusHandlers.ImageButtonHandler);
            hw.setOnClickListener(this);
        }else{
            // GONE rather than INVISIBLE, so the hidden row takes no space in the constraint
            // layout.
            ConstraintLayout cl=(ConstraintLayout) findViewById(R.id.vdb1_1);
            cl.setVisibility(View.GONE);
        }
        ImageButton c = (ImageButton) this.findViewById(R.id.buttonexo);
        c.setOnFocusChangeListener(FocusHandlers.ImageButtonHandler);
        ImageButton d = (ImageButton) this.findViewById(R.id.buttonmx);
        d.setOnFocusChangeListener(FocusHandlers.ImageButtonHandler);
        b.setOnClickListener(this);
        c.setOnClickListener(this);
        d.setOnClickListener(this);

        // The clear-watched row is made visible and clickable only when showClearWatched() ran
        // before the dialog was shown.
        if(showClearWatched){
            ConstraintLayout cl=(ConstraintLayout) findViewById(R.id.vdb4);
            cl.setVisibility(View.VISIBLE);
            ImageButton e = (ImageButton) this.findViewById(R.id.clearplayed);
            e.setOnFocusChangeListener(FocusHandlers.ImageButtonHandler);
            e.setOnClickListener(this);
        }
        // Key navigation starts on the first player button.
        b.requestFocus();
    }

    public void showClearWatched() {
        this.showClearWatched = true;
    }
}
