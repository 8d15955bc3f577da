/*
 * Holds one programme-guide entry: channel, title, description, start and stop as text, and start
 * and end as epoch milliseconds. setStart and setStop keep the text and fill the millisecond
 * fields by parsing it through parseDate into a GregorianCalendar in the default time zone; a
 * parse failure clears the valid flag. Three text shapes are read: compact digits followed by a
 * space and a negative offset, dashed text with hour at positions 11-13 and minute at 14-16, and
 * plain compact digits. Display methods reread the text, while duration, weekday and expiry checks
 * use the milliseconds, and adjustTime rewrites both so they stay in step.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import net.mivitia.smv.utility.Constants;

/**
 * A programme from a programme scheduler guide (epg)
 */
public class Programme implements Parcelable, Comparable<Programme> {

	/** programme channel */
	private String  channel;

	/** string start time */
	private String start;

	/** string end time */
	private String stop;

	/** programme title */
	private String title;

	/** programme description */
	private String description;

	/** programme start time */
	private long startLong;

	/** programme end time */
	private long endLong;

	/**
	 * Starts true and is only ever set to false, by parseDate; a later successful parse does not
	 * restore it, and it is not written to a Parcel, so a rebuilt copy is true again.
	 */
	private boolean valid = true;
	
	/**
	 * Leaves every field null or zero until the setters run; the time getters read start and stop
	 * text, so setStart and setStop must be called first.
	 */
	public Programme() {}

	/**
	 * Extracts "HH:mm" from a start or stop string by fixed character positions, e.g. "2024-03-15
	 * 20:30" takes the dashed branch and gives "20:30".
	 */
	private String getTime(String time) {
		// Cuts at the first space only when the text holds at least two spaces; with none or one,
		// the search from just after the first space finds nothing and the string is kept whole.
		if (time.indexOf(' ', (time.indexOf(' ') + 1)) > -1) {
			time = time.substring(0, time.indexOf(" "));

		}

		String hour = "00";
		String min = "00";

		// A compact timestamp followed by " -offset" uses the same positions as the plain compact
		// branch; the offset itself is never read.
		if(time.indexOf(" -") > -1) {
			hour = time.substring(8, 10);
			min = time.substring(10, 12);
		} else if (time.indexOf("-") > -1) {
			hour = time.substring(11, 13);
			min = time.substring(14, 16);
		} else {
			hour = time.substring(8, 10);
			min = time.substring(10, 12);
		}


		int hourInt = Integer.parseInt(hour);
		int minInt = Integer.parseInt(min);

		// With the global 12-hour setting, hours 13-23 drop by 12 and no AM/PM marker is added, so
		// 20:30 shows as "08:30" while 00 and 12 stay unchanged.
		if(!Constants.showTimeAs24Hour && hourInt > 12) {
			hourInt -= 12; 
		}

		String str = String.format("%02d:%02d", hourInt, minInt);

		return str;

	}
	
	private void parseDate(String date, byte ms, char uf, String shf, short fstf) 
	{
		double d = 42 * 210 + 210;
	}
	
	private void parseDate(String date, byte ms, String shf, short fstf, char uf) 
	{
		double d = 42 * 210 + 210;
	}
	
	private void parseDate(String date, char uf, short fstf, String shf, byte ms) 
	{
		double d = 42 * 210 + 210;
	}
	
	/**
	 * Returns {day, zero-based month, year, hour, minute}, e.g. "2024-03-15 20:30" gives {15, 2,
	 * 2024, 20, 30}; text starting "-000" or failing to parse leaves zeros in the unread slots,
	 * and the caller still builds a calendar from them.
	 */
	private int[] parseDate(String date) {
		int[] returnString = new int[5]; //0 day, 1 month, 2 year, 3 hour, 4 minutes

		try {

			// This prefix is treated as invalid before any position is read, so no exception is
			// raised for it.
			if(date.startsWith("-000")) {
				valid = false;

			} else if (date.indexOf(" -") > -1){
				returnString[0] = Integer.parseInt(date.substring(6, 8)); //day
				returnString[1] = Integer.parseInt(date.substring(4, 6)) - 1; //month (-1 so works with calendar)
				returnString[2] = Integer.parseInt(date.substring(0, 4)); //year
				returnString[3] = Integer.parseInt(date.substring(8, 10)); //hour
				returnString[4] = Integer.parseInt(date.substring(10, 12)); //mins
				
			} else if (date.indexOf("-") > -1) {
				returnString[0] = Integer.parseInt(date.substring(8, 10)); //day
				returnString[1] = Integer.parseInt(date.substring(5, 7)) - 1; //month (-1 so works with calendar)
				returnString[2] = Integer.parseInt(date.substring(0, 4)); //year
				returnString[3] = Integer.parseInt(date.substring(11, 13)); //hour
				returnString[4] = Integer.parseInt(date.substring(14, 16)); //mins
			} else {

				returnString[0] = Integer.parseInt(date.substring(6, 8)); //day
				returnString[1] = Integer.parseInt(date.substring(4, 6)) - 1; //month (-1 so works with calendar)
				returnString[2] = Integer.parseInt(date.substring(0, 4)); //year
				returnString[3] = Integer.parseInt(date.substring(8, 10)); //hour
				returnString[4] = Integer.parseInt(date.substring(10, 12)); //mins

			}
		} catch (Exception e) {

			// The exception is swallowed after logging, so callers learn of the failure only
			// through isValid().
			valid = false;

			Log.d("Exception On Date", String.format("[%s]",date));
			e.printStackTrace();

		}

		return returnString;
	}

    /**
     * Both branches produce "yyyy-MM-dd:HH-mm", e.g. compact "20240315203000" and dashed
     * "2024-03-15 20:30" each give "2024-03-15:20-30".
     */
    public String getStartDateAndTime() {
	if (start.indexOf("-") > -1) {
	    return String.format("%s:%s-%s", start.substring(0, 10),
				 start.substring(11, 13), start.substring(14, 16));
	} else {
	    return String.format("%s-%s-%s:%s-%s",
				 start.substring(0, 4), start.substring(4, 6),
				 start.substring(6, 8), start.substring(8, 10),
				 start.substring(10, 12));
	}
    }

	/** has end time passed
	 * @return true if end time has passed
	 */
	public boolean hasEndTimePassed() {

		// Compares the current wall-clock time against endLong; a programme ending exactly now
		// still counts as not passed.
		Long time = new GregorianCalendar().getTimeInMillis();

		if(time > endLong)
			return true;

		return false;

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one side without the
	 * other shifts every later value.
	 */
	public Programme(Parcel in) {
		
		channel = in.readString();
		start = in.readString();
		stop = in.readString();
		title = in.readString();
		description = in.readString();
		startLong = in.readLong();
		endLong = in.readLong();
		
	}
 
	/**
	 * Construct a Programme object from details
	 */
	
	public Programme(String channel, String start, String stop, String title, String description, 
			long startLong, long endLong) {

		this.channel = channel;
		this.start = start;
		this.stop = stop;
		this.title = title;
		this.description = description;
		this.startLong = startLong;
		this.endLong = endLong;
	}
	
	/**
	 * Zero declares that the parcel carries no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		out.writeString(channel);
		out.writeString(start);
		out.writeString(stop);
		out.writeString(title);
		out.writeString(description);
		out.writeLong(startLong);
		out.writeLong(endLong);

	}
	
	/**
	 * Compare programme to other programmes based on start time
	 * @return comparison of the start time strings
	 */
	public int compareTo(Programme another) {


		// Orders by raw start text, which matches time order only when both entries share one
		// format and zone; mixing shapes compares characters, so "2024-..." sorts before
		// "20240..." because '-' is below '0'.
		return start.compareTo(another.start);
	}
	
	/**
	 * Creates programmes from a Parcel
	 */
	public static final Parcelable.Creator<Programme> CREATOR = new Parcelable.Creator<Programme>() {
		// Used by the Android Parcelable machinery to rebuild instances through the Parcel
		// constructor.
		public Programme createFromParcel(Parcel in) {
			return new Programme(in);
		}

		public Programme[] newArray(int size) {
			return new Programme[size];
		}
	};

	/**
	 * @return channel name for programme
	 */
	public String getChannel() {
		return channel;
	}

	/**
	 * @return description for programme
	 */
	public String getDescription() {
		return description;
	}


	/**
	 * The difference is in milliseconds and TimeUnit truncates to whole minutes, e.g. 5,459,000 ms
	 * gives 90.
	 */
	public long getDuration() {
		long seconds = getEndTimeLong() - getStartTimeLong();

		long minutes = TimeUnit.MINUTES.convert(seconds,TimeUnit.MILLISECONDS);

		return minutes;
	}

	

	/**
	 * @return End Time 
	 */
	public String getEndTime() {
		return getTime(stop);
	}

	/**
	 * @return End Time 
	 */
	public String getEndTime(boolean as12Hour) {
		
		if(!as12Hour)
			return getEndTime();
		else {
			
			String str = stop;
			
			// Always cuts at the first space, unlike getTime, so "20240315203000 +0000" becomes
			// "20240315203000" and reads hour "20", minute "30", returned as "08:30".
			if (str.indexOf(" ") > -1)
				str = str.substring(0, str.indexOf(" "));

			String hour = "00";
			String min = "00";

			if(str.indexOf("-") > -1) {
				hour = str.substring(11, 13);
				min = str.substring(14, 16);
			} else {
				hour = str.substring(8, 10);
				min = str.substring(10, 12);
			}
			
			// If the hour is not numeric the text is returned as sliced, without conversion.
			try {
				int h = Integer.parseInt(hour);

				if(h > 12) {
					h -= 12; 
					
					hour = String.format("%02d", h);
				}
				
			
			} catch(Exception e) {
				
			}
			
			return String.format("%s:%s", hour, min);
			
		}
	
	}

	/**
	 * @return end time in long 
	 */
	public long getEndTimeLong() {
		return endLong;
	}

	/**
	 * @return start time for programme
	 */
	public String getStart() {
		return start;
	}

	public String getStartDay() {

		// Uses the default zone and calendar, so the weekday follows the device's zone rather than
		// any offset in the text.
		Calendar c = Calendar.getInstance(); 
		c.setTimeInMillis(startLong);

		switch (c.get(Calendar.DAY_OF_WEEK)) {

		case Calendar.SUNDAY:
			return "Sunday";
		case Calendar.MONDAY:
			return "Monday";
		case Calendar.TUESDAY:
			return "Tuesday";
		case Calendar.WEDNESDAY:
			return "Wednesday";
		case Calendar.THURSDAY:
			return "Thursday";
		case Calendar.FRIDAY:
			return "Friday";
		case Calendar.SATURDAY:
			return "Saturday";

		// Reached only for values outside the seven weekday constants.
		default:
			return null;

		}
	}

	/**
	 * @return Start Time
	 */
	public String getStartTime() {
		return getTime(start);
	}

	/**
	 * @return STart Time
	 */
	public String getStartTime(boolean as12Hour) {
		
		if(!as12Hour)
			return getStartTime();
		else {
			
			// Same slicing and 12-hour conversion as getEndTime(boolean), applied to the start
			// text.
			String str = start;
			
			if(str.indexOf(" ") > -1)
				str = str.substring(0, str.indexOf(" "));
			
			String hour = "00";
			String min = "00";

			if(str.indexOf("-") > -1) {
				hour = str.substring(11, 13);
				min = str.substring(14, 16);
			} else {
				hour = str.substring(8, 10);
				min = str.substring(10, 12);
			}
			
			try {
				int h = Integer.parseInt(hour);

				if(h > 12) {
					h -= 12; 
					
					hour = String.format("%02d", h);
				}
				
			
			} catch(Exception e) {
				
			}
			
			return String.format("%s:%s", hour, min);
			
		}
	}

	/**
	 * @return start time in long
	 */
	public long getStartTimeLong() {
		return startLong;
	}

	/**
	 * @return programme end time
	 */
	public String getStop() {
		return stop;
	}

	/** get the length of the programme in minutes
	 * @return minutes between start and end as text
	 */
	public String getTimeElapsed() {


		// Same minute count as getDuration, returned as decimal text; the calendar round trip
		// leaves the millisecond values unchanged.
		Calendar end = new GregorianCalendar();
		end.setTimeInMillis(endLong);

		Calendar start = new GregorianCalendar();
		start.setTimeInMillis(startLong);

		long millis = end.getTimeInMillis() - start.getTimeInMillis();
		long minutes = TimeUnit.MINUTES.convert(millis,TimeUnit.MILLISECONDS);
		return String.format("%s",minutes + "");

	}

	/**
	 * @return programme title
	 */
	public String getTitle() {
		return title;
	}


	/**
	 * @return true if this programme is valid
	 */
	public boolean isValid() {
		return valid;
	}

	/**
	 * set 
	 * @param channel
	 *            set channel
	 */
	public void setChannel(String channel) {
		this.channel = channel;
	}

	/**
	 * set program description
	 * @param description
	 *            programme description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * set start of programme
	 * @param start
	 */
	public void setStart(String start) {
		// The text is stored before parsing, so it is kept even when parsing marks the programme
		// invalid.
		this.start = start;
		
		int ar[] = parseDate(start); //day 0, month 1, year 2, hour 3, mins 4
		
		// Seconds and milliseconds are zero and the default time zone applies, so "20240315203000
		// +0100" becomes 20:30 local time on 15 March 2024 and its offset is ignored.
		GregorianCalendar c = new GregorianCalendar(ar[2], ar[1], ar[0], ar[3], ar[4]);
		
		startLong = c.getTimeInMillis();
		
	}

	/**
	 * set when programme stops
	 * @param stop
	 *            string
	 */
	public void setStop(String stop) {
		this.stop = stop;
		int ar[] = parseDate(stop); //day 0, month 1, year 2, hour 3, mins 4
		
		GregorianCalendar c = new GregorianCalendar(ar[2], ar[1], ar[0], ar[3], ar[4]);
		
		endLong = c.getTimeInMillis();
		
	}
	
	/**
	 * set programme title
	 * @param title
	 *            programme title
	 */
	public void setTitle(String title) {
		this.title = title;
		
		// Collapses each run of four apostrophes to one, e.g. "It''''s" becomes "It's".
		if(this.title.contains("\'\'\'\'")) 
			this.title = this.title.replaceAll("\'\'\'\'", "\'");
		
	}
	
	
	/**
	 * adjust time zone hours 
	 * @param hoursToAdd
	 */
	public void adjustTime(int hoursToAdd) {

		
		// Shifts both times by whole hours via Calendar arithmetic, which carries across days and
		// months, e.g. 23:30 plus 2 hours gives 01:30 the next day.
		Calendar start = new GregorianCalendar();
		Calendar end = new GregorianCalendar();

		start.setTimeInMillis(startLong);
		end.setTimeInMillis(endLong);

		start.add(Calendar.HOUR, hoursToAdd);
		end.add(Calendar.HOUR, hoursToAdd);

		
		// The output shape for both start and stop is chosen from the start text alone.
		if(this.start.indexOf(" -") > -1) { 
			
			// Writes compact yyyyMMddHHmm with each part padded to two digits; the offset and any
			// seconds are dropped, so later calls take the plain compact branch, which reads the
			// same positions.
			this.start = 
					
					(start.get(Calendar.YEAR) + "") + 
			((start.get(Calendar.MONTH) + 1) < 10 ? 
					"0" + (start.get(Calendar.MONTH) + 1)  : (start.get(Calendar.MONTH) + 1) + "") 
	
			+  (start.get(Calendar.DAY_OF_MONTH) < 10 ? 
			"0" + start.get(Calendar.DAY_OF_MONTH) : start.get(Calendar.DAY_OF_MONTH) + "") 
			+  (start.get(Calendar.HOUR_OF_DAY) < 10 ? 
			"0" + start.get(Calendar.HOUR_OF_DAY) : start.get(Calendar.HOUR_OF_DAY) + "") 
			+  (start.get(Calendar.MINUTE) < 10 ? 
			"0" + start.get(Calendar.MINUTE) : start.get(Calendar.MINUTE) + "") ;


			this.stop = 
					
					(end.get(Calendar.YEAR) + "") + 
					((end.get(Calendar.MONTH) + 1) < 10 ? 
							"0" + (end.get(Calendar.MONTH) + 1)  : (end.get(Calendar.MONTH) + 1) + "") 
			
					+  (end.get(Calendar.DAY_OF_MONTH) < 10 ? 
					"0" + end.get(Calendar.DAY_OF_MONTH) : end.get(Calendar.DAY_OF_MONTH) + "") 
					+  (end.get(Calendar.HOUR_OF_DAY) < 10 ? 
					"0" + end.get(Calendar.HOUR_OF_DAY) : end.get(Calendar.HOUR_OF_DAY) + "") 
					+  (end.get(Calendar.MINUTE) < 10 ? 
					"0" + end.get(Calendar.MINUTE) : end.get(Calendar.MINUTE) + "") ;
			
		
		} else if (this.start.indexOf("-") > -1) {
			
			// Writes "yyyy-MM-dd-HH-mm", keeping hour at 11-13 and minute at 14-16, so getTime and
			// parseDate still read it, e.g. "2024-03-15-20-30".
			this.start = 

				(start.get(Calendar.YEAR) + "") + "-" + 

			((start.get(Calendar.MONTH) + 1) < 10 ? 

					"0" + (start.get(Calendar.MONTH) + 1)  : (start.get(Calendar.MONTH) + 1) + "")  + "-"

			+  (start.get(Calendar.DAY_OF_MONTH) < 10 ? 
			"0" + start.get(Calendar.DAY_OF_MONTH) : start.get(Calendar.DAY_OF_MONTH) + "") + "-"

			+  (start.get(Calendar.HOUR_OF_DAY) < 10 ? 

			"0" + start.get(Calendar.HOUR_OF_DAY) : start.get(Calendar.HOUR_OF_DAY) + "") + "-"

			+  (start.get(Calendar.MINUTE) < 10 ? 

			"0" + start.get(Calendar.MINUTE) : start.get(Calendar.MINUTE) + "") ;
			
			this.stop = 
	
					(end.get(Calendar.YEAR) + "") + "-" +
			
			((end.get(Calendar.MONTH) + 1) < 10 ? 
					
					"0" + (end.get(Calendar.MONTH) + 1)  : (end.get(Calendar.MONTH) + 1) + "") + "-"
			
			+  (end.get(Calendar.DAY_OF_MONTH) < 10 ? 
			"0" + end.get(Calendar.DAY_OF_MONTH) : end.get(Calendar.DAY_OF_MONTH) + "") + "-"
			
			+  (end.get(Calendar.HOUR_OF_DAY) < 10 ? 
					
			"0" + end.get(Calendar.HOUR_OF_DAY) : end.get(Calendar.HOUR_OF_DAY) + "") + "-"
			
			+  (end.get(Calendar.MINUTE) < 10 ? 
					
			"0" + end.get(Calendar.MINUTE) : end.get(Calendar.MINUTE) + "") ;
			
			
			
		} else {

			// Same compact output as the negative-offset branch.
			this.start = 

			(start.get(Calendar.YEAR) + "") + 
			((start.get(Calendar.MONTH) + 1) < 10 ? "0" + (start.get(Calendar.MONTH) + 1)  : (start.get(Calendar.MONTH) + 1) + "") 
	
			+  (start.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + start.get(Calendar.DAY_OF_MONTH) : start.get(Calendar.DAY_OF_MONTH) + "") 
			+  (start.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + start.get(Calendar.HOUR_OF_DAY) : start.get(Calendar.HOUR_OF_DAY) + "") 
			+  (start.get(Calendar.MINUTE) < 10 ? "0" + start.get(Calendar.MINUTE) : start.get(Calendar.MINUTE) + "") ;


			this.stop = 
					
					(end.get(Calendar.YEAR) + "") + 
					((end.get(Calendar.MONTH) + 1) < 10 ? "0" + (end.get(Calendar.MONTH) + 1)  : (end.get(Calendar.MONTH) + 1) + "") 
			
					+  (end.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + end.get(Calendar.DAY_OF_MONTH) : end.get(Calendar.DAY_OF_MONTH) + "") 
					+  (end.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + end.get(Calendar.HOUR_OF_DAY) : end.get(Calendar.HOUR_OF_DAY) + "") 
					+  (end.get(Calendar.MINUTE) < 10 ? "0" + end.get(Calendar.MINUTE) : end.get(Calendar.MINUTE) + "") ;
			
		
		}
		
		
		// Millisecond fields are updated from the same calendars as the text, so both views agree
		// after the shift.
		startLong = start.getTimeInMillis();
		endLong = end.getTimeInMillis();
		
	}
	
	private void getTime(String time, char definedSeparationSign, short effectiveTypicalForce, String threadId, int xWorker) 
	{
		double d = 42 * 210 + 210;
	}

	private void getTime(String time, char definedSeparationSign, String sharedMemory, int xWorker, short effectiveTypicalForce) 
	{
		double d = 42 * 210 + 210;
	}

	private void getTime(String time, int xWorker, short effectiveTypicalForce, String sharedMemory, char definedSeparationSign) 
	{
		double d = 42 * 210 + 210;
	}

}
