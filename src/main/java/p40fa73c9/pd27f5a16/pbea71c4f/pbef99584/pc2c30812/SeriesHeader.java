/*
 * A series header that is packed into a Parcel so it can be passed to another activity. The Parcel
 * constructor reads the thirteen string fields in exactly the order writeToParcel writes them, and
 * that order is the whole format. Every field is a plain string with a getter and setter; only
 * isFavourite derives a value, from whether favourite is null.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A series as listed in a category. It travels as the extra "seriesheader". The favourite holds
 * the series id or FAVOURITES.ID (or null).
 */
public class SeriesHeader implements Parcelable {
  private String name;
  private String series_id;
  private String cover;
  private String plots;
  private String director;
  private String genre;
  private String reseasDate;
  private String rating;
  private String backdrop_path;
  private String categoy_id;
  private String cast;
  private String setYouTubeTrailer;
  private String favourite;

  public SeriesHeader() {
  }

  /**
   * Reads must mirror writeToParcel one for one. If a field is added, removed or moved in only one
   * of the two, every later value lands in the wrong field. A null written with writeString reads
   * back as null, so missing fields survive the trip.
   */
  protected SeriesHeader(Parcel in) {
    name = in.readString();
    series_id = in.readString();
    cover = in.readString();
    plots = in.readString();
    director = in.readString();
    genre = in.readString();
    reseasDate = in.readString();
    rating = in.readString();
    backdrop_path = in.readString();
    categoy_id = in.readString();
    cast = in.readString();
    setYouTubeTrailer = in.readString();
    favourite = in.readString();
  }

  /**
   * Android finds this static CREATOR field to rebuild a SeriesHeader from a Parcel; newArray only
   * allocates an empty array of the requested size.
   */
  public static final Parcelable.Creator<SeriesHeader> CREATOR = new Parcelable.Creator<SeriesHeader>() {
    public SeriesHeader createFromParcel(Parcel in) {
      return new SeriesHeader(in);
    }

    public SeriesHeader[] newArray(int size) {
      return new SeriesHeader[size];
    }
  };

  @Override
  public int describeContents() {
    // Zero means the parcel holds no special objects such as file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Keep this sequence identical to the Parcel constructor above.
    dest.writeString(name);
    dest.writeString(series_id);
    dest.writeString(cover);
    dest.writeString(plots);
    dest.writeString(director);
    dest.writeString(genre);
    dest.writeString(reseasDate);
    dest.writeString(rating);
    dest.writeString(backdrop_path);
    dest.writeString(categoy_id);
    dest.writeString(cast);
    dest.writeString(setYouTubeTrailer);
    dest.writeString(favourite);
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getSeries_id() {
    return series_id;
  }

  public void setSeries_id(String series_id) {
    this.series_id = series_id;
  }

  public String getCover() {
    return cover;
  }

  public void setCover(String cover) {
    this.cover = cover;
  }

  public String getPlots() {
    return plots;
  }

  public void setPlots(String plots) {
    this.plots = plots;
  }

  public String getDirector() {
    return director;
  }

  public void setDirector(String director) {
    this.director = director;
  }

  public String getGenre() {
    return genre;
  }

  public void setGenre(String genre) {
    this.genre = genre;
  }

  public String getReseasDate() {
    return reseasDate;
  }

  public void setReseasDate(String reseasDate) {
    this.reseasDate = reseasDate;
  }

  public String getRating() {
    return rating;
  }

  public void setRating(String rating) {
    this.rating = rating;
  }

  public String getBackdrop_path() {
    return backdrop_path;
  }

  public void setBackdrop_path(String backdrop_path) {
    this.backdrop_path = backdrop_path;
  }

  public String getCategoy_id() {
    return categoy_id;
  }

  public void setCategoy_id(String categoy_id) {
    this.categoy_id = categoy_id;
  }

  public String getCast() {
    return cast;
  }

  public void setCast(String cast) {
    this.cast = cast;
  }

  public String getSetYouTubeTrailer() {
    return setYouTubeTrailer;
  }

  public void setSetYouTubeTrailer(String setYouTubeTrailer) {
    this.setYouTubeTrailer = setYouTubeTrailer;
  }

  /**
   * Only null means "not a favourite". Any string, even an empty one, counts as a favourite, so
   * clearing must pass null to setFavourite.
   */
  public boolean isFavourite() {
    return favourite != null;
  }

  public void setFavourite(String favourite) {
    this.favourite = favourite;
  }
}
