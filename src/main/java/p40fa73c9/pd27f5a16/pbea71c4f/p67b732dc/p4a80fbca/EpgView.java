/*
 * Draws a scrollable programme guide grid: a time bar along the top, one row per channel with its
 * programme blocks placed along a time axis, and a vertical line at the current time. A horizontal
 * position is proportional to the milliseconds since initialTimeValue, and
 * getTimeHorizontalPosition and getHorizontalPositionTime convert between the two. Key, touch and
 * paging code only move target offsets; animateLogic eases the drawn offsets toward those targets
 * on each onDraw, and onDraw keeps invalidating until they settle. EPG data is kept only for a
 * sliding window of channels: setChannelList loads the first window through the Callback, and
 * pageData swaps rows in and out when the selection or a drag crosses the trigger points. Channels
 * without data are drawn from a shared list of placeholder hour slots.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p4a80fbca;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Locale;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.Programme;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.EpgChannel;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.LiveStream;

public class EpgView extends View {

	private static final String TAG = EpgView.class.getName();

	/*******************************************************************************************************************************
	 * STYLE SETTERS SECTION
	 *******************************************************************************************************************************/

	// The following values can be changed through the static setters below.
	// Set them before the view is constructed. Most colours and sizes are only applied when setUseSetValues(true) was called,
	// otherwise the XML attributes of the view are used.

	/**
	 * Default possition color when selected
	 */
	private static int HIGHLIGHTED_PROGRAM_COLOR = 0xFF036FFC;
	/**
	 * Default position text color when selected
	 */
	private static int HIGHLIGHTED_PROGRAM_TEXT_COLOR = 0xFFFFFFFF;
	/**
	 * Default background color
	 */
	private static int BACKGROUND_COLOR = 0xff333333;
	/**
	 * Default color for not selected events
	 */
	private static int PROGRAM_COLOR = 0xff666666;
	/**
	 * Currently playing back program
	 */
	private static int CURRENTPROGRAM_COLOR = 0xff666666;
	/**
	 * Red line for current time
	 */
	private static int CURRENT_TIME_COLOR = 0xB4DD1030;

	/**
	 * Height of each channel/row
	 */
	private static int CHANNEL_HEIGHT = 40;
	/**
	 * Pixels per millisecond (before density scaling)
	 */
	private static float DEFAULT_TIME_SCALE = 0.00006f;
	/**
	 * Used for formatting
	 */
	private static float PROGRAM_MARGIN = 4.0f;
	/**
	 * Used for formatting
	 */
	private static float TIMEBAR_WIDTH = 4.0f;
	/**
	 * Length of one animation step in milliseconds
	 */
	private static int TIME_THRESHOLD = 16;
	/**
	 * Smallest distance to a scroll/width target that still counts as animating
	 */
	private static float ANIM_THRESHOLD = 0.01f;
	/**
	 * Height of the timebar
	 */
	private static float TIMEBAR_HEIGHT = 18.0f;

	/**
	 * Colour of the dividing lines between rows, hours and the channel column
	 */
	private static int LINE_COLOUR = 0xFFFFFFFF;

	/**
	 * Colour of channel name (purely cosmetic)
	 */
	private static int CHANNEL_TEXT_COLOUR = 0xFFFFFFFF;
	/**
	 * Colour of timebar (purely cosmetic)
	 */
	private static int TIME_BAR_COLOUR = 0xFFFFFFFF;
	/**
	 * Generic/default text (colour of text on event)
	 */
	private static int PROGRAM_TEXT_COLOUR = 0xFFFFFFFF;
	/**
	 * Colour of the text of currently airing programs that are not selected
	 */
	private static int CURRENTPROGRAM_TEXT_COLOUR = 0xFFFFFFFF;

	/**
	 * Color of clock/ font if displayed
	 */
	private static int CLOCK_FONT_COLOR = 0xffff0000;

	/**
	 * When set to false no clock shows at all
	 */
	private static boolean showclock = false;
	/**
	 * Possible day formats<br>
	 * <li>1 for the three letter format eg Mon
	 * <li>2 for the full format eg Monday
	 * <li>anything else will make it a blank area (eg if you dont want a day)
	 */
	private static int CLOCK_DAY_FORMAT = 1;
	/**
	 * Determine if clock should display seconds or not
	 */
	private static boolean CLOCK_SHOW_SECONDS = true;
	/**
	 * Possible timebar styles:<br>
	 * <li>0 for a line through the whole time bar<br>
	 * <li>1 for no end marker<br>
	 * <li>2 for circle<br>
	 * <li>3 for triangle<br>
	 * <li>4 for rhombus<br>
	 * <li>If anything is selected you can set its size by using setClockTimeBarEndSize<br>
	 * <li>anything else behaves like 0
	 */
	private static int TIME_BAR_STYLE = 4;
	/**
	 * Size of Timebar's end (if applicable)<br>
	 * Default: 30
	 */
	private static int TIME_BAR_END_SIZE = 30;

	/**
	 * Minimum value is 1000 (1sec), check performance post-change if you change it manually, anything else will automatically set it to
	 * 1000
	 */
	private static int EPG_REFRESH_RATE_MILLIS = 1000;
	/**
	 * DEFAULT 35
	 */
	private static float CLOCK_FONT_SIZE = 35;
	/**
	 * DEFAULT 40
	 */
	private static float CHANNEL_FONT_SIZE = 40;
	/**
	 * DEFAULT 30
	 */
	private static float TIME_FONT_SIZE = 30;
	/**
	 * DEFAULT 30
	 */
	private static float PROGRAM_FONT_SIZE = 30;

	/**
	 * Decoded again by every constructor into this static field, so all instances share the last
	 * decoded bitmap; drawDrawEPGBody scales it to half a row height beside the names of favourite
	 * channels.
	 */
	private static Bitmap favouritesIcon = null;
	/**
	 * Read only in the constructor: true takes the static colours and sizes, false reads the EPG
	 * styleable attributes and uses the statics only as their fallbacks.
	 */
	private static boolean useSetValues = false;
	/**
	 * Built once by createFakeEPGEntries and then kept, so every instance shares the same 48 slots
	 * anchored at the midnight of the day they were first built.
	 */
	private static LinkedList<Programme> fakePrograms = null;

	/**
	 * How many channels one pageData call shifts the loaded window by; down paging clips it at the
	 * end of the list and up paging clips it at epgStart.
	 */
	private static int PAGE_VALUE = 5;

	private static boolean dragDown = false;
	/**
	 * A selected row index below this value makes the up key call pageData(false, 0). It is
	 * static, so all instances share it. setChannelList sets it to 0, and each down page copies
	 * the old down trigger into it.
	 */
	private static int scrollUpTriggerPoint = 0;

	/**
	 * A selected row above this value (or, after a drag, a last visible row above it) pages the
	 * window down. setChannelList starts it at the window midpoint, e.g. 15 for a 30-row window;
	 * each down page then raises it by the page size.
	 */
	private static int scrollDownTriggerPoint = 0;

	/**
	 * Formats the half-hour labels of the time bar. setTimeFormat replaces it, but labels already
	 * cached in dateFormatted keep the text they were first formatted with.
	 */
	private static SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm", Locale.UK);
	private static boolean firstTrigger = false;

	/**
	 * Scratch set that pageData rebuilds on each call with the EPG ids of the new window; its
	 * values are empty strings because only key membership is read. Shared by all instances.
	 */
	private static Hashtable stillInUse = new Hashtable();

	/**
	 * Milliseconds of elapsed time not yet turned into animation steps; animateLogic leaves it no
	 * larger than TIME_THRESHOLD and uses the remainder to interpolate.
	 */
	private long accTime;
	private Callback callback;
	private LinkedList<LiveStream> channelList;
	/**
	 * Raw result of the first retrieveEPG call in setChannelList; the view itself reads its
	 * programmes from epgInformation.
	 */
	private LinkedList<EpgChannel> channelWithEPG;
	/**
	 * Last pointer position seen by ACTION_DOWN or ACTION_MOVE; each move scrolls by the
	 * difference to this, and ACTION_UP compares it with the start position to tell a drag from a
	 * press.
	 */
	private float dragX;
	private float dragY;
	private boolean dragged;
	/**
	 * The fr* values are the frame-interpolated name width and scroll offsets that drawing and hit
	 * testing use; animateLogic recomputes them before each draw.
	 */
	private float frChNameWidth;
	private float frScrollX;
	private float frScrollY;
	/**
	 * Wall-clock time of ACTION_DOWN; the press duration at ACTION_UP picks between select, play
	 * and toggling a favourite.
	 */
	private long keyDown;
	private float startDragX;

	private float startDragY;
	/**
	 * Vertical scroll the down key asked for but scrollScreen clamped away; the up key adds it
	 * back into its own scroll and then clears it. Zero means no pending correction.
	 */
	private float ty;
	// EPG channel id -> programs of that channel
	private Hashtable<String, LinkedList<Programme>> epgInformation = null;
	private int channelListStart = 0;
	/**
	 * Row index at the top of the screen when the current drag started, or -1 outside a drag;
	 * ACTION_UP compares it with the final top row to decide the paging direction.
	 */
	private int scrollingStartChanel = -1;
	// Index of the selected channel row
	private int selectedChannel = -1;

	// Current selected program on the active row/channel
	private int selectedProgram = -1;

	/**
	 * Set to 10 in the constructor; pageData and setChannelList use three times this, 30 rows, as
	 * the size of the loaded EPG window.
	 */
	private int maxVisibleRows = -1;
	/**
	 * Index in channelList of the first channel of the loaded EPG window; pageData moves it by
	 * whole pages and never below 0.
	 */
	private int epgStart = 0;
	/**
	 * Kept in step with epgStart by pageData and setChannelList and written to the log; the paging
	 * decisions themselves use the trigger points.
	 */
	private int epgMidPoint = 0;

	/**
	 * Set by cleanRequestFocus; while true every key event is consumed, and the first ACTION_UP
	 * both is consumed and clears the flag.
	 */
	private boolean ignoreEvents = false;

	public Calendar calendar2 = Calendar.getInstance();
	/**
	 * Posts on the thread that constructs the view, which for a View is the UI thread, so
	 * invalidate in the runnable runs there.
	 */
	private Handler handler = new Handler();
	// Redraws the view periodically so the clock and the current time line move
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Redraws so the clock text and the current-time line follow the wall clock even while
			// nothing scrolls.
			EpgView.this.invalidate();
			// Reads the static rate on each repost, so a later setEpgRefreshRateMillis changes the
			// interval from the next tick.
			handler.postDelayed(this, EPG_REFRESH_RATE_MILLIS);
		}
	};

	private final Paint paintChannelText;
	private final Paint paintProgramText;

	private final Paint paintProgram;
	private final Paint paintLine;
	/**
	 * Bounds of the widest two-digit time "88:88"; its height centres the time labels and the
	 * clock text vertically in the bar.
	 */
	private Rect timeBarTextBoundaries;

	private final Paint paintDateTime;
	private Rect clockTextBoundaries;

	/**
	 * Fills the current-time line and its end marker.
	 */
	private final Paint paintTimeBar;
	/**
	 * Draws the half-hour labels of the time bar.
	 */
	private final Paint paintTimeBarText;
	private final Paint paintCurrentTime;
	private final int highlightedProgramTextColor;
	private final int highlightedProgramColor;

	private final int programTextColor;
	private int backgroundColor;

	private final int programColor;
	/**
	 * Row height in pixels, already scaled by density; every row index is derived by dividing a
	 * pixel offset by this.
	 */
	private final float channelHeight;
	private final float programMargin;
	private final float timebarHeight;
	/**
	 * Pixels per millisecond after density scaling. At density 2 it is 0.00012, so one hour
	 * (3,600,000 ms) spans 432 px and a half-hour tick every 216 px.
	 */
	private float timeScale;
	/**
	 * Animated offsets that move a quarter of the way toward scrollXTarget and scrollYTarget on
	 * each 16 ms step.
	 */
	private float scrollX;

	private float scrollY;
	/**
	 * Where scrolling should come to rest; only scrollScreen changes it, and it clamps x to at
	 * least minus the name column width and y to the scrollable range.
	 */
	private float scrollXTarget;
	private float scrollYTarget;
	/**
	 * When true, the next touch event is swallowed and the flag is cleared.
	 */
	private boolean zooming;
	/**
	 * Width the channel-name column is animating toward; chNameWidth follows it at the same
	 * quarter-per-step rate as the scroll.
	 */
	private float chNameWidthTarget;
	private float chNameWidth;
	/**
	 * While true, channel names are not drawn; the first onDraw clears it together with
	 * switchNameWidth.
	 */
	private boolean shortChannelMode;
	/**
	 * One-shot request handled in onDraw: it flips shortChannelMode and sets the matching name
	 * column target width, then clears itself.
	 */
	private boolean switchNameWidth;
	private Rect textBoundaries;
	/**
	 * elapsedRealtime of the previous animateLogic call, the base for measuring the next elapsed
	 * interval.
	 */
	private long timeStart;
	/**
	 * Time that maps to x = 0 on the time axis; every horizontal programme position is measured
	 * from it.
	 */
	private final long initialTimeValue;
	private final Calendar calendar;
	/**
	 * Cache of formatted time bar labels keyed by the timestamp of each half-hour mark, so each
	 * label is formatted only once per instance.
	 */
	private final HashMap<Long, String> dateFormatted;
	private Context context;

	/**
	 * Refreshed to the current time before each clock drawing in drawTimeBar.
	 */
	private Calendar theClock;

	/**
	 * Receives the user's actions from the view and supplies EPG data. setChannelList and pageData
	 * call retrieveEPG without a null check, so a callback must be set before setChannelList.
	 */
	interface Callback {

		/**
		 * Whenever a channel is clicked
		 */
		public void channelClicked(EpgChannel channel);

		/**
		 * Gets a channel built from the selected or touched row; called for key code 85 and for a
		 * touch press held between 1300 and 4000 ms.
		 */
		public void playChannel(EpgChannel channel);

		/**
		 * Called from the click listener with the selected row and programme, and from
		 * clickProgram with the programme under the touch point.
		 */
		public void programClicked(EpgChannel channel, Programme program);

		/**
		 * Called after each left, right, up or down move of the selection, and from setChannelList
		 * for the programme it scrolls to.
		 */
		public void programSelected(Programme program);

		/**
		 * Request for retrieving EPG information.
		 *
		 * @param channel
		 *            EPG channel ids to retrieve
		 * @return Channel list filled with EPG information
		 */
		public LinkedList<EpgChannel> retrieveEPG(String[] channel);

		/**
		 * Called on a long click and on a touch press held over 4000 ms; the view flips the
		 * channel's favourite flag itself right after this returns.
		 */
		public void toggleFavourite(EpgChannel safeChannel);

	}

	/**
	 * Formats the clock shown in the time bar
	 */
	ClockFormatter clockFormatter;

	/**
	 * Turns a Calendar into the clock text drawn at the left of the time bar; the constructor
	 * installs one of four lambdas.
	 */
	public interface ClockFormatter {

		public String getDate(Calendar calendar);

	}

	public EpgView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		paintChannelText = new Paint();
		paintChannelText.setAntiAlias(true);
		paintChannelText.setTextSize(CHANNEL_FONT_SIZE);

		paintProgramText = new Paint();
		paintProgramText.setAntiAlias(true);
		paintProgramText.setTextSize(PROGRAM_FONT_SIZE);

		paintProgram = new Paint();
		paintProgram.setAntiAlias(true);
		paintProgram.setStyle(Paint.Style.FILL);

		paintLine = new Paint();
		paintLine.setColor(LINE_COLOUR);
		paintLine.setTextSize(PROGRAM_FONT_SIZE);
		paintLine.setAntiAlias(true);
		timeBarTextBoundaries = new Rect();
		// Each of the three time bar paints measures "88:88" into the same rect, so the bounds
		// left for drawing come from the last, paintTimeBarText.
		paintLine.getTextBounds("88:88", 0, 5, timeBarTextBoundaries);

		paintDateTime = new Paint();
		paintDateTime.setColor(CLOCK_FONT_COLOR);
		paintDateTime.setTextSize(CLOCK_FONT_SIZE);
		paintDateTime.setAntiAlias(true);
		clockTextBoundaries = new Rect();
		paintDateTime.getTextBounds("Thursday 00:00", 0, 14, clockTextBoundaries);

		paintTimeBar = new Paint();
		paintTimeBar.setTextSize(TIME_FONT_SIZE);
		paintTimeBar.setAntiAlias(true);
		timeBarTextBoundaries = new Rect();
		paintTimeBar.getTextBounds("88:88", 0, 5, timeBarTextBoundaries);

		paintTimeBarText = new Paint();
		paintTimeBarText.setTextSize(TIME_FONT_SIZE);
		paintTimeBarText.setAntiAlias(true);
		paintTimeBarText.getTextBounds("88:88", 0, 5, timeBarTextBoundaries);

		paintCurrentTime = new Paint();
		paintCurrentTime.setStyle(Paint.Style.FILL);

		// Sizes in the static settings are in dp and are multiplied by this density to get pixels.
		final float density = getResources().getDisplayMetrics().density;
		if (useSetValues) {
			highlightedProgramTextColor = HIGHLIGHTED_PROGRAM_TEXT_COLOR;
			highlightedProgramColor = HIGHLIGHTED_PROGRAM_COLOR;
			paintChannelText.setColor(CHANNEL_TEXT_COLOUR);
			paintTimeBar.setColor(TIME_BAR_COLOUR);
			paintTimeBarText.setColor(CURRENT_TIME_COLOR);
			paintCurrentTime.setColor(CURRENT_TIME_COLOR);
			programTextColor = PROGRAM_TEXT_COLOUR;
			backgroundColor = BACKGROUND_COLOR;
			programColor = PROGRAM_COLOR;
			channelHeight = CHANNEL_HEIGHT * density;
			programMargin = PROGRAM_MARGIN * density;
			timebarHeight = TIMEBAR_HEIGHT * density;
		} else {
			// Reads the EPG styleable attributes from the layout; each static value is used as the
			// fallback when its attribute is missing.
			TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EPG, 0, 0);
			try {
				backgroundColor = a.getColor(R.styleable.EPG_backgroundColor, BACKGROUND_COLOR);
				paintChannelText.setColor(a.getColor(R.styleable.EPG_channelTextColor, 0xFFFFFFFF));
				paintCurrentTime.setColor(a.getColor(R.styleable.EPG_currentTimeColor, CURRENT_TIME_COLOR));
				paintTimeBar.setColor(a.getColor(R.styleable.EPG_timeBarColor, 0xFFFFFFFF));
				highlightedProgramColor = a.getColor(R.styleable.EPG_highlightedProgramColor, HIGHLIGHTED_PROGRAM_COLOR);
				programColor = a.getColor(R.styleable.EPG_programColor, PROGRAM_COLOR);

				channelHeight = a.getDimension(R.styleable.EPG_channelHeight, CHANNEL_HEIGHT * density);
				programMargin = a.getDimension(R.styleable.EPG_programMargin, PROGRAM_MARGIN * density);
				timebarHeight = a.getDimension(R.styleable.EPG_timeBarHeight, TIMEBAR_HEIGHT * density);

				programTextColor = a.getColor(R.styleable.EPG_programTextColor, 0xFFFFFFFF);
				highlightedProgramTextColor = a.getColor(R.styleable.EPG_highlightedProgramTextColor, 0xFF000000);
			} finally {
				// The TypedArray must be recycled after use, so this sits in finally and also runs
				// if a lookup throws.
				a.recycle();
			}
		}
		// The time scale is always taken from the static, in both branches, since it has no XML
		// attribute.
		timeScale = DEFAULT_TIME_SCALE * density;
		scrollX = scrollY = 0.0f;
		scrollXTarget = scrollYTarget = 0.0f;
		zooming = false;
		// The name column starts as wide as one row; the first onDraw then retargets it to a
		// quarter of the screen width and the animation widens it.
		chNameWidthTarget = channelHeight;
		chNameWidth = chNameWidthTarget;
		shortChannelMode = true;
		switchNameWidth = true;

		textBoundaries = new Rect();
		// The animation clock starts at construction, so the first animateLogic consumes the whole
		// time until the first draw.
		timeStart = SystemClock.elapsedRealtime();

		// Counted back from construction time, so the x axis starts 2.5 hours before the view was
		// built and programmes airing then get positive positions.
		initialTimeValue = System.currentTimeMillis() - 9000000; // -2h30
		calendar = Calendar.getInstance();

		dateFormatted = new HashMap<Long, String>();

		this.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(final View view, final int keyCode, final KeyEvent event) {
				// Swallows the key-down that is still in progress after cleanRequestFocus; its
				// matching ACTION_UP re-enables key handling.
				if (ignoreEvents && event.getAction() == KeyEvent.ACTION_UP) {
					ignoreEvents = false;
					return true;
				} else if (ignoreEvents) {
					return true;
				}

				boolean returnValue = true;
				// Keys act on release; the selected row's programmes come from epgInformation, or
				// from the placeholder list when the row has no data.
				if (event.getAction() == KeyEvent.ACTION_UP && 22 == event.getKeyCode()) {
					// shift focus right
					LinkedList<Programme> ari = null;

					if (epgInformation.containsKey(channelList.get(selectedChannel).getEpgChannelId())) {
						ari = epgInformation.get(channelList.get(selectedChannel).getEpgChannelId());
					} else {
						ari = fakePrograms;
					}

					Programme currentProgramIndex = null;

					// Only a following programme is a candidate; at the end of the row nothing
					// moves.
					if (selectedProgram + 1 < ari.size()) {
						currentProgramIndex = ari.get(selectedProgram + 1);
					}

					Programme finalProgramIndex = ari.get(selectedProgram);

					// Moves only when a next programme exists and it is real data, or when the
					// current one is already a placeholder, so the selection never steps from real
					// data onto a placeholder.
					if (selectedProgram != -1 && currentProgramIndex != null
							&& (!currentProgramIndex.getTitle().equals("No data available") || finalProgramIndex.getTitle().equals(
							"No data available"))) {

						selectedProgram += 1;
						final long programStart = currentProgramIndex.getStartTimeLong();
						final long end = currentProgramIndex.getEndTimeLong();

						final float start2 = getTimeHorizontalPosition(programStart);

						// When the new programme runs past the right edge and starts right of the
						// name column, the target is moved so its start lands at the column's
						// edge. Example: start2 1000, frScrollX 600, name width 200, screen 1000:
						// end off screen, start at 600 > 200, so the target grows by 400.
						if (getTimeHorizontalPosition(end) - frScrollX + frChNameWidth > getMeasuredWidth() && start2 - frScrollX + frChNameWidth > frChNameWidth) {
							scrollScreen(start2 - frScrollX, 0);
						} else if (start2 - frScrollX + frChNameWidth > getMeasuredWidth()) {
							scrollScreen(start2 - frScrollX, 0);

						}
						invalidate();
						if (currentProgramIndex != null && callback != null) {
							callback.programSelected(currentProgramIndex);
						}
					}
				} else if (event.getAction() == KeyEvent.ACTION_UP && 21 == event.getKeyCode()) {
					// shift focus left
					LinkedList<Programme> ari = null;

					if (epgInformation.containsKey(channelList.get(selectedChannel).getEpgChannelId())) {
						ari = epgInformation.get(channelList.get(selectedChannel).getEpgChannelId());
					} else {
						ari = fakePrograms;
					}
					Programme currentProgramIndex = null;

					// Only a previous programme is a candidate, so at index 0 nothing moves.
					if (selectedProgram != -1 && selectedProgram > 0) {
						currentProgramIndex = ari.get(selectedProgram - 1);
					}

					// Same rule as the right key: real data may be entered from anywhere,
					// placeholders only from another placeholder.
					if (currentProgramIndex != null
							&& (!currentProgramIndex.getTitle().equals("No data available") || ari.get(selectedProgram).getTitle().equals(
							"No data available"))) {

						selectedProgram -= 1;
						final long programStart = currentProgramIndex.getStartTimeLong();
						final long end = currentProgramIndex.getEndTimeLong();

						final float start2 = getTimeHorizontalPosition(programStart);

						// When the previous programme starts left of the name column's edge, the
						// target moves left by that distance less the column width so its start
						// comes back into view.
						if (start2 - frScrollX < frChNameWidth) {
							scrollScreen(start2 - frScrollX - frChNameWidth, 0);
						} else if (start2 < frScrollX + frChNameWidth) {
							scrollScreen(start2 - frScrollX, 0);
						}
						invalidate();
						if (currentProgramIndex != null && callback != null) {
							callback.programSelected(currentProgramIndex);
						}
					}
				} else if (event.getAction() == KeyEvent.ACTION_UP && 20 == event.getKeyCode()) {
					// shift focus down
					if (selectedChannel < channelList.size() - 1) {
						// The current programme is read here so the next row can pick the one
						// airing around the same time; an index past the end of the row falls back
						// to the row's last programme.
						final LinkedList<Programme> ari = epgInformation.get(channelList.get(selectedChannel).getEpgChannelId());
						Programme currentProgram = null;

						if (!epgInformation.containsKey(channelList.get(selectedChannel).getEpgChannelId())) {
							// Rows without data use the placeholder list at the same index.
							currentProgram = fakePrograms.get(selectedProgram);

						} else if (selectedProgram < ari.size()) {
							currentProgram = ari.get(selectedProgram);
						} else
						{
							if (ari.size() > 0) {
								currentProgram = ari.getLast();
							} else {
								currentProgram = fakePrograms.get(selectedProgram);
							}
						}

						// The row index moves before paging so pageData sees the new selection's
						// window.
						selectedChannel += 1;

						int startChannel = (int) (frScrollY / channelHeight);
						int endChannel = startChannel + (int) ((getMeasuredHeight() - timebarHeight) / channelHeight) + 1;
						if (endChannel >= channelList.size()) {
							endChannel = channelList.size() - 1;
						}

						// Crossing the down trigger shifts the loaded window forward by up to
						// PAGE_VALUE channels and fetches their data.
						if (selectedChannel > scrollDownTriggerPoint) {

							Log.d(TAG, String.format("selected [%s] epgstart [%s]  epgMidPoint [%s]", selectedChannel, epgStart,
									epgMidPoint));

							pageData(true, 0);
						}

						LinkedList<Programme> ari2 = null;
						if (epgInformation.containsKey(channelList.get(selectedChannel).getEpgChannelId())) {
							ari2 = epgInformation.get(channelList.get(selectedChannel).getEpgChannelId());
						} else {
							ari2 = fakePrograms;
						}

						// select the first program that has not ended before the previously selected one starts
						for (int ib = 0; ib < ari2.size(); ib++) {
							// Picks the first programme in the new row that ends after the old one
							// starts, i.e. the first overlap; with one programme that one is taken
							// regardless.
							if (ari2.size() == 1 || ari2.get(ib).getEndTimeLong() > currentProgram.getStartTimeLong()) {
								selectedProgram = ib;

								final long programStart = ari2.get(ib).getStartTimeLong();
								final long end = ari2.get(ib).getEndTimeLong();

								final float start2 = getTimeHorizontalPosition(programStart);

								float xScroll = 0;
								float yScroll = 0;

								// Scrolls left only for rows of more than two programmes, when the
								// chosen programme starts left of the visible area.
								if (ari2.size() > 2 && start2 < frScrollX + frChNameWidth) {
									xScroll = start2 - frScrollX;
								}

								// Pixel offset of the top row within its row slot. Example:
								// frScrollY 200, row 80 px, startChannel 2: offset 40.
								final float scrollY = frScrollY - (startChannel * channelHeight);
								if (((selectedChannel + 1)
										* channelHeight) + scrollY > getMeasuredHeight() - timebarHeight) {
									// When the selected row's bottom would pass below the visible
									// area, the view scrolls down by one row height.
									yScroll = 0 + channelHeight;
								} else {
									yScroll = 0;
								}

								boolean didScrollCorrect = false;

								// Records the target before the scroll only when no correction is
								// pending, so the amount clamped away can be measured afterwards.
								if (ty == 0) {
									ty = scrollYTarget;
									didScrollCorrect = true;
								}

								scrollScreen(xScroll, yScroll);

								if (didScrollCorrect) {

									// A clamp at the bottom made the target move less than
									// yScroll; the shortfall is kept in ty for the up key. An
									// unclamped move leaves no correction.
									if ((ty + yScroll) != scrollYTarget) {
										ty = ty + yScroll - scrollYTarget;
									} else {
										ty = 0;
									}

								}
								invalidate();
								if (ari2.get(ib) != null && callback != null) {
									callback.programSelected(ari2.get(ib));
								}

								// Returns after the first matching programme; if no programme in
								// the row matches, the selection stays on its old index.
								return true;
							}
						}
					}
				} else if (event.getAction() == KeyEvent.ACTION_UP && 19 == event.getKeyCode()) {
					if (selectedChannel > 0) {
						// shift focus up
						LinkedList<Programme> ari = null;
						Programme currentProgram = null;

						// The lookup is wrapped in a catch; on failure the exception is printed
						// and currentProgram stays null.
						if (epgInformation.containsKey(channelList.get(selectedChannel).getEpgChannelId())) {
							try {
								ari = epgInformation.get(channelList.get(selectedChannel).getEpgChannelId());
								if (selectedProgram < ari.size()) {
									currentProgram = ari.get(selectedProgram);
								} else {
									if (ari.size() > 0) {
										currentProgram = ari.getLast();
									} else {
										currentProgram = fakePrograms.get(selectedProgram);
									}
								}
							} catch (final Exception e) {
								e.printStackTrace();
							}

						} else {
							currentProgram = fakePrograms.get(selectedProgram);
						}
						selectedChannel -= 1;

						int startChannel = (int) (frScrollY / channelHeight);
						int endChannel = startChannel + (int) ((getMeasuredHeight() - timebarHeight) / channelHeight) + 1;
						if (endChannel >= channelList.size()) {
							endChannel = channelList.size() - 1;
						}

						// Moving above the up trigger pages the window back by up to PAGE_VALUE
						// channels.
						if (selectedChannel < scrollUpTriggerPoint) {
							pageData(false, 0);
						}

						LinkedList<Programme> ari2 = null;
						if (epgInformation.containsKey(channelList.get(selectedChannel).getEpgChannelId())) {
							ari2 = epgInformation.get(channelList.get(selectedChannel).getEpgChannelId());
						} else {
							ari2 = fakePrograms;
						}

						// select the first program that has not ended before the previously selected one starts
						for (int ib = 0; ib < ari2.size(); ib++) {
							// Same overlap rule as the down key: the first programme that ends
							// after the previous selection starts.
							if (ari2.size() == 1 || ari2.get(ib).getEndTimeLong() > currentProgram.getStartTimeLong()) {
								selectedProgram = ib;

								final long programStart = ari2.get(ib).getStartTimeLong();
								final long end = ari2.get(ib).getEndTimeLong();

								final float start2 = getTimeHorizontalPosition(programStart);
								final float end2 = getTimeHorizontalPosition(end);

								float xScroll = 0;
								float yScroll = 0;

								// Unlike the down key this compares against frScrollX alone,
								// without the name column width.
								if (ari2.size() > 2 && start2 < frScrollX) {
									xScroll = start2 - frScrollX;
								}

								// Scrolls up one row when the selected row's bottom minus the
								// scroll and the pending ty correction falls inside the time bar;
								// the pending correction is folded into this scroll and then
								// cleared.
								if ((((selectedChannel + 1) * channelHeight) - frScrollY - ty) < timebarHeight) {
									yScroll = 0 - channelHeight + ty;
									ty = 0;
								}
								scrollScreen(xScroll, yScroll);
								invalidate();
								if (ari2.get(ib) != null && callback != null) {
									callback.programSelected(ari2.get(ib));
								}

								return true;
							}
						}

					}
				} else if (event.getAction() == KeyEvent.ACTION_UP && 85 == event.getKeyCode()) {

					// Key code 85 sends a channel built from the selected row, with its
					// programmes, to playChannel.
					if (callback != null) {
						LinkedList<Programme> ari = null;

						if (epgInformation.containsKey(channelList.get(selectedChannel).getEpgChannelId())) {
							ari = epgInformation.get(channelList.get(selectedChannel).getEpgChannelId());
						} else {
							ari = fakePrograms;
						}

						final LiveStream realChannel = channelList.get(selectedChannel);
						// A fresh EpgChannel is built for every callback: EPG id and name come
						// from the LiveStream, and both id and stream id are set to its stream id.
						EpgChannel currentChannel = new EpgChannel();
						currentChannel.setEpgId(realChannel.getEpgChannelId());
						currentChannel.setDisplayName(realChannel.getName());
						currentChannel.setEPGEntries(ari);
						currentChannel.setId(realChannel.getStreamId());
						currentChannel.setStreamId(realChannel.getStreamId());

						callback.playChannel(currentChannel);
					}
				} else if ((19 == event.getKeyCode() && selectedChannel > 0)
						|| 21 == event.getKeyCode()) {
					// consume the key
				} else {
					// Every other key, including right and down key-downs, returns false so the
					// framework may still handle it; up (past the first row) and left key-downs
					// above return true.
					returnValue = false;
				}

				return returnValue;
			}
		});

		this.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(final View view) {

				// toggle favourite of the selected channel
				final LiveStream realChannel = channelList.get(selectedChannel);

				EpgChannel currentChannel = new EpgChannel();
				currentChannel.setEpgId(realChannel.getEpgChannelId());
				currentChannel.setDisplayName(realChannel.getName());
				currentChannel.setId(realChannel.getStreamId());
				currentChannel.setStreamId(realChannel.getStreamId());

				callback.toggleFavourite(currentChannel);
				realChannel.setFavourite((realChannel.isFavourite()) ? null : "true");

				return true;
			}
		});

		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View view) {

				// click on program
				LinkedList<Programme> ari = null;

				if (epgInformation.containsKey(channelList.get(selectedChannel).getEpgChannelId())) {
					ari = epgInformation.get(channelList.get(selectedChannel).getEpgChannelId());
				} else {
					ari = fakePrograms;
				}
				// The programme at the current selection index; on a placeholder row this is the
				// placeholder slot at that index.
				final Programme currentProgramIndex = ari.get(selectedProgram);

				if (callback != null) {
					EpgChannel currentChannel = new EpgChannel();
					final LiveStream realChannel = channelList.get(selectedChannel);
					currentChannel.setEpgId(realChannel.getEpgChannelId());
					currentChannel.setDisplayName(realChannel.getName());
					currentChannel.setEPGEntries(ari);
					currentChannel.setId(realChannel.getStreamId());
					currentChannel.setStreamId(realChannel.getStreamId());
					callback.programClicked(currentChannel, currentProgramIndex);
				}

			}
		});

		/*
		 * end of event listeners
		 */

		maxVisibleRows = 10;

		// Only scrollX is changed, not scrollXTarget, so the animation moves from here toward the
		// target of 0 on the first draws.
		scrollX = getMeasuredWidth() / 0.4f * -1;

		firstTrigger = false;

		// Reloaded for every new instance into the shared static bitmap.
		favouritesIcon = BitmapFactory.decodeResource(getResources(), R.drawable.star);

		theClock = Calendar.getInstance();
		// Starts the periodic redraw. The runnable reposts itself every EPG_REFRESH_RATE_MILLIS
		// until the view is detached from its window.
		handler.postDelayed(runnable, EPG_REFRESH_RATE_MILLIS);

		// Day names for the clock; for a CLOCK_DAY_FORMAT other than 1 or 2 they stay empty, and
		// the clock text then starts with a space.
		String mo = "";
		String tu = "";
		String we = "";
		String th = "";
		String fr = "";
		String sa = "";
		String su = "";
		if (CLOCK_DAY_FORMAT == 1) {
			mo = "Mon";
			tu = "Tue";
			we = "Wed";
			th = "Thu";
			fr = "Fri";
			sa = "Sat";
			su = "Sun";
		} else if (CLOCK_DAY_FORMAT == 2) {
			mo = "Monday";
			tu = "Tuesday";
			we = "Wednesday";
			th = "Thursday";
			fr = "Friday";
			sa = "Saturday";
			su = "Sunday";
		}

		final String movar = mo;
		final String tuvar = tu;
		final String wevar = we;
		final String thvar = th;
		final String frvar = fr;
		final String savar = sa;
		final String suvar = su;

		// The clock format is fixed here from the 24-hour setting and CLOCK_SHOW_SECONDS; changing
		// either static later only affects views constructed afterwards.
		if (Constants.showTimeAs24Hour && CLOCK_SHOW_SECONDS) {
			clockFormatter = calendar -> {
				String dayFormatted = suvar;

				// Sunday needs no branch because dayFormatted starts as the Sunday name.
				if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
					dayFormatted = movar;
				} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
					dayFormatted = tuvar;
				} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
					dayFormatted = wevar;
				} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
					dayFormatted = thvar;
				} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
					dayFormatted = frvar;
				} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
					dayFormatted = savar;
				}
				// Example with format 1 on a Thursday at 14:05:09: "Thu 14:05:09".
				return String.format("%s %02d:%02d:%02d", dayFormatted, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
						calendar.get(Calendar.SECOND));
			};
		} else if (!Constants.showTimeAs24Hour && CLOCK_SHOW_SECONDS) { // 12H format with seconds
			clockFormatter = calendar -> {
				String dayFormatted = suvar;

				if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
					dayFormatted = movar;
				} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
					dayFormatted = tuvar;
				} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
					dayFormatted = wevar;
				} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
					dayFormatted = thvar;
				} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
					dayFormatted = frvar;
				} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
					dayFormatted = savar;
				}

				// Calendar.HOUR is 0 at noon and midnight and is shown as 12; 13:05:09 on a
				// Thursday gives "Thu 01:05:09 PM".
				return String.format("%s %02d:%02d:%02d %s", dayFormatted, (calendar.get(Calendar.HOUR) == 0) ? 12 : calendar.get(Calendar.HOUR), calendar.get(Calendar.MINUTE),
						calendar.get(Calendar.SECOND), (calendar.get(Calendar.AM_PM) == 0) ? "AM" : "PM");

			};
		} else if (Constants.showTimeAs24Hour) {
			clockFormatter = calendar -> {

				String dayFormatted = suvar;
				if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
					dayFormatted = movar;
				} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
					dayFormatted = tuvar;
				} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
					dayFormatted = wevar;
				} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
					dayFormatted = thvar;
				} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
					dayFormatted = frvar;
				} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
					dayFormatted = savar;
				}
				// Same as the first format without seconds, e.g. "Thu 14:05".
				return String.format("%s %02d:%02d", dayFormatted, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
			};
		} else { // 12H format (no seconds)
			clockFormatter = calendar -> {
				String daya = suvar;

				if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
					daya = movar;
				} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
					daya = tuvar;
				} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
					daya = wevar;
				} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
					daya = thvar;
				} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
					daya = frvar;
				} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
					daya = savar;
				}

				// 12-hour form without seconds, e.g. "Thu 01:05 PM".
				return String.format("%s %02d:%02d %s", daya, (calendar.get(Calendar.HOUR) == 0) ? 12 : calendar.get(Calendar.HOUR), calendar.get(Calendar.MINUTE),
						(calendar.get(Calendar.AM_PM) == 0) ? "AM" : "PM");
			};
		}
	}

	/**
	 * Advances the animation in fixed 16 ms steps regardless of frame rate, then interpolates
	 * between the current step and the next for smooth drawing.
	 */
	private void animateLogic() {
		long newTime = SystemClock.elapsedRealtime();
		accTime += newTime - timeStart;
		timeStart = newTime;
		while (accTime > TIME_THRESHOLD) {
			// Each step covers a quarter of the remaining distance. Example: target 100 from 0
			// gives 25, then 43.75, then 57.8, approaching but never exactly reaching it, hence
			// the threshold in missingAnimations.
			scrollX += (scrollXTarget - scrollX) / 4.0f;
			scrollY += (scrollYTarget - scrollY) / 4.0f;

			chNameWidth += (chNameWidthTarget - chNameWidth) / 4.0f;
			accTime -= TIME_THRESHOLD;
		}
		// interpolate between the current and the next animation step
		float percentage = (float) accTime / (float) TIME_THRESHOLD;
		float xHalfway = scrollX + (scrollXTarget - scrollX) / 4.0f;
		float yHalfway = scrollY + (scrollYTarget - scrollY) / 4.0f;
		float nowidHalfway = chNameWidth + (chNameWidthTarget - chNameWidth) / 4.0f;
		// percentage is the fraction of the next step already elapsed; with 8 ms left over it is
		// 0.5, so the drawn value sits halfway between this step and the next.
		frScrollX = (1.0f - percentage) * scrollX + percentage * xHalfway;
		frScrollY = (1.0f - percentage) * scrollY + percentage * yHalfway;
		frChNameWidth = (1.0f - percentage) * chNameWidth + percentage * nowidHalfway;
	}

	/**
	 * Returns true while the scroll position or the channel name width has not yet reached its target.
	 */
	private boolean missingAnimations() {

		// ANIM_THRESHOLD is 0.01 px, so drawing continues until every offset is within a hundredth
		// of a pixel of its target.
		if (Math.abs(scrollXTarget - scrollX) > ANIM_THRESHOLD) {
			return true;
		}
		if (Math.abs(scrollYTarget - scrollY) > ANIM_THRESHOLD) {
			return true;
		}
		return Math.abs(chNameWidthTarget - chNameWidth) > ANIM_THRESHOLD;
	}

	private void clickProgram(final float x, final float y) {
		// Uses the scroll target rather than the drawn offset, so a tap during an animation hits
		// where the grid is heading.
		final long time = getHorizontalPositionTime(scrollXTarget + x - frChNameWidth);
		// Example: y 200, frScrollY 0, time bar 36 px, row 80 px gives (200 - 36) / 80 = 2. The
		// int cast truncates toward zero, so a tap slightly above the first row still maps to row
		// 0.
		final int channel = (int) ((y + frScrollY - timebarHeight) / channelHeight);
		if (channel >= channelList.size()) {
			return;
		}
		LinkedList<Programme> ari = null;

		if (epgInformation.containsKey(channelList.get(channel).getEpgChannelId())) {
			ari = epgInformation.get(channelList.get(channel).getEpgChannelId());
		} else {
			ari = fakePrograms;
		}
		// Taps left of the name column report the whole channel instead of a programme.
		if (x < frChNameWidth) {
			// click on channel
			if (callback != null) {
				EpgChannel currentChannel = new EpgChannel();
				final LiveStream realChannel = channelList.get(channel);
				currentChannel.setDisplayName(realChannel.getName());
				currentChannel.setId(realChannel.getStreamId());
				currentChannel.setStreamId(realChannel.getStreamId());
				currentChannel.setEPGEntries(ari);
				callback.channelClicked(currentChannel);
			}
		} else {
			Programme rerouteSelected = null;
			// find program that spans that time

			for (int i = 0; i < ari.size(); i++) {
				rerouteSelected = ari.get(i);
				// Intervals are half-open, so a time equal to one programme's end selects the next
				// one; a time in a gap selects nothing and reports nothing.
				if (time >= rerouteSelected.getStartTimeLong() && time < rerouteSelected.getEndTimeLong()) {
					selectedProgram = i;
					selectedChannel = channel;
					if (callback != null) {
						EpgChannel currentChannel = new EpgChannel();
						final LiveStream realChannel = channelList.get(channel);
						currentChannel.setDisplayName(realChannel.getName());
						currentChannel.setEPGEntries(ari);
						currentChannel.setId(realChannel.getStreamId());
						currentChannel.setStreamId(realChannel.getStreamId());

						callback.programClicked(currentChannel, rerouteSelected);
					}
					break;
				}
			}
		}
	}

	/**
	 * Draw the background (basic)
	 * 
	 * @param canvas
	 *            basically a full screen grid where you can draw things on
	 */
	private void drawBackground(final Canvas canvas) {
		// Splits the packed ARGB int into the four channels drawARGB takes.
		canvas.drawARGB(backgroundColor >> 24, (backgroundColor >> 16) & 0xFF, (backgroundColor >> 8) & 0xFF, backgroundColor & 0xFF);
	}

	/**
	 * This is the method responsible for the actual plotting of the vertical line to indicate the current time, with the end shape
	 * chosen by TIME_BAR_STYLE
	 * 
	 * @param canvas
	 *            canvas to draw on
	 * @param t
	 *            current time in milliseconds
	 */
	private void drawCurrentTime(final Canvas canvas, final long t) {
		// Screen x of the current time: axis position minus the drawn scroll plus the name column
		// width.
		final float x = getTimeHorizontalPosition(t) - frScrollX + frChNameWidth;

		float rectangleTop = 0.0f;
		switch (TIME_BAR_STYLE) {
			default:
			case 0:
				rectangleTop = 0.0f;
				break;
			case 1:
				rectangleTop = timebarHeight;
				break;
			case 2:
				// The circle is centred half the marker size above the bottom of the time bar,
				// with TIME_BAR_END_SIZE as its radius.
				final float circleYaxis = timebarHeight - TIME_BAR_END_SIZE / 2;
				canvas.drawCircle(x, circleYaxis, TIME_BAR_END_SIZE, paintTimeBar);
				rectangleTop = timebarHeight;
				break;
			case 3:
				// Triangle and rhombus are anchored 4 px below the bottom of the time bar.
				final float triangleYaxis = timebarHeight + 4;
				drawTriangle(canvas, paintTimeBar, (int) x, (int) triangleYaxis, TIME_BAR_END_SIZE);
				rectangleTop = timebarHeight;
				break;
			case 4:
				final float rhombusYaxis = timebarHeight + 4;
				drawRhombus(canvas, paintTimeBar, (int) x, (int) rhombusYaxis, TIME_BAR_END_SIZE);
				rectangleTop = timebarHeight;
				break;
		}

		// paint the line with apropriate color
		canvas.drawRect(x - TIMEBAR_WIDTH / 2.0f, rectangleTop, x + TIMEBAR_WIDTH / 2.0f, timebarHeight, paintTimeBar);

		// This clip is not saved or restored; it stays on the canvas for the rest of the draw
		// pass, which onDraw ends with this method.
		canvas.clipRect(frChNameWidth, 0.0f, getMeasuredWidth(), getMeasuredHeight());
		canvas.drawRect(x - TIMEBAR_WIDTH / 2.0f, timebarHeight, x + TIMEBAR_WIDTH / 2.0f, getMeasuredHeight(), paintTimeBar);

	}

	/**
	 * ty is the drawn vertical scroll. Only the rows that can be visible are drawn; their
	 * programmes are clipped to the right of the name column and their titles to their own blocks.
	 */
	private void drawEPGBody(final Canvas canvas, final long t, final float ty) {
		if (channelList == null) {
			return;
		}

		final int startChannel = (int) (frScrollY / channelHeight);
		// Partial-row offset of the first visible row. Example: frScrollY 200, row 80 px:
		// startChannel 2 and offset 40, so row 2 starts 40 px above the bottom of the time bar.
		final float scrollY = ty - startChannel * channelHeight;
		// One row more than fits, so a partly visible last row is drawn; clamped to the last
		// channel.
		int endChannel = startChannel + (int) ((getMeasuredHeight() - timebarHeight) / channelHeight) + 1;
		if (endChannel >= channelList.size()) {
			endChannel = channelList.size() - 1;
		}

		canvas.save();
		// Keeps rows from being drawn over the time bar while partly scrolled under it.
		canvas.clipRect(0.0f, timebarHeight, getMeasuredWidth(), getMeasuredHeight());
		for (int row = startChannel; row <= endChannel; row++) {
			final float baseLine = timebarHeight + (row - startChannel) * channelHeight - scrollY;
			final float y2 = baseLine + channelHeight;
			if (!shortChannelMode) {
				if (channelList.get(row).getName() != null) {
					paintChannelText.getTextBounds(channelList.get(row).getName(), 0, channelList.get(row).getName().length(),
							textBoundaries);
					canvas.save();
					// Channel names are clipped to the name column less two margins.
					canvas.clipRect(0.0f, 0.0f, frChNameWidth - programMargin * 2.0f, getMeasuredHeight());
					if (channelList.get(row).isFavourite()) {
						final Rect dest = new Rect();
						dest.left = (int) programMargin;
						// The star icon is a square of half a row height, inset by one margin; the
						// name then starts right of it.
						dest.right = (int) programMargin + (int) channelHeight / 2;
						dest.top = (int) baseLine + (int) programMargin;
						dest.bottom = (int) baseLine + (int) programMargin + (int) channelHeight / 2;
						canvas.drawBitmap(favouritesIcon, null, dest, paintChannelText);

						canvas.drawText(channelList.get(row).getName(), channelHeight / 2 + programMargin, baseLine
								+ (channelHeight - textBoundaries.height()) / 2.0f + textBoundaries.height(), paintChannelText);
					} else {
						// paint channel name
						canvas.drawText(channelList.get(row).getName(), programMargin * 4.0f, baseLine
								+ (channelHeight - textBoundaries.height()) / 2.0f + textBoundaries.height(), paintChannelText);
					}
					canvas.restore();
				}
			}
			// draw line
			canvas.drawLine(0, y2, getMeasuredWidth(), y2, paintLine);
			canvas.save();
			canvas.clipRect(frChNameWidth, 0.0f, getMeasuredWidth(), getMeasuredHeight());

			LinkedList<Programme> ari = null;

			// Rows without an entry draw the shared placeholder slots.
			if (epgInformation.containsKey(channelList.get(row).getEpgChannelId())) {
				ari = epgInformation.get(channelList.get(row).getEpgChannelId());
			} else {
				ari = fakePrograms;
			}

			for (int i = 0; i < ari.size(); i++) {
				final long programStart = ari.get(i).getStartTimeLong();
				final long end = ari.get(i).getEndTimeLong();

				final float x1 = getTimeHorizontalPosition(programStart);
				final float x2 = getTimeHorizontalPosition(end);

				// Stops at the first programme starting past the right edge, which relies on each
				// row being in start-time order.
				if (x1 - frScrollX + frChNameWidth > getMeasuredWidth()) {
					break;
				}
				// Skips programmes ending more than 200 px left of the screen.
				if (x2 - frScrollX + frChNameWidth < -200) {
					continue;
				}

				calendar2.setTimeInMillis(ari.get(i).getStartTimeLong());
				if (programStart <= t && end > t) {
					// program currently on air; it becomes the selection when nothing is selected yet

					if (selectedProgram == -1 || (selectedProgram == i && selectedChannel == row)) {
						paintProgram.setColor(highlightedProgramColor);
						paintProgramText.setColor(highlightedProgramTextColor);
						selectedChannel = row;
						selectedProgram = i;
					} else {
						paintProgram.setColor(CURRENTPROGRAM_COLOR);
						paintProgramText.setColor(CURRENTPROGRAM_TEXT_COLOUR);
					}

				} else {
					if (selectedProgram != -1 && selectedProgram == i && selectedChannel == row) {
						paintProgram.setColor(highlightedProgramColor);
						paintProgramText.setColor(highlightedProgramTextColor);
					} else {
						paintProgram.setColor(programColor);
						paintProgramText.setColor(programTextColor);
					}
				}
				// Blocks are inset by the margin on every side, with rounded corners of that
				// radius.
				canvas.drawRoundRect(x1 + programMargin - frScrollX + frChNameWidth, baseLine + programMargin, x2 - programMargin
						- frScrollX + frChNameWidth, y2 - programMargin, programMargin, programMargin, paintProgram);
				canvas.save();
				// Clips the title to the block less a double margin, so long titles are cut
				// instead of spilling into the next programme.
				canvas.clipRect(x1 + programMargin * 2.0f - frScrollX + frChNameWidth, baseLine + programMargin, x2 - programMargin
						* 2.0f - frScrollX + frChNameWidth, y2 - programMargin);
				paintProgramText.getTextBounds(ari.get(i).getTitle(), 0, ari.get(i).getTitle().length(), textBoundaries);
				canvas.drawText(ari.get(i).getTitle(), x1 + programMargin * 2.0f - frScrollX + frChNameWidth, baseLine
						+ (channelHeight - programMargin * 2.0f - textBoundaries.height()) / 2.0f + textBoundaries.height(),
						paintProgramText);
				canvas.restore();
			}

			canvas.restore();
		}

		// draw channel splitting divider
		canvas.drawLine(frChNameWidth, timebarHeight, frChNameWidth, getMeasuredHeight(), paintLine);
		canvas.restore();

	}

	private void drawTimeBar(final Canvas canvas, final long t) {
		// Starts the ticks at the whole hour at or before initialTimeValue minus two hours, i.e.
		// 4.5 hours before construction rounded down, well left of the screen.
		calendar.setTimeInMillis(initialTimeValue - 7200000);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long hour = calendar.getTimeInMillis();
		float x = getTimeHorizontalPosition(hour) - frScrollX + frChNameWidth;
		int day = 0;
		if (showclock) {
			day = theClock.get(Calendar.DAY_OF_WEEK);

			theClock.setTimeInMillis(System.currentTimeMillis());

			// The clock is drawn at the left of the time bar over the name column area; labels to
			// its right only appear past frChNameWidth.
			canvas.drawText(clockFormatter.getDate(theClock), programMargin * 4.0f, (timebarHeight - timeBarTextBoundaries.height()) / 2.0f
					+ timeBarTextBoundaries.height(), paintDateTime);
		}

		// one mark every half hour
		while (x < getMeasuredWidth()) {
			// The loop advances in 30-minute steps until x passes the right edge; a tick is drawn
			// only when x is positive and a label only right of the name column.
			if (x > 0.0f) {
				canvas.drawLine(x, 0.0f, x, timebarHeight, paintLine);
			}
			if (x > frChNameWidth && timeBarTextBoundaries.width() + x > 0) {
				String timeStr;
				// Labels are cached by their timestamp, so each half-hour mark is formatted only
				// the first time it is drawn.
				if (dateFormatted.containsKey(hour)) {
					timeStr = dateFormatted.get(hour);
				} else {
					timeStr = dateFormatter.format(new Date(hour));
					dateFormatted.put(hour, timeStr);
				}

				canvas.drawText(timeStr, x + programMargin,
						(timebarHeight - timeBarTextBoundaries.height()) / 2.0f + timeBarTextBoundaries.height(), paintTimeBarText);

			}
			calendar2.setTimeInMillis(hour);
			hour += 1800000;
			x = getTimeHorizontalPosition(hour) - frScrollX + frChNameWidth;

		}
		canvas.drawLine(0, timebarHeight, getMeasuredWidth(), timebarHeight, paintLine);

	}

	private long getHorizontalPositionTime(final float x) {
		// Inverse of getTimeHorizontalPosition. Example: timeScale 0.00012 and x 432 give
		// initialTimeValue plus 3,600,000 ms.
		return (long) (x / timeScale + initialTimeValue);
	}

	private float getTimeHorizontalPosition(final long t) {
		// Linear mapping from a time to its unscrolled x. Example: 30 minutes after
		// initialTimeValue at timeScale 0.00012 gives 1,800,000 × 0.00012 = 216 px.
		return (float) (t - initialTimeValue) * timeScale;
	}

	/**
	 * Shifts the window of loaded EPG rows by one page, drops the data of rows that left it and
	 * requests the rows that entered it. With 30 or fewer channels everything is loaded up front,
	 * so paging does nothing. A download value of 2 or more enlarges the page by download - 1.
	 */
	private void pageData(final boolean down, final int download) {
		int pageValue = PAGE_VALUE;
		int visibleRows = maxVisibleRows * 3;

		if (visibleRows >= channelList.size()) {
			return;
		}

		int difference = download - 1;
		if (difference > 0) {
			pageValue += difference;
		}

		if (down) {
			// only retrieve up to end of list
			if ((epgStart + visibleRows + pageValue) > channelList.size()) {
				// Shrinks the page so the window ends at the list end. Example: 100 channels,
				// epgStart 68: 68 + 30 + 5 > 100, so only 2 rows are paged.
				pageValue = (channelList.size()) - (epgStart + visibleRows);
			}

			// The ids of the rows just past the current window, which enter it after the shift.
			String[] ar = new String[pageValue];

			for (int i = 0; i < pageValue; i++) {

				if (epgStart + i + visibleRows < channelList.size()) {
					ar[i] = (channelList.get(epgStart + i + visibleRows).getEpgChannelId());
				}

			}

			stillInUse.clear();
			int pointer = pageValue;
			// Ids of the window after the shift, epgStart + pageValue up to 30 rows on.
			while (pointer < pageValue + visibleRows && (epgStart + pointer) < channelList.size()) {
				stillInUse.put(channelList.get(epgStart + pointer).getEpgChannelId(), "");
				pointer = pointer + 1;
			}

			// drop EPG data of channels that left the loaded window
			for (int i = 0; i < pageValue; i++) {
				if (epgInformation.containsKey(channelList.get(epgStart + i).getEpgChannelId())) {
					if (!stillInUse.containsKey(channelList.get(epgStart + i).getEpgChannelId())) {
						epgInformation.remove(channelList.get(epgStart + i).getEpgChannelId());

					}
				}
			}

			// Example with 100 channels from the start: epgStart 0 to 5, midpoint 15 to 20, up
			// trigger 0 to 15, down trigger 15 to 20.
			epgStart += pageValue;
			epgMidPoint += pageValue;
			scrollUpTriggerPoint = scrollDownTriggerPoint;

			scrollDownTriggerPoint += pageValue;

			if (pageValue > 0) {
				// Stores only non-empty results not already present, keyed by the returned
				// channel's id.
				for (EpgChannel c : callback.retrieveEPG(ar)) {
					if (!epgInformation.containsKey(c.getId()) && c.getEntries() != null && c.getEntries().size() > 0) {
						epgInformation.put(c.getId(), c.getEntries());
					}
				}

			}

		} else {

			int startPage = pageValue;

			// Pages back by at most epgStart so the window never starts before the first channel.
			if (epgStart - pageValue >= 0) {
				startPage = pageValue;

			} else {
				startPage = epgStart;
			}

			epgStart -= startPage;
			// The midpoint moves back twice the page; near the top of the list it is reset to half
			// the window.
			epgMidPoint -= (startPage * 2);

			// Example: epgStart 5, up 15, down 20, page 5 gives epgStart 0, down 15, up 10.
			scrollDownTriggerPoint = scrollUpTriggerPoint;
			scrollUpTriggerPoint -= startPage;

			if (epgStart <= 2) {
				epgMidPoint = visibleRows / 2;

			}

			stillInUse.clear();
			int pointer2 = 0;
			while (pointer2 < visibleRows && (epgStart + pointer2) < channelList.size()) {
				stillInUse.put(channelList.get(epgStart + pointer2).getEpgChannelId(), "");
				pointer2 = pointer2 + 1;
			}

			// drop EPG data of channels that left the loaded window
			for (int i = 0; i < startPage; i++) {
				if (epgInformation.containsKey(channelList.get(epgStart + i + visibleRows).getEpgChannelId())) {
					if (!stillInUse.containsKey(channelList.get(epgStart + i + visibleRows).getEpgChannelId())) {
						epgInformation.remove(channelList.get(epgStart + i + visibleRows).getEpgChannelId());

					}

				}
			}

			// The ids of the rows that entered the top of the window.
			String[] ar = new String[startPage];

			for (int i = 0; i < startPage; i++) {

				ar[i] = (channelList.get(epgStart + i).getEpgChannelId());

			}

			if (startPage > 0) {
				for (EpgChannel c : callback.retrieveEPG(ar)) {
					if (!epgInformation.containsKey(c.getId()) && c.getEntries() != null && c.getEntries().size() > 0) {
						epgInformation.put(c.getId(), c.getEntries());
					}
				}
			}

		}
	}

	private void playChannel(final float x, final float y) {
		// The row is found the same way as in clickProgram; the whole row's programmes go to the
		// callback, whichever programme was touched.
		final long time = getHorizontalPositionTime(scrollXTarget + x - frChNameWidth);
		final int channel = (int) ((y + frScrollY - timebarHeight) / channelHeight);
		if (channel >= channelList.size()) {
			return;
		}
		LinkedList<Programme> ari = null;

		if (epgInformation.containsKey(channelList.get(channel).getEpgChannelId())) {
			ari = epgInformation.get(channelList.get(channel).getEpgChannelId());
		} else {
			ari = fakePrograms;
		}

		if (callback != null) {
			EpgChannel currentChannel = new EpgChannel();
			final LiveStream realChannel = channelList.get(channel);
			currentChannel.setDisplayName(realChannel.getName());
			currentChannel.setEPGEntries(ari);
			currentChannel.setId(realChannel.getStreamId());
			currentChannel.setStreamId(realChannel.getStreamId());

			callback.playChannel(currentChannel);
		}

	}

	/**
	 * Changes only the targets; animateLogic moves the drawn scroll toward them and the invalidate
	 * starts that animation.
	 */
	private void scrollScreen(float xAmount, final float yAmount) {
		scrollXTarget += xAmount;
		scrollYTarget += yAmount;

		// Allows scrolling left until the time axis origin sits at the left screen edge, i.e. one
		// name column width past the column's edge.
		if (scrollXTarget < -chNameWidth) {
			scrollXTarget = -chNameWidth;
		}
		if (scrollYTarget < 0) {
			scrollYTarget = 0.0f;
		}

		// Lowest scroll that still shows the last row under the time bar. Example: 50 rows of 80
		// px, 1000 px tall, time bar 36 px: 4000 - 1000 + 1 + 36 = 3037. Lists shorter than the
		// screen get 0.
		float maxScrollY = channelList.size() * channelHeight - getMeasuredHeight() + 1.0f + timebarHeight;

		if (maxScrollY < 0.0f) {
			maxScrollY = 0.0f;
		}
		if (scrollYTarget > maxScrollY) {
			scrollYTarget = maxScrollY;
		}

		int start = (int) (frScrollY / channelHeight);
		int endChannel = start + (int) ((getMeasuredHeight() - timebarHeight) / channelHeight) + 1;
		if (endChannel >= channelList.size()) {
			endChannel = channelList.size() - 1;
		}

		invalidate();

	}

	/*******************************************************************************************************************************
	 * THE SETTER METHODS OF THE CLASS BELOW (for styling)
	 * 
	 ******************************************************************************************************************************/

	public static void setBACKGROUND_COLOR(final int bACKGROUND_COLOR) {
		// Applied by the constructor when setUseSetValues(true) was called, otherwise it is the
		// fallback when the layout sets no background colour.
		BACKGROUND_COLOR = bACKGROUND_COLOR;
	}

	public static void setCHANNEL_FONT_SIZE(final float cHANNEL_FONT_SIZE) {
		CHANNEL_FONT_SIZE = cHANNEL_FONT_SIZE;
	}

	public static void setCHANNEL_HEIGHT(final int cHANNEL_HEIGHT) {
		// In dp; the constructor multiplies it by density, and it is also the fallback for the
		// layout's channel height.
		CHANNEL_HEIGHT = cHANNEL_HEIGHT;
	}

	public static void setCHANNEL_TEXT_COLOUR(final int cHANNEL_TEXT_COLOUR) {
		// Used only by views built after setUseSetValues(true); the layout path has its own white
		// default.
		CHANNEL_TEXT_COLOUR = cHANNEL_TEXT_COLOUR;
	}

	public static void setCURRENTPROGRAM_COLOR(final int cURRENTPROGRAM_COLOR) {
		// Read while drawing each on-air programme that is not selected, so a change shows on the
		// next redraw without rebuilding the view.
		CURRENTPROGRAM_COLOR = cURRENTPROGRAM_COLOR;
	}

	public static void setCURRENTPROGRAM_TEXT_COLOUR(final int cURRENTPROGRAM_TEXT_COLOUR) {
		CURRENTPROGRAM_TEXT_COLOUR = cURRENTPROGRAM_TEXT_COLOUR;
	}

	public static void setCURRENT_TIME_COLOR(final int cURRENT_TIME_COLOR) {
		CURRENT_TIME_COLOR = cURRENT_TIME_COLOR;
	}

	/**
	 * Day format of the clock<br>
	 * <li>0 for no day, <li>1 for three letters (eg Mon), <li>2 for full format (eg Monday), <li>anything else falls back to 1
	 * 
	 * @param cLOCK_DAY_FORMAT
	 *            day format
	 */
	public static void setClockDayFormat(final int cLOCK_DAY_FORMAT) {

		// A value of 0 leaves all day names empty, so the clock shows only the time after a
		// leading space.
		if (cLOCK_DAY_FORMAT >= 0 && cLOCK_DAY_FORMAT <= 2) {
			CLOCK_DAY_FORMAT = cLOCK_DAY_FORMAT;
		} else {
			CLOCK_DAY_FORMAT = 1;
		}
	}

	public static void setClockFontColor(final int cLOCK_FONT_COLOR) {
		// Applied to the clock paint in the constructor in both styling modes.
		CLOCK_FONT_COLOR = cLOCK_FONT_COLOR;
	}

	public static void setClockFontSize(final float cLOCK_FONT_SIZE) {
		CLOCK_FONT_SIZE = cLOCK_FONT_SIZE;
	}

	/**
	 * Include seconds in clock
	 * 
	 * @param clockShowSeconds
	 *            true to show seconds
	 */
	public static void setClockShowSeconds(final boolean clockShowSeconds) {
		// Read when the constructor picks the clock formatter, so it affects only views built
		// afterwards.
		CLOCK_SHOW_SECONDS = clockShowSeconds;
	}

	/**
	 * Size of the end marker of the current time line
	 * 
	 * @param tIME_BAR_STYLE
	 *            size of the marker
	 */
	public static void setClockTimeBarEndSize(final int tIME_BAR_STYLE) {
		// Read while drawing: the circle uses it as radius, the triangle and rhombus as width,
		// halved with integer division.
		TIME_BAR_END_SIZE = tIME_BAR_STYLE;
	}

	/**
	 * Possible timebar style, 0 means a line through the time bar, 1 means no end marker, 2 means round, 3 means triangle, 4 means
	 * rhombus, anything else behaves like 0
	 * 
	 * @param tIME_BAR_STYLE
	 *            style of the current time line
	 */
	public static void setClockTimeBarStyle(final int tIME_BAR_STYLE) {
		// Read on each draw of the current time line.
		TIME_BAR_STYLE = tIME_BAR_STYLE;
	}

	public static void setDEFAULT_TIME_SCALE(final float dEFAULT_TIME_SCALE) {
		// Pixels per millisecond before density scaling; larger values stretch the time axis.
		DEFAULT_TIME_SCALE = dEFAULT_TIME_SCALE;
	}

	/**
	 * Wont allow lower than 1000 (1 second); lower values are raised to 1000
	 * 
	 * @param ePG_REFRESH_RATE_MILLIS
	 *            refresh interval in milliseconds
	 */
	public static void setEpgRefreshRateMillis(final int ePG_REFRESH_RATE_MILLIS) {
		// Read by each repost of the refresh runnable, so the new interval applies from the next
		// tick.
		if (ePG_REFRESH_RATE_MILLIS < 1000) {
			EpgView.EPG_REFRESH_RATE_MILLIS = 1000;
		} else {
			EpgView.EPG_REFRESH_RATE_MILLIS = ePG_REFRESH_RATE_MILLIS;
		}
	}

	public static void setHIGHLIGHTED_PROGRAM_COLOR(final int hIGHLIGHTED_PROGRAM_COLOR) {
		HIGHLIGHTED_PROGRAM_COLOR = hIGHLIGHTED_PROGRAM_COLOR;
	}

	public static void setHIGHLIGHTED_PROGRAM_TEXT_COLOR(final int hIGHLIGHTED_PROGRAM_TEXT_COLOR) {
		// Used only with setUseSetValues(true); the layout path defaults to black text on
		// highlighted programmes.
		HIGHLIGHTED_PROGRAM_TEXT_COLOR = hIGHLIGHTED_PROGRAM_TEXT_COLOR;
	}

	public static void setLINE_COLOUR(final int lINE_COLOUR) {
		// Applied to the line paint in every construction, whatever the styling mode.
		LINE_COLOUR = lINE_COLOUR;
	}

	public static void setPROGRAM_COLOR(final int pROGRAM_COLOR) {
		PROGRAM_COLOR = pROGRAM_COLOR;
	}

	public static void setPROGRAM_FONT_SIZE(final float pROGRAM_FONT_SIZE) {
		// Sets the text size of both the programme title paint and the line paint at construction.
		PROGRAM_FONT_SIZE = pROGRAM_FONT_SIZE;
	}

	public static void setPROGRAM_MARGIN(final int pROGRAM_MARGIN) {
		// In dp; it is also the fallback for the layout's program margin attribute.
		PROGRAM_MARGIN = pROGRAM_MARGIN;
	}

	public static void setPROGRAM_TEXT_COLOUR(final int pROGRAM_TEXT_COLOUR) {
		PROGRAM_TEXT_COLOUR = pROGRAM_TEXT_COLOUR;
	}

	public static void setShowClock(final boolean showclock) {
		// Read on each time bar draw, so the clock appears or disappears on the next redraw.
		EpgView.showclock = showclock;
	}

	public static void setTIMEBAR_HEIGHT(final float tIMEBAR_HEIGHT) {
		// In dp for the drawn bar; onTouchEvent compares raw touch y with this unscaled value.
		TIMEBAR_HEIGHT = tIMEBAR_HEIGHT;
	}

	public static void setTIMEBAR_WIDTH(final float tIMEBAR_WIDTH) {
		// Width in pixels of the current-time line, read at draw time without density scaling.
		TIMEBAR_WIDTH = tIMEBAR_WIDTH;
	}

	public static void setTIME_BAR_COLOUR(final int tIME_BAR_COLOUR) {

		TIME_BAR_COLOUR = tIME_BAR_COLOUR;
	}

	public static void setTIME_FONT_SIZE(final float tIME_FONT_SIZE) {
		TIME_FONT_SIZE = tIME_FONT_SIZE;
	}

	/**
	 * The format MUST correspond with the SimpleDateFormat format notation for it to work<br>
	 * Possible valid format notations<br>
	 * kk:mm - HH:mm - HH:mm:ss - kk:mm:ss
	 * 
	 * @param timeFormat
	 *            SimpleDateFormat pattern
	 */
	public static void setTimeFormat(final String timeFormat) {
		// Always formats in the UK locale; labels already cached by a view keep their earlier
		// text.
		dateFormatter = new SimpleDateFormat(timeFormat, Locale.UK);
	}

	public static void setUseSetValues(final boolean useSetValues) {
		// Takes effect only for views constructed after the call.
		EpgView.useSetValues = useSetValues;
	}

	public void cleanRequestFocus() {
		// Setting the flag before requesting focus makes the view ignore the key press that is
		// still in progress until its release.
		ignoreEvents = true;
		this.requestFocus();
	}

	public void createFakeEPGEntries() {

		// If the fake entries already exist, keep them; otherwise create 48 one-hour entries starting today at midnight
		if (fakePrograms != null) {
			return;
		}

		// Starts at local midnight of the current day, so the 48 slots cover today and tomorrow in
		// one-hour blocks.
		fakePrograms = new LinkedList<>();
		final Calendar fakecal = Calendar.getInstance();
		fakecal.setTimeInMillis(System.currentTimeMillis());
		fakecal.set(Calendar.HOUR_OF_DAY, 0);
		fakecal.set(Calendar.MINUTE, 0);
		fakecal.set(Calendar.SECOND, 0);
		fakecal.set(Calendar.MILLISECOND, 0);

		for (int i = 0; i < 48; i++) {
			final Programme fakeProgram = new Programme();
			fakeProgram.setTitle("No data available");
			// Start and stop are written as year, then zero-padded month, day, hour and minute;
			// the month is shifted by one because Calendar months count from 0.
			fakeProgram.setStart(String.format("%s%02d%02d%02d%02d", fakecal.get(Calendar.YEAR), fakecal.get(Calendar.MONTH) + 1, fakecal
					.get(Calendar.DAY_OF_MONTH), fakecal.get(Calendar.HOUR_OF_DAY), fakecal.get(Calendar.MINUTE)));
			fakecal.add(Calendar.HOUR_OF_DAY, 1);
			fakeProgram.setStop(String.format("%s%02d%02d%02d%02d", fakecal.get(Calendar.YEAR), fakecal.get(Calendar.MONTH) + 1, fakecal
					.get(Calendar.DAY_OF_MONTH), fakecal.get(Calendar.HOUR_OF_DAY), fakecal.get(Calendar.MINUTE)));

			fakePrograms.addLast(fakeProgram);
		}

	}

	/**
	 * This methods draws a rhombus around the given CENTER point. Odd sizes are rounded down when halved.
	 * 
	 * @param canvas
	 *            canvas to draw on
	 * @param p
	 *            paint to use
	 * @param x
	 *            center x
	 * @param y
	 *            center y
	 * @param size
	 *            width and height of the rhombus
	 */
	public void drawRhombus(final Canvas canvas, final Paint p, final int x, final int y, final int size) {
		// Half the size with integer division; an odd size of 31 gives 15, a 30 px wide shape.
		final int hs = size / 2;
		final Path path = new Path();
		path.moveTo(x, y + hs); // Bottom
		path.lineTo(x - hs, y); // Left
		path.lineTo(x, y - hs); // Top
		path.lineTo(x + hs, y); // Right
		path.lineTo(x, y + hs); // Back to Bottom
		path.close();
		canvas.drawPath(path, p);
	}

	/**
	 * This methods draws a downward pointing triangle whose tip is at the given point. Odd sizes are rounded down when halved.
	 * 
	 * @param canvas
	 *            canvas to draw on
	 * @param p
	 *            paint to use
	 * @param x
	 *            tip x
	 * @param y
	 *            tip y
	 * @param size
	 *            width of the triangle
	 */
	public void drawTriangle(final Canvas canvas, final Paint p, final int x, final int y, final int size) {
		// The base lies half the size above the tip, so the triangle points down at (x, y).
		final int half = size / 2;
		final Path pathA = new Path();
		pathA.moveTo(x, y); // Tip
		pathA.lineTo(x - half, y - half); // Left
		pathA.lineTo(x + half, y - half); // Right
		pathA.lineTo(x, y); // Back to Tip
		pathA.close();
		canvas.drawPath(pathA, p);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first keeps just one pending redraw, since the constructor has already posted
		// one.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, EPG_REFRESH_RATE_MILLIS);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the self-reposting runnable so a detached view is no longer redrawn.
		handler.removeCallbacks(runnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (handler != null) {
			handler.removeCallbacks(runnable);
			handler = null;
		}
	}

	public LinkedList<LiveStream> getChannelList() {
		return channelList;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		// The interpolated offsets must be updated before any drawing or hit test uses them.
		animateLogic();
		if (switchNameWidth) {
			if (shortChannelMode) {
				// First draw: widens the name column to a quarter of the screen width and switches
				// channel names on.
				chNameWidthTarget = getResources().getDisplayMetrics().widthPixels / 4;
				shortChannelMode = false;
			} else {
				chNameWidthTarget = channelHeight;
				shortChannelMode = true;
			}
			switchNameWidth = false;
		}
		final long now = System.currentTimeMillis();

		drawBackground(canvas);
		// Body first, then the time bar over its top edge; the current-time line goes last because
		// it leaves a clip on the canvas.
		drawEPGBody(canvas, now, frScrollY);

		drawTimeBar(canvas, now);
		drawCurrentTime(canvas, now);

		// keep redrawing until the animations reach their targets
		if (missingAnimations()) {
			invalidate();
		}

	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (zooming) {
			zooming = false;
			return true;
		}
		boolean handled = false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				dragX = event.getX();

				dragY = event.getY();
				startDragX = dragX;
				startDragY = dragY;
				keyDown = System.currentTimeMillis();
				// Keeps parent views from taking the gesture over as their own scroll while the
				// finger is down.
				getParent().requestDisallowInterceptTouchEvent(true);
				handled = true;
				dragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				final float x = event.getX();
				float y = event.getY();

				// Touches over the time bar are treated as y 0 for the scroll delta.
				if (y < TIMEBAR_HEIGHT) {
					y = 0;
				}

				if (scrollingStartChanel == -1) {
					scrollingStartChanel = (int) (frScrollY / channelHeight);
				}
				// Scrolls by the finger's movement since the last event, so moving up (positive
				// delta) scrolls toward later rows.
				scrollScreen(dragX - x, dragY - y);
				dragX = x;
				dragY = y;
				handled = true;
				break;
			case MotionEvent.ACTION_UP:

				// movements of more than 6 pixels count as a drag
				if ((startDragX - dragX < -6.0f) || (startDragX - dragX) > 6.0f
						|| (startDragY - dragY) < -6.0f || (startDragY - dragY) > 6.0f) {
					dragged = true;
				}

				if (!dragged) {
					// click: short press selects, long press toggles favourite, otherwise play
					Log.d("TOUCHDOWN", String.format("%s", System.currentTimeMillis() - keyDown));
					// Under 1300 ms a press selects a programme or channel; over 4000 ms it
					// toggles the selected channel's favourite; in between it plays the touched
					// row.
					if (System.currentTimeMillis() - keyDown < 1300) {
						clickProgram(event.getX(), event.getY());
					} else if (System.currentTimeMillis() - keyDown > 4000) {
						final LiveStream realChannel = channelList.get(selectedChannel);

						EpgChannel currentChannel = new EpgChannel();
						currentChannel.setEpgId(realChannel.getEpgChannelId());
						currentChannel.setDisplayName(realChannel.getName());
						currentChannel.setId(realChannel.getStreamId());
						currentChannel.setStreamId(realChannel.getStreamId());

						callback.toggleFavourite(currentChannel);

						realChannel.setFavourite((realChannel.isFavourite()) ? null : "true");
					} else {
						playChannel(event.getX(), event.getY());
					}

				} else {

					int startChannel = (int) (frScrollY / channelHeight);
					int endChannel = startChannel + (int) ((getMeasuredHeight() - timebarHeight) / channelHeight) + 1;

					// The top row moved down during the drag, so the window pages forward when the
					// last visible row passed the down trigger, and back when the top row went
					// above the up trigger.
					if (startChannel > scrollingStartChanel) {
						// Scrolling down

						Log.d("PAGEDATA", String.format("DOWN [%s] [%s]", epgStart, endChannel));

						if (endChannel > scrollDownTriggerPoint) {
							pageData(true, 0);
						}

					} else {
						if (startChannel < scrollUpTriggerPoint) {
							pageData(false, 0);
						}
					}
					// Resets for the next drag, which records its own start row on its first move.
					scrollingStartChanel = -1;

				}
				getParent().requestDisallowInterceptTouchEvent(false);

				handled = true;
				break;
		}
		return handled;
	}

	public void setCallback(final Callback callback) {
		this.callback = callback;
	}

	public void setChannelList(final LinkedList<LiveStream> channelList) {
		// A null or empty list is ignored and the previous list and EPG data stay in place.
		if (channelList == null || channelList.size() == 0) {
			return;
		}
		this.channelList = channelList;

		// Replaces all EPG data; the placeholder list is also stored under its own key.
		epgInformation = new Hashtable<String, LinkedList<Programme>>();

		createFakeEPGEntries();

		epgInformation.put("fakeEPGEntry", fakePrograms);

		// Loads the first window of up to 30 channels; e.g. 12 channels give a window of 12 and a
		// midpoint of 6.
		int pageValue = maxVisibleRows * 3;

		if (channelList.size() < pageValue) {
			pageValue = channelList.size();
		}

		epgStart = 0;

		if (pageValue > 0) {
			epgMidPoint = pageValue / 2;
		}

		scrollUpTriggerPoint = 0;
		scrollDownTriggerPoint = epgMidPoint;

		String[] ar = new String[pageValue];
		int it = 0;
		while (it < pageValue) {
			ar[it] = (channelList.get(it).getEpgChannelId());
			it = it + 1;
		}

		// The callback must already be set, since it is called here without a check.
		channelWithEPG = callback.retrieveEPG(ar);

		for (EpgChannel c : channelWithEPG) {
			if (!epgInformation.containsKey(c.getId())) {
				if (c.getEntries() != null && c.getEntries().size() > 0) {
					epgInformation.put(c.getId(), c.getEntries());
				}
			}
		}

		long now = System.currentTimeMillis();
		float xxa = 0.0f;

		// scroll to the first channel whose first program is on air now
		for (LiveStream channel : channelList) {
			if (!epgInformation.containsKey(channel.getEpgChannelId())) {
				continue;
			}

			LinkedList<Programme> ariTEMP = epgInformation.get(channel.getEpgChannelId());
			// Every stored list is non-empty, because only non-empty results are put above, so
			// getFirst finds an element.
			final Programme temp = ariTEMP.getFirst();

			final long programStart = temp.getStartTimeLong();
			final long end = temp.getEndTimeLong();

			// Only the first programme of each row is checked, inclusive at both ends.
			if (programStart <= now && end >= now) {
				xxa = getTimeHorizontalPosition(programStart);

				// The target starts at 0, so adding the start's position puts that programme's
				// start at the name column's edge.
				scrollScreen(xxa, 0);
				callback.programSelected(temp);
				break;
			}

		}
		invalidate();

	}

}
