/*
 * Converts JSON text from a streaming server's API into the app's model objects: categories, live
 * and VOD streams, series with seasons and episodes, account and server details, VOD detail,
 * catch-up guide entries and VPN profiles. It also applies a remote look-and-feel payload by
 * writing static fields of Constants. Each parse method builds a fresh list or object, catches
 * failures, prints the stack trace and returns whatever it had filled in before the failure, so
 * callers get partial or empty results rather than exceptions. Series data flows from
 * parseSeriesInfo into the two parseJSONArrayForSeries overloads, which share one Hashtable keyed
 * by season-number text and add any season they meet that is not yet in it. makeEPGJSON and
 * unmakeEPGJSON turn Programme lists into JSON text and back.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.content.Context;
import android.graphics.Color;
import android.util.Base64;
import android.util.Log;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import net.mivitia.smv.utility.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.SeriesHeader;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.Episode;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.Series;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.Programme;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.LiveStream;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodInfo;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.Category;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodMovie;

import p576f3918.p1e305752.prrnas07654;

/**
 * Holds no fields, so the instance methods (makeEPGJSON, parseCatchupEPG, the unmakeEPGJSON pair
 * and the two escape helpers) depend only on their arguments, and any Parser instance behaves like
 * any other.
 */
public class Parser {

    /**
     * Builds the category list from a JSON array, then copies the visible flag from favouritesList
     * onto categories with the same name, then puts an "All" entry with id "-1" and parent -1 at
     * the front. The "All" entry is added only after the loop and the merge succeed. If any
     * element fails to parse, the method returns the categories read so far without the "All"
     * entry.
     */
    public static LinkedList<Category> parseCategories(String jsonArrayString, String categoryType, LinkedList<Category> favouritesList) {
        LinkedList<Category> result = new LinkedList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonArrayString);
            for (int i = 0, isize = jsonArray.length(); i < isize; i++) {

                Category item = new Category();
                // getString throws for a missing key rather than returning null, so one element
                // without category_id or category_name ends the loop and leaves only the earlier
                // categories.
                item.setCategoryId(jsonArray.getJSONObject(i).getString("category_id"));
                item.setCategoryName(jsonArray.getJSONObject(i).getString("category_name"));
                // getInt accepts a JSON number or numeric text such as "0", but text like "none"
                // throws and stops parsing of the remaining elements.
                item.setParentID(jsonArray.getJSONObject(i).getInt("parent_id"));
                result.addLast(item);
            }
            // For each favourite, only the first parsed category with an equal name takes its
            // visibility, then the inner loop breaks. With two categories both named "Sports",
            // only the first gets the favourite's flag and the second keeps its default.
            if (favouritesList != null) {
                for (Category fromFav : favouritesList) {
                    if (fromFav != null) {
                        for (Category fromOriginal : result) {
                            // The parsed name came from getString, so it is not null here; a
                            // favourite whose own name is null simply matches nothing.
                            if (fromOriginal.getCategoryName().equals(fromFav.getCategoryName())) {
                                fromOriginal.setVisible(fromFav.isVisible());
                                break;
                            }
                        }
                    }
                }
            }
            // Added after the favourites merge, so a favourite named "All" cannot change the
            // visibility of this synthetic entry. addFirst keeps it at index 0, ahead of the
            // server order.
            Category addPluscategory = new Category();
            addPluscategory.setCategoryId("-1");
            addPluscategory.setCategoryName("All");
            addPluscategory.setParentID(-1);
            result.addFirst(addPluscategory);
        } catch (Exception err) {
            err.printStackTrace();
        }
        return result;
    }

    /**
     * Reads ten required keys per element into a LiveStream, keeping server order. Android's
     * getString turns numbers into text, so a numeric stream_id of 42 is stored as "42". A missing
     * key ends the loop, and the list holds only the streams before the faulty element.
     */
    public static LinkedList<LiveStream> parseTVLiveStreams(String jsonArrayString) {
        LinkedList<LiveStream> result = new LinkedList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonArrayString);
            for (int i = 0, isize = jsonArray.length(); i < isize; i++) {
                LiveStream item = new LiveStream();
                item.setName(jsonArray.getJSONObject(i).getString("name"));
                item.setStreamType(jsonArray.getJSONObject(i).getString("stream_type"));
                item.setStreamId(jsonArray.getJSONObject(i).getString("stream_id"));
                item.setStreamIcon(jsonArray.getJSONObject(i).getString("stream_icon"));
                item.setEpgChannelId(jsonArray.getJSONObject(i).getString("epg_channel_id"));
                item.setCategoryId(jsonArray.getJSONObject(i).getString("category_id"));
                item.setDirectSource(jsonArray.getJSONObject(i).getString("direct_source"));
                item.setAdded(jsonArray.getJSONObject(i).getString("added"));
                item.setTv_archive(jsonArray.getJSONObject(i).getString("tv_archive"));
                item.setTv_archive_duration(jsonArray.getJSONObject(i).getString("tv_archive_duration"));
                result.addLast(item);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return result;
    }

    /**
     * Same pattern as the live-stream parser for movies. stream_icon is stored as the icon and
     * container_extension as the extension. All seven keys are required, and the first element
     * missing one cuts the list short there.
     */
    public static LinkedList<VodMovie> parseVodStreams(String jsonArrayString) {
        LinkedList<VodMovie> result = new LinkedList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonArrayString);
            for (int i = 0, isize = jsonArray.length(); i < isize; i++) {
                VodMovie item = new VodMovie();
                item.setName(jsonArray.getJSONObject(i).getString("name"));
                item.setStream_id(jsonArray.getJSONObject(i).getString("stream_id"));
                item.setIcon(jsonArray.getJSONObject(i).getString("stream_icon"));
                item.setRating(jsonArray.getJSONObject(i).getString("rating"));
                item.setExtension(jsonArray.getJSONObject(i).getString("container_extension"));
                item.setCategoryId(jsonArray.getJSONObject(i).getString("category_id"));
                item.setAdded(jsonArray.getJSONObject(i).getString("added"));
                result.addLast(item);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return result;
    }

    /**
     * Reads twelve required keys per element into a SeriesHeader. The JSON key releaseDate goes to
     * setReseasDate and youtube_trailer to setSetYouTubeTrailer, so a renamed getter or setter
     * must keep that mapping. A missing key in any element truncates the result at that element.
     */
    public static LinkedList<SeriesHeader> parseSeriesHeaders(String jsonArrayString) {
        LinkedList<SeriesHeader> result = new LinkedList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonArrayString);
            for (int i = 0, isize = jsonArray.length(); i < isize; i++) {
                SeriesHeader series = new SeriesHeader();
                series.setName(jsonArray.getJSONObject(i).getString("name"));
                series.setSeries_id(jsonArray.getJSONObject(i).getString("series_id"));
                series.setCover(jsonArray.getJSONObject(i).getString("cover"));
                series.setPlots(jsonArray.getJSONObject(i).getString("plot"));
                series.setDirector(jsonArray.getJSONObject(i).getString("director"));
                series.setGenre(jsonArray.getJSONObject(i).getString("genre"));
                series.setReseasDate(jsonArray.getJSONObject(i).getString("releaseDate"));
                series.setRating(jsonArray.getJSONObject(i).getString("rating"));
                series.setBackdrop_path(jsonArray.getJSONObject(i).getString("backdrop_path"));
                series.setCategoy_id(jsonArray.getJSONObject(i).getString("category_id"));
                series.setCast(jsonArray.getJSONObject(i).getString("cast"));
                series.setSetYouTubeTrailer(jsonArray.getJSONObject(i).getString("youtube_trailer"));
                result.addLast(series);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return result;
    }

    /**
     * Fills one UserAccount from the user_info and server_info objects. The object is created
     * before parsing, so the caller always receives a non-null account. If a key is missing, the
     * fields read before it stay set and later ones keep their defaults. For example, without
     * exp_date, the server fields are never read.
     */
    public static UserAccount parseUserJSON(String userJSON) {
        UserAccount result = new UserAccount();
        try {
            JSONObject rootObject = new JSONObject(userJSON);
            // user_info is read first, so a payload missing it leaves the whole account unfilled
            // even if server_info is present.
            JSONObject userObject = rootObject.getJSONObject("user_info");
            result.setUsername(userObject.getString("username"));
            result.setPassword(userObject.getString("password"));
            result.setAuth(userObject.getString("auth"));
            result.setMax_connections(userObject.getString("max_connections"));
            result.setExp_date(userObject.getString("exp_date"));
            JSONObject serverObject = rootObject.getJSONObject("server_info");
            result.setUrl(serverObject.getString("url"));
            result.setPort(serverObject.getString("port"));
            result.setHttps_port(serverObject.getString("https_port"));
            result.setProtocol(serverObject.getString("server_protocol"));
            result.setRtmp_port(serverObject.getString("rtmp_port"));
        } catch (Exception err) {
            err.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the season list for one series: a "View All" pseudo-season keyed "-1", one Series per
     * entry in "seasons", then episodes routed into seasons through seasonHash. Seasons the
     * episodes mention but "seasons" lacks are added, and empty entries are removed. A single
     * leftover "View All" is split by season, and the result is sorted with Series' natural
     * ordering.
     */
    public static LinkedList<Series> parseSeriesInfo(String seriesInfoString) {
        LinkedList<Series> result = new LinkedList<>();
        try {
            JSONObject rootObject = new JSONObject(seriesInfoString);
            JSONArray seasonsArray;
            // A payload with no "seasons" key gets an empty array, so episodes can still be
            // grouped into seasons created on the fly by parseJSONArrayForSeries.
            try {
                seasonsArray = rootObject.getJSONArray("seasons");
            } catch (Exception err) {
                seasonsArray = new JSONArray();
            }

            // Maps season-number text to its Series and is shared with both
            // parseJSONArrayForSeries overloads. If "seasons" lists the same number twice, the
            // later Series replaces the earlier one here, but both stay in result, and only the
            // later one receives episodes.
            Hashtable seasonHash = new Hashtable();

            // Keyed "-1" so that episodes whose season is missing land here; it is also the first
            // entry in result, which the checks below rely on.
            Series firstItem = new Series();
            firstItem.setSeasonNumber("-1");
            firstItem.setName("View All");

            seasonHash.put(firstItem.getSeasonNumber(), firstItem);
            result.addFirst(firstItem);

            for (int i = 0, isize = seasonsArray.length(); i < isize; i++) {
                Series series = new Series();
                series.setName(seasonsArray.getJSONObject(i).getString("name"));
                // air_date is preferred; air_Date is read only when air_date is absent. Without
                // either key the release date is left unset rather than failing.
                if (seasonsArray.getJSONObject(i).has("air_date")) {
                    series.setReleasedate(seasonsArray.getJSONObject(i).getString("air_date"));
                } else if (seasonsArray.getJSONObject(i).has("air_Date")) {
                    series.setReleasedate(seasonsArray.getJSONObject(i).getString("air_Date"));
                }
                // episode_count, season_number and cover are required. A missing one jumps to the
                // outer catch, which skips episode parsing entirely and goes on to the tidy-up
                // block with only the seasons read so far.
                series.setEpisodeCount(seasonsArray.getJSONObject(i).getString("episode_count"));
                series.setSeasonNumber(seasonsArray.getJSONObject(i).getString("season_number"));
                series.setMovie_image(seasonsArray.getJSONObject(i).getString("cover"));
                // id is optional; without it the season's stream id stays unset.
                if (seasonsArray.getJSONObject(i).has("id")) {
                    series.setStream_id(seasonsArray.getJSONObject(i).getString("id"));

                }

                seasonHash.put(series.getSeasonNumber(), series);
                result.addLast(series);
            }

            // Episodes come either as a JSON array (flat, or one sub-array per season) or as an
            // object whose values are arrays. getJSONArray throws for an object, which selects the
            // second overload. If "episodes" is absent, getJSONObject also throws and the outer
            // catch ends the season parsing.
            try {
                JSONArray episodesArray = rootObject.getJSONArray("episodes");
                parseJSONArrayForSeries(episodesArray, seasonHash);
            } catch (Exception err) {
                JSONObject episodesObjects = rootObject.getJSONObject("episodes");
                parseJSONArrayForSeries(episodesObjects, seasonHash);
            }
            // parseJSONArrayForSeries adds a Series to seasonHash for each season number it sees
            // that has no entry yet, so a larger hash means such seasons exist. Example: "seasons"
            // lists 1 and 2 and an episode is in season 3; the hash holds -1, 1, 2 and 3 (four
            // entries) against three in result.
            if (seasonHash.size() > result.size()) {
                // missing season
                Set<String> keys = seasonHash.keySet();
                for (Series main : result) {
                    // The format call produces the same text as the season number, so the removal
                    // key matches the key used when the season was stored.
                    seasonHash.remove(String.format("%s", main.getSeasonNumber()));
                }

                for (String key : keys) {
                    // The key must be numeric text; "S3" throws NumberFormatException, which skips
                    // the clean-up steps below but still runs the tidy-up block and the sort.
                    int idx = Integer.parseInt(key);
                    // Index 0 holds "View All", so season n goes to position n+1 when that
                    // position exists; otherwise it is appended. With result [View All, S1, S2],
                    // key "3" is appended, and key "0" is inserted at index 1. The final sort
                    // orders the list anyway.
                    if (idx >= result.size()) {
                        result.addLast((Series) seasonHash.get(key));
                    } else {
                        result.add(idx + 1, (Series) seasonHash.get(key));
                    }
                }
            }
            // At this point index 0 is still "View All", because inserts go to index 1 or later.
            // It is dropped when no episode lacked a season number, so it only appears when it has
            // content.
            Series possibleViewAll = result.get(0);

            if (possibleViewAll.getSeriesDetailList() == null || possibleViewAll.getSeriesDetailList().size() == 0) {
                result.removeFirst();
            }
            // Seasons are gathered first and removed afterwards because removing from a LinkedList
            // inside its own for-each loop throws ConcurrentModificationException. A season whose
            // detail list is still null received no episodes.
            LinkedList<Series> toRemove = new LinkedList<Series>();
            for (Series m : result) {
                if (m.getSeriesDetailList() == null) {
                    toRemove.add(m);
                }
            }

            for (Series m : toRemove) {
                result.remove(m);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }

        /**
         * Some EPG results in no seasons and no episodes, just having them all in one list. This is an attempt to tidy that up!
         */
        try {
            // Runs only when exactly one entry is left and it is "View All" (season "-1"). The
            // episodes are walked in order and a new season starts each time the season number
            // changes. Example: episodes in seasons 1, 1, 2, 1 give "Season 1" with two episodes,
            // "Season 2" with one and a second "Season 1" with one; equal numbers are merged only
            // when they are adjacent.
            if (result.size() == 1) {
                Series items = result.getFirst();
                if (items.getSeasonNumber().equals("-1")) {
                    //Split the view all list into one entry per season
                    String currentSeason = null;
                    Series seasonObject = null;
                    for (Episode ep : items.getSeriesDetailList()) {
                        // The first episode opens the first season object; later episodes with the
                        // same number fall through to be added to it.
                        if (currentSeason == null) {
                            currentSeason = ep.getSeries_number();
                            seasonObject = new Series();
                            seasonObject.setSeasonNumber(currentSeason);
                            seasonObject.setName(String.format("Season %1$s<<GEN", currentSeason));
                        } else if (currentSeason != null && !currentSeason.equals(ep.getSeries_number())) {
                            // The finished season is appended before a new one is started for the
                            // changed number.
                            result.addLast(seasonObject);
                            currentSeason = ep.getSeries_number();
                            seasonObject = new Series();
                            seasonObject.setSeasonNumber(currentSeason);
                            seasonObject.setName(String.format("Season %1$s<<GEN", currentSeason));

                        }
                        seasonObject.addSeriesDetailItem(ep);
                    }
                    // Appends the last run, which the loop itself never appends, before removing
                    // "View All" at index 0.
                    result.addLast(seasonObject);
                    //Get rid of view all to stop its duplicating data
                    result.remove(0);
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        // Runs even after a parsing failure, so callers receive a sorted, possibly partial list.
        // The order is defined by Series' compareTo.
        Collections.sort(result);

        return result;
    }

    /**
     * Reads episodes from an array and files each one into seasonHash by its season text. The
     * array is either one sub-array per season or a flat list of episode objects. Any missing
     * required key or bad info value ends the whole call through the outer catch, so episodes
     * after the faulty one are not filed.
     */
    public static void parseJSONArrayForSeries(JSONArray episodesArray, Hashtable seasonHash) {
        try {
            boolean isArray = false;
            JSONArray season;
            JSONArray episodesArray1 = episodesArray;

            for (int k = 0, ksize = episodesArray1.length(); k < ksize; k++) {

                //Episodes may be grouped in one array per season; if not, the array itself holds the episode objects.
                try {
                    season = episodesArray1.getJSONArray(k);
                } catch (Exception err) {
                    // getJSONArray throws when element k is an episode object rather than an
                    // array. The whole outer array is then treated as one flat season, and isArray
                    // stops the outer loop after this pass, so a flat list of n episodes is read
                    // once rather than n times.
                    isArray = true;
                    season = episodesArray1;
                }

                for (int l = 0, lsize = season.length(); l < lsize; l++) {

                    JSONObject episodeObject = season.getJSONObject(l);

                    Episode series2 = new Episode();
                    // id, title, episode_num, container_extension and season are required. A
                    // number such as a season of 2 is stored as the text "2", which is also the
                    // form of the seasonHash keys built by parseSeriesInfo.
                    series2.setId(episodeObject.getString("id"));
                    series2.setTitle(episodeObject.getString("title"));
                    series2.setEpisode_num(episodeObject.getString("episode_num"));
                    series2.setContainer_extension(episodeObject.getString("container_extension"));
                    series2.setSeries_number(episodeObject.getString("season"));

                    JSONObject infoObj = null;
                    JSONArray infoArray = null;
                    // info may be an object or an array of objects; if it is neither, or is
                    // absent, getJSONArray throws and ends the call.
                    try {
                        infoObj = episodeObject.getJSONObject("info");
                    } catch (Exception err) {
                        infoArray = episodeObject.getJSONArray("info");
                    }

                    //The info object may also come as a JSONArray of info objects.
                    /*
                    "info": [
							{
								"movie_image": "http://....",
								"releaseDate": "2020-08-06",
								"plot": ".....",
								"duration_secs": 1507,
								"duration": "00:25:07",
								"video": {},
								"audio": {},
								"bitrate": 537
							}
						]
             */
                    if (infoObj != null) {
                        // Every info field is optional. episode_run_time is checked after
                        // duration, so when both exist the run time is the value kept.
                        if (infoObj.has("movie_image")) {
                            series2.setMovie_image(infoObj.getString("movie_image"));
                        }
                        if (infoObj.has("releaseDate")) {
                            series2.setReleasedate(infoObj.getString("releaseDate"));
                        }
                        if (infoObj.has("plot")) {
                            series2.setPlot(infoObj.getString("plot"));
                        }
                        if (infoObj.has("duration")) {
                            series2.setDuration(infoObj.getString("duration"));
                        }
                        if (infoObj.has("episode_run_time")) {
                            series2.setDuration(infoObj.getString("episode_run_time"));
                        }
                    } else {
                        // With several info objects, a later object overwrites a field set by an
                        // earlier one. getJSONObject throws for a non-object element, which also
                        // ends the call.
                        for (int i = 0, isize = infoArray.length(); i < isize; i++) {
                            JSONObject newInfoObj = infoArray.getJSONObject(i);
                            if (newInfoObj != null) {
                                if (newInfoObj.has("movie_image")) {
                                    series2.setMovie_image(newInfoObj.getString("movie_image"));
                                }
                                if (newInfoObj.has("releaseDate")) {
                                    series2.setReleasedate(newInfoObj.getString("releaseDate"));
                                }
                                if (newInfoObj.has("plot")) {
                                    series2.setPlot(newInfoObj.getString("plot"));
                                }
                                if (newInfoObj.has("duration")) {
                                    series2.setDuration(newInfoObj.getString("duration"));
                                }
                                if (newInfoObj.has("episode_run_time")) {
                                    series2.setDuration(newInfoObj.getString("episode_run_time"));
                                }
                            }
                        }

                    }

                    // Creating and storing an unknown season here is what makes the size check in
                    // parseSeriesInfo see it. The new season is named "Series N<<GEN" and
                    // described as "Series N". For example, season "3" gets the name "Series
                    // 3<<GEN".
                    Series episodeToAddSeason = (Series) seasonHash.get(series2.getSeries_number());
                    if(episodeToAddSeason==null && series2.getSeries_number() != null) {
                        episodeToAddSeason = new Series();
                        episodeToAddSeason.setSeasonNumber(series2.getSeries_number());
                        episodeToAddSeason.setName(String.format("Series %s<<GEN",series2.getSeries_number()));
                        episodeToAddSeason.setDescription(String.format("Series %s", series2.getSeries_number()));
                        seasonHash.put(series2.getSeries_number(),episodeToAddSeason);
                    }
                    else if(episodeToAddSeason==null) {
                        // Only reached when the season text is null; such episodes go to the "View
                        // All" entry parseSeriesInfo stored under "-1".
                        episodeToAddSeason = (Series) seasonHash.get("-1");
                    }

                    episodeToAddSeason.addSeriesDetailItem(series2);
                }

                if (isArray)
                    break;


            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Walks the object's keys in the library's iteration order and passes each value, which must
     * be an array, to the array overload with the same seasonHash. A value that is not an array
     * throws JSONException, and the remaining keys are skipped.
     */
    public static void parseJSONArrayForSeries(JSONObject episodesObject, Hashtable seasonHash) {
        try {
            Iterator<String> keys = episodesObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONArray jsonArr = episodesObject.getJSONArray(key);

                parseJSONArrayForSeries(jsonArr,seasonHash);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a VodInfo from the "info" object, where every field is optional, and the "movie_data"
     * object, where stream_id and container_extension are required. The result is created before
     * parsing, so it is never null. On failure, the raw input is logged at debug level under the
     * tag "Exception on JSON", and fields read so far stay set.
     */
    public static VodInfo parseVodInfo(String infoString) {
        VodInfo result = new VodInfo();
        try {
            JSONObject rootObject = new JSONObject(infoString);

            JSONObject info = rootObject.getJSONObject("info");
            if (info.has("youtube_trailer")) {
                result.setYoutubetrailer(info.getString("youtube_trailer"));
            }
            if (info.has("name")) {
                result.setName(info.getString("name"));
            }
            if (info.has("movie_image")) {
                result.setMovie_image(info.getString("movie_image"));
            }
            if (info.has("releasedate")) {
                result.setReleasedate(info.getString("releasedate"));
            }
            if (info.has("director")) {
                result.setDirector(info.getString("director"));
            }

            // actors is preferred; cast is used only when actors is absent, so a payload with both
            // keeps actors.
            if (info.has("actors")) {
                result.setActors(info.getString("actors"));
            } else if (info.has("cast")) {
                result.setActors(info.getString("cast"));
            }

            if (info.has("description")) {
                result.setDescription(info.getString("description"));
            }

            if (info.has("plot")) {
                result.setPlot(info.getString("plot"));
            }

            if (info.has("age")) {
                result.setAge(info.getString("age"));
            }

            if (info.has("mpaa_rating")) {
                result.setMpaa_rating(info.getString("mpaa_rating"));
            }

            // rating is a fallback for the MPAA rating only when mpaa_rating was absent or empty.
            // Example: info with rating "7.1" and no mpaa_rating gives an MPAA rating of "7.1",
            // while mpaa_rating "PG" keeps "PG".
            if ((result.getMpaa_rating()==null || result.getMpaa_rating().length()==0) && info.has("rating")) {
                result.setMpaa_rating(info.getString("rating"));
            }

            // Key lookup is case-sensitive, so only a capitalised "Genre" key is read.
            if (info.has("Genre")) {
                result.setGenre(info.getString("Genre"));
            }

            if (info.has("backdrop_path")) {
                result.setBackdrop_path(info.getString("backdrop_path"));
            }

            if (info.has("duration")) {
                result.setDuration(info.getString("duration"));
            }


            // movie_data is required; without it the method ends here with only the info fields
            // set and no stream id.
            JSONObject movie_data = rootObject.getJSONObject("movie_data");

            result.setStream_id(movie_data.getString("stream_id"));
            //It appears some servers are returning no name in the info section but then the name in movie_data
            if (result.getName() == null && movie_data.has("name")) {
                result.setName(movie_data.getString("name"));
            }
            result.setContainer_extension(movie_data.getString("container_extension"));
        } catch (Exception err) {
            err.printStackTrace();
            Log.d("Exception on JSON", infoString);
        }
        return result;
    }

    /**
     * Escapes backslashes, double quotes, tabs and line breaks for JSON, e.g. say "hi" becomes
     * say \"hi\", and null passes through.
     */
    private String escapeQuotes(String toEscape) {
        if(toEscape!=null) {
            // Backslashes are doubled first so the backslashes added for quotes and control
            // characters are not doubled again. Example: a"b becomes a\"b; escaping quotes first
            // would give a\\"b.
            toEscape = toEscape.replace("\\","\\\\").replace("\"","\\\"").replace("\n","\\n").replace("\r","\\r").replace("\t","\\t");
        }
        return toEscape;
    }

    private String rSQ(String toReplace) {
        if(toReplace!=null) {
            // Doubles each single quote, so O'Brien becomes O''Brien. replaceAll takes a regex,
            // but a lone quote has no special meaning in one. null is returned unchanged.
            toReplace = toReplace.replaceAll("'", "''");
        }
        return toReplace;
    }

    /**
     * Writes the programmes as a JSON array of objects with channel, start, stop, title and
     * description. The first object has no leading comma and every later one starts with a comma.
     * A null list gives "[]". A non-empty list is required otherwise, because get(0) needs an
     * element and nothing here catches its exception.
     */
    public String makeEPGJSON(LinkedList<Programme> epgData) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("[");
        if(epgData!=null) {
            buffer.append("{");
            // The channel only has single quotes doubled and is not JSON-escaped, while start and
            // stop are written as is. A double quote in any of these fields would therefore end
            // the JSON string early.
            buffer.append(String.format("\"channel\": \"%s\",", rSQ(epgData.get(0).getChannel())));
            buffer.append(String.format("\"start\": \"%s\",", epgData.get(0).getStart()));
            buffer.append(String.format("\"stop\": \"%s\",", epgData.get(0).getStop()));
            // Title and description are JSON-escaped first, then single quotes are doubled. The
            // doubling happens after escaping, so it never touches the added backslashes.
            buffer.append(String.format("\"title\": \"%s\",", rSQ(escapeQuotes(epgData.get(0).getTitle()))));
            buffer.append(String.format("\"description\": \"%s\"", rSQ(escapeQuotes(epgData.get(0).getDescription()))));
            buffer.append("}");

            for (int i = 1, isize = epgData.size(); i < isize; i++) {
                buffer.append(String.format(",{\"channel\": \"%s\",\"start\": \"%s\",\"stop\": \"%s\",\"title\": \"%s\",\"description\": \"%s\"}",rSQ(epgData.get(i).getChannel()),epgData.get(i).getStart(),epgData.get(i).getStop(),rSQ(escapeQuotes(epgData.get(i).getTitle())),rSQ(escapeQuotes(epgData.get(i).getDescription()))));
            }
        }
        buffer.append("]");
        return buffer.toString();
    }

    /**
     * Keeps only listings whose has_archive text is "1" and converts them into Programme entries.
     * The title and description are Base64-decoded with the DEFAULT flags and turned into text
     * with the platform charset. Text that is not valid Base64 throws, and the list then holds
     * only the entries before it.
     */
    public LinkedList<Programme> parseCatchupEPG(String request) {
        LinkedList<Programme> results = new LinkedList<Programme>();
        try {
            JSONObject payload = new JSONObject(request);
            JSONArray programmes = (JSONArray) payload.getJSONArray("epg_listings");

            for (int i = 0, isize = programmes.length(); i < isize; i++) {
                if (programmes.getJSONObject(i).getString("has_archive").equalsIgnoreCase("1")) {
                    Programme entry = new Programme();
                    entry.setDescription(new String(Base64.decode(programmes.getJSONObject(i).getString("description"), Base64.DEFAULT)));
                    entry.setTitle(new String(Base64.decode(programmes.getJSONObject(i).getString("title"), Base64.DEFAULT)));
                    entry.setStart(programmes.getJSONObject(i).getString("start"));
                    entry.setStop(programmes.getJSONObject(i).getString("end"));
                    // The listing's "id" is stored as the channel, and its "end" as the stop time.
                    entry.setChannel(programmes.getJSONObject(i).getString("id"));
                    results.addLast(entry);
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return results;
    }

    /**
     * Reads the array written by makeEPGJSON back into Programme entries, but not the channel, and
     * drops entries whose hasEndTimePassed returns true. Each entry's title, description, start
     * and stop are required; a missing one ends the loop with the entries read so far.
     */
    public LinkedList<Programme> unmakeEPGJSON(String json) {
        LinkedList<Programme> results = new LinkedList<Programme>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0, isize = array.length(); i < isize; i++) {
                Programme entry = new Programme();

                entry.setTitle(array.getJSONObject(i).getString("title"));
                entry.setDescription(array.getJSONObject(i).getString("description"));
                entry.setStart(array.getJSONObject(i).getString("start"));
                entry.setStop(array.getJSONObject(i).getString("stop"));

                if (!entry.hasEndTimePassed()) {
                    results.addLast(entry);
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return results;
    }

    /**
     * Returns the entries whose title or description contains filterText, compared in lower case
     * with the default locale, with no end-time filter. Example: filter "News" matches a title
     * "Evening news". A null filterText throws in toLowerCase, which the catch turns into an empty
     * list.
     */
    public LinkedList<Programme> unmakeEPGJSON(String json, String filterText) {
        LinkedList<Programme> results = new LinkedList<Programme>();
        try {
            JSONArray array = new JSONArray(json);
            filterText = filterText.toLowerCase();
            for (int i = 0, isize = array.length(); i < isize; i++) {
                Programme entry = new Programme();

                entry.setTitle(array.getJSONObject(i).getString("title"));
                entry.setDescription(array.getJSONObject(i).getString("description"));
                entry.setStart(array.getJSONObject(i).getString("start"));
                entry.setStop(array.getJSONObject(i).getString("stop"));

                if (entry.getTitle().toLowerCase().contains(filterText) || entry.getDescription().toLowerCase().contains(filterText)) {
                    results.addLast(entry);
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return results;
    }

    /**
     * Applies a look-and-feel JSON object to static fields of Constants. It sets global options,
     * icons and colours, then one Domain per domainN prefix into LAF_DOMAINS, then the scrolling
     * advert and background lists, then the top-level advert, background, logo and intro URLs.
     * Finally it copies the current values into the DEFAULT fields. Settings are written as they
     * are read, so a failure leaves earlier ones applied and skips the rest.
     */
    public static void parseRemoteLAFSettings(String json, Context appContext) {
        try {

            boolean replaceMatch = true;
            JSONObject jObject = new JSONObject(json);

            //Get the default domain and decrypt it
            String domain = prrnas07654.decryptString(appContext.getString(R.string.domain));

            // Picks the URL scheme. A domain ending in "appinfo" loses its API path, and asset
            // URLs are then used as received. Otherwise "payload.json" is removed to leave the
            // base location, and asset URLs get their leading part replaced by it later.
            if(domain.endsWith("appinfo")) {
                //We are using the appinfo system
                domain = domain.replace("/api/home.php?action=appinfo", "");
                replaceMatch = false;
            } else {
                //We are using the payload.json system
                domain = domain.replace("payload.json", "");
            }
            // The stripped domain's length is how many leading characters substring(l) later cuts
            // from each asset URL before prefixing the domain. With a 20-character domain and a
            // 45-character advert URL, the last 25 characters are kept. A URL shorter than l
            // throws StringIndexOutOfBoundsException, which ends the method.
            int l = domain.length();
            if (jObject.has("version")) {
                Constants.LAF_VERSION = jObject.getString("version");
            }

            // A reloadtime that getInt rejects is only printed, and the previous reload period
            // stays in force.
            if (jObject.has("reloadtime")) {
                try {
                    Constants.LAF_RELOAD_DAYS = jObject.getInt("reloadtime");
                } catch (Exception err) {
                        err.printStackTrace();
                }
            }

            // Blank text is skipped. A numeric value sets both the current and the default message
            // size, so both start out equal.
            if(jObject.has("genericmessagesize")  && jObject.getString("genericmessagesize").trim().length()>0) {
                try {
                    Constants.LAF_MESSAGE_SIZE = Integer.parseInt(jObject.getString("genericmessagesize"));
                    Constants.LAF_DEFAULTMESSAGE_SIZE = Constants.LAF_MESSAGE_SIZE;
                } catch (Exception err) {
                    err.printStackTrace();
                }

            }

            // Unlike the icons below, an absent generic message clears the old one instead of
            // keeping it.
            if (jObject.has("genericmessage")) {
                Constants.LAF_GENERIC_MESSAGE = jObject.getString("genericmessage");
            } else {
                Constants.LAF_GENERIC_MESSAGE = null;
            }

            // Reset first so that an absent key means not premium. getString turns a JSON boolean
            // true into "true", so both true and "true" enable it; "TRUE" or 1 do not.
            Constants.LAF_PREMIUM = false;
            if(jObject.has("premium")) {
                String temp = jObject.getString("premium");
                if(temp!=null && temp.equals("true")) {
                    Constants.LAF_PREMIUM = true;
                } else {
                    Constants.LAF_PREMIUM = false;
                }
            }

            // Each generic icon sets the current value and its ORIGINAL copy together. An absent
            // key leaves both at whatever an earlier call or the defaults set.
            if (jObject.has("generictvicon")) {
                Constants.LAF_GENERALTVICON = jObject.getString("generictvicon");
                Constants.LAF_ORIGINAL_GENERALTVICON = Constants.LAF_GENERALTVICON;
            }

            if (jObject.has("genericsporticon")) {
                Constants.LAF_GENERALSPORTSICON = jObject.getString("genericsporticon");
                Constants.LAF_ORIGINAL_GENERALSPORTSICON = Constants.LAF_GENERALSPORTSICON;
            }

            if (jObject.has("genericvodicon")) {
                Constants.LAF_GENERALVODICON = jObject.getString("genericvodicon");
                Constants.LAF_ORIGINAL_GENERALVODICON = Constants.LAF_GENERALVODICON;
            }
            if (jObject.has("genericseriesicon")) {
                Constants.LAF_GENERALSERIESICON = jObject.getString("genericseriesicon");
                Constants.LAF_ORIGINAL_GENERALSERIESICON = Constants.LAF_GENERALSERIESICON;
            }
            if (jObject.has("genericfavouritesicon")) {
                Constants.LAF_GENERALFAVOURITESICON = jObject.getString("genericfavouritesicon");
                Constants.LAF_ORIGINAL_GENERALFAVOURITESICON = Constants.LAF_GENERALFAVOURITESICON;
            }
            if (jObject.has("genericcatchupicon")) {
                Constants.LAF_GENERALCATCHUPICON = jObject.getString("genericcatchupicon");
                Constants.LAF_ORIGINAL_GENERALCATCHUPICON = Constants.LAF_GENERALCATCHUPICON;
            }
            if (jObject.has("genericmultiicon")) {
                Constants.LAF_GENERALMULTIICON = jObject.getString("genericmultiicon");
                Constants.LAF_ORIGINAL_GENERALMULTIICON = Constants.LAF_GENERALMULTIICON;
            }
            if (jObject.has("genericreloadicon")) {
                Constants.LAF_GENERALRELOADICON = jObject.getString("genericreloadicon");
                Constants.LAF_ORIGINAL_GENERALRELOADICON = Constants.LAF_GENERALRELOADICON;
            }
            if (jObject.has("genericsettingsicon")) {
                Constants.LAF_GENERALSETTINGSICON = jObject.getString("genericsettingsicon");
                Constants.LAF_ORIGINAL_GENERALSETTINGSICON = Constants.LAF_GENERALSETTINGSICON;
            }
            if (jObject.has("genericlogouticon")) {
                Constants.LAF_GENERALLOGOUTICON = jObject.getString("genericlogouticon");
                Constants.LAF_ORIGINAL_GENERALLOGOUTICON = Constants.LAF_GENERALLOGOUTICON;
            }
            if (jObject.has("genericuseicons")) {
                try {
                    // Only the integer 1 turns icons on; any other integer turns them off. A
                    // non-integer value is ignored, and the previous setting and its ORIGINAL copy
                    // stay.
                    Constants.LAF_USE_ICONS = jObject.getInt("genericuseicons")==1?true:false;
                    Constants.LAF_ORIGINAL_USE_ICONS = Constants.LAF_USE_ICONS;
                } catch (Exception err) {
                }
            }

            if (jObject.has("generaliconhighlightcolor")) {
                try {
                    // Color.parseColor accepts #RRGGBB, #AARRGGBB and a set of colour names.
                    // Anything else throws IllegalArgumentException, which is silently ignored, so
                    // the previous colour stays.
                    Constants.LAF_ICON_HIGHLIGHT_COLOR = Color.parseColor(jObject.getString("generaliconhighlightcolor"));
                    Constants.LAF_ORIGINAL_ICON_HIGHLIGHT_COLOR = Constants.LAF_ICON_HIGHLIGHT_COLOR;
                } catch (Exception err) {
                }
            }

            if (jObject.has("generaliconhighlightsize")) {
                try {
                    Constants.LAF_ICON_HIGHLIGHT_SIZE = jObject.getInt("generaliconhighlightsize");
                    Constants.LAF_ORIGINAL_ICON_HIGHLIGHT_SIZE = Constants.LAF_ICON_HIGHLIGHT_SIZE;
                } catch (Exception err) {
                }
            }

            if (jObject.has("generaliconcornerradius")) {
                try {
                    Constants.LAF_ICON_CORNER_RADIUS = jObject.getInt("generaliconcornerradius");
                    Constants.LAF_ORIGINAL_ICON_CORNER_RADIUS = Constants.LAF_ICON_CORNER_RADIUS;
                } catch (Exception err) {
                }
            }

            // The domain list is rebuilt from scratch on every call. It is read from domain1
            // upward for as long as the key exists, and a blank value ends it early.
            Constants.LAF_DOMAINS = new LinkedList<Domain>();
            int counter = 1;
            // Per-domain keys are built by appending a suffix to p, so for domain 2 "domain%sname"
            // becomes "domain2name". r builds "messagedomain2" the same way.
            String p = "domain%s";
            String r = "messagedomain%1$s";
            String p2;
            while (jObject.has(String.format(p,counter))) {
                // getString throws instead of returning null for these keys. A blank value breaks
                // out of the loop, so domains numbered after it are never read.
                if (jObject.getString(String.format(p,counter)) != null && jObject.getString(String.format(p,counter)).trim().length() > 0) {
                    Domain itm = new Domain();
                    itm.setDomain(jObject.getString(String.format(p,counter)));
                    // The name and the seven show and m3u8 flags are required. A missing or
                    // non-integer value throws out of the whole method, leaving LAF_DOMAINS with
                    // only the earlier domains. It also skips the advert, logo and intro settings
                    // and the DEFAULT copies.
                    itm.setDomainName(jObject.getString(String.format(p+"name",counter)));
                    // Only the value 1 turns a flag on; 0, 2 or -1 all give false.
                    itm.setShowtv(jObject.getInt(String.format(p+"showtv",counter)) == 1 ? true : false);
                    itm.setShowvod(jObject.getInt(String.format(p+"showvod",counter)) == 1 ? true : false);
                    itm.setShowseries(jObject.getInt(String.format(p+"showseries",counter)) == 1 ? true : false);
                    itm.setShowcatchup(jObject.getInt(String.format(p+"showcatchup",counter)) == 1 ? true : false);
                    itm.setShowmultiscreen(jObject.getInt(String.format(p+"showmultiscreen",counter)) == 1 ? true : false);
                    itm.setShowconfig(jObject.getInt(String.format(p+"showconfig",counter)) == 1 ? true : false);
                    itm.setM3u8(jObject.getInt(String.format(p+"m3u8",counter)) == 1 ? true : false);
                    if(jObject.has(String.format(p+"disableepg",counter))) {
                        try {
                            // Unlike the show flags, any non-zero value disables the guide, so 2
                            // gives true here where showtv 2 would give false.
                            itm.setDisableepg(jObject.getInt(String.format(p+"disableepg",counter)) == 0 ? false : true);
                        } catch(Exception err) {
                        }
                    }

                    // The four logon-page advert settings are optional. Values that getInt rejects
                    // are silently ignored, so the Domain keeps its own defaults.
                    if (jObject.has(String.format(p + "logon_page_ad_use", counter))) {
                        try {
                            itm.setShowAdvertsOnLogonPage(jObject.getInt(String.format(p + "logon_page_ad_use", counter)) == 0 ? false : true);
                        } catch (Exception err) {
                        }
                    }

                    if (jObject.has(String.format(p + "logon_page_ad_anim_type_in", counter))) {
                        try {
                            itm.setLogonPageAnimIn(jObject.getInt(String.format(p + "logon_page_ad_anim_type_in", counter)));
                        } catch (Exception err) {
                        }
                    }

                    if (jObject.has(String.format(p + "logon_page_ad_anim_type_out", counter))) {
                        try {
                            itm.setLogonPageAnimOut(jObject.getInt(String.format(p + "logon_page_ad_anim_type_out", counter)));
                        } catch (Exception err) {
                        }
                    }

                    if (jObject.has(String.format(p + "logon_page_ad_anim_type_fade_time", counter))) {
                        try {
                            itm.setFadeLogonPageAdvertTime(jObject.getInt(String.format(p + "logon_page_ad_anim_type_fade_time", counter)));
                        } catch (Exception err) {
                        }
                    }


                    // The ts flag is not guarded. A value that getInt rejects throws out of the
                    // whole method, like the required flags.
                    if (jObject.has(String.format(p+"ts",counter))) {
                        itm.setTS(jObject.getInt(String.format(p+"ts",counter)) == 1 ? true : false);
                    }

                    // The guide clock settings share one try block. The first value that fails to
                    // convert skips all the clock keys after it for this domain.
                    try {
                        if (jObject.has(String.format(p+"epgshowtime",counter))) {
                            itm.setShowEPGTime(jObject.getString(String.format(p+"epgshowtime",counter)));
                        }

                        if (jObject.has(String.format(p+"epgCLOCK_DAY_FORMAT",counter))) {
                            itm.setEpgCLOCK_DAY_FORMAT(jObject.getInt(String.format(p+"epgCLOCK_DAY_FORMAT",counter)));
                        }

                        if (jObject.has(String.format(p+"epgCLOCK_SHOW_SECONDS",counter))) {
                            itm.setEpgCLOCK_SHOW_SECONDS(jObject.getInt(String.format(p+"epgCLOCK_SHOW_SECONDS",counter)));
                        }

                        if (jObject.has(String.format(p+"epgTIME_BAR_STYLE",counter))) {
                            itm.setEpgTIME_BAR_STYLE(jObject.getInt(String.format(p+"epgTIME_BAR_STYLE",counter)));
                        }

                        if (jObject.has(String.format(p+"epgTIME_BAR_END_SIZE",counter))) {
                            itm.setEpgTIME_BAR_END_SIZE(jObject.getInt(String.format(p+"epgTIME_BAR_END_SIZE",counter)));
                        }

                        if (jObject.has(String.format(p+"epgEPG_REFRESH_RATE_MILLIS",counter))) {
                            itm.setEpgEPG_REFRESH_RATE_MILLIS(jObject.getInt(String.format(p+"epgEPG_REFRESH_RATE_MILLIS",counter)));
                        }

                        if (jObject.has(String.format(p+"epgCLOCK_FONT_SIZE",counter))) {
                            itm.setEpgCLOCK_FONT_SIZE(jObject.getInt(String.format(p+"epgCLOCK_FONT_SIZE",counter)));
                        }

                        if (jObject.has(String.format(p+"epgCLOCK_FONT_COLOR",counter))) {
                            itm.setEpgCLOCK_FONT_COLOR(jObject.getString(String.format(p+"epgCLOCK_FONT_COLOR",counter)));
                        }
                    } catch(Exception err) {
                         err.printStackTrace();
                    }


                    // The flat menu colours are stored as raw text, not converted with
                    // Color.parseColor like the guide colours further down.
                    if (jObject.has(String.format(p+"flatcategorycolour",counter))) {
                        itm.setFlatMenuColor(jObject.getString(String.format(p+"flatcategorycolour",counter)));
                    }

                    if (jObject.has(String.format(p+"flatcategoryhighlightcolour",counter))) {
                        itm.setFlatMenuHighlightColor(jObject.getString(String.format(p+"flatcategoryhighlightcolour",counter)));
                    }

                    if (jObject.has(String.format(p+"flatcategorytextcolour",counter))) {
                        itm.setFlatMenuTextColor(jObject.getString(String.format(p+"flatcategorytextcolour",counter)));
                    }

                    if (jObject.has(String.format(p+"flatcategoryfontsize",counter))) {
                        try {
                            itm.setFlatMenuTextSize(jObject.getInt(String.format(p+"flatcategoryfontsize",counter)));
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }

                    //Per domain logon timeout, with a minimum of 1000 millis
                    if(jObject.has(String.format(p + "dnsLogonTimeout", counter))) {
                        try {
                            // Example: a configured 500 is raised to 1000, while 3000 is kept. A
                            // non-integer value leaves the Domain's own default.
                            itm.setDnsLogonTimeout(jObject.getInt(String.format(p + "dnsLogonTimeout", counter)));
                            if(itm.getDnsLogonTimeout() < 1000) {
                                itm.setDnsLogonTimeout(1000);
                            }
                        } catch(Exception err) {
                        }
                    }
                    //Custom layouts can be enabled or disabled on a per domain basis.
                    if(jObject.has(String.format(p + "usecustomlayout", counter))) {
                        try {
                            // Only 1 enables the custom layout; any other integer disables it.
                            itm.setUseCustomLayout(jObject.getInt(String.format(p + "usecustomlayout", counter))==1);
                        } catch(Exception err) {
                        }
                    }

                    if(jObject.has(String.format(p + "customlayouturl", counter))) {
                        try {
                            itm.setCustomLayoutURL(jObject.getString(String.format(p + "customlayouturl", counter)));
                        } catch(Exception err) {
                        }
                    }

                    if(jObject.has(String.format(p + "epgpaddingbottom", counter))) {
                        try {
                            // The four guide paddings are read as integers. Each one that fails
                            // only prints and leaves that side at the Domain's default.
                            itm.setEPGPADDINGBOTTOM(jObject.getInt(String.format(p + "epgpaddingbottom", counter)));
                        } catch(Exception err) {
                            err.printStackTrace();
                        }
                    }

                    if(jObject.has(String.format(p + "epgpaddingtop", counter))) {
                        try {
                            itm.setEPGPADDINGTOP(jObject.getInt(String.format(p + "epgpaddingtop", counter)));
                        } catch(Exception err) {
                            err.printStackTrace();
                        }
                    }

                    if(jObject.has(String.format(p + "epgpaddingleft", counter))) {
                        try {
                            itm.setEPGPADDINGLEFT(jObject.getInt(String.format(p + "epgpaddingleft", counter)));
                        } catch(Exception err) {
                            err.printStackTrace();
                        }
                    }

                    if(jObject.has(String.format(p + "epgpaddingright", counter))) {
                        try {
                            itm.setEPGPADDINGRIGHT(jObject.getInt(String.format(p + "epgpaddingright", counter)));
                        } catch(Exception err) {
                            err.printStackTrace();
                        }
                    }

                    if(jObject.has(String.format(p + "epgtimebarwidth", counter))) {
                        try {
                            // Float settings are read as text and parsed, so both 1.5 and "1.5"
                            // work. Text such as "wide" only prints and keeps the default.
                            itm.setEPGTIMEBAR_WIDTH(Float.parseFloat(jObject.getString(String.format(p + "epgtimebarwidth", counter))));
                        } catch(Exception err) {
                            err.printStackTrace();
                        }
                    }

                    if(jObject.has(String.format(p + "epgdefaulttimescale", counter))) {
                        try {
                            itm.setEPGDEFAULT_TIME_SCALE(Float.parseFloat(jObject.getString(String.format(p + "epgdefaulttimescale", counter))));
                        } catch(Exception err) {
                            err.printStackTrace();
                        }
                    }

                    if(jObject.has(String.format(p + "epgtimebarheight", counter))) {
                        try {
                            itm.setEPGTIMEBAR_HEIGHT(Float.parseFloat(jObject.getString(String.format(p + "epgtimebarheight", counter))));
                        } catch(Exception err) {
                            err.printStackTrace();
                        }
                    }

                    if(jObject.has(String.format(p + "epgprogrammargin", counter))) {
                        try {
                            // The program margin and channel height are integers, so getInt
                            // truncates 12.7 to 12, while text such as "tall" only prints.
                            itm.setEPGPROGRAM_MARGIN(jObject.getInt(String.format(p + "epgprogrammargin", counter)));
                        } catch(Exception err) {
                            err.printStackTrace();
                        }
                    }


                    if(jObject.has(String.format(p + "epgchannelheight", counter))) {
                        try {
                            itm.setEPGCHANNEL_HEIGHT(jObject.getInt(String.format(p + "epgchannelheight", counter)));
                        } catch(Exception err) {
                            err.printStackTrace();
                        }
                    }

                    if(jObject.has(String.format(p + "epgprogramdescriptionfontsize", counter))) {
                        try {
                            itm.setEPGPROGDESC_TEXT_SIZE(Float.parseFloat(jObject.getString(String.format(p + "epgprogramdescriptionfontsize", counter))));
                        } catch(Exception err) {
                            err.printStackTrace();
                        }
                    }

                    if(jObject.has(String.format(p + "epgprogramtimefontsize", counter))) {
                        try {
                            itm.setEPGPROGDESC_TIME_SIZE(Float.parseFloat(jObject.getString(String.format(p + "epgprogramtimefontsize", counter))));
                        } catch(Exception err) {
                            err.printStackTrace();
                        }
                    }

                    if(jObject.has(String.format(p + "epgprogramtitlefontsize", counter))) {
                        try {
                            itm.setEPGPROGDESC_TITLE_SIZE(Float.parseFloat(jObject.getString(String.format(p + "epgprogramtitlefontsize", counter))));
                        } catch(Exception err) {
                            err.printStackTrace();
                        }
                    }

                    if(jObject.has(String.format(p + "epgprogramfontsize", counter))) {
                        try {
                            itm.setEPGPROGRAM_FONT_SIZE(Float.parseFloat(jObject.getString(String.format(p + "epgprogramfontsize", counter))));
                        } catch(Exception err) {
                            err.printStackTrace();
                        }
                    }

                    if(jObject.has(String.format(p + "epgchannelfontsize", counter))) {
                        try {
                            itm.setEPGCHANNEL_FONT_SIZE(Float.parseFloat(jObject.getString(String.format(p + "epgchannelfontsize", counter))));
                        } catch(Exception err) {
                            err.printStackTrace();
                        }
                    }

                    if(jObject.has(String.format(p + "epgtimefontsize", counter))) {
                        try {
                            itm.setEPGTIME_FONT_SIZE(Float.parseFloat(jObject.getString(String.format(p + "epgtimefontsize", counter))));
                        } catch(Exception err) {
                            err.printStackTrace();
                        }
                    }

                    if (jObject.has(String.format(p + "epglinecolour", counter))) {
                        try {
                            // The guide colours from here on are converted with Color.parseColor.
                            // Invalid colour text is silently ignored, and the Domain's colour
                            // stays unchanged.
                            itm.setEPGLINE_COLOR(Color.parseColor(jObject.getString(String.format(p + "epglinecolour", counter))));
                        } catch (Exception err) {}
                    }

                    if (jObject.has(String.format(p + "epgprogramfontcolour", counter))) {
                        try {
                            itm.setEPGPROGRAM_TEXT_COLOUR(Color.parseColor(jObject.getString(String.format(p + "epgprogramfontcolour", counter))));
                        } catch (Exception err) {}
                    }

                    if (jObject.has(String.format(p + "epgprogramcolour", counter))) {
                        try {
                            itm.setEPGPROGRAM_COLOR(Color.parseColor(jObject.getString(String.format(p + "epgprogramcolour", counter))));
                        } catch (Exception err) {}
                    }

                    if (jObject.has(String.format(p + "epgcurrentprogramfontcolour", counter))) {
                        try {
                            itm.setEPGCURRENTPROGRAM_TEXT_COLOUR(Color.parseColor(jObject.getString(String.format(p + "epgcurrentprogramfontcolour", counter))));
                        } catch (Exception err) {}
                    }

                    if (jObject.has(String.format(p + "epgcurrentprogramcolour", counter))) {
                        try {
                            itm.setEPGCURRENTPROGRAM_COLOR(Color.parseColor(jObject.getString(String.format(p + "epgcurrentprogramcolour", counter))));
                        } catch (Exception err) {}
                    }

                    if (jObject.has(String.format(p + "epghighlightedprogramfontcolour", counter))) {
                        try {
                            itm.setEPGHIGHLIGHTED_PROGRAM_TEXT_COLOR(Color.parseColor(jObject.getString(String.format(p + "epghighlightedprogramfontcolour", counter))));
                        } catch (Exception err) {}
                    }

                    if (jObject.has(String.format(p + "epghighlightedprogramcolour", counter))) {
                        try {
                            itm.setEPGHIGHLIGHTED_PROGRAM_COLOR(Color.parseColor(jObject.getString(String.format(p + "epghighlightedprogramcolour", counter))));
                        } catch (Exception err) {}
                    }


                    if (jObject.has(String.format(p + "epgprogramdescriptionfontcolour", counter))) {
                        try {
                            itm.setEPGPROGDESC_TEXT_COLOR(Color.parseColor(jObject.getString(String.format(p + "epgprogramdescriptionfontcolour", counter))));
                        } catch (Exception err) {}
                    }

                    if (jObject.has(String.format(p + "epgprogramtimefontcolour", counter))) {
                        try {
                            itm.setEPGPROGDESC_TIME_COLOR(Color.parseColor(jObject.getString(String.format(p + "epgprogramtimefontcolour", counter))));
                        } catch (Exception err) {}
                    }

                    if (jObject.has(String.format(p + "epgprogramtitlefontcolour", counter))) {
                        try {
                            itm.setEPGPROGDESC_TITLE_COLOR(Color.parseColor(jObject.getString(String.format(p + "epgprogramtitlefontcolour", counter))));
                        } catch (Exception err) {}
                    }

                    if (jObject.has(String.format(p + "epgchannelfontcolour", counter))) {
                        try {
                            itm.setEPGCHANNEL_TEXT_COLOUR(Color.parseColor(jObject.getString(String.format(p + "epgchannelfontcolour", counter))));
                        } catch (Exception err) {}
                    }

                    if (jObject.has(String.format(p + "epgtimefontcolour", counter))) {
                        try {
                            itm.setEPGTIME_FONT_COLOR(Color.parseColor(jObject.getString(String.format(p + "epgtimefontcolour", counter))));
                        } catch (Exception err) {}
                    }

                    if (jObject.has(String.format(p + "epgtimelinecolour", counter))) {
                        try {
                            itm.setEPGCURRENT_TIME_COLOR(Color.parseColor(jObject.getString(String.format(p + "epgtimelinecolour", counter))));
                        } catch (Exception err) {}
                    }

                    if (jObject.has(String.format(p + "epgmainbackgroundcolour", counter))) {
                        try {
                            itm.setEPGBACKGROUND_COLOR(Color.parseColor(jObject.getString(String.format(p + "epgmainbackgroundcolour", counter))));
                        } catch (Exception err) {}
                    }

                    if (jObject.has(String.format(p + "epgminiscreenbackgroundcolour", counter))) {
                        try {
                            itm.setEPGMINISCREENBACKGROUND_COLOR(Color.parseColor(jObject.getString(String.format(p + "epgminiscreenbackgroundcolour", counter))));
                        } catch (Exception err) {}
                    }

                    // hasIntValue is true only for a present key whose value getInt accepts.
                    // Absent or non-numeric values, such as "yes", fall back to false.
                    if (hasIntValue(jObject, String.format(p+"addicononscreen",counter))) {
                        itm.setAddOnIconOnStream(jObject.getInt(String.format(p+"addicononscreen",counter)) == 1 ? true : false);
                    } else {
                        itm.setAddOnIconOnStream(false);
                    }

                    if (hasIntValue(jObject,String.format(p+"fadeicononscreen",counter))) {
                        itm.setFadeIconOnScreen(jObject.getInt(String.format(p + "fadeicononscreen", counter)) == 1 ? true : false);
                    } else {
                        itm.setFadeIconOnScreen(false);
                    }

                    // A value below 1000 does not become 1000; it is replaced by 20000, and so is
                    // an absent value. Example: 500 becomes 20000, and 5000 stays 5000.
                    if (hasIntValue(jObject, String.format(p+"icononstreamtime",counter))) {
                        itm.setIconOnStreamTime(jObject.getInt(String.format(p+"icononstreamtime",counter)));
                        if(itm.getIconOnStreamTime() < 1000) {
                            itm.setIconOnStreamTime(20000);
                        }
                    } else {
                        itm.setIconOnStreamTime(20000);
                    }


                    //Fade icon location defaults to 1
                    if(jObject.has(String.format(p+"fadeiconlocation",counter))) {
                        try {
                            // Any integer is accepted, with no range check. Only a non-integer
                            // value falls back to location 1.
                            itm.setFadeIconLocation(jObject.getInt(String.format(p+"fadeiconlocation",counter)));
                        } catch (Exception err) {
                            itm.setFadeIconLocation(1);
                        }
                    } else {
                        itm.setFadeIconLocation(1);
                    }

                    // The fade icon size defaults to 200 by 200 and its paddings to 0 when the
                    // keys are absent or not integers.
                    if(hasIntValue(jObject,String.format(p+"fadeiconwidth",counter))) {
                        itm.setFadeIconWidth(jObject.getInt(String.format(p+"fadeiconwidth",counter)));
                    } else {
                        itm.setFadeIconWidth(200);
                    }

                    if(hasIntValue(jObject,String.format(p+"fadeiconheight",counter))) {
                        itm.setFadeIconHeight(jObject.getInt(String.format(p+"fadeiconheight",counter)));
                    } else {
                        itm.setFadeIconHeight(200);
                    }

                    if(hasIntValue(jObject,String.format(p+"fadeiconpaddingtoporbottom",counter))) {
                        itm.setFadeIconPaddingTopOrBottom(jObject.getInt(String.format(p+"fadeiconpaddingtoporbottom",counter)));
                    } else {
                        itm.setFadeIconPaddingTopOrBottom(0);
                    }

                    if(hasIntValue(jObject,String.format(p+"fadeiconpaddingleftorright",counter))) {
                        itm.setFadeIconPaddingLeftOrRight(jObject.getInt(String.format(p+"fadeiconpaddingleftorright",counter)));
                    } else {
                        itm.setFadeIconPaddingLeftOrRight(0);
                    }

                    // Example: "0.3" is kept, while "1.2", "-1" or "half" all end up as 0.5. The
                    // range check runs after parsing, so out-of-range numbers are replaced as
                    // well.
                    if(jObject.has(String.format(p+"fadeiconalpha",counter))) {
                        try {
                            itm.setFadeIconAlpha(Float.parseFloat(jObject.getString(String.format(p+"fadeiconalpha",counter))));
                        } catch (Exception err) {
                            itm.setFadeIconAlpha(0.5f);
                        }
                        if(itm.getFadeIconAlpha()<0 || itm.getFadeIconAlpha()>1) {
                            itm.setFadeIconAlpha(0.5f);
                        }
                    } else {
                        itm.setFadeIconAlpha(0.5f);
                    }

                    //Server side flag telling the app whether custom layouts may be added
                    if(hasIntValue(jObject,String.format(p+"addcustomlayoutallowed",counter))) {
                        // Only 1 allows custom layouts; 0, other integers, an absent key or a
                        // non-integer all give false.
                        itm.setAddOnCustomLayoutAllowed(jObject.getInt(String.format(p+"addcustomlayoutallowed",counter))==1);
                    } else {
                        itm.setAddOnCustomLayoutAllowed(false);
                    }

                    // Runs after the floor check above. When fading is on, the raw icon time is
                    // stored again: with fading on, 500 ends as 500; with fading off, it ends as
                    // 20000.
                    if(itm.isFadeIconOnScreen() && hasIntValue(jObject, String.format(p + "icononstreamtime", counter))) {
                        itm.setIconOnStreamTime(jObject.getInt(String.format(p+"icononstreamtime",counter)));
                    }

                    if (jObject.has(String.format(p+"showsport",counter))) {
                        try {
                            // Only 1 shows the sport schedule. Absent or non-integer values give
                            // false, and the schedule URL below falls back to empty text.
                            itm.setShowsportschedule(jObject.getInt(String.format(p+"showsport",counter)) == 1 ? true : false);
                        } catch (Exception err) {
                            itm.setShowsportschedule(false);
                        }
                    } else {
                        itm.setShowsportschedule(false);
                    }

                    if (jObject.has(String.format(p + "sporturl", counter))) {
                        itm.setSPORTSCHEDULEURL(jObject.getString(String.format(p + "sporturl", counter)));
                    } else {
                        itm.setSPORTSCHEDULEURL("");
                    }

                    // Blank text skips the per-domain highlight colour. Invalid colour text only
                    // prints, and the Domain keeps its previous value.
                    if(jObject.has(String.format(p+"iconhighlightcolor",counter)) && jObject.getString(String.format(p+"iconhighlightcolor",counter)).trim().length()>0) {
                        try {
                            itm.setICONHIGHLIGHTCOLOR(Color.parseColor(jObject.getString(String.format(p+"iconhighlightcolor",counter))));
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }

                    // The blank check reads the value as text first. getInt then accepts "12" or
                    // 12, and rejects "big", which only prints.
                    if(jObject.has(String.format(p+"iconhighlightsize",counter)) && jObject.getString(String.format(p+"iconhighlightsize",counter)).trim().length()>0) {
                        try {
                            itm.setICONHIGHLIGHTSIZE(jObject.getInt(String.format(p+"iconhighlightsize",counter)));
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }

                    if(jObject.has(String.format(p+"iconcornerradius",counter)) && jObject.getString(String.format(p+"iconcornerradius",counter)).trim().length()>0) {
                        try {
                            itm.setICONCORNERRADIUS(jObject.getInt(String.format(p+"iconcornerradius",counter)));
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }

                    if (jObject.has(String.format(p+"fadebackgrounds",counter))) {
                        try {
                            // Only 1 turns background fading on. A non-integer value is silently
                            // ignored, leaving the Domain's default.
                            itm.setFadeBackgrounds(jObject.getInt(String.format(p+"fadebackgrounds",counter)) == 1 ? true : false);
                        } catch (Exception err) {
                        }
                    }

                    if (jObject.has(String.format(p+"fadebackgroundstime",counter))) {
                        // Read as text and parsed as an integer, so 5000 and "5000" both work.
                        // "5.5" fails and is silently ignored.
                        String s = jObject.getString(String.format(p+"fadebackgroundstime",counter));
                        try {
                            itm.setFadeBackgroundTime(Integer.parseInt(s));
                        } catch (Exception err) {
                        }
                    }

                    // The per-domain message is set only when present and not blank. Its size,
                    // read next, ignores blank text and only prints for non-numeric text.
                    if (jObject.has(String.format(r,counter)) && jObject.getString(String.format(r,counter)).trim().length() > 0) {
                        itm.setMESSAGE(jObject.getString(String.format(r,counter)));
                    }

                    if (jObject.has(String.format("messagesizedomain%1$s",counter))) {
                        try {
                            String s = jObject.getString(String.format("messagesizedomain%1$s",counter));
                            if (s.trim().length() > 0) {
                                itm.setMESSAGESIZE(Integer.parseInt(s));
                            }
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }

                    if (jObject.has(String.format("backgroundcolourdomain%s",counter)) && jObject.getString(String.format("backgroundcolourdomain%s",counter)).trim().length() > 0) {
                        itm.setBackgroundcolor(jObject.getString(String.format("backgroundcolourdomain%s",counter)));
                    }

                    // Background images are read from backgroundimage1domainN upward until a key
                    // is missing or blank. With images 1, 2 and 4, only 1 and 2 are added.
                    int imgCounter = 1;
                    while (jObject.has(String.format("backgroundimage%sdomain%s",imgCounter,counter)) && jObject.getString(String.format("backgroundimage%sdomain%s",imgCounter,counter)).trim().length() > 0) {
                        itm.addBackgroundImage(jObject.getString(String.format("backgroundimage%sdomain%s",imgCounter,counter)));
                        imgCounter++;
                    }

                    // Adverts use the same scheme as the images: numbering must be continuous from
                    // 1, and a blank entry ends the list.
                    int adCounter = 1;
                    while (jObject.has(String.format("advert%sdomain%s",adCounter,counter)) && jObject.getString(String.format("advert%sdomain%s",adCounter,counter)).trim().length() > 0) {
                        itm.addAdvert(jObject.getString(String.format("advert%sdomain%s",adCounter,counter)));

                        adCounter++;
                    }

                    if (jObject.has(String.format("logodomain%s",counter)) && jObject.getString(String.format("logodomain%s",counter)).trim().length() > 0) {
                        itm.setLogo(jObject.getString(String.format("logodomain%s",counter)));
                    }

                    // Reset to false for each domain. getString turns the integer 1 into "1", so
                    // both 1 and "1" enable icons. The ten icon keys are read only when icons are
                    // enabled.
                    itm.setUseIcons(false);
                    if (jObject.has(String.format("domain%suseicons",counter)) && jObject.getString(String.format("domain%suseicons",counter)).equals("1")) {
                        itm.setUseIcons(true);

                        if (jObject.has(String.format("domain%svodicon",counter))) {
                            itm.setVODICON(jObject.getString(String.format("domain%svodicon",counter)));
                        }

                        if (jObject.has(String.format("domain%ssportscheduleicon",counter))) {
                            itm.setSPORTICON(jObject.getString(String.format("domain%ssportscheduleicon",counter)));
                        }

                        if (jObject.has(String.format("domain%stvicon",counter))) {
                            itm.setTVICON(jObject.getString(String.format("domain%stvicon",counter)));
                        }

                        if (jObject.has(String.format("domain%sseriesicon",counter))) {
                            itm.setSERIESICON(jObject.getString(String.format("domain%sseriesicon",counter)));
                        }

                        if (jObject.has(String.format("domain%sfavouritesicon",counter))) {
                            itm.setFAVOURITESICON(jObject.getString(String.format("domain%sfavouritesicon",counter)));
                        }

                        if (jObject.has(String.format("domain%scatchupicon",counter))) {
                            itm.setCATCHUPICON(jObject.getString(String.format("domain%scatchupicon",counter)));
                        }

                        if (jObject.has(String.format("domain%smultiicon",counter))) {
                            itm.setMULTIICON(jObject.getString(String.format("domain%smultiicon",counter)));
                        }

                        if (jObject.has(String.format("domain%sreloadicon",counter))) {
                            itm.setRELOADICON(jObject.getString(String.format("domain%sreloadicon",counter)));
                        }

                        if (jObject.has(String.format("domain%ssettingsicon",counter))) {
                            itm.setSETTINGSICON(jObject.getString(String.format("domain%ssettingsicon",counter)));
                        }

                        if (jObject.has(String.format("domain%slogouticon",counter))) {
                            itm.setLOGOUTICON(jObject.getString(String.format("domain%slogouticon",counter)));
                        }
                    }

                    // The Domain is appended only after all its settings are read, so LAF_DOMAINS
                    // keeps the domainN order.
                    Constants.LAF_DOMAINS.addLast(itm);
                } else {
                    //An empty domain ends the list
                    break;
                }
                counter++;
            }



            //scrolling ad and background image system
            counter = 1;
            // Scrolling adverts are read from xadvert1 upward while the key exists. Unlike the
            // per-domain lists, a blank entry is skipped and does not stop the loop. Example:
            // xadvert1 "" and xadvert2 set give a one-item list.
            Constants.LAF_ADVERTS = null;
            while(jObject.has(p2=String.format("xadvert%s",counter))) {
                if(Constants.LAF_ADVERTS==null) {
                    Constants.LAF_ADVERTS = new LinkedList<String>();
                }
                if (jObject.getString(p2) != null && jObject.getString(p2).trim().length() > 0) {
                    Constants.LAF_ADVERTS.addLast(jObject.getString(p2));
                }
                counter++;
            }

            // A list that found keys but only blank values becomes null, so readers only need to
            // test for null.
            if(Constants.LAF_ADVERTS!=null && Constants.LAF_ADVERTS.size()==0) {
                Constants.LAF_ADVERTS = null;
            }


            // Background images follow the same rules as the scrolling adverts: keys run from
            // xbackground1, blanks are skipped, and an empty list becomes null.
            final String s = "xbackground%s";
            counter = 1;
            Constants.LAF_BACKGROUND_IMAGES = null;
            while(jObject.has(p2=String.format(s,counter))) {
                if(Constants.LAF_BACKGROUND_IMAGES==null) {
                    Constants.LAF_BACKGROUND_IMAGES = new LinkedList<String>();
                }
                if (jObject.getString(String.format(s,counter)) != null && jObject.getString(String.format(s,counter)).trim().length() > 0) {
                    Constants.LAF_BACKGROUND_IMAGES.addLast(jObject.getString(String.format(s,counter)));
                }
                counter++;
            }

            if(Constants.LAF_BACKGROUND_IMAGES!=null && Constants.LAF_BACKGROUND_IMAGES.size()==0) {
                Constants.LAF_BACKGROUND_IMAGES = null;
            }


            // Spaces are encoded as %20 before the rewrite, so l counts characters of the encoded
            // URL. Blank text is stored as it arrived, and an absent key clears the advert.
            if (jObject.has("advert")) {
                Constants.LAF_ADVERT = jObject.getString("advert");
                if (Constants.LAF_ADVERT != null && Constants.LAF_ADVERT.trim().length() > 0) {
                    Constants.LAF_ADVERT = Constants.LAF_ADVERT.replace(" ", "%20");
                    if(replaceMatch) {
                        Constants.LAF_ADVERT = domain + Constants.LAF_ADVERT.substring(l);
                    }
                }
            } else {
                Constants.LAF_ADVERT = null;
            }

            // Same handling as the first advert: encode spaces, rewrite the prefix only when
            // replaceMatch is set, and clear the value when the key is absent.
            if (jObject.has("advert2")) {
                Constants.LAF_ADVERT2 = jObject.getString("advert2");
                if (Constants.LAF_ADVERT2 != null && Constants.LAF_ADVERT2.trim().length() > 0) {
                    Constants.LAF_ADVERT2 = Constants.LAF_ADVERT2.replace(" ", "%20");
                    if(replaceMatch) {
                        Constants.LAF_ADVERT2 = domain + Constants.LAF_ADVERT2.substring(l);
                    }
                }
            } else {
                Constants.LAF_ADVERT2 = null;
            }

            // The background colour is taken as raw text. An absent key keeps the previous value,
            // unlike the image, logo and advert fields, which are cleared.
            if (jObject.has("backgroundcolour")) {
                Constants.LAF_BACKGROUND_COLOUR = jObject.getString("backgroundcolour");
            }

            // The background image gets the same space encoding and prefix rewrite as the adverts,
            // and becomes null when the key is absent.
            if (jObject.has("backgroundimage")) {
                Constants.LAF_BACKGROUND_IMAGE = jObject.getString("backgroundimage");
                if (Constants.LAF_BACKGROUND_IMAGE != null && Constants.LAF_BACKGROUND_IMAGE.trim().length() > 0) {
                    Constants.LAF_BACKGROUND_IMAGE = Constants.LAF_BACKGROUND_IMAGE.replace(" ", "%20");
                    if (Constants.LAF_BACKGROUND_IMAGE.trim().length() == 0) {
                        Constants.LAF_BACKGROUND_IMAGE = null;
                    } else if (replaceMatch){
                        Constants.LAF_BACKGROUND_IMAGE = domain + Constants.LAF_BACKGROUND_IMAGE.substring(l);
                    }
                }
            } else {
                Constants.LAF_BACKGROUND_IMAGE = null;
            }

            // The logo gets the same space encoding and prefix rewrite, and becomes null when the
            // key is absent.
            if (jObject.has("logo")) {
                Constants.LAF_LOGO = jObject.getString("logo");
                if (Constants.LAF_LOGO != null && Constants.LAF_LOGO.trim().length() > 0) {
                    Constants.LAF_LOGO = Constants.LAF_LOGO.replace(" ", "%20");
                    if (Constants.LAF_LOGO.trim().length() == 0) {
                        Constants.LAF_LOGO = null;
                    } else if(replaceMatch) {
                        Constants.LAF_LOGO = domain + Constants.LAF_LOGO.substring(l);
                    }
                }
            } else {
                Constants.LAF_LOGO = null;
            }

            //The intro link is dropped if it does not validate
            if (jObject.has("intro")) {
                // The check runs on the final, rewritten URL. When ContentLoader.validLink returns
                // false, the intro is cleared.
                Constants.LAF_INTRO = jObject.getString("intro");
                if (Constants.LAF_INTRO != null && Constants.LAF_INTRO.trim().length() > 0) {
                    ContentLoader linkValidator = new ContentLoader();
                    Constants.LAF_INTRO = Constants.LAF_INTRO.replace(" ", "%20");
                    if(replaceMatch) {
                        Constants.LAF_INTRO = domain + Constants.LAF_INTRO.substring(l);
                    }
                    if (!linkValidator.validLink(Constants.LAF_INTRO)) {
                        Constants.LAF_INTRO = null;
                    }
                }
            } else {
                Constants.LAF_INTRO = null;
            }

            // Copies the values just set into the DEFAULT fields. This line is only reached when
            // nothing above threw, so after an earlier failure the DEFAULT fields keep their
            // previous values.
            Constants.LAF_DEFAULT_BACKGROUND_COLOUR = Constants.LAF_BACKGROUND_COLOUR;
            Constants.LAF_DEFAULT_BACKGROUND_IMAGE = Constants.LAF_BACKGROUND_IMAGE;
            Constants.LAF_DEFAULT_LOGO = Constants.LAF_LOGO;
            Constants.LAF_DEFAULT_ADVERT = Constants.LAF_ADVERT;
            Constants.LAF_DEFAULT_ADVERT2 = Constants.LAF_ADVERT2;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getInt in Android's JSON library also accepts numeric text and truncates decimals, so "12"
     * and 12.7 both count as integer values, while "yes" does not.
     */
    private static boolean hasIntValue(JSONObject jObject, String field) {
        Boolean hasIntValue=false;
        if(jObject.has(field)) {
            try {
                jObject.getInt(field);
                hasIntValue = true;
            } catch (Exception err) {
                hasIntValue = false;
            }
        }

        return hasIntValue;
    }

    /**
     * Sets the message of the day and then the welcome text. A missing motd key leaves both
     * unchanged, and a missing welcome leaves only the new motd applied.
     */
    public static void parseRemoteMessages(String json) {
        try {
            JSONObject jObject = new JSONObject(json);
            Constants.LAF_MOTD = jObject.getString("motd");
            Constants.LAF_WELCOME = jObject.getString("welcome");
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Builds one VpnProfile per entry in the "servers" array. name, username, password and url are
     * each optional, so an empty object still adds a profile with those fields unset. A missing
     * "servers" key returns an empty list.
     */
    public static LinkedList<VpnProfile> parseVPNServers(String json, Context appContext) {
        LinkedList<VpnProfile> result = new LinkedList<VpnProfile>();
        try {
            JSONObject rootObject = new JSONObject(json);
            // getJSONArray throws when servers is absent or not an array, and the catch then
            // returns the still-empty list.
            JSONArray entries = rootObject.getJSONArray("servers");

            for(int i = 0, isize=entries.length(); i<isize;i++) {
                JSONObject entry = entries.getJSONObject(i);

                VpnProfile server = new VpnProfile();
                if(entry.has("name"))
                    server.setName(entry.getString("name"));

                if(entry.has("username"))
                    server.setUsername(entry.getString("username"));

                if(entry.has("password"))
                    server.setPassword(entry.getString("password"));

                if(entry.has("url"))
                    server.setUrlForConfigFile(entry.getString("url"));


                // Appending keeps the server order from the JSON array, so the first entry listed
                // is the first profile in the result.
                result.addLast(server);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }



}
