package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.Programme;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.EpgChannel;

/**
 * SAX handler that turns channel and programme elements into TvChannel and EpgEntry objects and
 * hands them to EpgDatabase. setDBRoutines must be called before parsing starts.
 */
public class EpgXmlHandler extends DefaultHandler
{
    /**
     * Temp String to hold data between XML elements
     */
    private StringBuilder data = new StringBuilder();

    /**
     * The current TVChannel to be processed
     */
    private EpgChannel currentTvChannel = null;

    /**
     * The current TVEPGEntry to be processed
     */
    private Programme currentTvEPGEntry = null;

    //State Variables
    /**
     * Used to indicate that we are traversing the display name in a channel item
     */
    private boolean currentlyProcessingDisplayName = false;
    /**
     * Used to indicate that we are traversing the title name in a programme item
     */
    private boolean currentlyProcessingTitle = false;
    /**
     * Used to indicate that we are traversing the description in a programme item
     */
    private boolean currentlyProcessingDescription = false;
    /**
     * Used to indicate that we are in a programme item and thus on a StartElement / EndElement pair
     */
    private boolean currentlyProcessingProgramme = false;

    /**
     * Makes sure compileEPGStatement runs exactly once, when the first programme element starts.
     */
    private boolean alreadyProcessingPrograms = false;
    /**
     * True only between a channel start and end tag. An icon element is stored on the channel only
     * while this is set.
     */
    private boolean parsingChannel = false;

    private long previousStartTime = 0;
    private long previousEndTime = 0;
    /**
     * This is here just to prevent constant object creation, it is used for time adjusting for
     * daylight savings
     */
    GregorianCalendar startTime = new GregorianCalendar();

    /**
     * Read once when the handler is built, so a zone change during the parse is not seen.
     */
    TimeZone defaultTZ = TimeZone.getDefault();

    /**
     * Fixed when the handler is built. Programmes that end at or before this instant are dropped,
     * even if the same handler is reused later.
     */
    Long rightNowLong = new GregorianCalendar().getTimeInMillis();

    /**
     * Static, so one value is shared by every handler. It is added to the value passed to
     * adjustTime for each stored programme.
     */
    public static int epgOffsetInt = 0;

    private DatabaseManager db = null;

    /**
     * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
     */
    @Override
    public void characters(char ch[], int start, int length) throws SAXException
    {
        //save data into string
        data.append(new String(ch, start, length));
    }

    /**
     * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        //Since endElement() is called for every tag, state flags decide which end element is handled:
        //if in a channel we only process the display-name end elements
        //if in a programme, we only process the end elements that we care about (title / desc ect)
        if (qName.equals("channel") == true)
        {
            //done parsing channel
            //make sure we only store valid channel Objects
            if (currentTvChannel.getId() != null) db.storeEPGChannelInDB(currentTvChannel);
            // After the channel closes, later icon tags no longer reach this channel.
            parsingChannel = false;
        }
        else if (currentlyProcessingDisplayName == true)
        {
            //Set the display name
            currentTvChannel.setDisplayName(data.toString());
            // With several display-name elements in one channel, the last one wins.
            currentlyProcessingDisplayName = false;
        }
        else if (currentlyProcessingTitle == true)
        {

            //Set the title for programme
            currentTvEPGEntry.setTitle(data.toString());
            // With several title elements in one programme, the last one wins.
            currentlyProcessingTitle = false;
        }
        else if (currentlyProcessingDescription == true)
        {
            //Set the description for programme
            currentTvEPGEntry.setDescription(data.toString());
            currentlyProcessingDescription = false;
        }
        else if (qName.equals("programme") == true && currentlyProcessingProgramme == true)
        {
            // Reached only when no title, desc or display-name flag is pending, so those branches
            // must stay ahead of this one.
            currentlyProcessingProgramme = false;

            //Don't add to data structure / db unless TVEPG Entry is valid
            if (currentTvEPGEntry.isValid() == true)
            {
                //Localize time to device

                startTime.setTimeInMillis(currentTvEPGEntry.getStartTimeLong());

                // A device zone in daylight time at the programme start, together with a start
                // string not ending in "+0100", adds one to the offset. With epgOffsetInt 0 this
                // gives adjustTime(1).
                if (defaultTZ.inDaylightTime(startTime.getTime()) == true && currentTvEPGEntry.getStart().endsWith("+0100") == false)
                {
                    //we are in daylight savings and programme is not, so adjust it an hour
                    currentTvEPGEntry.adjustTime(epgOffsetInt + 1);
                }
                else
                {
                    // With a zero offset, adjustTime is skipped.
                    if (epgOffsetInt != 0) currentTvEPGEntry.adjustTime(epgOffsetInt);
                }

                // The comparison is strict, so a programme ending exactly at rightNowLong is not
                // stored.
                if (rightNowLong < currentTvEPGEntry.getEndTimeLong())
                {
                    //Only store programmes that have not ended yet
                    db.storeEPGInDB(currentTvEPGEntry);


                }
            }

        }
    }

    /**
     * db is used at the first programme start and at every channel end, so it must be set before
     * parsing.
     */
    public void setDBRoutines(DatabaseManager db)
    {
        this.db = db;
    }

    /**
     * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        // Every start tag ends by replacing the text buffer, so an end element sees only the
        // characters since the latest start tag.
        if (qName.equals("channel") == true)
        {
            currentTvChannel = new EpgChannel();
            // A missing id leaves this null, and the channel is then not stored when it closes.
            currentTvChannel.setId(attributes.getValue("id"));

            parsingChannel = true;
        }
        else if (qName.equals("display-name") == true)
        {
            // set state variable
            currentlyProcessingDisplayName = true;
            // reset data string.
            data.setLength(0);
        }
        else if (qName.equals("programme") == true)
        {

            if (alreadyProcessingPrograms == false)
            {
                alreadyProcessingPrograms = true;
                db.compileEPGStatement();
            }

            // Any of start, stop and channel may be null here. isValid decides whether the entry
            // is kept.
            currentTvEPGEntry = new Programme();
            currentTvEPGEntry.setStart(attributes.getValue("start"));
            currentTvEPGEntry.setStop(attributes.getValue("stop"));
            currentTvEPGEntry.setChannel(attributes.getValue("channel"));

            //set the state variable as processing programme element
            currentlyProcessingProgramme = true;

        }
        else if (qName.equalsIgnoreCase("title") == true)
        {
            //set the state to processing title
            currentlyProcessingTitle = true;
            // reset data string
            data.setLength(0);
        }
        else if (qName.equalsIgnoreCase("desc") == true)
        {
            //set the state to processing description
            currentlyProcessingDescription = true;
            // reset data string
            data.setLength(0);
        }
        else if (qName.equalsIgnoreCase("icon") == true)
        {
            //only icons inside the channel section are stored,
            //icons in the programme section are skipped
            if (parsingChannel == true)
            {
                currentTvChannel.setIcon(attributes.getValue("src"));
            }
        }

        //reset data string
        data = new StringBuilder();
    }
}
