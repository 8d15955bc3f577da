/*
 * Holds one guide channel's identity fields and its programmes. Programmes are either appended one
 * at a time in call order or replaced as a whole list.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812;

import java.util.LinkedList;

/**
 * An EPG channel with its programmes.
 */
public class EpgChannel {
  private String id;
  private String displayName;
  private String icon;
  private String epgId;
  private String streamId;
  private boolean visible;
  /**
   * Stays null until addEPGEntry or setEPGEntries fills it, so anyone reading this field or
   * getEntries must allow for null.
   */
  public LinkedList<Programme> epgEntries;

  public EpgChannel() {
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public String getEpgId() {
    return epgId;
  }

  public void setEpgId(String epgId) {
    this.epgId = epgId;
  }

  public String getStreamId() {
    return streamId;
  }

  public void setStreamId(String streamId) {
    this.streamId = streamId;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public LinkedList<Programme> getEntries() {
    return epgEntries;
  }

  public void setEPGEntries(LinkedList<Programme> epgEntries) {
    this.epgEntries = epgEntries;
  }

  /**
   * Creates the list on the first call and then appends, so three calls leave three entries in the
   * order they were added.
   */
  public void addEPGEntry(Programme entry) {
    if (epgEntries == null)
      epgEntries = new LinkedList<Programme>();
    epgEntries.addLast(entry);
  }
}
