/*
 * A plain mutable record for one episode of a season: nine string fields and a watched flag, each
 * read and written through a getter and setter that do no checks, so any field may be null.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812;

/**
 * An episode of a season (Series). Series packs it into its own parcel field by field.
 */
public class Episode {
  /**
   * SeriesAdapter uses this id both as the stream id in the play URL and as the second key of the
   * stored watched record.
   */
  private String id;
  /**
   * When this is non-null, SeriesAdapter shows the row as "number. title", e.g. "3. Pilot"; when
   * it is null, only the title is shown.
   */
  private String episode_num;
  private String title;
  /**
   * This becomes the file suffix of the play URL, so id "101" with extension "mkv" ends in
   * "101.mkv".
   */
  private String container_extension;
  private String releasedate;
  private String plot;
  private String duration;
  private String series_number;
  /**
   * A null or whitespace-only value makes SeriesAdapter load the blank drawable instead.
   */
  private String movie_image;
  /**
   * Starts false; SeriesAdapter sets and clears it and draws the green tick from it on each bind.
   */
  private boolean watched;

  public Episode() {
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getEpisode_num() {
    return episode_num;
  }

  public void setEpisode_num(String episode_num) {
    this.episode_num = episode_num;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getContainer_extension() {
    return container_extension;
  }

  public void setContainer_extension(String container_extension) {
    this.container_extension = container_extension;
  }

  public String getReleasedate() {
    return releasedate;
  }

  public void setReleasedate(String releasedate) {
    this.releasedate = releasedate;
  }

  public String getPlot() {
    return plot;
  }

  public void setPlot(String plot) {
    this.plot = plot;
  }

  public String getDuration() {
    return duration;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }

  public String getSeries_number() {
    return series_number;
  }

  public void setSeries_number(String series_number) {
    this.series_number = series_number;
  }

  public String getMovie_image() {
    return movie_image;
  }

  public void setMovie_image(String movie_image) {
    this.movie_image = movie_image;
  }

  public boolean isWatched() {
    return watched;
  }

  public void setWatched(boolean watched) {
    this.watched = watched;
  }
}
