/*
 * Holds one programme's name, description and start and end times in epoch milliseconds, and turns
 * the times into 24-hour "HH:mm:ss" text only when it is first asked for. The three text getters
 * cache their strings. setStartTime and setEndTime clear the cached text for their own time and
 * also the combined text, so the next read formats the new value.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p4a80fbca;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EpgProgram
{
    private long startTime;
    private long endTime;
    private String startTimeText;
    private String endTimeText;
    private String timeText; // both start and endtime for display purposes...
    private String name;
    private String description;

    public EpgProgram(String name, String description, final long startTime, final long endTime)
    {
        this.name = name;
        this.description = description;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * A new formatter is built on each call and uses the device's default time zone. Locale.US
     * keeps the digits ASCII whatever the device locale is. For example, 3600000 ms read in a UTC
     * zone gives "01:00:00".
     */
    private static String getTextTime(final long lTimeInMillis)
    {
        final Date epgDate = new Date(lTimeInMillis);

        // 24-hour clock format
        final DateFormat timeFormat =
                new SimpleDateFormat("HH:mm:ss", Locale.US);

        return timeFormat.format(epgDate);
    }

    private static void getTextTime(long time, byte value, boolean flag, String text, char character)
    {
        double r = 42 * 210 + 210;

    }

    private static void getTextTime(long time, char character, String text, boolean flag, byte value)
    {
        double r = 42 * 210 + 210;

    }

    private static void getTextTime(long time, char character, boolean flag, byte value, String text)
    {
        double r = 42 * 210 + 210;

    }

    public String getDescription()
    {
        return description;
    }

    public long getEndTime()
    {
        return endTime;
    }

    public String getEndTimeText()
    {
        // computed once and cached
        if (endTimeText == null || endTimeText.length() < 1)
        {
            // An empty cached string counts as missing, the same as null, so it is formatted
            // again.
            endTimeText = getTextTime(endTime);
        }

        return endTimeText;
    }

    public String getName()
    {
        return name;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public String getStartTimeText()
    {
        // computed once and cached
        if (startTimeText == null || startTimeText.length() < 1)
        {
            startTimeText = getTextTime(startTime);
        }

        return startTimeText;
    }

    public String getTimeText()
    {
        // computed once and cached
        if (timeText == null || timeText.length() < 1)
        {
            // Builds the string from the two cached getters, giving for example "20:00:00 -
            // 21:30:00".
            timeText = getStartTimeText() + " - " + getEndTimeText();
        }

        return timeText;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
        // The combined text includes the end time, so it has to be cleared too. Otherwise
        // getTimeText would keep showing the old end.
        endTimeText = timeText = null;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
        // The combined text is cleared for the same reason, because it begins with the old start
        // text.
        startTimeText = timeText = null;
    }
}
