package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.Locale;

import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.p09d8a661;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.p8d934666;

public class ScheduleHeaderHelper {
    public ScheduleHeaderHelper() {

    }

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

        return new GregorianCalendar(year,month -1,day,hour,minute,0);
    }

    public LinkedList<p09d8a661> addHeaders(LinkedList<p09d8a661> pr) {
        return addHeaders(pr,false,null);
    }

    public LinkedList<p09d8a661> addHeaders(LinkedList<p09d8a661> pr,boolean includeCatchup,String catchupdays) {
        GregorianCalendar dt = new GregorianCalendar();
        LinkedList<p09d8a661> pastStuffToRemove = new LinkedList<p09d8a661>();
        LinkedList<p09d8a661> newPr =  new LinkedList<p09d8a661>();
        // let's add day of week and month to list and remove the programs that
        // have already finished
        if(pr != null) {
            if(includeCatchup)
            {
                p09d8a661 headerentry = new p09d8a661();
                headerentry.setDescription("**header**");
                headerentry.setTitle(catchupdays);
                newPr.addLast(headerentry);
            }

            p09d8a661 prevEntry = null;
            GregorianCalendar prevDate = null;
            for (p09d8a661 entry : pr) {
                if (entry.getDescription().equals("**header**")) {
                    newPr.addLast(entry);
                    continue;
                }
                GregorianCalendar end = createCalendar(entry.getStop());
                GregorianCalendar start = createCalendar(entry.getStart());
                if (end.getTimeInMillis() < dt.getTimeInMillis()) {
                    pastStuffToRemove.addLast(entry);
                    continue;

                }
                if (prevEntry == null) {
                    p09d8a661 headerentry = new p09d8a661();
                    headerentry.setDescription("**header**");
                    headerentry.setTitle(String.format("%s %s %s", start.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()), start.get(Calendar.DAY_OF_MONTH), start.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault())));
                    newPr.addLast(headerentry);
                } else {
                    if (prevDate.get(dt.DAY_OF_WEEK) != start.get(dt.DAY_OF_WEEK)) {
                        p09d8a661 headerentry = new p09d8a661();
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
        for (p09d8a661 de : pastStuffToRemove) {
            pr.remove(de);
        }
        return newPr;
    }

    public void removeChaff(LinkedList<p8d934666> streams) {
        Long dt = new GregorianCalendar().getTimeInMillis();
        for (p8d934666 stream : streams) {
            LinkedList<p09d8a661> pr = stream.getEntries();
            LinkedList<p09d8a661> deadEntries = new LinkedList<p09d8a661>();
            if (pr != null) {
                for (p09d8a661 entry : pr) {
                    GregorianCalendar dt2 = createCalendar(entry.getStop());
                    if (dt > dt2.getTimeInMillis()) {
                        deadEntries.addLast(entry);
                    }
                }
                for (p09d8a661 de : deadEntries) {
                    pr.remove(de);
                }

            }
        }
    }

    public LinkedList<p09d8a661> addCatchupHeaders(LinkedList<p09d8a661> pr) {
        GregorianCalendar dt = new GregorianCalendar();
        LinkedList<p09d8a661> pastStuffToRemove = new LinkedList<p09d8a661>();
        LinkedList<p09d8a661> newPr =  new LinkedList<p09d8a661>();
        // let's add day of week and month to list and remove the programs that
        // have not finished yet
        if(pr != null) {
            p09d8a661 prevEntry = null;
            GregorianCalendar prevDate = null;
            for (p09d8a661 entry : pr) {
                if (entry.getDescription().equals("**header**")) {
                    newPr.addLast(entry);
                    continue;
                }
                GregorianCalendar end = createCalendar(entry.getStop());
                GregorianCalendar start = createCalendar(entry.getStart());
                if(end.getTimeInMillis() > dt.getTimeInMillis())
                {
                    pastStuffToRemove.addLast(entry);
                    continue;
                }
                if(prevEntry == null)
                {
                    p09d8a661 headerentry = new p09d8a661();
                    headerentry.setDescription("**header**");
                    headerentry.setTitle(String.format("%s %s %s", start.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()), start.get(Calendar.DAY_OF_MONTH),start.getDisplayName(Calendar.MONTH,Calendar.SHORT,Locale.getDefault())));
                    newPr.addLast(headerentry);
                }
                else
                {
                    if(prevDate.get(dt.DAY_OF_WEEK) != start.get(dt.DAY_OF_WEEK))
                    {
                        p09d8a661 headerentry = new p09d8a661();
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
        for (p09d8a661 de : pastStuffToRemove) {
            pr.remove(de);
        }
        return newPr;
    }
}
