/*
 * Runs Parser's JSON parsers under Robolectric on panel-style strings and checks both the fields
 * they map and what they do with a malformed entry. For live, VOD and series lists, only the
 * entries before the first broken one are expected back. Categories are expected to gain a leading
 * "All" entry and to take their visibility from an earlier list, matched by name. The EPG round
 * trip builds its times as whole-hour offsets from the current clock. The last test writes static
 * fields of Constants, which every test in the JVM shares.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;

import net.mivitia.smv.utility.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.Series;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.SeriesHeader;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.LiveStream;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.Programme;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.Category;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodInfo;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodMovie;

/**
 * The parsers of Parser on panel JSON shaped as the server sends it, each with a
 * malformed entry.
 */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    @Test
    public void categoriesGetAllFirstAndKeepHiddenFlagsByName() {
        // Previous-list entry named News and marked visible; the parse is expected to copy
        // visibility by name, so News (index 1) stays visible while Sport, with no earlier match,
        // does not.
        Category hiddenBefore = new Category();
        hiddenBefore.setCategoryName("News");
        hiddenBefore.setVisible(true);
        // parent_id is a JSON number 0 in the first entry and the string "0" in the second; both
        // are accepted, since both entries come back. The null inside the previous list must be
        // skipped without failing.
        LinkedList<Category> result = Parser.parseCategories(
                "[{\"category_id\":\"1\",\"category_name\":\"News\",\"parent_id\":0},"
                        + "{\"category_id\":\"2\",\"category_name\":\"Sport\",\"parent_id\":\"0\"}]",
                "TV", new LinkedList<>(Arrays.asList(hiddenBefore, null)));
        // Three entries: the added "All" plus the two parsed categories.
        assertEquals(3, result.size());
        // The "All" entry carries the String id "-1" but the int parent id -1.
        assertEquals("-1", result.get(0).getCategoryID());
        assertEquals("All", result.get(0).getCategoryName());
        assertEquals(-1, result.get(0).getParentId());
        assertTrue(result.get(1).isVisible());
        assertFalse(result.get(2).isVisible());

        // a non-int parent_id stops the parse: no "All", only what came before
        result = Parser.parseCategories(
                "[{\"category_id\":\"1\",\"category_name\":\"News\",\"parent_id\":0},"
                        + "{\"category_id\":\"2\",\"category_name\":\"Sport\",\"parent_id\":\"x\"}]", "TV", null);
        // The null previous-category list passed above is accepted as well.
        assertEquals(1, result.size());
        assertEquals("News", result.get(0).getCategoryName());
    }

    @Test
    public void liveVodAndSeriesListsStopAtTheFirstBrokenEntry() {
        // The second entry has no stream_type and lacks most fields, so parsing stops there: ITV,
        // which comes after it, is dropped and only BBC remains.
        LinkedList<LiveStream> live = Parser.parseTVLiveStreams(
                "[{\"name\":\"BBC\",\"stream_type\":\"live\",\"stream_id\":101,\"stream_icon\":\"\",\"epg_channel_id\":\"bbc.uk\","
                        + "\"category_id\":\"1\",\"direct_source\":\"\",\"added\":\"1600000000\",\"tv_archive\":1,\"tv_archive_duration\":3},"
                        + "{\"name\":\"NoType\",\"stream_id\":102},"
                        + "{\"name\":\"ITV\",\"stream_type\":\"live\",\"stream_id\":103,\"stream_icon\":\"\",\"epg_channel_id\":\"\","
                        + "\"category_id\":\"1\",\"direct_source\":\"\",\"added\":\"1\",\"tv_archive\":0,\"tv_archive_duration\":0}]");
        assertEquals(1, live.size());
        // stream_id 101 and tv_archive 1 arrive as JSON numbers but come back as the Strings "101"
        // and "1".
        assertEquals("101", live.get(0).getStreamId());
        assertEquals("bbc.uk", live.get(0).getEpgChannelId());
        assertEquals("1", live.get(0).getTv_archive());

        // "Broken" has only name and stream_id, so only Film is kept.
        LinkedList<VodMovie> vod = Parser.parseVodStreams(
                "[{\"name\":\"Film\",\"stream_id\":5,\"stream_icon\":\"http://127.0.0.1/f.jpg\",\"rating\":\"7.5\","
                        + "\"container_extension\":\"mkv\",\"category_id\":\"9\",\"added\":\"1600000000\"},"
                        + "{\"name\":\"Broken\",\"stream_id\":6}]");
        assertEquals(1, vod.size());
        assertEquals("mkv", vod.get(0).getExtension());
        assertEquals("http://127.0.0.1/f.jpg", vod.get(0).getIcon());

        // The second header has no youtube_trailer and a plain string backdrop_path; the list is
        // expected to stop at it.
        LinkedList<SeriesHeader> series = Parser.parseSeriesHeaders(
                "[{\"name\":\"Lost\",\"series_id\":7,\"cover\":\"c\",\"plot\":\"p\",\"director\":\"d\",\"genre\":\"Drama\","
                        + "\"releaseDate\":\"2004\",\"rating\":\"8\",\"backdrop_path\":[\"b1\"],\"category_id\":\"3\",\"cast\":\"x\","
                        + "\"youtube_trailer\":\"abc\"},"
                        + "{\"name\":\"NoTrailer\",\"series_id\":8,\"cover\":\"c\",\"plot\":\"p\",\"director\":\"d\",\"genre\":\"g\","
                        + "\"releaseDate\":\"r\",\"rating\":\"8\",\"backdrop_path\":\"\",\"category_id\":\"3\",\"cast\":\"x\"}]");
        assertEquals(1, series.size());
        assertEquals("2004", series.get(0).getReseasDate());
        assertEquals("p", series.get(0).getPlots());
        // The backdrop_path array is kept as its raw JSON text ["b1"], not turned into a list.
        assertEquals("[\"b1\"]", series.get(0).getBackdrop_path());
        assertEquals("abc", series.get(0).getSetYouTubeTrailer());

        // Input that is not JSON gives an empty list rather than null or an exception.
        assertEquals(0, Parser.parseVodStreams("not json").size());
    }

    @Test
    public void accountJsonGivesTheStreamBase() {
        UserAccount user = Parser.parseUserJSON(
                "{\"user_info\":{\"username\":\"u\",\"password\":\"p\",\"auth\":1,\"max_connections\":\"2\",\"exp_date\":\"1700000000\"},"
                        + "\"server_info\":{\"url\":\"127.0.0.1\",\"port\":\"8080\",\"https_port\":\"8443\",\"server_protocol\":\"http\",\"rtmp_port\":\"0\"}}");
        assertEquals("1", user.getAuth());
        assertEquals("2", user.getMax_connections());
        assertEquals("http://127.0.0.1:8080", user.getURLAndPort());
        user.setProtocol("https");
        assertEquals("https://127.0.0.1:8443", user.getURLAndPort());
        user.setHttps_port(null);
        assertEquals("https://127.0.0.1", user.getURLAndPort());

        // no server_info: the user part is kept
        user = Parser.parseUserJSON("{\"user_info\":{\"username\":\"u\",\"password\":\"p\",\"auth\":0,\"max_connections\":\"1\",\"exp_date\":null}}");
        assertEquals("u", user.getUsername());
        // The JSON null in exp_date comes back as the four-letter string "null", not Java null.
        assertEquals("null", user.getExp_date());
        assertNull(user.getUrl());
    }

    @Test
    public void vodInfoUsesFallbacksAndNeedsMovieData() {
        // There is no name in info, so it comes from movie_data. There is no mpaa_rating, so
        // rating 6.8 fills it. The capitalised key "Genre" is read as the genre, and the numeric
        // stream_id 12 becomes "12".
        VodInfo info = Parser.parseVodInfo(
                "{\"info\":{\"youtube_trailer\":\"yt1\",\"movie_image\":\"i\",\"cast\":\"A, B\",\"rating\":\"6.8\",\"Genre\":\"Drama\",\"duration\":\"01:40:00\"},"
                        + "\"movie_data\":{\"stream_id\":12,\"name\":\"From Data\",\"container_extension\":\"mp4\"}}");
        assertEquals("From Data", info.getName());
        assertEquals("A, B", info.getActors());
        assertEquals("6.8", info.getMpaa_rating());
        assertEquals("Drama", info.getGenre());
        assertEquals("12", info.getStream_id());
        assertEquals("mp4", info.getContainer_extension());
        assertEquals("yt1", info.getYoutubetrailer());

        // With no movie_data, name comes from info and mpaa_rating PG wins over rating 5;
        // stream_id is null because only movie_data supplies it.
        info = Parser.parseVodInfo("{\"info\":{\"name\":\"Only Info\",\"mpaa_rating\":\"PG\",\"rating\":\"5\"}}");
        assertEquals("Only Info", info.getName());
        assertEquals("PG", info.getMpaa_rating());
        assertNull(info.getStream_id());
    }

    @Test
    public void seriesInfoGroupsEpisodesIntoSeasons() {
        // episode_num and season are put in unquoted, so they reach the parser as JSON numbers,
        // while id and title are quoted strings.
        String ep = "{\"id\":\"%s\",\"title\":\"%s\",\"episode_num\":%s,\"container_extension\":\"mkv\",\"season\":%s,"
                + "\"info\":{\"movie_image\":\"m\",\"plot\":\"pl\",\"duration\":\"00:20:00\",\"episode_run_time\":\"22\"}}";
        // The seasons array lists Season 1 (id 11) and Season 9 (no episodes). The episodes map
        // has keys "1" and "2", so season 2 appears only through its episodes.
        String json = "{\"seasons\":[{\"name\":\"Season 1\",\"air_date\":\"2020\",\"episode_count\":2,\"season_number\":1,\"cover\":\"c1\",\"id\":11},"
                + "{\"name\":\"Season 9\",\"episode_count\":0,\"season_number\":9,\"cover\":\"c9\"}],"
                + "\"episodes\":{\"1\":[" + String.format(ep, "e1", "One", 1, 1) + "," + String.format(ep, "e2", "Two", 2, 1) + "],"
                + "\"2\":[" + String.format(ep, "e3", "Three", 1, 2) + "]}}";
        LinkedList<Series> seasons = Parser.parseSeriesInfo(json);
        // season 9 had no episodes; season 2 was made from its episodes; View All is gone
        assertEquals(2, seasons.size());
        assertEquals("1", seasons.get(0).getSeasonNumber());
        // A season's id, 11 here, is exposed as its stream_id.
        assertEquals("11", seasons.get(0).getStream_id());
        assertEquals(2, seasons.get(0).getSeriesDetailList().size());
        // The episode duration is expected from episode_run_time "22", not from info.duration
        // "00:20:00".
        assertEquals("22", seasons.get(0).getSeriesDetailList().get(0).getDuration());
        assertEquals("2", seasons.get(1).getSeasonNumber());
        assertEquals("Three", seasons.get(1).getSeriesDetailList().get(0).getTitle());
        // season 10 comes after season 2
        seasons = Parser.parseSeriesInfo("{\"seasons\":[],\"episodes\":{\"10\":[" + String.format(ep, "e4", "Four", 1, 10)
                + "],\"2\":[" + String.format(ep, "e3", "Three", 1, 2) + "]}}");
        // Ordering is numeric: the JSON gives "10" first, and string order would put "10" before
        // "2", yet the result reads 2,10.
        assertEquals("2,10", seasons.get(0).getSeasonNumber() + "," + seasons.get(1).getSeasonNumber());

        // no episodes at all: only the empty "View All" entry comes back
        seasons = Parser.parseSeriesInfo("{\"seasons\":[]}");
        assertEquals(1, seasons.size());
        assertEquals("-1", seasons.get(0).getSeasonNumber());
        assertNull(seasons.get(0).getSeriesDetailList());
    }

    @Test
    public void catchupListingsKeepArchivedProgrammesAndDecodeText() {
        // NO_WRAP keeps the encoded text free of line breaks, which would otherwise land inside
        // the JSON string literal; Robolectric supplies android.util.Base64 on the JVM.
        String t = Base64.encodeToString("News at Six".getBytes(), Base64.NO_WRAP);
        String d = Base64.encodeToString("Headlines".getBytes(), Base64.NO_WRAP);
        // Three listings: id 77 archived and complete; id 78 with has_archive "0"; a third
        // archived one with no description, start, end or id.
        String json = "{\"epg_listings\":["
                + "{\"has_archive\":\"1\",\"title\":\"" + t + "\",\"description\":\"" + d + "\",\"start\":\"2024-01-01 18:00:00\",\"end\":\"2024-01-01 18:30:00\",\"id\":\"77\"},"
                + "{\"has_archive\":\"0\",\"title\":\"" + t + "\",\"description\":\"" + d + "\",\"start\":\"2024-01-01 19:00:00\",\"end\":\"2024-01-01 19:30:00\",\"id\":\"78\"},"
                + "{\"has_archive\":\"1\",\"title\":\"" + t + "\"}]}";
        LinkedList<Programme> list = new Parser().parseCatchupEPG(json);
        // Only 77 survives: 78 is dropped because has_archive is "0", the third because its fields
        // are missing.
        assertEquals(1, list.size());
        assertEquals("News at Six", list.get(0).getTitle());
        assertEquals("Headlines", list.get(0).getDescription());
        // The listing's id is expected in the channel field, and end in stop.
        assertEquals("77", list.get(0).getChannel());
        assertEquals("2024-01-01 18:30:00", list.get(0).getStop());
    }

    @Test
    public void epgJsonRoundTripDropsEndedProgrammes() {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        // Times are whole-hour offsets from now: past ran from 4h to 3h ago, next runs from 1h to
        // 2h ahead.
        long now = System.currentTimeMillis();
        Programme past = new Programme();
        // The apostrophe in the channel and description, and the double quotes in the title,
        // exercise escaping through makeEPGJSON.
        past.setChannel("c'1");
        past.setStart(f.format(new Date(now - 4 * 3600000L)) + " +0000");
        past.setStop(f.format(new Date(now - 3 * 3600000L)) + " +0000");
        past.setTitle("Old");
        past.setDescription("gone");
        Programme next = new Programme();
        next.setChannel("c'1");
        next.setStart(f.format(new Date(now + 3600000L)) + " +0000");
        next.setStop(f.format(new Date(now + 2 * 3600000L)) + " +0000");
        next.setTitle("Say \"hi\"");
        next.setDescription("it's on");
        Parser maker = new Parser();
        String json = maker.makeEPGJSON(new LinkedList<>(Arrays.asList(past, next)));
        LinkedList<Programme> back = maker.unmakeEPGJSON(json);
        // With one argument, unmakeEPGJSON is expected to drop the programme that has already
        // ended.
        assertEquals(1, back.size());
        assertEquals("Say \"hi\"", back.get(0).getTitle());
        // The apostrophe comes back doubled ("it's" becomes "it''s"), while the escaped double
        // quotes in the title come back unchanged.
        assertEquals("it''s on", back.get(0).getDescription());
        // With "" as second argument both programmes return; with "GONE" the first one returned is
        // Old.
        assertEquals(2, maker.unmakeEPGJSON(json, "").size());
        assertEquals("Old", maker.unmakeEPGJSON(json, "GONE").get(0).getTitle());
        // A null list is written as an empty JSON array.
        assertEquals("[]", maker.makeEPGJSON(null));
    }

    @Test
    public void vpnServersAndMessages() {
        // The second server has only a name but is still kept, with a null config URL. A username
        // of "none" is kept as a literal string, and a null second argument is accepted.
        LinkedList<VpnProfile> servers = Parser.parseVPNServers(
                "{\"servers\":[{\"name\":\"UK\",\"username\":\"none\",\"url\":\"http://127.0.0.1/uk.ovpn\"},{\"name\":\"Empty\"}]}", null);
        assertEquals(2, servers.size());
        assertEquals("none", servers.get(0).getUsername());
        assertEquals("http://127.0.0.1/uk.ovpn", servers.get(0).getUrlForConfigFile());
        assertNull(servers.get(1).getUrlForConfigFile());
        // JSON without a "servers" key gives an empty list.
        assertEquals(0, Parser.parseVPNServers("{\"list\":[]}", null).size());

        // These Constants fields are static; clearing them first makes the assertions see only
        // what this parse sets.
        Constants.LAF_MOTD = null;
        Constants.LAF_WELCOME = null;
        Parser.parseRemoteMessages("{\"motd\":\"Hello\",\"welcome\":\"Hi there\"}");
        assertEquals("Hello", Constants.LAF_MOTD);
        assertEquals("Hi there", Constants.LAF_WELCOME);
    }
}
