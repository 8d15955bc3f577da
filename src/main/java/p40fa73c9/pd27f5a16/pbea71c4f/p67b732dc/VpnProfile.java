/*
 * Plain holder for one VPN server's display name, login credentials and config-file url. It is
 * filled through the no-argument constructor and setters, and each field stays null until it is
 * set.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

/**
 * A VPN server entry. The url of its OpenVPN config file also keys the stored credentials.
 */
public class VpnProfile {
  private String name;
  private String username;
  private String password;
  /**
   * Setters store any string as given, including null, with no checking.
   */
  private String urlForConfigFile;

  public VpnProfile() {
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getUrlForConfigFile() {
    return urlForConfigFile;
  }

  public void setUrlForConfigFile(String urlForConfigFile) {
    this.urlForConfigFile = urlForConfigFile;
  }
}
