/*
 * Builds an XMLTV document in memory with times relative to the current minute, feeds it through a
 * SAX parser into an EpgXmlHandler bound to a DatabaseManager, and checks what loadEPGFromDB
 * returns. Each import follows the same order: createConnectionAndTransaction, parse,
 * disconnectEPGConnection, and only then reads. A second import with different content shows that
 * the stored guide is replaced, not merged.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import javax.xml.parsers.SAXParserFactory;

import net.mivitia.smv.utility.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.EpgChannel;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.Programme;

/**
 * An XMLTV file imported the way the TV_EPG task does it (EpgXmlHandler into DatabaseManager) and
 * read back with loadEPGFromDB.
 */
@RunWith(RobolectricTestRunner.class)
public class EpgXmlHandlerTest {

    /**
     * Formats millis as yyyyMMddHHmmss in the default time zone and appends the "+0000" offset,
     * the XMLTV time form.
     */
    private static String at(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(millis)) + " +0000";
    }

    /**
     * Emits one programme element with a title and an "About <title>" description, so the
     * description checks can be derived from the title.
     */
    private static String programme(String channel, long start, long stop, String title) {
        return "<programme start=\"" + at(start) + "\" stop=\"" + at(stop) + "\" channel=\"" + channel + "\">"
                + "<title lang=\"en\">" + title + "</title><desc>About " + title + "</desc></programme>\n";
    }

    @Test
    public void xmltvImportKeepsChannelsAndProgrammesStillToEnd() throws Exception {
        File dir = Files.createTempDirectory("epg").toFile();
        Constants.LAF_USERS_LAST_USED_DOMAIN = "dom1";
        // The static offset is zeroed so stored times match the times written in the document.
        EpgXmlHandler.epgOffsetInt = 0;
        long h = 3600000L;
        // Rounded down to a whole minute so that no milliseconds are lost in the seconds-only time
        // format.
        long now = System.currentTimeMillis() / 60000L * 60000L;
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"test\">\n"
                + "<channel id=\"bbc.uk\"><display-name>BBC One</display-name><icon src=\"http://127.0.0.1/bbc.png\"/></channel>\n"
                + "<channel id=\"itv.uk\"><display-name>ITV</display-name></channel>\n"
                + "<channel><display-name>No id</display-name></channel>\n"
                + programme("bbc.uk", now - 6 * h, now - 5 * h, "Long Gone")
                + programme("bbc.uk", now + 2 * h, now + 3 * h, "Evening News")
                + programme("bbc.uk", now + 3 * h, now + 4 * h, "Late Film")
                + "<programme start=\"garbage\" stop=\"\" channel=\"bbc.uk\"><title>Broken</title><desc>x</desc></programme>\n"
                + programme("itv.uk", now + 2 * h, now + 5 * h, "Quiz").replace("<desc>", "<sub-title>Finals</sub-title><desc>")
                + "</tv>\n";

        DatabaseManager db = new DatabaseManager();
        db.setThePath(dir.getAbsolutePath());
        db.recreateAllTables();
        // Opens the connection and transaction the handler writes through; they must exist before
        // parsing starts.
        db.createConnectionAndTransaction();
        EpgXmlHandler handler = new EpgXmlHandler();
        handler.setDBRoutines(db);
        SAXParserFactory.newInstance().newSAXParser().parse(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), handler);
        db.disconnectEPGConnection();

        // all channels, by display name, with their programmes in start order
        LinkedList<EpgChannel> all = db.loadEPGFromDB((String) null);
        // Two channels remain: the channel element without an id is not stored. Channels are
        // sorted by display name.
        assertEquals(2, all.size());
        EpgChannel bbc = all.get(0);
        assertEquals("BBC One", bbc.getDisplayName());
        assertEquals("http://127.0.0.1/bbc.png", bbc.getIcon());
        // The programme that ended five hours ago and the one with unparsable times are both left
        // out, leaving 2.
        assertEquals(2, bbc.getEntries().size());
        assertEquals("Evening News", bbc.getEntries().get(0).getTitle());
        assertEquals("About Late Film", bbc.getEntries().get(1).getDescription());
        // A programme from now+2h to now+3h reads back as one hour, 3600000 ms.
        assertEquals(h, bbc.getEntries().get(0).getEndTimeLong() - bbc.getEntries().get(0).getStartTimeLong());
        assertEquals("ITV", all.get(1).getDisplayName());
        assertEquals(1, all.get(1).getEntries().size());
        // The second channel has no icon element, so its icon is null.
        assertNull(all.get(1).getIcon());

        // one channel, and the screens' placeholder for a channel without guide data
        LinkedList<EpgChannel> one = db.loadEPGFromDB("itv.uk");
        assertEquals("Quiz", one.getFirst().getEntries().getFirst().getTitle());
        // a sub-title before the description does not end the programme
        assertEquals("About Quiz", one.getFirst().getEntries().getFirst().getDescription());
        // The extra true asks for a placeholder entry when the channel has no guide data.
        LinkedList<EpgChannel> none = db.loadEPGFromDB("nothing.here", true);
        Programme placeholder = none.getFirst().getEntries().getFirst();
        assertEquals("No EPG data found.", placeholder.getTitle());

        // a second import replaces the first
        db.createConnectionAndTransaction();
        // A fresh handler for the second import, bound to the same DatabaseManager.
        handler = new EpgXmlHandler();
        handler.setDBRoutines(db);
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream((
                "<tv><channel id=\"itv.uk\"><display-name>ITV</display-name></channel>"
                        + programme("itv.uk", now + h, now + 2 * h, "Only One") + "</tv>").getBytes(StandardCharsets.UTF_8)), handler);
        db.disconnectEPGConnection();
        all = db.loadEPGFromDB((String) null);
        // Only the second document's channel and programme remain.
        assertEquals(1, all.size());
        assertEquals("Only One", all.getFirst().getEntries().getFirst().getTitle());
    }
}
