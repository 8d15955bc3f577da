package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

/**
 * One genre of one VOD stream (a VOD_GENRE row).
 */
public class VodGenre {
  private String genre;
  private String streamId;

  public VodGenre(String genre, String streamId) {
    this.genre = genre;
    this.streamId = streamId;
  }

  public String getGenre() {
    return genre;
  }

  public String getStreamId() {
    return streamId;
  }
}
