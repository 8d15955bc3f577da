/*
 * Turns programme start and stop timestamps into calendars and builds schedule lists for display,
 * with day-separator entries mixed in among the programmes. A separator is a Programme whose
 * description is "**header**" and whose title is the short weekday name, day of month and short
 * month name of the programme that follows it. addHeaders keeps programmes that have not ended yet
 * and removes ended ones from the caller's list. addCatchupHeaders does the reverse. removeChaff
 * prunes ended programmes from every channel in place. Each of these methods reads the current
 * time once at the start of the call and compares every stop time against that one value.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.Locale;

import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.Programme;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.EpgChannel;

public class ScheduleHeaderHelper {
    public ScheduleHeaderHelper() {

    }

    /**
     * Accepts two layouts, chosen by whether character 4 is a dash: separated text, where year,
     * month, day, hour and minute sit at offsets 0, 5, 8, 11 and 14, or compact digits, where they
     * sit at 0, 4, 6, 8 and 10. The characters between the separated fields are never checked.
     * Strings too short for the chosen layout throw StringIndexOutOfBoundsException, and
     * non-digits throw NumberFormatException.
     */
    public static GregorianCalendar createCalendar(String s) {
        int year;
        int month;
        int day;
        int hour;
        int minute;

        if (s.indexOf("-") > -1 && s.charAt(4) == '-')
        {
            year = Integer.parseInt(s.substring(0, 4));
            month = Integer.parseInt(s.substring(5, 7));
            day = Integer.parseInt(s.substring(8, 10));
            hour = Integer.parseInt(s.substring(11, 13));
            minute = Integer.parseInt(s.substring(14, 16));
        }
        else
        {
            year = Integer.parseInt(s.substring(0, 4));
            month = Integer.parseInt(s.substring(4, 6));
            day = Integer.parseInt(s.substring(6, 8));
            hour = Integer.parseInt(s.substring(8, 10));
            minute = Integer.parseInt(s.substring(10, 12));
        }

        // Calendar months start at zero, so a parsed month of 1 becomes 0. Seconds are fixed at
        // zero, and the default time zone applies.
        return new GregorianCalendar(year,month -1,day,hour,minute,0);
    }

    /**
     * Same as the three-argument form, but adds no leading catch-up header.
     */
    public LinkedList<Programme> addHeaders(LinkedList<Programme> pr) {
        return addHeaders(pr,false,null);
    }

    /**
     * Returns a new list, but also changes pr, because ended programmes are removed from it after
     * the loop. A null pr gives an empty list, or just the catch-up header if includeCatchup is
     * set.
     */
    public LinkedList<Programme> addHeaders(LinkedList<Programme> pr,boolean includeCatchup,String catchupdays) {
        GregorianCalendar dt = new GregorianCalendar();
        LinkedList<Programme> pastStuffToRemove = new LinkedList<Programme>();
        LinkedList<Programme> newPr =  new LinkedList<Programme>();
        // let's add day of week and month to list and remove the programs that
        // have already finished
        if(pr != null) {
            // This header comes before every other entry, and catchupdays is used directly as its
            // title.
            if(includeCatchup)
            {
                Programme headerentry = new Programme();
                headerentry.setDescription("**header**");
                headerentry.setTitle(catchupdays);
                newPr.addLast(headerentry);
            }

            Programme prevEntry = null;
            GregorianCalendar prevDate = null;
            for (Programme entry : pr) {
                // Existing separators are copied across unchanged, so running the output through
                // again keeps the old headers and adds new ones.
                if (entry.getDescription().equals("**header**")) {
                    newPr.addLast(entry);
                    continue;
                }
                GregorianCalendar end = createCalendar(entry.getStop());
                GregorianCalendar start = createCalendar(entry.getStart());
                // An entry is dropped only when it ends strictly before now. One whose stop time
                // equals the current millisecond is kept.
                if (end.getTimeInMillis() < dt.getTimeInMillis()) {
                    pastStuffToRemove.addLast(entry);
                    continue;

                }
                if (prevEntry == null) {
                    Programme headerentry = new Programme();
                    headerentry.setDescription("**header**");
                    headerentry.setTitle(String.format("%s %s %s", start.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()), start.get(Calendar.DAY_OF_MONTH), start.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault())));
                    newPr.addLast(headerentry);
                } else {
                    // Only the weekday is compared, measured from each kept programme's start. For
                    // example, a programme starting late Monday followed by one starting early
                    // Tuesday gets a Tuesday header between them.
                    if (prevDate.get(dt.DAY_OF_WEEK) != start.get(dt.DAY_OF_WEEK)) {
                        Programme headerentry = new Programme();
                        headerentry.setDescription("**header**");
                        headerentry.setTitle(String.format("%s %s %s", start.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()), start.get(Calendar.DAY_OF_MONTH), start.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault())));
                        newPr.addLast(headerentry);
                    }
                }
                newPr.addLast(entry);
                prevEntry = entry;
                prevDate = start;
            }
        }
        // Removal happens in a second pass because removing from pr while iterating it with
        // for-each would throw ConcurrentModificationException.
        for (Programme de : pastStuffToRemove) {
            pr.remove(de);
        }
        return newPr;
    }

    /**
     * Edits each channel's own entry list in place, dropping programmes whose stop time is earlier
     * than now. Channels whose list is null are skipped.
     */
    public void removeChaff(LinkedList<EpgChannel> streams) {
        Long dt = new GregorianCalendar().getTimeInMillis();
        for (EpgChannel stream : streams) {
            LinkedList<Programme> pr = stream.getEntries();
            LinkedList<Programme> deadEntries = new LinkedList<Programme>();
            if (pr != null) {
                for (Programme entry : pr) {
                    GregorianCalendar dt2 = createCalendar(entry.getStop());
                    if (dt > dt2.getTimeInMillis()) {
                        deadEntries.addLast(entry);
                    }
                }
                for (Programme de : deadEntries) {
                    pr.remove(de);
                }

            }
        }
    }

    /**
     * Mirrors addHeaders for past programmes. It keeps only programmes that have already ended,
     * inserts the same day separators, and removes programmes that have not ended yet from pr.
     */
    public LinkedList<Programme> addCatchupHeaders(LinkedList<Programme> pr) {
        GregorianCalendar dt = new GregorianCalendar();
        LinkedList<Programme> pastStuffToRemove = new LinkedList<Programme>();
        LinkedList<Programme> newPr =  new LinkedList<Programme>();
        // let's add day of week and month to list and remove the programs that
        // have not finished yet
        if(pr != null) {
            Programme prevEntry = null;
            GregorianCalendar prevDate = null;
            for (Programme entry : pr) {
                if (entry.getDescription().equals("**header**")) {
                    newPr.addLast(entry);
                    continue;
                }
                GregorianCalendar end = createCalendar(entry.getStop());
                GregorianCalendar start = createCalendar(entry.getStart());
                // Anything ending after now counts as not finished. A programme ending exactly now
                // is kept here, and addHeaders keeps it too.
                if(end.getTimeInMillis() > dt.getTimeInMillis())
                {
                    pastStuffToRemove.addLast(entry);
                    continue;
                }
                if(prevEntry == null)
                {
                    Programme headerentry = new Programme();
                    headerentry.setDescription("**header**");
                    headerentry.setTitle(String.format("%s %s %s", start.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()), start.get(Calendar.DAY_OF_MONTH),start.getDisplayName(Calendar.MONTH,Calendar.SHORT,Locale.getDefault())));
                    newPr.addLast(headerentry);
                }
                else
                {
                    if(prevDate.get(dt.DAY_OF_WEEK) != start.get(dt.DAY_OF_WEEK))
                    {
                        Programme headerentry = new Programme();
                        headerentry.setDescription("**header**");
                        headerentry.setTitle(String.format("%s %s %s", start.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()), start.get(Calendar.DAY_OF_MONTH),start.getDisplayName(Calendar.MONTH,Calendar.SHORT,Locale.getDefault())));
                        newPr.addLast(headerentry);
                    }
                }
                newPr.addLast(entry);
                prevEntry = entry;
                prevDate = start;
            }
        }
        for (Programme de : pastStuffToRemove) {
            pr.remove(de);
        }
        return newPr;
    }
}
