/*
 * Shows a programme-guide grid (EpgView) of live TV channels loaded from the local database,
 * either for one category or for the stored favourites. onCreate applies the EpgView's static
 * style settings, then picks a layout with or without a preview pane from the "config_tvpreview"
 * setting, and wires the grid callback, the EPG-filter switch and the search box. In preview mode,
 * channel and programme clicks play in an embedded player fragment held in screen, and a repeat
 * click on the same channel opens a full-screen player activity. Without preview, every click
 * opens the full-screen player at once. filter() rebuilds the visible list from
 * originalChannelList, which onCreate sets. The lifecycle methods restart the embedded player on
 * resume and shut it down on stop and destroy.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p4a80fbca;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import net.mivitia.smv.players.PlayerInterface;
import net.mivitia.smv.players.TVPlay;
import net.mivitia.smv.players.TVPlayExo;
import net.mivitia.smv.players.TVPlayFragment;
import net.mivitia.smv.players.TVPlayFragmentExo;
import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.FocusHandlers;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ActivityListener;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.pb49f286e.p609f8898.MenuFragment;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.Programme;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.EpgChannel;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.LiveStream;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.peabb6742.TvChannelListAdapter;

/**
 * Acts as listener for several interfaces, but only the EpgView callback set up in onCreate does
 * real work; processFinish only logs, and the onFragmentInteraction handlers are empty.
 */
public class p52d83c90 extends AppCompatActivity  implements TVPlayFragment.OnFragmentInteractionListener, AsyncResponse, MenuFragment.MenuListener, ActivityListener {

    /**
     * Channel last clicked in preview mode. A later click whose stream id equals this one's opens
     * the full-screen player, and onPostResume uses it to bring the preview back.
     */
    private EpgChannel lastClickedChannel = null;
    private int clickCount= 0;
    /**
     * Comes from the "category_id" intent extra. It selects which channels are loaded and is
     * passed on to the player as "categoryid".
     */
    private String categoryId=null;
    /**
     * True only when the preview layout was inflated. It decides whether clicks preview in place
     * or open the full-screen player.
     */
    private boolean withMiniScreen =false;
    /**
     * Embedded preview player, created on the first valid click in preview mode and null until
     * then. onStop and onDestroy shut it down but never clear the reference.
     */
    private PlayerInterface screen;
    private TVPlayFragment tvPlayFragment;
    private TVPlayFragmentExo tvExoPlayFragment;

    private EpgChannel previousChannel=null;
    private Programme previousProgram=null;

    UserAccount user;
    String category_id;
    TvChannelListAdapter adapter;

    /**
     * Full channel list set at the end of onCreate. filter reads it as the source for every search
     * and never changes it.
     */
    private LinkedList<LiveStream> originalChannelList;
    /**
     * Reused across searches: it is cleared rather than replaced, so the grid receives the same
     * list object after each filter.
     */
    private LinkedList<LiveStream> filteredChannelList;

    /**
     * Set from the mere presence of the "favourites" extra, whatever its value.
     */
    private boolean favourites=false;
    private Context context;
    /**
     * Mirrors the filter switch. When true, a search matches programme-guide data from the
     * database instead of channel names.
     */
    private boolean epgFilter=false;

    static void access$000(p52d83c90 activity, byte byteValue, char charValue, String text, int intValue){
        double d = 42 * 210 + 210;
    }

    static void access$000(p52d83c90 activity, String text, char charValue, int intValue, byte byteValue){
        double d = 42 * 210 + 210;
    }

    static void access$000(p52d83c90 activity, String text, int intValue, byte byteValue, char charValue){
        double d = 42 * 210 + 210;
    }

    static void access$100(p52d83c90 activity, char charValue, String text, int intValue, short shortValue){
        double d = 42 * 210 + 210;
    }

    static void access$100(p52d83c90 activity, int intValue, String text, short shortValue, char charValue){
        double d = 42 * 210 + 210;
    }

    static void access$100(p52d83c90 activity, int intValue, short shortValue, String text, char charValue){
        double d = 42 * 210 + 210;
    }

    static void access$102(p52d83c90 activity, EpgChannel channel, char charValue, String text, boolean booleanValue, byte byteValue){
        double d = 42 * 210 + 210;
    }

    static void access$102(p52d83c90 activity, EpgChannel channel, String text, byte byteValue, char charValue, boolean booleanValue){
        double d = 42 * 210 + 210;
    }

    static void access$102(p52d83c90 activity, EpgChannel channel, boolean booleanValue, char charValue, String text, byte byteValue){
        double d = 42 * 210 + 210;
    }

    static void access$200(p52d83c90 activity, int intValue, String text, byte byteValue, short shortValue){
        double d = 42 * 210 + 210;
    }

    static void access$200(p52d83c90 activity, int intValue, String text, short shortValue, byte byteValue){
        double d = 42 * 210 + 210;
    }

    static void access$200(p52d83c90 activity, String text, short shortValue, byte byteValue, int intValue){
        double d = 42 * 210 + 210;
    }

    static void access$202(p52d83c90 activity, PlayerInterface player, String text, char charValue, boolean booleanValue, short shortValue){
        double d = 42 * 210 + 210;
    }

    static void access$202(p52d83c90 activity, PlayerInterface player, short shortValue, String text, boolean booleanValue, char charValue){
        double d = 42 * 210 + 210;
    }

    static void access$202(p52d83c90 activity, PlayerInterface player, boolean booleanValue, char charValue, String text, short shortValue){
        double d = 42 * 210 + 210;
    }

    static void access$300(p52d83c90 activity, float floatValue, byte byteValue, short shortValue, boolean booleanValue){
        double d = 42 * 210 + 210;
    }

    static void access$300(p52d83c90 activity, float floatValue, boolean booleanValue, byte byteValue, short shortValue){
        double d = 42 * 210 + 210;
    }

    static void access$300(p52d83c90 activity, boolean booleanValue, byte byteValue, float floatValue, short shortValue){
        double d = 42 * 210 + 210;
    }

    static void access$400(p52d83c90 activity, byte byteValue, int intValue, float floatValue, char charValue){
        double d = 42 * 210 + 210;
    }

    static void access$400(p52d83c90 activity, char charValue, float floatValue, int intValue, byte byteValue){
        double d = 42 * 210 + 210;
    }

    static void access$400(p52d83c90 activity, float floatValue, int intValue, byte byteValue, char charValue){
        double d = 42 * 210 + 210;
    }

    static void access$500(p52d83c90 activity, String text, short shortValue, boolean booleanValue, float floatValue){
        double d = 42 * 210 + 210;
    }

    static void access$500(p52d83c90 activity, short shortValue, String text, boolean booleanValue, float floatValue){
        double d = 42 * 210 + 210;
    }

    static void access$500(p52d83c90 activity, boolean booleanValue, String text, short shortValue, float floatValue){
        double d = 42 * 210 + 210;
    }

    static void access$602(p52d83c90 activity, boolean booleanValue, int intValue, byte byteValue, String text, short shortValue){
        double d = 42 * 210 + 210;
    }

    static void access$602(p52d83c90 activity, boolean booleanValue, int intValue, short shortValue, byte byteValue, String text){
        double d = 42 * 210 + 210;
    }

    static void access$602(p52d83c90 activity, boolean booleanValue, short shortValue, byte byteValue, String text, int intValue){
        double d = 42 * 210 + 210;
    }

    // Finds the first EditText inside the given view hierarchy
    private EditText getEditText(Context context, View view){
        EditText result = null;
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vp = (ViewGroup) view;
                for (int i = 0; i < vp.getChildCount(); ++i) {
                    EditText v1=getEditText(context, vp.getChildAt(i));
                    // A null result fails instanceof, so a child subtree without an EditText is
                    // skipped and the search moves on to the next sibling.
                    if(v1 instanceof EditText){
                        return (EditText)v1;
                    }
                }
            } else if (view instanceof EditText) {
                Log.d("TAG", "found edit text");
                return (EditText)view;
            }
        }catch (Exception e){
            e.printStackTrace();
            return result;
        }
        return null;
    }



    /**
     * Rebuilds filteredChannelList from originalChannelList according to the query and the
     * epgFilter mode. It then hands the result to the grid and gives the grid focus; it is called
     * only when a search is submitted.
     */
    public void filter(String query){
        if(filteredChannelList==null){
            filteredChannelList=new LinkedList<LiveStream>();
        }else{
            filteredChannelList.clear();
        }
        // A null, empty or whitespace-only query such as "   " restores the full channel list.
        if(query==null || query.trim().length()==0 || query.isEmpty()){
            filteredChannelList.addAll(originalChannelList);
        }else {
            // In EPG mode, the database returns the guide channels whose data matches the query.
            // Each one maps to the first live stream with an equal EPG channel id, ignoring case,
            // so the result follows the database order rather than the original list order. If two
            // streams share an EPG id, only the earlier one is added.
            if(epgFilter){
                // keep the channels whose EPG entries match the query
                DatabaseManager cacher=new DatabaseManager();
                LiveStream oc;
                LinkedList<EpgChannel>newChannelList=cacher.loadEPGFromDBWithFilter( query);
                Iterator<EpgChannel> i=newChannelList.iterator();
                while(i.hasNext()){
                    EpgChannel c= i.next();
                    Iterator<LiveStream> o=originalChannelList.iterator();
                    while(o.hasNext()){
                        oc=o.next();
                        if(oc.getEpgChannelId().equalsIgnoreCase(c.getId())){
                            filteredChannelList.add(oc);
                            break;
                        }
                    }
                }
            }else {
                // In name mode the match is a case-insensitive substring. For example, query
                // "News" lowercases to "news" and keeps a channel named "World News HD", whose
                // name lowercases to "world news hd".
                query = query.toLowerCase();
                Iterator<LiveStream> i = originalChannelList.iterator();
                while (i.hasNext()) {
                    LiveStream p = i.next();
                    String n = p.getName().toLowerCase();
                    if (n.contains(query)) {
                        filteredChannelList.add(p);
                    }
                }
            }
        }
        // The grid is looked up by id each time; setChannelList receives the same reused list
        // object on every call.
        EpgView view = (EpgView) findViewById(R.id.epg_view);
        view.setChannelList(filteredChannelList);
        view.requestFocus();
    }

    private void getEditText(Context context, View view, byte byteValue, short shortValue, String text, float floatValue){
        double d = 42 * 210 + 210;
    }
    private void getEditText(Context context, View view, float floatValue, String text, short shortValue, byte byteValue){
        double d = 42 * 210 + 210;
    }

    private void getEditText(Context context, View view, float floatValue, short shortValue, byte byteValue, String text){
        double d = 42 * 210 + 210;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preview setting is read before any layout is set, because it decides which layout to
        // inflate below.
        DatabaseManager cacher = new DatabaseManager();
        String tvPreview = cacher.retrieveConfigItem("config_tvpreview");

        UiUtils.HideBars(getWindow());
        // These EpgView setters are static and are called on the class before setContentView
        // creates the grid. They copy every style value from Constants.CURRENT_DOMAIN.
        EpgView.setUseSetValues(true);
        EpgView.setShowClock(Constants.CURRENT_DOMAIN.isSHOWEPGTIME());
        EpgView.setClockDayFormat(Constants.CURRENT_DOMAIN.getEpgCLOCK_DAY_FORMAT());
        EpgView.setClockShowSeconds((Constants.CURRENT_DOMAIN.getEpgCLOCK_SHOW_SECONDS()!=0));
        EpgView.setClockTimeBarStyle(Constants.CURRENT_DOMAIN.getEpgTIME_BAR_STYLE());
        EpgView.setClockTimeBarEndSize(Constants.CURRENT_DOMAIN.getEpgTIME_BAR_END_SIZE());
        EpgView.setEpgRefreshRateMillis(Constants.CURRENT_DOMAIN.getEpgEPG_REFRESH_RATE_MILLIS());
        EpgView.setClockFontSize(Constants.CURRENT_DOMAIN.getEpgCLOCK_FONT_SIZE());
        EpgView.setClockFontColor(Color.parseColor(Constants.CURRENT_DOMAIN.getEpgCLOCK_FONT_COLOR()));
        EpgView.setBACKGROUND_COLOR(Constants.CURRENT_DOMAIN.getEPGBACKGROUND_COLOR());
        EpgView.setCURRENT_TIME_COLOR(Constants.CURRENT_DOMAIN.getEPGTIME_FONT_COLOR());
        EpgView.setTIME_BAR_COLOUR(Constants.CURRENT_DOMAIN.getEPGCURRENT_TIME_COLOR());
        EpgView.setCHANNEL_TEXT_COLOUR(Constants.CURRENT_DOMAIN.getEPGCHANNEL_TEXT_COLOUR());
        EpgView.setPROGRAM_TEXT_COLOUR(Constants.CURRENT_DOMAIN.getEPGPROGRAM_TEXT_COLOUR());
        EpgView.setPROGRAM_COLOR(Constants.CURRENT_DOMAIN.getEPGPROGRAM_COLOR());
        EpgView.setPROGRAM_TEXT_COLOUR(Constants.CURRENT_DOMAIN.getEPGPROGRAM_TEXT_COLOUR());
        EpgView.setCURRENTPROGRAM_COLOR(Constants.CURRENT_DOMAIN.getEPGCURRENTPROGRAM_COLOR());
        EpgView.setCURRENTPROGRAM_TEXT_COLOUR(Constants.CURRENT_DOMAIN.getEPGCURRENTPROGRAM_TEXT_COLOUR());
        EpgView.setHIGHLIGHTED_PROGRAM_COLOR(Constants.CURRENT_DOMAIN.getEPGHIGHLIGHTED_PROGRAM_COLOR());
        EpgView.setHIGHLIGHTED_PROGRAM_TEXT_COLOR(Constants.CURRENT_DOMAIN.getEPGHIGHLIGHTED_PROGRAM_TEXT_COLOR());
        EpgView.setPROGRAM_FONT_SIZE(Constants.CURRENT_DOMAIN.getEPGPROGRAM_FONT_SIZE());
        EpgView.setCHANNEL_FONT_SIZE(Constants.CURRENT_DOMAIN.getEPGCHANNEL_FONT_SIZE());
        EpgView.setTIME_FONT_SIZE(Constants.CURRENT_DOMAIN.getEPGTIME_FONT_SIZE());
        EpgView.setLINE_COLOUR(Constants.CURRENT_DOMAIN.getEPGLINE_COLOR());
        EpgView.setCHANNEL_HEIGHT(Constants.CURRENT_DOMAIN.getEPGCHANNEL_HEIGHT());
        EpgView.setPROGRAM_MARGIN(Constants.CURRENT_DOMAIN.getEPGPROGRAM_MARGIN());
        EpgView.setTIMEBAR_HEIGHT(Constants.CURRENT_DOMAIN.getEPGTIMEBAR_HEIGHT());
        EpgView.setDEFAULT_TIME_SCALE(Constants.CURRENT_DOMAIN.getEPGDEFAULT_TIME_SCALE());
        EpgView.setTIMEBAR_WIDTH(Constants.CURRENT_DOMAIN.getEPGTIMEBAR_WIDTH());
        // "HH:mm" gives 24-hour times such as 14:05, while "hh:mm" gives 02:05 for the same
        // moment, with no AM/PM marker.
        if (Constants.showTimeAs24Hour){
            EpgView.setTimeFormat("HH:mm");
        }else{
            EpgView.setTimeFormat("hh:mm");
        }
        // Only the exact value "on" enables the preview layout; null or any other value uses the
        // layout without a preview pane.
        if(tvPreview!=null && tvPreview.equals("on")){
            setContentView(R.layout.activity_epg_preview);
            withMiniScreen =true;
            LinearLayout test=(LinearLayout)findViewById(R.id.epgTest);
            final float scale = getResources().getDisplayMetrics().density;
            // Converts the dp padding values to pixels, adding 0.5 so that the int cast rounds to
            // the nearest pixel. For example, 11 dp at density 1.5 gives 16.5 + 0.5 = 17.0, which
            // becomes 17 pixels.
            int pixels = (int) (Constants.CURRENT_DOMAIN.getEPGPADDINGLEFT() * scale + 0.5f);
            int padding2=(int) (Constants.CURRENT_DOMAIN.getEPGPADDINGTOP() * scale + 0.5f);
            int padding3=(int) (Constants.CURRENT_DOMAIN.getEPGPADDINGRIGHT() * scale + 0.5f);
            int padding4=(int) (Constants.CURRENT_DOMAIN.getEPGPADDINGBOTTOM() * scale + 0.5f);
            test.setPadding(pixels, padding2, padding3, padding4);
            test.setBackgroundColor(Constants.CURRENT_DOMAIN.getEPGBACKGROUND_COLOR());
            ConstraintLayout l=(ConstraintLayout)findViewById(R.id.rootactivity);
            l.setBackgroundColor(Constants.CURRENT_DOMAIN.getEPGMINISCREENBACKGROUND_COLOR());
            TextView title = (TextView) findViewById(R.id.epgDetailTitle);
            title.setTextColor(Constants.CURRENT_DOMAIN.getEPGPROGDESC_TITLE_COLOR());
            title.setTextSize(Constants.CURRENT_DOMAIN.getEPGPROGDESC_TITLE_SIZE());
            TextView time = (TextView) findViewById(R.id.epgDetailTime);
            time.setTextColor(Constants.CURRENT_DOMAIN.getEPGPROGDESC_TIME_COLOR());
            time.setTextSize(Constants.CURRENT_DOMAIN.getEPGPROGDESC_TIME_SIZE());
            TextView description = (TextView) findViewById(R.id.epgDetailDescription);
            description.setTextColor(Constants.CURRENT_DOMAIN.getEPGPROGDESC_TEXT_COLOR());
            description.setTextSize(Constants.CURRENT_DOMAIN.getEPGPROGDESC_TEXT_SIZE());
        }else{
            setContentView(R.layout.activity_epg_without_preview);
            withMiniScreen =false;
        }
        Intent i = getIntent();
        user = i.getParcelableExtra("user");
        categoryId = i.getStringExtra("category_id");
        // Any "favourites" extra switches loading to the favourites list, even if a category id is
        // also present.
        if(i.hasExtra("favourites")){
            favourites=true;
        }
        context =this;
        UiUtils.HideBars(getWindow(), true);
        final View decorView = getWindow().getDecorView();
        final EpgView view = (EpgView) findViewById(R.id.epg_view);
        EpgView.setUseSetValues(true);
        // Grid callback. It handles clicks, selection, EPG loading and favourites; its own
        // playChannel launches the full-screen player.
        view.setCallback(new EpgView.Callback() {
            @Override
            public void playChannel(EpgChannel channel) {

                // Calls the callback's own three-argument playChannel defined below, not a method
                // of the activity.
                playChannel(channel.getStreamId(), channel.getDisplayName(), channel.getEpgId());
            }
            @Override

            public void channelClicked(EpgChannel o) {

                // In preview mode a first click previews and a repeat click plays full screen. For
                // example, click A previews A, click B switches the preview to B, and click B
                // again opens the full-screen player for B.
                if (withMiniScreen){

                    // Channels are compared by stream id, not by object, so a different EpgChannel
                    // instance for the same stream still counts as a repeat click.
                    if(lastClickedChannel!=null && lastClickedChannel.getStreamId()!=null && lastClickedChannel.getStreamId().equals(o.getStreamId())){
                        playChannel(o.getStreamId(), o.getDisplayName(),o.getEpgId());
                    }else{
                        lastClickedChannel=o;
                        // The first valid click creates the player fragment in
                        // ms_fragment_container1; later clicks switch its channel. A channel with
                        // a null or blank stream id is still remembered but leaves playback
                        // unchanged.
                        if (screen==null && o!=null && o.getStreamId()!=null && o.getStreamId().trim().length()>0){
                            screen=tvExoPlayFragment.newInstance(o.getStreamId(),user);
                            screen.setStartWith0Zolume(false);
                            getSupportFragmentManager().beginTransaction().add(R.id.ms_fragment_container1, (Fragment)screen).commit();
                        }else if (o!=null && o.getStreamId()!=null && o.getStreamId().trim().length()>0){
                            screen.changeChanel(o.getStreamId());
                        }
                    }
                }else{
                    playChannel(o.getStreamId(), o.getDisplayName(),o.getEpgId());
                }
            }

            @Override

            public void programClicked(EpgChannel channel, Programme program) {
                Log.d("EPG", "program clicked: " + program.getTitle() + " channel: "+ channel.getDisplayName());
                // Fills the detail pane and then treats the click as a channel click. Clicking a
                // programme on the channel already being previewed therefore opens the full-screen
                // player.
                if(withMiniScreen){

                    setMiniScreenProgramData(channel, program);
                    channelClicked(channel);
                }else {
                    Log.d("EPG", "program clicked: " + program.getTitle() + " channel: "+ channel.getDisplayName());
                    // The placeholder title "No data available" gets no popup.
                    if(!program.getTitle().equals("No data available")){
                        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                        //inflate the custom popup layout
                        final View inflatedView = inflater.inflate(R.layout.epg_window, null, false);
                        final TextView title = (TextView) inflatedView.findViewById(R.id.epg_popup_title);
                        final TextView time = (TextView) inflatedView.findViewById(R.id.epg_popup_time);
                        final TextView description = (TextView) inflatedView.findViewById(R.id.epg_popup_description);
                        title.setTextSize(Constants.CURRENT_DOMAIN.getEPGPROGDESC_TITLE_SIZE());
                        time.setTextSize(Constants.CURRENT_DOMAIN.getEPGPROGDESC_TIME_SIZE());
                        description.setTextSize(Constants.CURRENT_DOMAIN.getEPGPROGDESC_TEXT_SIZE());
                        title.setTextColor(Constants.CURRENT_DOMAIN.getEPGPROGDESC_TITLE_COLOR());
                        time.setTextColor(Constants.CURRENT_DOMAIN.getEPGCURRENT_TIME_COLOR());
                        description.setTextColor(Constants.CURRENT_DOMAIN.getEPGPROGDESC_TEXT_COLOR());
                        inflatedView.setBackgroundColor(Constants.CURRENT_DOMAIN.getEPGPROGDESCBACKGROUND_COLOR());
                        title.setText(program.getTitle());
                        time.setText(String.format("%s - %s", program.getStartTime(), program.getEndTime()));
                        // Collapses each run of four apostrophes in the stored description into
                        // one.
                        description.setText(program.getDescription().replaceAll("''''","'"));
                        // The last argument makes the popup focusable. It is centred over the
                        // decor view, and any touch on its content dismisses it.
                        final PopupWindow popupWindow = new PopupWindow(
                                inflatedView,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                true
                        );
                        popupWindow.showAtLocation( decorView, Gravity.CENTER, 0, 0);
                        inflatedView.setOnTouchListener( new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                popupWindow.dismiss();
                                return true;
                            }
                        });
                    }
                }
            }

            // Chooses TVPlayExo when config item "tvexo" is exactly "on", otherwise TVPlay. The
            // setting is read on every call, so a change applies to the next channel played. The
            // stream, its name, its EPG id, the category and the user are passed as extras.
            public void playChannel(String streamID, String streamName, String epgId){
                Log.d("Play Channel", streamID);

                DatabaseManager cacher=new DatabaseManager();
                String tvExo= cacher.retrieveConfigItem("tvexo");
                Intent intent;
                if (tvExo!=null && tvExo.equals("on")){
                    intent=new Intent(context, TVPlayExo.class);
                }else{
                    intent=new Intent(context, TVPlay.class);
                }


                EpgView module = (EpgView)findViewById(R.id.epg_view);
                new ArrayList<>(module.getChannelList());
                intent.putExtra("categoryid", categoryId);
                intent.putExtra("user", user);
                intent.putExtra("id", streamID);
                intent.putExtra("channelname", streamName);
                intent.putExtra("epgid", epgId);
                context.startActivity(intent);
            }

            @Override
            public void programSelected(Programme program) {
                // Selection only updates the detail pane, and only in preview mode; without the
                // preview layout it does nothing.
                if(withMiniScreen) {

                    TextView title = (TextView) findViewById(R.id.epgDetailTitle);
                    TextView time = (TextView) findViewById(R.id.epgDetailTime);
                    TextView description = (TextView) findViewById(R.id.epgDetailDescription);
                    title.setText(program.getTitle());
                    if(!program.getTitle().equals("No data available")){
                        // Unlike the popup, the pane shows the start day before the time range.
                        time.setText(String.format("%s %s - %s",program.getStartDay(), program.getStartTime(), program.getEndTime()));
                        description.setText(program.getDescription().replaceAll("''''","'"));
                    }else{
                        time.setText("");
                        description.setText("");
                    }
                }
            }

            @Override
            public LinkedList<EpgChannel> retrieveEPG(String[] playStreamId) {
                DatabaseManager cacher= new DatabaseManager();

                if(playStreamId!=null && playStreamId.length>0){
                    return cacher.loadEPGFromDB( playStreamId);
                }else{
                    return null;
                }
            }

            @Override
            public void toggleFavourite(EpgChannel channel) {
                DatabaseManager cacher = new DatabaseManager();
                if(cacher.isFavouriteStored(3, channel.getStreamId())){
                    cacher.removeFavourite(3, channel.getStreamId());
                }else{
                    cacher.storeFavourite(3, channel.getStreamId());
                }
            }
        });
        LinkedList<LiveStream>liveStreamsDBArray=null;
        // Favourites come from stored type 3, and each one is marked with the string "true".
        // Otherwise the channels of categoryId are loaded.
        if(favourites){
            liveStreamsDBArray=cacher.getTVLiveStreamFromDB(3);

            Iterator<LiveStream> it=liveStreamsDBArray.iterator();
            while (it.hasNext()){
                LiveStream item=it.next();
                item.setFavourite("true");
            }
        }else{
            liveStreamsDBArray=cacher.getTVLiveStreamFromDB(categoryId);
        }
        final Switch epgFilterSwitch=(Switch)findViewById(R.id.epg_filter);
        epgFilterSwitch.setOnFocusChangeListener(FocusHandlers.SwitchHandler2);
        // Only records the mode. The current results are not filtered again until the next search
        // is submitted.
        epgFilterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(epgFilterSwitch.isChecked()){
                    epgFilter=true;
                }else {
                    epgFilter=false;
                }

            }
        });
        // D-pad down moves focus from the switch into the grid and consumes the key; other keys
        // keep their default handling.
        epgFilterSwitch.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    view.cleanRequestFocus();
                    return true;
                }
                return false;
            }
        });

        final SearchView searchView = (SearchView) findViewById(R.id.search);
        // The inner text field of the SearchView may not be found. In that case the editor, key
        // and focus handling below is skipped, and only the query listener remains.
        final EditText searchText=getEditText(this, searchView);
        SearchView.OnQueryTextListener searchListener =new SearchView.OnQueryTextListener() {

            // Typing does not filter; only a submitted query reaches filter().
            @Override
            public boolean onQueryTextChange(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                filter(query);
                return false;
            }
        };
        searchView.setOnQueryTextListener(searchListener);
        if(searchText!=null){
            // An editor action sends the current query through the same submit path, hides the
            // keyboard and keeps focus on the field. Returning false leaves the default action
            // handling in place.
            searchText.setOnEditorActionListener((v,actionId,event)->{
                searchListener.onQueryTextSubmit(searchView.getQuery().toString());
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                searchText.requestFocus();
                return false;
            });
            searchText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // On key up, the centre key shows the keyboard and clears the text. Both down
                    // and up events are consumed so that the press is not handled further.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(searchText, InputMethodManager.SHOW_FORCED);
                            // Clearing the text does not restore the full list, because text
                            // changes are ignored; the grid keeps the last results until the next
                            // submit.
                            searchText.setText("");
                        }
                        return true;
                    }else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        view.cleanRequestFocus();
                        return true;
                    }
                    return false;

                }
            });

            searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // The default look uses the highlighted drawable as it is. With icons or a
                        // custom layout, the drawable's stroke is redrawn 2 pixels wide in the
                        // highlight colour.
                        if (!Constants.LAF_USE_ICONS && !Constants.CURRENT_DOMAIN.isUseCustomLayout()) {
                            searchView.setBackground(v.getResources().getDrawable(R.drawable.rounded_searchbox_highlighted, null));
                        } else {
                            GradientDrawable drawable = (GradientDrawable) v.getResources().getDrawable(R.drawable.rounded_searchbox_highlighted, null);
                            drawable.setStroke(2, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                            searchView.setBackground(drawable);
                        }
                    } else {
                        searchView.setBackground(v.getResources().getDrawable(R.drawable.rounded_searchbox, null));
                    }
                }
            });
        }

        // The grid receives the loaded list object itself, which is also kept as the source for
        // filter().
        view.setChannelList(liveStreamsDBArray);
        originalChannelList=liveStreamsDBArray;
        view.requestFocus();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(adapter!=null){
            adapter.destroyScreen();
        }
        if(screen!=null){
            screen.shutDown(null);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void processFinish(String parsedJson, String category_name) {
        Log.d("LOADED","LOADED");
    }

    @Override
    public void processFinish(LinkedList seriesCategoryList) {
        Log.d("LOADED","LOADED");
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onFragmentInteraction(String message) {

    }

    public void onFragmentInteraction(int playbackState) {

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        ((EpgView)findViewById(R.id.epg_view)).invalidate();
        if(withMiniScreen){
            if (screen==null && lastClickedChannel!=null &&  (lastClickedChannel!=null && lastClickedChannel.getStreamId()!=null && lastClickedChannel.getStreamId().trim().length()>0)){
                screen=tvExoPlayFragment.newInstance(lastClickedChannel.getStreamId(),user);
                screen.setStartWith0Zolume(false);
                getSupportFragmentManager().beginTransaction().add(R.id.ms_fragment_container1, (Fragment)screen).commit();
            }else if ((lastClickedChannel!=null && lastClickedChannel.getStreamId()!=null && lastClickedChannel.getStreamId().trim().length()>0)){
                screen.changeChanel(lastClickedChannel.getStreamId());
            }
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        if(screen!=null){
            screen.shutDown(null);
        }
    }

    /**
     * Fills the preview pane's title, time and description for a clicked programme. The "No data
     * available" placeholder keeps the title and blanks the other two fields.
     */
    public void setMiniScreenProgramData(EpgChannel channel, Programme program) {
        TextView title = (TextView) findViewById(R.id.epgDetailTitle);
        TextView time = (TextView) findViewById(R.id.epgDetailTime);
        TextView description = (TextView) findViewById(R.id.epgDetailDescription);
        title.setText(program.getTitle());
        if(!program.getTitle().equals("No data available")) {
            if (Constants.showTimeAs24Hour) {
                time.setText(String.format("%s %s - %s", program.getStartDay(), program.getStartTime(), program.getEndTime()));
            } else {
                time.setText(String.format("%s %s - %s", program.getStartDay(), program.getStartTime(), program.getEndTime()));
            }
            description.setText(program.getDescription().replaceAll("''''", "'"));
        }else{
            time.setText("");
            description.setText("");
        }
    }

}
