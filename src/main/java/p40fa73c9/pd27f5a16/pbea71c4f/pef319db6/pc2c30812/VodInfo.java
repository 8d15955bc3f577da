/*
 * Carries a movie's detail fields so they can pass between Android components inside a Parcel.
 * writeToParcel writes the sixteen strings and then the position in one fixed order. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Any field that is
 * added must be written and read at the same place in both methods. The remaining methods are
 * plain getters and setters.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The details of a movie (or, through Series, of a season). It travels as the extra "vodinfo".
 * Not final: Series extends it and writes its own parcel.
 */
public class VodInfo implements Parcelable {
  private String name;
  private String movie_image;
  private String releasedate;
  private String director;
  private String actors;
  private String description;
  private String plot;
  private String age;
  private String mpaa_rating;
  private String genre;
  private String backdrop_path;
  private String duration;
  private String stream_id;
  private String container_extension;
  private String youtubetrailer;
  /**
   * Presence alone marks the movie as watched; the text itself is only carried through the parcel.
   */
  private String watched;
  /**
   * A boxed Long, so null can mean there is no stored position. writeValue and readValue keep that
   * null across a parcel.
   */
  private Long positionAsLong;

  public VodInfo() {
  }

  /**
   * Protected so a subclass constructor can call it. It must read in exactly the order
   * writeToParcel writes, because a parcel carries no field names and one misplaced read shifts
   * every later field.
   */
  protected VodInfo(Parcel in) {
    name = in.readString();
    movie_image = in.readString();
    releasedate = in.readString();
    director = in.readString();
    actors = in.readString();
    description = in.readString();
    plot = in.readString();
    age = in.readString();
    mpaa_rating = in.readString();
    genre = in.readString();
    backdrop_path = in.readString();
    duration = in.readString();
    stream_id = in.readString();
    container_extension = in.readString();
    youtubetrailer = in.readString();
    watched = in.readString();
    // Matches the writeValue call in writeToParcel, which tags the value with its type so a null
    // position comes back as null.
    positionAsLong = (Long) in.readValue(Long.class.getClassLoader());
  }

  /**
   * Android looks up this static field by name to rebuild objects from a parcel and to create
   * arrays of them.
   */
  public static final Parcelable.Creator<VodInfo> CREATOR = new Parcelable.Creator<VodInfo>() {
    public VodInfo createFromParcel(Parcel in) {
      return new VodInfo(in);
    }

    public VodInfo[] newArray(int size) {
      return new VodInfo[size];
    }
  };

  @Override
  public int describeContents() {
    // Zero, because none of the fields is a file descriptor or other special object.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeString(movie_image);
    dest.writeString(releasedate);
    dest.writeString(director);
    dest.writeString(actors);
    dest.writeString(description);
    dest.writeString(plot);
    dest.writeString(age);
    dest.writeString(mpaa_rating);
    dest.writeString(genre);
    dest.writeString(backdrop_path);
    dest.writeString(duration);
    dest.writeString(stream_id);
    dest.writeString(container_extension);
    dest.writeString(youtubetrailer);
    dest.writeString(watched);
    // Uses writeValue instead of writeLong because the field may be null.
    dest.writeValue(positionAsLong);
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getMovie_image() {
    return movie_image;
  }

  public void setMovie_image(String movie_image) {
    this.movie_image = movie_image;
  }

  public String getReleasedate() {
    return releasedate;
  }

  public void setReleasedate(String releasedate) {
    this.releasedate = releasedate;
  }

  public String getDirector() {
    return director;
  }

  public void setDirector(String director) {
    this.director = director;
  }

  public String getActors() {
    return actors;
  }

  public void setActors(String actors) {
    this.actors = actors;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getPlot() {
    return plot;
  }

  public void setPlot(String plot) {
    this.plot = plot;
  }

  public String getAge() {
    return age;
  }

  public void setAge(String age) {
    this.age = age;
  }

  public String getMpaa_rating() {
    return mpaa_rating;
  }

  public void setMpaa_rating(String mpaa_rating) {
    this.mpaa_rating = mpaa_rating;
  }

  public String getGenre() {
    return genre;
  }

  public void setGenre(String genre) {
    this.genre = genre;
  }

  public String getBackdrop_path() {
    return backdrop_path;
  }

  public void setBackdrop_path(String backdrop_path) {
    this.backdrop_path = backdrop_path;
  }

  public String getDuration() {
    return duration;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }

  public String getStream_id() {
    return stream_id;
  }

  public void setStream_id(String stream_id) {
    this.stream_id = stream_id;
  }

  public String getContainer_extension() {
    return container_extension;
  }

  public void setContainer_extension(String container_extension) {
    this.container_extension = container_extension;
  }

  public String getYoutubetrailer() {
    return youtubetrailer;
  }

  public void setYoutubetrailer(String youtubetrailer) {
    this.youtubetrailer = youtubetrailer;
  }

  /** "true" or null. */
  public boolean isWatched() {
    return watched != null;
  }

  /**
   * Any non-null string, even "false", makes isWatched return true; pass null to clear it.
   */
  public void setWatched(String watched) {
    this.watched = watched;
  }

  public Long getPositionAsLong() {
    return positionAsLong;
  }

  public void setPositionAsLong(Long positionAsLong) {
    this.positionAsLong = positionAsLong;
  }
}
