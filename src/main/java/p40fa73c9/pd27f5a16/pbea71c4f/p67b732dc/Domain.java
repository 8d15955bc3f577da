/*
 * Holds one domain's display and behaviour settings in a single mutable object: logon page adverts
 * and animations, menu icon strings, an on-stream overlay icon, custom layout, stream format
 * flags, section visibility flags, and the colours, sizes and paddings of the programme guide.
 * Callers fill it through setters and read it back through getters. No accessor checks or converts
 * its argument. Most fields start from the defaults written in their declarations, and the getters
 * return those defaults until a setter runs. The two string lists grow only through their add
 * methods and stay null until the first add.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import java.util.LinkedList;

public class Domain {
    /**
     * domain and domainName are separate fields with separate setters; neither is derived from the
     * other, so both must be set if both are read.
     */
    private String domain;
    private String logo;
    private String domainName;
    /**
     * The fade times here are plain ints with no unit enforced by this class; 60000 and 10000 are
     * returned until a setter replaces them.
     */
    private boolean fadeBackgrounds=false;
    private int fadeBackgroundTime=60000;
    private int fadeLogonPageAdvertTime=10000;
    /**
     * No initialiser, so this is false until setShowAdvertsOnLogonPage(true) is called.
     */
    private boolean showAdvertsOnLogonPage;
    /**
     * logonPageAnimIn/Out and LOGONPAGE_IN_ANIMATION/LOGONPAGE_OUT_ANIMATION below are independent
     * pairs with their own accessors; setting one pair leaves the other at its default of 1.
     */
    private int logonPageAnimIn=1;
    private int logonPageAnimOut=1;
    private boolean useIcons=false;
    /**
     * Starts at -1 and stays -1 until setMESSAGESIZE is called, so readers must be ready for -1 as
     * well as real sizes; MESSAGE itself starts null.
     */
    private int MESSAGESIZE=-1;
    private String MESSAGE;
    private int LOGONPAGE_IN_ANIMATION =1;
    private int LOGONPAGE_OUT_ANIMATION =1;
    /**
     * All three icon highlight values start at -1 (the radius as -1.0f) and keep it until their
     * setters run.
     */
    private int ICONHIGHLIGHTSIZE =-1;
    private int ICONHIGHLIGHTCOLOR=-1;
    private float ICONCORNERRADIUS=-1;
    /**
     * Ten icon strings declared together; each starts null and its getter returns null until the
     * matching setter stores a value.
     */
    private String TVICON,SERIESICON,VODICON,SETTINGSICON,RELOADICON,CATCHUPICON,FAVOURITESICON,LOGOUTICON,MULTIICON,SPORTICON;
    /**
     * Only setMessageParsed changes this flag; nothing in this class sets it when MESSAGE is
     * stored.
     */
    private boolean messageParsed=false;
    private boolean addOnIconOnStream=false;
    private boolean fadeIconOnScreen=false;
    /**
     * Shown duration for the on-stream icon; the default 20000 applies even while
     * addOnIconOnStream is false.
     */
    private int iconOnStreamTime=20000;
    private boolean addOnCustomLayoutAllowed=false;
    /**
     * fadeIconLocation is an int code whose meaning lies with the callers; it defaults to 4, and
     * width, height and paddings default to 280, 250, 50 and 80.
     */
    private int fadeIconLocation=4;
    private int fadeIconWidth=280;
    private int fadeIconHeight=250;
    private int fadeIconPaddingTopOrBottom=50;
    /**
     * dnsLogonTimeout shares this declaration with the left/right padding but is unrelated to it;
     * it defaults to 10000 and has its own accessor pair.
     */
    private int fadeIconPaddingLeftOrRight=80,dnsLogonTimeout=10000;
    /**
     * Overlay opacity as a float; 0.8f is the default and the setter accepts any float without
     * clamping.
     */
    private float fadeIconAlpha=0.8f;

    /**
     * The three custom layout fields are independent: storing a URL or layout text does not turn
     * useCustomLayout on, and turning it on does not require either string to be set.
     */
    private boolean useCustomLayout=false;
    private String customLayoutURL=null;
    private String customLayout=null;
    /**
     * Both lists stay null until their first add call, which creates a LinkedList; entries keep
     * insertion order and duplicates are kept.
     */
    private LinkedList<String>adverts,backgroundImages;
    private boolean disableepg = false;
    /**
     * Unlike the flat menu colours, backgroundcolor has no default and is null until
     * setBackgroundcolor is called.
     */
    private String backgroundcolor;
    private String SPORTSCHEDULEURL;

    /**
     * TS and m3u8 are separate booleans, both false by default; nothing stops both from being true
     * or both false at once.
     */
    private boolean TS,m3u8;
    /**
     * Each visibility flag defaults to false, so a section stays hidden by these flags until its
     * setter is called with true.
     */
    private boolean showsportschedule,showtv,showseries,showvod,showcatchup,showconfig,showmultiscreen;


    /**
     * Can only become true through setShowEPGTime; no accessor sets it back to false.
     */
    private boolean SHOWEPGTIME=false;

    /**
     * Guide colours are packed into ints written as eight hex digits with a leading ff byte;
     * setters store whatever int they receive.
     */
    private int EPGHIGHLIGHTED_PROGRAM_COLOR = 0xffE1E335;
    private int EPGHIGHLIGHTED_PROGRAM_TEXT_COLOR= 0xff070A00;

    private int EPGPROGRAM_COLOR = 0xff1A1FA2;
    private int EPGCURRENT_TIME_COLOR = 0xffF9F6F6 ;
    private int EPGLINE_COLOR = 0xff29278B; // dark
    private int EPGPROGDESCBACKGROUND_COLOR = 0xff333333; // grey
    private int EPGPROGDESC_TEXT_COLOR=0xffe4e2e2; // light grey - text

    private int EPGPROGDESC_TITLE_COLOR=0xffeeff05;
    /**
     * Description text sizes are floats, separate from the int-based padding and margin values
     * below.
     */
    private float EPGPROGDESC_TITLE_SIZE=20;
    private float EPGPROGDESC_TIME_SIZE=18;
    private float EPGPROGDESC_TEXT_SIZE=19;


    /**
     * Starts false and is changed only by setEPGUSENEWEPG.
     */
    private boolean EPGUSENEWEPG=false;

    /**
     * All four paddings default to 5 and are set one at a time; there is no setter that changes
     * them together.
     */
    private int EPGPADDINGLEFT=5;
    private int EPGPADDINGRIGHT=5;
    private int EPGPADDINGTOP=5;
    private int EPGPADDINGBOTTOM=5;
    private float EPGTIMEBAR_WIDTH=4;
    private float EPGTIMEBAR_HEIGHT=18;
    private int EPGPROGRAM_MARGIN=4;
    private float EPGTIME_FONT_SIZE=30;
    private float EPGCHANNEL_FONT_SIZE=34.f;
    private float EPGPROGRAM_FONT_SIZE=34;

    /**
     * Small float default 0.00006f, replaced only through setEPGDEFAULT_TIME_SCALE.
     */
    private float EPGDEFAULT_TIME_SCALE=0.00006f;
    private int EPGPROGRAM_TEXT_COLOUR=0xffd1d1d1;
    /**
     * The field is spelled COLOUR, but its accessors are named getEPGTIME_FONT_COLOR and
     * setEPGTIME_FONT_COLOR.
     */
    private int EPGTIME_FONT_COLOUR=0xffffffff;
    private int EPGTIME_BAR_COLOUR=0xfff40b0b;
    private int EPGCHANNEL_TEXT_COLOUR=0xfff3f1f1;
    private int EPGCHANNEL_HEIGHT=40;
    private int EPGPROGDESC_TIME_COLOR=0xffe4e2e2;
    private int EPGBACKGROUND_COLOR=0xff01010E;
    /**
     * Separate from EPGBACKGROUND_COLOR; both start at the same value, but each has its own
     * setter.
     */
    private int EPGMINISCREENBACKGROUND_COLOR=0xff01010E;
    private int EPGCURRENTPROGRAM_TEXT_COLOUR = 0xfffafaf9;
    private int EPGCURRENTPROGRAM_COLOR = 0xff5b3fe9;
    /**
     * Flat menu colours are kept as strings in '#'-prefixed hex form, not as packed ints like the
     * guide colours; the highlight default has eight hex digits, the others six.
     */
    private String flatMenuColor="#000000",flatMenuHighlightColor="#AA000000",flatMenuTextColor="#FFFFFF";
    private int flatMenuTextSize=18;

    /**
     * Six guide clock and time bar ints declared in one statement, each with its own getter and
     * setter; the clock font colour beside them is a '#'-prefixed string.
     */
    private int epgCLOCK_DAY_FORMAT=1,epgCLOCK_SHOW_SECONDS=1,epgTIME_BAR_STYLE=4,epgTIME_BAR_END_SIZE=30,epgEPG_REFRESH_RATE_MILLIS=1000,epgCLOCK_FONT_SIZE=30;
    private String epgCLOCK_FONT_COLOR="#f9f6f6";

    /**
     * Returns the live list rather than a copy, so changes made by the caller show up here; the
     * result is null if addAdvert has never been called.
     */
    public LinkedList<String> getAdverts(){return adverts;}

    public String getBackgroundcolor() {
        return backgroundcolor;
    }

    /**
     * Creates the list lazily on the first call, then appends to the end, so adverts are returned
     * in the order they were added.
     */
    public void addAdvert(String s) {
        // Without this check the first addLast would throw a NullPointerException, because the
        // field has no initialiser.
        if(adverts==null)adverts=new LinkedList<>();
        this.adverts.addLast(s);
    }
    /**
     * Same lazy pattern as addAdvert: the first call creates the list, and each call appends,
     * including repeated strings.
     */
    public void addBackgroundImage(String s){if(backgroundImages==null)backgroundImages=new LinkedList<>();backgroundImages.addLast(s);}
    public int getLOGONPAGE_IN_ANIMATION() {
        return LOGONPAGE_IN_ANIMATION;
    }

    public int getLOGONPAGE_OUT_ANIMATION() {
        return LOGONPAGE_OUT_ANIMATION;
    }

    public int getICONHIGHLIGHTSIZE() {
        return ICONHIGHLIGHTSIZE;
    }

    public int getICONHIGHLIGHTCOLOR() {
        return ICONHIGHLIGHTCOLOR;
    }

    public float getICONCORNERRADIUS() {
        return ICONCORNERRADIUS;
    }

    public boolean isFadeBackgrounds() {
        return fadeBackgrounds;
    }

    public int getFadeBackgroundTime() {
        return fadeBackgroundTime;
    }

    public boolean isUseIcons() {
        return useIcons;
    }

    public int getMESSAGESIZE() {
        return MESSAGESIZE;
    }

    public String getMESSAGE() {
        return MESSAGE;
    }

    public String getTVICON() {
        return TVICON;
    }

    public String getSERIESICON() {
        return SERIESICON;
    }

    public String getVODICON() {
        return VODICON;
    }

    public String getSETTINGSICON() {
        return SETTINGSICON;
    }

    public String getRELOADICON() {
        return RELOADICON;
    }

    public String getCATCHUPICON() {
        return CATCHUPICON;
    }

    public String getFAVOURITESICON() {
        return FAVOURITESICON;
    }

    public String getMULTIICON() {
        return MULTIICON;
    }

    public String getSPORTICON() {
        return SPORTICON;
    }

    public void setCATCHUPICON(String CATCHUPICON) {
        this.CATCHUPICON = CATCHUPICON;
    }

    public boolean isMessageParsed() {
        return messageParsed;
    }

    public void setTVICON(String TVICON) {
        this.TVICON = TVICON;
    }

    public void setSERIESICON(String SERIESICON) {
        this.SERIESICON = SERIESICON;
    }

    public void setVODICON(String VODICON) {
        this.VODICON = VODICON;
    }

    public void setSETTINGSICON(String SETTINGSICON) {
        this.SETTINGSICON = SETTINGSICON;
    }

    public void setRELOADICON(String RELOADICON) {
        this.RELOADICON = RELOADICON;
    }

    public void setFAVOURITESICON(String FAVOURITESICON) {
        this.FAVOURITESICON = FAVOURITESICON;
    }

    public void setMULTIICON(String MULTIICON) {
        this.MULTIICON = MULTIICON;
    }

    public void setSPORTICON(String SPORTICON) {
        this.SPORTICON = SPORTICON;
    }

    public boolean isAddOnIconOnStream() {
        return addOnIconOnStream;
    }

    public int getIconOnStreamTime() {
        return iconOnStreamTime;
    }

    public void setFadeIconOnScreen(boolean fadeIconOnScreen) {
        this.fadeIconOnScreen = fadeIconOnScreen;
    }

    public void setAddOnCustomLayoutAllowed(boolean addOnCustomLayoutAllowed) {
        this.addOnCustomLayoutAllowed = addOnCustomLayoutAllowed;
    }

    public int getFadeIconLocation() {
        return fadeIconLocation;
    }

    public int getFadeIconWidth() {
        return fadeIconWidth;
    }

    public int getFadeIconHeight() {
        return fadeIconHeight;
    }

    public int getFadeIconPaddingLeftOrRight() {
        return fadeIconPaddingLeftOrRight;
    }

    public int getFadeIconPaddingTopOrBottom() {
        return fadeIconPaddingTopOrBottom;
    }

    public float getFadeIconAlpha() {
        return fadeIconAlpha;
    }

    public boolean isFadeIconOnScreen() {
        return fadeIconOnScreen;
    }

    public boolean isAddOnCustomLayoutAllowed() {
        return addOnCustomLayoutAllowed;
    }

    public boolean isShowAdvertsOnLogonPage() {
        return showAdvertsOnLogonPage;
    }

    public void setShowAdvertsOnLogonPage(boolean showAdvertsOnLogonPage) {
        this.showAdvertsOnLogonPage = showAdvertsOnLogonPage;
    }

    public int getFadeLogonPageAdvertTime() {
        return fadeLogonPageAdvertTime;
    }

    public int getLogonPageAnimIn() {
        return logonPageAnimIn;
    }

    public int getLogonPageAnimOut() {
        return logonPageAnimOut;
    }

    public String getDomain() {
        return domain;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDomainName() {
        return domainName;
    }

    public boolean isUseCustomLayout() {
        return useCustomLayout;
    }

    public void setUseCustomLayout(boolean useCustomLayout) {
        this.useCustomLayout = useCustomLayout;
    }

    public String getCustomLayoutURL() {
        return customLayoutURL;
    }

    public void setCustomLayoutURL(String customLayoutURL) {
        this.customLayoutURL = customLayoutURL;
    }

    public String getCustomLayout() {
        return customLayout;
    }

    public void setCustomLayout(String customLayout) {
        this.customLayout = customLayout;
    }

    public int getDnsLogonTimeout() {
        return dnsLogonTimeout;
    }

    public String  getSPORTSCHEDULEURL() {
        return SPORTSCHEDULEURL;
    }

    public boolean isTS() {
        return TS;
    }

    public void setTS(boolean TS) {
        this.TS = TS;
    }

    public boolean isM3u8() {
        return m3u8;
    }

    public void setM3u8(boolean m3u8) {
        this.m3u8 = m3u8;
    }

    /**
     * Sets SHOWEPGTIME only when s is exactly "1". For example, "1" turns it on, while "0",
     * "true", " 1" and null all leave it unchanged. Because no branch assigns false, a later "0"
     * does not undo an earlier "1".
     */
    public  void setShowEPGTime(String s){
        // The null check comes first so that s.equals is never called on a null reference.
        if(s!=null){
            if(s.equals("1")){
                SHOWEPGTIME=true;
            }
        }
    }

    public void setEPGUSENEWEPG(boolean EPGUSENEWEPG) {
        this.EPGUSENEWEPG = EPGUSENEWEPG;
    }


    public int getEPGPADDINGLEFT() {
        return EPGPADDINGLEFT;
    }

    public int getEPGPADDINGRIGHT() {
        return EPGPADDINGRIGHT;
    }

    public int getEPGPADDINGTOP() {
        return EPGPADDINGTOP;
    }

    public int getEPGPADDINGBOTTOM() {
        return EPGPADDINGBOTTOM;
    }

    public float getEPGTIMEBAR_WIDTH() {
        return EPGTIMEBAR_WIDTH;
    }

    public float getEPGTIMEBAR_HEIGHT() {
        return EPGTIMEBAR_HEIGHT;
    }

    public int getEPGPROGRAM_MARGIN() {
        return EPGPROGRAM_MARGIN;
    }

    public float getEPGTIME_FONT_SIZE() {
        return EPGTIME_FONT_SIZE;
    }

    public float getEPGCHANNEL_FONT_SIZE() {
        return EPGCHANNEL_FONT_SIZE;
    }

    public float getEPGPROGRAM_FONT_SIZE() {
        return EPGPROGRAM_FONT_SIZE;
    }

    public float getEPGDEFAULT_TIME_SCALE() {
        return EPGDEFAULT_TIME_SCALE;
    }

    public int getEPGPROGRAM_TEXT_COLOUR() {
        return EPGPROGRAM_TEXT_COLOUR;
    }

    /**
     * Returns EPGTIME_FONT_COLOUR; the getter name uses COLOR while the field uses COLOUR.
     */
    public int getEPGTIME_FONT_COLOR() {
        return EPGTIME_FONT_COLOUR;
    }

    public int getEPGTIME_BAR_COLOUR() {
        return EPGTIME_BAR_COLOUR;
    }

    public int getEPGCHANNEL_TEXT_COLOUR() {
        return EPGCHANNEL_TEXT_COLOUR;
    }

    public int getEPGCHANNEL_HEIGHT() {
        return EPGCHANNEL_HEIGHT;
    }

    public int getEPGPROGDESC_TIME_COLOR() {
        return EPGPROGDESC_TIME_COLOR;
    }

    public boolean isSHOWEPGTIME() {
        return SHOWEPGTIME;
    }

    public void setDisableepg(boolean disableepg) {
        this.disableepg = disableepg;
    }

    public boolean isDisableepg() {
        return disableepg;
    }

    public int getEPGHIGHLIGHTED_PROGRAM_COLOR() {
        return EPGHIGHLIGHTED_PROGRAM_COLOR;
    }

    public int getEPGHIGHLIGHTED_PROGRAM_TEXT_COLOR() {
        return EPGHIGHLIGHTED_PROGRAM_TEXT_COLOR;
    }

    public int getEPGPROGRAM_COLOR() {
        return EPGPROGRAM_COLOR;
    }

    public int getEPGCURRENT_TIME_COLOR() {
        return EPGCURRENT_TIME_COLOR;
    }

    public int getEPGLINE_COLOR() {
        return EPGLINE_COLOR;
    }

    public int getEPGPROGDESCBACKGROUND_COLOR() {
        return EPGPROGDESCBACKGROUND_COLOR;
    }

    public int getEPGPROGDESC_TEXT_COLOR() {
        return EPGPROGDESC_TEXT_COLOR;
    }

    public int getEPGPROGDESC_TITLE_COLOR() {
        return EPGPROGDESC_TITLE_COLOR;
    }

    public float getEPGPROGDESC_TITLE_SIZE() {
        return EPGPROGDESC_TITLE_SIZE;
    }

    public float getEPGPROGDESC_TIME_SIZE() {
        return EPGPROGDESC_TIME_SIZE;
    }

    public float getEPGPROGDESC_TEXT_SIZE() {
        return EPGPROGDESC_TEXT_SIZE;
    }

    public int getEPGBACKGROUND_COLOR() {
        return EPGBACKGROUND_COLOR;
    }

    /**
     * Accepts any float, including zero or negative values, with no check here.
     */
    public void setEPGDEFAULT_TIME_SCALE(float EPGDEFAULT_TIME_SCALE) {
        this.EPGDEFAULT_TIME_SCALE = EPGDEFAULT_TIME_SCALE;
    }

    public int getEPGCURRENTPROGRAM_TEXT_COLOUR() {
        return EPGCURRENTPROGRAM_TEXT_COLOUR;
    }

    public int getEPGCURRENTPROGRAM_COLOR() {
        return EPGCURRENTPROGRAM_COLOR;
    }

    public int getEPGMINISCREENBACKGROUND_COLOR() {
        return EPGMINISCREENBACKGROUND_COLOR;
    }

    public void setEPGMINISCREENBACKGROUND_COLOR(int EPGMINISCREENBACKGROUND_COLOR) {
        this.EPGMINISCREENBACKGROUND_COLOR = EPGMINISCREENBACKGROUND_COLOR;
    }

    public void setEPGHIGHLIGHTED_PROGRAM_COLOR(int EPGHIGHLIGHTED_PROGRAM_COLOR) {
        this.EPGHIGHLIGHTED_PROGRAM_COLOR = EPGHIGHLIGHTED_PROGRAM_COLOR;
    }

    public void setEPGHIGHLIGHTED_PROGRAM_TEXT_COLOR(int EPGHIGHLIGHTED_PROGRAM_TEXT_COLOR) {
        this.EPGHIGHLIGHTED_PROGRAM_TEXT_COLOR = EPGHIGHLIGHTED_PROGRAM_TEXT_COLOR;
    }

    public void setEPGPROGRAM_COLOR(int EPGPROGRAM_COLOR) {
        this.EPGPROGRAM_COLOR = EPGPROGRAM_COLOR;
    }

    public void setEPGCURRENT_TIME_COLOR(int EPGCURRENT_TIME_COLOR) {
        this.EPGCURRENT_TIME_COLOR = EPGCURRENT_TIME_COLOR;
    }

    public void setEPGLINE_COLOR(int EPGLINE_COLOR) {
        this.EPGLINE_COLOR = EPGLINE_COLOR;
    }

    public void setEPGPROGDESCBACKGROUND_COLOR(int EPGPROGDESCBACKGROUND_COLOR) {
        this.EPGPROGDESCBACKGROUND_COLOR = EPGPROGDESCBACKGROUND_COLOR;
    }

    public void setEPGPROGDESC_TEXT_COLOR(int EPGPROGDESC_TEXT_COLOR) {
        this.EPGPROGDESC_TEXT_COLOR = EPGPROGDESC_TEXT_COLOR;
    }

    public void setEPGPROGDESC_TITLE_COLOR(int EPGPROGDESC_TITLE_COLOR) {
        this.EPGPROGDESC_TITLE_COLOR = EPGPROGDESC_TITLE_COLOR;
    }

    public void setEPGPROGDESC_TITLE_SIZE(float EPGPROGDESC_TITLE_SIZE) {
        this.EPGPROGDESC_TITLE_SIZE = EPGPROGDESC_TITLE_SIZE;
    }

    public void setEPGPROGDESC_TIME_SIZE(float EPGPROGDESC_TIME_SIZE) {
        this.EPGPROGDESC_TIME_SIZE = EPGPROGDESC_TIME_SIZE;
    }

    public void setEPGPROGDESC_TEXT_SIZE(float EPGPROGDESC_TEXT_SIZE) {
        this.EPGPROGDESC_TEXT_SIZE = EPGPROGDESC_TEXT_SIZE;
    }

    public void setEPGCURRENTPROGRAM_TEXT_COLOUR(int EPGCURRENTPROGRAM_TEXT_COLOUR) {
        this.EPGCURRENTPROGRAM_TEXT_COLOUR = EPGCURRENTPROGRAM_TEXT_COLOUR;
    }

    public void setEPGCURRENTPROGRAM_COLOR(int EPGCURRENTPROGRAM_COLOR) {
        this.EPGCURRENTPROGRAM_COLOR = EPGCURRENTPROGRAM_COLOR;
    }

    public void setEPGBACKGROUND_COLOR(int EPGBACKGROUND_COLOR) {
        this.EPGBACKGROUND_COLOR = EPGBACKGROUND_COLOR;
    }

    public boolean isEPGUSENEWEPG() {
        return EPGUSENEWEPG;
    }

    public void setEPGPADDINGLEFT(int EPGPADDINGLEFT) {
        this.EPGPADDINGLEFT = EPGPADDINGLEFT;
    }

    public void setEPGPADDINGRIGHT(int EPGPADDINGRIGHT) {
        this.EPGPADDINGRIGHT = EPGPADDINGRIGHT;
    }

    public void setEPGPADDINGTOP(int EPGPADDINGTOP) {
        this.EPGPADDINGTOP = EPGPADDINGTOP;
    }

    public void setEPGPADDINGBOTTOM(int EPGPADDINGBOTTOM) {
        this.EPGPADDINGBOTTOM = EPGPADDINGBOTTOM;
    }

    public void setEPGTIMEBAR_WIDTH(float EPGTIMEBAR_WIDTH) {
        this.EPGTIMEBAR_WIDTH = EPGTIMEBAR_WIDTH;
    }

    public void setEPGTIMEBAR_HEIGHT(float EPGTIMEBAR_HEIGHT) {
        this.EPGTIMEBAR_HEIGHT = EPGTIMEBAR_HEIGHT;
    }

    public void setEPGPROGRAM_MARGIN(int EPGPROGRAM_MARGIN) {
        this.EPGPROGRAM_MARGIN = EPGPROGRAM_MARGIN;
    }

    public void setEPGTIME_FONT_SIZE(float EPGTIME_FONT_SIZE) {
        this.EPGTIME_FONT_SIZE = EPGTIME_FONT_SIZE;
    }

    public void setEPGCHANNEL_FONT_SIZE(float EPGCHANNEL_FONT_SIZE) {
        this.EPGCHANNEL_FONT_SIZE = EPGCHANNEL_FONT_SIZE;
    }

    public void setEPGPROGRAM_FONT_SIZE(float EPGPROGRAM_FONT_SIZE) {
        this.EPGPROGRAM_FONT_SIZE = EPGPROGRAM_FONT_SIZE;
    }

    public void setEPGPROGRAM_TEXT_COLOUR(int EPGPROGRAM_TEXT_COLOUR) {
        this.EPGPROGRAM_TEXT_COLOUR = EPGPROGRAM_TEXT_COLOUR;
    }

    /**
     * Writes to EPGTIME_FONT_COLOUR despite the COLOR spelling in the method and parameter names.
     */
    public void setEPGTIME_FONT_COLOR(int EPGTIME_FONT_COLOR) {
        this.EPGTIME_FONT_COLOUR = EPGTIME_FONT_COLOR;
    }

    public void setEPGTIME_BAR_COLOUR(int EPGTIME_BAR_COLOUR) {
        this.EPGTIME_BAR_COLOUR = EPGTIME_BAR_COLOUR;
    }

    public void setEPGCHANNEL_TEXT_COLOUR(int EPGCHANNEL_TEXT_COLOUR) {
        this.EPGCHANNEL_TEXT_COLOUR = EPGCHANNEL_TEXT_COLOUR;
    }

    public void setEPGCHANNEL_HEIGHT(int EPGCHANNEL_HEIGHT) {
        this.EPGCHANNEL_HEIGHT = EPGCHANNEL_HEIGHT;
    }

    public void setEPGPROGDESC_TIME_COLOR(int EPGPROGDESC_TIME_COLOR) {
        this.EPGPROGDESC_TIME_COLOR = EPGPROGDESC_TIME_COLOR;
    }

    /**
     * Like the other show flags, this returns false until its setter has been called with true.
     */
    public boolean isShowconfig() {
        return showconfig;
    }

    public boolean isShowseries() {
        return showseries;
    }

    public boolean isShowvod() {
        return showvod;
    }

    public boolean isShowcatchup() {
        return showcatchup;
    }

    public boolean isShowsportschedule() {
        return showsportschedule;
    }

    public boolean isShowtv() {
        return showtv;
    }

    public boolean isShowmultiscreen() {
        return showmultiscreen;
    }

    /**
     * Returns the live list or null, mirroring getAdverts; a caller that iterates it should check
     * for null first.
     */
    public LinkedList<String> getBackgroundImages() {
        return backgroundImages;
    }

    public String getFlatMenuColor() {
        return flatMenuColor;
    }

    public String getFlatMenuHighlightColor() {
        return flatMenuHighlightColor;
    }

    public String getFlatMenuTextColor() {
        return flatMenuTextColor;
    }

    public int getFlatMenuTextSize() {
        return flatMenuTextSize;
    }

    public String getLOGOUTICON() {
        return LOGOUTICON;
    }

    /**
     * No range check, so -1 or any other int can be stored again after a real size.
     */
    public void setMESSAGESIZE(int MESSAGESIZE) {
        this.MESSAGESIZE = MESSAGESIZE;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    public void setLOGOUTICON(String LOGOUTICON) {
        this.LOGOUTICON = LOGOUTICON;
    }

    public void setLOGONPAGE_IN_ANIMATION(int LOGONPAGE_IN_ANIMATION) {
        this.LOGONPAGE_IN_ANIMATION = LOGONPAGE_IN_ANIMATION;
    }

    public void setLOGONPAGE_OUT_ANIMATION(int LOGONPAGE_OUT_ANIMATION) {
        this.LOGONPAGE_OUT_ANIMATION = LOGONPAGE_OUT_ANIMATION;
    }

    public void setICONHIGHLIGHTSIZE(int ICONHIGHLIGHTSIZE) {
        this.ICONHIGHLIGHTSIZE = ICONHIGHLIGHTSIZE;
    }

    public void setICONHIGHLIGHTCOLOR(int ICONHIGHLIGHTCOLOR) {
        this.ICONHIGHLIGHTCOLOR = ICONHIGHLIGHTCOLOR;
    }

    public void setICONCORNERRADIUS(float ICONCORNERRADIUS) {
        this.ICONCORNERRADIUS = ICONCORNERRADIUS;
    }

    public void setUseIcons(boolean useIcons) {
        this.useIcons = useIcons;
    }

    /**
     * The only way to change messageParsed; setMESSAGE does not call it, so callers must update
     * both.
     */
    public void setMessageParsed(boolean messageParsed) {
        this.messageParsed = messageParsed;
    }

    public void setAddOnIconOnStream(boolean addOnIconOnStream) {
        this.addOnIconOnStream = addOnIconOnStream;
    }

    /**
     * Stores the duration whether or not addOnIconOnStream is enabled.
     */
    public void setIconOnStreamTime(int iconOnStreamTime) {
        this.iconOnStreamTime = iconOnStreamTime;
    }

    public void setFadeBackgrounds(boolean fadeBackgrounds) {
        this.fadeBackgrounds = fadeBackgrounds;
    }

    public void setFadeBackgroundTime(int fadeBackgroundTime) {
        this.fadeBackgroundTime = fadeBackgroundTime;
    }

    public void setFadeIconLocation(int fadeIconLocation) {
        this.fadeIconLocation = fadeIconLocation;
    }

    public void setFadeIconWidth(int fadeIconWidth) {
        this.fadeIconWidth = fadeIconWidth;
    }

    public void setFadeIconHeight(int fadeIconHeight) {
        this.fadeIconHeight = fadeIconHeight;
    }

    public void setFadeIconPaddingTopOrBottom(int fadeIconPaddingTopOrBottom) {
        this.fadeIconPaddingTopOrBottom = fadeIconPaddingTopOrBottom;
    }

    public void setFadeIconPaddingLeftOrRight(int fadeIconPaddingLeftOrRight) {
        this.fadeIconPaddingLeftOrRight = fadeIconPaddingLeftOrRight;
    }

    /**
     * No clamping is done, so values outside 0 to 1 are stored as given.
     */
    public void setFadeIconAlpha(float fadeIconAlpha) {
        this.fadeIconAlpha = fadeIconAlpha;
    }

    public void setFadeLogonPageAdvertTime(int fadeLogonPageAdvertTime) {
        this.fadeLogonPageAdvertTime = fadeLogonPageAdvertTime;
    }

    public void setLogonPageAnimIn(int logonPageAnimIn) {
        this.logonPageAnimIn = logonPageAnimIn;
    }

    public void setLogonPageAnimOut(int logonPageAnimOut) {
        this.logonPageAnimOut = logonPageAnimOut;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    /**
     * Replaces the default of 10000; zero and negative values are not rejected.
     */
    public void setDnsLogonTimeout(int dnsLogonTimeout) {
        this.dnsLogonTimeout = dnsLogonTimeout;
    }

    public void setSPORTSCHEDULEURL(String SPORTSCHEDULEURL) {
        this.SPORTSCHEDULEURL = SPORTSCHEDULEURL;
    }

    public void setShowsportschedule(boolean showsportschedule) {
        this.showsportschedule = showsportschedule;
    }

    public void setShowtv(boolean showtv) {
        this.showtv = showtv;
    }

    public void setShowseries(boolean showseries) {
        this.showseries = showseries;
    }

    public void setShowvod(boolean showvod) {
        this.showvod = showvod;
    }

    public void setShowcatchup(boolean showcatchup) {
        this.showcatchup = showcatchup;
    }

    public void setShowconfig(boolean showconfig) {
        this.showconfig = showconfig;
    }

    public void setShowmultiscreen(boolean showmultiscreen) {
        this.showmultiscreen = showmultiscreen;
    }

    /**
     * The flat menu setters store strings unchanged; a malformed colour string is not detected
     * here and surfaces only where it is parsed.
     */
    public void setFlatMenuColor(String flatMenuColor) {
        this.flatMenuColor = flatMenuColor;
    }

    public void setFlatMenuHighlightColor(String flatMenuHighlightColor) {
        this.flatMenuHighlightColor = flatMenuHighlightColor;
    }

    public void setFlatMenuTextColor(String flatMenuTextColor) {
        this.flatMenuTextColor = flatMenuTextColor;
    }

    public void setFlatMenuTextSize(int flatMenuTextSize) {
        this.flatMenuTextSize = flatMenuTextSize;
    }

    /**
     * Passing null puts the field back to its initial unset state.
     */
    public void setBackgroundcolor(String backgroundcolor) {
        this.backgroundcolor = backgroundcolor;
    }

    /**
     * The clock and time bar accessors below each read or write a single int with no validation;
     * the defaults are 1, 1, 4, 30, 1000 and 30.
     */
    public int getEpgCLOCK_DAY_FORMAT() {
        return epgCLOCK_DAY_FORMAT;
    }

    public void setEpgCLOCK_DAY_FORMAT(int epgCLOCK_DAY_FORMAT) {
        this.epgCLOCK_DAY_FORMAT = epgCLOCK_DAY_FORMAT;
    }

    public int getEpgCLOCK_SHOW_SECONDS() {
        return epgCLOCK_SHOW_SECONDS;
    }

    public void setEpgCLOCK_SHOW_SECONDS(int epgCLOCK_SHOW_SECONDS) {
        this.epgCLOCK_SHOW_SECONDS = epgCLOCK_SHOW_SECONDS;
    }

    public int getEpgTIME_BAR_STYLE() {
        return epgTIME_BAR_STYLE;
    }

    public void setEpgTIME_BAR_STYLE(int epgTIME_BAR_STYLE) {
        this.epgTIME_BAR_STYLE = epgTIME_BAR_STYLE;
    }

    public int getEpgTIME_BAR_END_SIZE() {
        return epgTIME_BAR_END_SIZE;
    }

    public void setEpgTIME_BAR_END_SIZE(int epgTIME_BAR_END_SIZE) {
        this.epgTIME_BAR_END_SIZE = epgTIME_BAR_END_SIZE;
    }

    public int getEpgEPG_REFRESH_RATE_MILLIS() {
        return epgEPG_REFRESH_RATE_MILLIS;
    }

    public void setEpgEPG_REFRESH_RATE_MILLIS(int epgEPG_REFRESH_RATE_MILLIS) {
        this.epgEPG_REFRESH_RATE_MILLIS = epgEPG_REFRESH_RATE_MILLIS;
    }

    public int getEpgCLOCK_FONT_SIZE() {
        return epgCLOCK_FONT_SIZE;
    }

    public void setEpgCLOCK_FONT_SIZE(int epgCLOCK_FONT_SIZE) {
        this.epgCLOCK_FONT_SIZE = epgCLOCK_FONT_SIZE;
    }

    public String getEpgCLOCK_FONT_COLOR() {
        return epgCLOCK_FONT_COLOR;
    }

    /**
     * Stored as a string like the flat menu colours, so it is not interchangeable with the int
     * colour setters above.
     */
    public void setEpgCLOCK_FONT_COLOR(String epgCLOCK_FONT_COLOR) {
        this.epgCLOCK_FONT_COLOR = epgCLOCK_FONT_COLOR;
    }
}
