/*
 * Carries one live stream's fields as plain strings. Its favourite state is a string whose
 * presence alone decides isFavourite.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812;

/**
 * A live TV channel. The favourite holds "true" or the FAVOURITES.ID from the database (or null).
 */
public class LiveStream {
  private String name;
  private String streamType;
  private String streamId;
  private String streamIcon;
  private String epgChannelId;
  private String categoryId;
  private String directSource;
  private String added;
  /**
   * The archive fields stay as strings here, and this class never parses them.
   */
  private String tv_archive;
  private String tv_archive_duration;
  /**
   * Any non-null value marks the stream as a favourite. No getter returns the stored text; only
   * its null check is exposed.
   */
  private String favourite;

  public LiveStream() {
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getStreamType() {
    return streamType;
  }

  public void setStreamType(String streamType) {
    this.streamType = streamType;
  }

  public String getStreamId() {
    return streamId;
  }

  public void setStreamId(String streamId) {
    this.streamId = streamId;
  }

  public String getStreamIcon() {
    return streamIcon;
  }

  public void setStreamIcon(String streamIcon) {
    this.streamIcon = streamIcon;
  }

  public String getEpgChannelId() {
    return epgChannelId;
  }

  public void setEpgChannelId(String epgChannelId) {
    this.epgChannelId = epgChannelId;
  }

  public String getCategoryId() {
    return categoryId;
  }

  public void setCategoryId(String categoryId) {
    this.categoryId = categoryId;
  }

  public String getDirectSource() {
    return directSource;
  }

  public void setDirectSource(String directSource) {
    this.directSource = directSource;
  }

  public String getAdded() {
    return added;
  }

  public void setAdded(String added) {
    this.added = added;
  }

  public String getTv_archive() {
    return tv_archive;
  }

  public void setTv_archive(String tv_archive) {
    this.tv_archive = tv_archive;
  }

  public String getTv_archive_duration() {
    return tv_archive_duration;
  }

  public void setTv_archive_duration(String tv_archive_duration) {
    this.tv_archive_duration = tv_archive_duration;
  }

  /**
   * Tests presence only: null gives false, while any string gives true, even an empty one or
   * "false".
   */
  public boolean isFavourite() {
    return favourite != null;
  }

  /**
   * Passing null clears the favourite state, since there is no boolean setter.
   */
  public void setFavourite(String favourite) {
    this.favourite = favourite;
  }
}
