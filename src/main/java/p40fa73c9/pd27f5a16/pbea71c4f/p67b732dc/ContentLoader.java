/*
 * Runs one request per instance on a background thread. The constructor fixes the delegate, files
 * path, account and RequestType, and setters add the inputs some types need. doInBackground
 * switches on the type to query the local DatabaseManager store, call the panel over HTTP, or
 * both. Each branch leaves either a list in result or a string pair in resultText and resultTag
 * with stringResult set; onPostExecute then calls the matching processFinish, or nothing when
 * noCallback is set or the delegate is null. An exception in a branch is logged and whatever
 * result held at that moment is delivered. AsyncTask runs an instance only once, so each request
 * needs a new loader.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.SAXParserFactory;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.Series;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.SeriesHeader;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.Episode;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.EpgChannel;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodInfo;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodMovie;

import p576f3918.p1e305752.prrnas07654;

/**
 * The app's one data task: it fetches panel data (player_api.php / xmltv.php on the account's
 * server), the look-and-feel config, the trailer check, the VPN list and the genre file, or reads
 * the local store, and hands the result back through AsyncResponse.processFinish on the UI thread.
 */
public class ContentLoader extends AsyncTask<String, Void, LinkedList>
{
    /** Trailer check address; %s = the YouTube id. HTTP 200 means the trailer can be shown. */
    public static String YOUTUBE_CHECK_URL = "https://www.youtube.com/oembed?format=json&url=https://www.youtube.com/watch?v=%s";

    /** VPN server list ({"servers":[…]}); the code names no address, so none is set by default. */
    public static String VPN_SERVERS_URL = null;

    /** Genre file (IMDb title.basics TSV, plain or .gz), cached as <filesDir>/basics.tsv. */
    public static String GENRES_URL = "https://datasets.imdbws.com/title.basics.tsv.gz";

    /**
     * A null delegate means the task runs without reporting back.
     */
    private AsyncResponse delegate;
    private String filesDirPath;
    private UserAccount user;
    private Context context;
    /**
     * Selects the doInBackground branch; each branch reads only the fields that belong to it.
     */
    private ServiceRequests.RequestType type;
    /**
     * Numeric form of id, -1 when id is not a number; used by the favourites types and
     * VOD_STREAMS_GENRES.
     */
    private int intId;
    private String id;

    /**
     * Used only by GET_VPN_CONFIG (urlPath) and PROPAGATE_VPN_DETAILS (username, password,
     * vpnServers).
     */
    private String urlPath;
    private String username;
    private String password;
    private LinkedList<VpnProfile> vpnServers;
    /**
     * Serves as the genre name for the genre types and as the search text for SEARCH_ALL.
     */
    private String genre;
    /**
     * Read only by VOD_STREAMS, to choose the recent list over a category.
     */
    private boolean retrieveRecentData = false;
    private boolean forceReload = false;
    private String youtubeLink;
    /**
     * position, streamType and streamItem are only used by SET_STREAM_POSITION.
     */
    private long position;
    private String streamType;
    private VodInfo streamItem;

    // Set by doInBackground: a String pair result goes to processFinish(String, String).
    private boolean stringResult = false;
    /**
     * Set by requests that only write to the store, so onPostExecute calls nothing.
     */
    private boolean noCallback = false;
    private String resultText;
    private String resultTag;

    public ContentLoader() {
    }

    public ContentLoader(AsyncResponse delegate, String filesDirPath, UserAccount user, Context context, ServiceRequests.RequestType type, int id) {
        // The String constructor has already parsed the text; setting intId again keeps the exact
        // int given, for example -2.
        this(delegate, filesDirPath, user, context, type, String.valueOf(id));
        this.intId = id;
    }

    public ContentLoader(AsyncResponse delegate, String filesDirPath, UserAccount user, Context context, ServiceRequests.RequestType type, String id) {
        this.delegate = delegate;
        this.filesDirPath = filesDirPath;
        this.user = user;
        this.context = context;
        this.type = type;
        this.id = id;
        // "15" gives 15; "abc" or a null id gives -1, because parseInt throws for both.
        try {
            this.intId = Integer.parseInt(id);
        } catch (Exception e) {
            this.intId = -1;
        }
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVPNServers(LinkedList<VpnProfile> servers) {
        this.vpnServers = servers;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setRetrieveRecentData(boolean retrieveRecentData) {
        this.retrieveRecentData = retrieveRecentData;
    }

    public void forceDataReload(boolean force) {
        this.forceReload = force;
    }

    public void setYoutubeLink(String youtubeLink) {
        this.youtubeLink = youtubeLink;
    }

    public void setPositionInformation(long position, String streamType, VodInfo item) {
        this.position = position;
        this.streamType = streamType;
        this.streamItem = item;
    }

    /**
     * True when a GET on the url answers HTTP 200.
     */
    public boolean validLink(String url) {
        // Uses short 5 s timeouts; any network failure simply gives false.
        boolean result = false;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("GET");
            result = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The body of a GET, or null when the answer is not HTTP 200 or the server cannot be reached.
     */
    private String httpGet(String url) {
        // Waits 10 s to connect and 60 s per read; each line is re-joined with '\n', so CRLF
        // bodies come back with plain line ends and the text always ends with '\n'.
        StringBuilder retData = new StringBuilder();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(60000);
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            try {
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    retData.append(inputLine).append('\n');
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return retData.toString();
    }

    /** player_api.php on the account's server, with the action and its extra parameters. */
    private String playerApi(String action) {
        // The action may carry further query parameters, as in "get_vod_info&vod_id=42".
        return httpGet(String.format("%s/player_api.php?username=%s&password=%s&action=%s",
                user.getURLAndPort(), user.getUsername(), user.getPassword(), action));
    }

    /**
     * Every call gives a new store object bound to this task's files path and account.
     */
    private DatabaseManager database() {
        DatabaseManager db = new DatabaseManager();
        db.setThePath(filesDirPath);
        db.setUser(user);
        return db;
    }

    @Override
    protected LinkedList doInBackground(String... params) {
        // Starts empty, so branches that do not assign result still deliver an empty list.
        LinkedList result = new LinkedList();
        DatabaseManager db = database();
        try {
            switch (type) {
                case REMOTE_CONFIG: {
                    // The config address comes from a string resource passed through
                    // decryptString; the LAF settings and messages are parsed only when the fetch
                    // succeeds.
                    String json = httpGet(prrnas07654.decryptString(context.getString(R.string.domain)));
                    if (json != null) {
                        Parser.parseRemoteLAFSettings(json, context);
                        Parser.parseRemoteMessages(json);
                    }
                    // The last-used domain is read from the store even when the remote fetch
                    // failed.
                    String lastUsed = db.retrieveConfigItem("LAF_USERS_LAST_USED_DOMAIN", "lastused");
                    if (lastUsed != null) {
                        Constants.LAF_USERS_LAST_USED_DOMAIN = lastUsed;
                    }
                    break;
                }
                case CHECK_ALL_DATA:
                    checkAllData(db, result);
                    break;
                case TV_CATEGORIES:
                    result = db.loadCategoriesFromDB("TV_CATEGORIES");
                    break;
                case TV_LIVE_STREAMS:
                    result = db.getTVLiveStreamFromDB(id);
                    break;
                case FAVOURITES_TV:
                    // The favourites types pass intId to the int overload, while the category
                    // types pass the id text.
                    result = db.getTVLiveStreamFromDB(intId);
                    break;
                case TV_EPG:
                    loadEPG(db, result);
                    break;
                case CATCHUP_TV_CATEGORIES:
                    result = db.getCatchupTVCategories();
                    break;
                case CATCHUP_TV_STREAMS:
                    result = db.getCatchupTVLiveStreamFromDB(id);
                    break;
                case CATCHUP_DATA_TABLE: {
                    String json = playerApi("get_simple_data_table&stream_id=" + id);
                    if (json != null) {
                        result = new Parser().parseCatchupEPG(json);
                    }
                    break;
                }
                case VOD_CATEGORIES:
                    // Only "on", in any letter case, gives the genre list; any other value or null
                    // gives the panel's categories.
                    result = "on".equalsIgnoreCase(db.retrieveConfigItem("config_genre"))
                            ? db.getUniqueGenres() : db.loadCategoriesFromDB("VOD_CATEGORIES");
                    break;
                case VOD_STREAMS:
                    if (retrieveRecentData) {
                        result = db.dbRetrieveVODMoviesRecent();
                    } else {
                        result = db.loadVODStreamsFromDB(id);
                    }
                    break;
                case VOD_STREAMS_GENRES:
                    // An intId of -2 sends "-2" in place of the genre.
                    result = db.loadVODStreamsOnGenreFromDB(intId == -2 ? "-2" : genre);
                    break;
                case FAVOURITES_VOD:
                    result = db.loadVODStreamsFromDB(intId);
                    break;
                case VOD_INFO: {
                    String json = playerApi("get_vod_info&vod_id=" + id);
                    if (json != null) {
                        VodInfo info = Parser.parseVodInfo(json);
                        // The watched check reads the store directly through isWatched.
                        if (isWatched(info.getStream_id())) {
                            info.setWatched("true");
                        }
                        result.add(info);
                        // The stored position, when there is one, becomes a second element, so the
                        // list is [VodInfo] or, for example, [VodInfo, 90000L].
                        Long pos = db.getStreamPosition("movie", info);
                        if (pos != null) {
                            result.add(pos);
                        }
                    }
                    break;
                }
                case SET_STREAM_POSITION:
                    db.setStreamPosition(position, streamType, streamItem);
                    noCallback = true;
                    break;
                case SERIES_CATEGORIES:
                    result = "on".equalsIgnoreCase(db.retrieveConfigItem("config_series_genre"))
                            ? db.getUniqueSeriesGenres() : db.loadCategoriesFromDB("SERIES_CATEGORIES");
                    break;
                case SERIES:
                    result = db.loadSeriesHeadersFromDB(id);
                    break;
                case SERIES_GENRES:
                    result = db.loadSeriesHeadersByGenreFromDB(genre);
                    break;
                case FAVOURITES_SERIES:
                    result = db.loadSeriesHeadersFromDB(intId);
                    break;
                case SERIES_INFO: {
                    String json = playerApi("get_series_info&series_id=" + id);
                    if (json != null) {
                        LinkedList<Series> seasons = Parser.parseSeriesInfo(json);
                        for (Series season : seasons) {
                            if (season.getStream_id() == null) {
                                // A season sent without an id keeps its watched episodes under the series and its number.
                                season.setStream_id(id + "_" + season.getSeasonNumber());
                            }
                            if (season.getSeriesDetailList() != null) {
                                // Type 2 entries are keyed by season id; an episode counts as
                                // watched when its id, as text, is a key.
                                Hashtable<String, String> watched = db.retrieveWatched(2, season.getStream_id());
                                for (Episode episode : season.getSeriesDetailList()) {
                                    episode.setWatched(watched.containsKey(String.valueOf(episode.getId())));
                                }
                            }
                        }
                        result = seasons;
                    }
                    break;
                }
                case CHECK_YOUTUBE_LINK:
                    stringResult = true;
                    // "true" only when a video id is set and the check address answers 200; the id
                    // comes back as the tag so the caller can match the reply.
                    resultText = (youtubeLink != null && httpGet(String.format(YOUTUBE_CHECK_URL, youtubeLink)) != null) ? "true" : "false";
                    resultTag = youtubeLink;
                    break;
                case LOAD_GENRES:
                    loadGenres(db, result);
                    break;
                case GET_VPN_DATA: {
                    // With no server list address, the callback receives an empty list.
                    String json = VPN_SERVERS_URL == null ? null : httpGet(VPN_SERVERS_URL);
                    if (json != null) {
                        result = Parser.parseVPNServers(json, context);
                    }
                    break;
                }
                case GET_VPN_CONFIG:
                    stringResult = true;
                    // resultText is null when the download fails; the tag is the address asked
                    // for.
                    resultText = httpGet(urlPath);
                    resultTag = urlPath;
                    break;
                case PROPAGATE_VPN_DETAILS:
                    db.storeUsernamePasswordAgainstAllVPNs(vpnServers, username, password);
                    noCallback = true;
                    break;
                case SEARCH_ALL:
                    result = db.searchAll(genre);
                    break;
                case RETRIEVE_SINGLE_CHANNEL:
                    result = db.getSingleTVLiveStream(id);
                    break;
                case RETRIEVE_SINGLE_SERIES: {
                    SeriesHeader header = db.loadSeriesHeader(id);
                    if (header != null) {
                        result.add(header);
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(LinkedList result) {
        // Write-only requests and tasks without a delegate end here.
        if (delegate == null || noCallback) {
            return;
        }
        if (stringResult) {
            delegate.processFinish(resultText, resultTag);
        } else {
            delegate.processFinish(result);
        }
    }

    /**
     * Reloads categories, live streams, movies and series from the panel into the store when a
     * reload is forced, the store is empty, or the last load is older than LAF_RELOAD_DAYS. The
     * store is only touched when every list came back.
     */
    private void checkAllData(DatabaseManager db, LinkedList result) {
        String now = String.valueOf(System.currentTimeMillis());
        String last = db.checkLastUpdate(now);
        // A stored date equal to now is taken as no earlier load.
        boolean reload = forceReload || db.forceLoadCheck() || now.equals(last);
        try {
            // The L suffix keeps the product in long arithmetic: 7 days gives 604800000 ms, so a
            // load made 8 days ago triggers a reload, and an unparsable date always does.
            reload = reload || Long.parseLong(last) < System.currentTimeMillis() - Constants.LAF_RELOAD_DAYS * 86400000L;
        } catch (Exception e) {
            reload = true;
        }
        if (reload) {
            // All six lists are fetched before anything is written, and all six must arrive.
            String liveCategories = playerApi("get_live_categories");
            String vodCategories = playerApi("get_vod_categories");
            String seriesCategories = playerApi("get_series_categories");
            String liveStreams = playerApi("get_live_streams");
            String vodStreams = playerApi("get_vod_streams");
            String series = playerApi("get_series");
            if (liveCategories == null || vodCategories == null || seriesCategories == null
                    || liveStreams == null || vodStreams == null || series == null) {
                // Nothing is stored; the list callback only clears the progress bar.
                return;
            }
            // Tables are rebuilt first and then each list is parsed and stored.
            db.recreateAllTables(true);
            db.dbStoreCategories(Parser.parseCategories(liveCategories, "TV_CATEGORIES", db.loadCategoriesFromDB("TV_CATEGORIES")), "TV_CATEGORIES");
            db.dbStoreCategories(Parser.parseCategories(vodCategories, "VOD_CATEGORIES", db.loadCategoriesFromDB("VOD_CATEGORIES")), "VOD_CATEGORIES");
            db.dbStoreCategories(Parser.parseCategories(seriesCategories, "SERIES_CATEGORIES", db.loadCategoriesFromDB("SERIES_CATEGORIES")), "SERIES_CATEGORIES");
            db.storeLiveStreams(Parser.parseTVLiveStreams(liveStreams));
            db.dbStoreVODMovies(Parser.parseVodStreams(vodStreams));
            LinkedList<SeriesHeader> headers = Parser.parseSeriesHeaders(series);
            db.dbStoreSeriesHeaders(headers);
            db.dbStoreSeriesGenres(headers);
            // The timestamp is written last, so an exception part-way through the stores leaves
            // the old date and the next check loads again.
            db.updateLastUpdate(now);
        }
        // "done" is sent both after a reload and when no reload was needed.
        stringResult = true;
        resultText = "done";
    }

    /**
     * Downloads the XMLTV guide and streams it through EpgXmlHandler into the store. On failure the
     * list callback gets an EpgChannel as its first element (the screens' error object).
     */
    private void loadEPG(DatabaseManager db, LinkedList result) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(String.format("%s/xmltv.php?username=%s&password=%s",
                    user.getURLAndPort(), user.getUsername(), user.getPassword())).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(60000);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try {
                    // A missing or non-numeric offset leaves the static value as it was; being
                    // static, it stays in effect for later loads.
                    EpgXmlHandler.epgOffsetInt = Integer.parseInt(db.retrieveConfigItem("epg_offset"));
                } catch (Exception e) {
                    // no offset stored
                }
                InputStream in = connection.getInputStream();
                // The store transaction is opened before parsing and closed in the finally block,
                // even when parsing fails.
                db.createConnectionAndTransaction();
                EpgXmlHandler handler = new EpgXmlHandler();
                handler.setDBRoutines(db);
                try {
                    SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
                } finally {
                    db.disconnectEPGConnection();
                    in.close();
                }
                // The load date is stored only after a full parse.
                db.storeConfigItem("last_epg_load_date", db.sortDate(new Date()));
                stringResult = true;
                resultText = "done";
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on a non-200 answer or any exception, since the success path returns early.
        result.add(new EpgChannel());
    }

    /**
     * Fetches the genre file once into <filesDir>/basics.tsv, then stores a VodGenre for each
     * genre of every movie whose name matches a title in the file.
     */
    private void loadGenres(DatabaseManager db, LinkedList result) throws Exception {
        File genreFile = new File(String.format("%s/%s", filesDirPath, "basics.tsv"));
        // An existing file is reused as is and never downloaded again.
        if (!genreFile.exists()) {
            HttpURLConnection connection = (HttpURLConnection) new URL(GENRES_URL).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(60000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = null;
            boolean complete = false;
            try {
                // Gunzips while copying when the address ends in .gz, so the cached file is always
                // plain text.
                if (GENRES_URL.endsWith(".gz")) {
                    in = new GZIPInputStream(in);
                }
                out = new FileOutputStream(genreFile);
                byte[] buffer = new byte[65536];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                out.close();
                complete = true;
            } finally {
                // A partial file is deleted so that the next run downloads it again rather than
                // reading a truncated copy.
                if (!complete) {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception e) {
                            // already failing
                        }
                    }
                    genreFile.delete();
                }
                in.close();
            }
        }
        Hashtable<String, LinkedList<String>> idsByName = new Hashtable<String, LinkedList<String>>();
        // Names are matched trimmed and in lower case; movies sharing a name collect several
        // stream ids under one key.
        for (VodMovie movie : db.loadVODStreamsFromDB("-1")) {
            if (movie.getName() != null) {
                String name = movie.getName().trim().toLowerCase();
                if (!idsByName.containsKey(name)) {
                    idsByName.put(name, new LinkedList<String>());
                }
                idsByName.get(name).add(movie.getStream_id());
            }
        }
        LinkedList<VodGenre> genres = new LinkedList<VodGenre>();
        BufferedReader reader = new BufferedReader(new FileReader(genreFile));
        String line;
        while ((line = reader.readLine()) != null) {
            String[] columns = line.split("\t");
            // Column 8 holds the comma-separated genres and column 2 the title; "\N" marks a
            // missing value and such rows are skipped.
            if (columns.length > 8 && !columns[8].equals("\\N")) {
                // remove means only the first row with a matching title is used. Example: two
                // movies named "heat" and the row genres "Action,Crime" give four VodGenre
                // entries.
                LinkedList<String> ids = idsByName.remove(columns[2].trim().toLowerCase());
                if (ids != null) {
                    for (String aGenre : columns[8].split(",")) {
                        for (String streamId : ids) {
                            genres.add(new VodGenre(aGenre, streamId));
                        }
                    }
                }
            }
        }
        reader.close();
        db.storeGenres(genres);
        // The stored genres are also the list handed to the callback.
        result.addAll(genres);
    }

    /** WATCHEDITEMS type 1 (movies) is stored with no second id, which the store's readers do not match. */
    private boolean isWatched(String streamId) {
        boolean watched = false;
        try {
            // Opens the store file <filesDir>/vod directly, outside DatabaseManager.
            android.database.sqlite.SQLiteDatabase dbConnection = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(
                    new File(String.format("%s/vod", filesDirPath)), null);
            android.database.Cursor cursor = dbConnection.rawQuery("select ID from WATCHEDITEMS where type = 1 and ID = ? and domain = ?",
                    new String[]{String.valueOf(streamId), String.valueOf(Constants.LAF_USERS_LAST_USED_DOMAIN)});
            watched = cursor.moveToNext();
            cursor.close();
            dbConnection.close();
        } catch (Exception e) {
            // no WATCHEDITEMS table yet
        }
        return watched;
    }
}
