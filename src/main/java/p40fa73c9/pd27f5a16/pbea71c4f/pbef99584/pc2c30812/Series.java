/*
 * Holds one season of a series: the inherited video fields, a season number and an episode count
 * (both kept as strings), and an ordered list of episodes, and carries all of it through an
 * Android Parcel. writeToParcel and the Parcel constructor must stay in step: fourteen inherited
 * strings, the episode count, the season number, an int list size, then for each episode nine
 * strings and a "true"/"false" flag. compareTo orders seasons by season number, and seriesWatched
 * tells whether every episode is marked watched.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;
import java.util.LinkedList;

import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodInfo;

public class Series extends VodInfo implements Parcelable, Comparable {
  private String seasonNumber;
  private String episodeCount;
  /**
   * Can be null on a Series built with the no-argument constructor until addSeriesDetailItem or
   * setSeriesDetailList supplies a list. The Parcel constructor always creates one, even when no
   * episodes follow.
   */
  LinkedList<Episode> seriesDetailList;

  public Series() {

  }
  /**
   * Reads values in exactly the order writeToParcel writes them. Moving or adding a field on one
   * side only would shift every later value into the wrong setter.
   */
  public Series(Parcel in) {
    setName(in.readString());
    setMovie_image(in.readString());
    setReleasedate(in.readString());
    setDirector(in.readString());
    setActors(in.readString());
    setDescription(in.readString());
    setPlot(in.readString());
    setAge(in.readString());
    setMpaa_rating(in.readString());
    setGenre(in.readString());
    setBackdrop_path(in.readString());
    setDuration(in.readString());
    setStream_id(in.readString());
    setContainer_extension(in.readString());
    this.episodeCount=in.readString();
    this.seasonNumber=in.readString();
    // The episode count is written before the episodes, so exactly that many are read and any
    // data after the Series in the same parcel is left untouched.
    try {
      // If reading an episode throws, the exception is swallowed and the list keeps only the
      // episodes read before that point.
      this.seriesDetailList = new LinkedList<>();
      int count = in.readInt();
      for (int i = 0; i < count; i++) {
        Episode detail = new Episode();
        detail.setId(in.readString());
        detail.setEpisode_num(in.readString());
        detail.setTitle(in.readString());
        detail.setContainer_extension(in.readString());
        detail.setReleasedate(in.readString());
        detail.setPlot(in.readString());
        detail.setDuration(in.readString());
        detail.setSeries_number(in.readString());
        detail.setMovie_image(in.readString());
        // The flag travels as text, so only the exact string "true" marks the episode watched. Any
        // other text reads as unwatched.
        detail.setWatched(in.readString().equals("true"));
        this.seriesDetailList.addLast(detail);
      }
    } catch (Exception e) {

    }
  }

  public static final Parcelable.Creator<Series> CREATOR = new Parcelable.Creator<Series>() {
        public Series createFromParcel(Parcel in) {
            return new Series(in);
        }

        public Series[] newArray(int size) {
            return new Series[size];
        }
    };

  /**
   * Creates the list on first use. Items are appended, so the list keeps insertion order.
   */
  public void addSeriesDetailItem(Episode item)
  {
      if(seriesDetailList==null)
          seriesDetailList=new LinkedList<Episode>();
      seriesDetailList.add(item);
  }

  public int compareTo(Object item)
  {

      // Compares season numbers as numbers when both parse, otherwise as strings. A null season
      // number on this side throws.
      try {
          // With "9" and "10" this returns a negative value, so season 9 sorts first. A plain
          // string compare would put "10" first. If either value does not parse, for example "S2",
          // the string compare below is used instead.
          return Integer.compare(Integer.parseInt(this.seasonNumber),
                  Integer.parseInt(((Series) item).getSeasonNumber()));
      } catch (NumberFormatException e) {
          return this.seasonNumber.compareTo(((Series) item).getSeasonNumber());
      }
  }
  @Override
  public int describeContents() {
    return 0;
  }

  public String getEpisodeCount() {
    return episodeCount;
  }
  public String getSeasonNumber() {
    return seasonNumber;
  }


  public LinkedList<Episode> getSeriesDetailList() {
    return seriesDetailList;
  }


  /**
   * A null or empty list returns true, so a season with no episodes counts as watched. Otherwise
   * the loop returns false at the first unwatched episode.
   */
  public boolean seriesWatched(){

    if(seriesDetailList!=null && seriesDetailList.size()>0) {
      Iterator<Episode> iter=seriesDetailList.iterator();

      while(iter.hasNext()) {
        Episode ep=iter.next();
        if(!ep.isWatched())
          return false;
      }
    }
    else
      return true;
    return true;
  }



  public void setEpisodeCount(String episodeCount) {
    this.episodeCount = episodeCount;
  }
  public void setSeasonNumber(String seasonNumber) {
    this.seasonNumber = seasonNumber;
  }



  public void setSeriesDetailList(LinkedList<Episode> seriesDetailList) {
    this.seriesDetailList = seriesDetailList;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getName());
    dest.writeString(getMovie_image());
    dest.writeString(getReleasedate());
    dest.writeString(getDirector());
    dest.writeString(getActors());
    dest.writeString(getDescription());
    dest.writeString(getPlot());
    dest.writeString(getAge());
    dest.writeString(getMpaa_rating());
    dest.writeString(getGenre());
    dest.writeString(getBackdrop_path());
    dest.writeString(getDuration());
    dest.writeString(getStream_id());
    dest.writeString(getContainer_extension());
    dest.writeString(this.episodeCount);
    dest.writeString(this.seasonNumber);
    // A null list is written as size 0, so the reading constructor rebuilds it as an empty list
    // rather than null.
    dest.writeInt(seriesDetailList!=null ? seriesDetailList.size() : 0);
    if(seriesDetailList!=null) {
      Iterator<Episode> iter = seriesDetailList.iterator();

      while (iter.hasNext()) {
        Episode ep = iter.next();
        dest.writeString(ep.getId());
        dest.writeString(ep.getEpisode_num());
        dest.writeString(ep.getTitle());
        dest.writeString(ep.getContainer_extension());
        dest.writeString(ep.getReleasedate());
        dest.writeString(ep.getPlot());
        dest.writeString(ep.getDuration());
        dest.writeString(ep.getSeries_number());
        dest.writeString(ep.getMovie_image());
        dest.writeString(ep.isWatched()==true?"true":"false");
      }
    }
  }


}
