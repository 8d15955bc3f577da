/*
 * Holds one movie row of a VOD list as plain fields. The favourite state is stored as text and the
 * watched state as a boolean.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812;

/**
 * A movie entry of a VOD list. The favourite holds the FAVOURITES.ID from the database (or null).
 */
public class VodMovie {
  private String name;
  private String stream_id;
  private String icon;
  private String rating;
  private String extension;
  private String categoryId;
  private String added;
  /**
   * Only its null check is exposed, through isFavourite; no getter returns the stored text.
   */
  private String favourite;
  /**
   * Unlike VodInfo's watched text, this is a plain flag that starts false.
   */
  private boolean watched;

  public VodMovie() {
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getStream_id() {
    return stream_id;
  }

  public void setStream_id(String stream_id) {
    this.stream_id = stream_id;
  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public String getRating() {
    return rating;
  }

  public void setRating(String rating) {
    this.rating = rating;
  }

  public String getExtension() {
    return extension;
  }

  public void setExtension(String extension) {
    this.extension = extension;
  }

  public String getCategoryId() {
    return categoryId;
  }

  public void setCategoryId(String categoryId) {
    this.categoryId = categoryId;
  }

  public String getAdded() {
    return added;
  }

  public void setAdded(String added) {
    this.added = added;
  }

  /**
   * Null gives false; any other value gives true, even an empty string.
   */
  public boolean isFavourite() {
    return favourite != null;
  }

  /**
   * Pass null to clear the favourite state.
   */
  public void setFavourite(String favourite) {
    this.favourite = favourite;
  }

  public boolean isWatched() {
    return watched;
  }

  public void setWatched(boolean watched) {
    this.watched = watched;
  }
}
