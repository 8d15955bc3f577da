/*
 * Holds the logged-on account and server details as plain strings and derives two display values
 * from them. The Parcel constructor and writeToParcel together let Android rebuild the object when
 * it is passed between components. These two must handle the same fields in the same order.
 * getURLAndPort picks the scheme and port from protocol, and getExpiryDateFormatted turns exp_date
 * into a readable date.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The logged-on account and its server. It travels as the extra "user".
 */
public class UserAccount implements Parcelable {
  private String username;
  private String password;
  private String url;
  /**
   * Ports are kept as text. getURLAndPort chooses between port and https_port.
   */
  private String port;
  private String https_port;
  private String protocol;
  private String rtmp_port;
  private String max_connections;
  private String exp_date;
  private String auth;
  private String status;
  private String active_cons;
  private String allowed_output_formats;

  public UserAccount() {
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them. Adding a field to only one of the
   * two, or at a different position, shifts every later value into the wrong field.
   */
  protected UserAccount(Parcel in) {
    username = in.readString();
    password = in.readString();
    url = in.readString();
    port = in.readString();
    https_port = in.readString();
    protocol = in.readString();
    rtmp_port = in.readString();
    max_connections = in.readString();
    exp_date = in.readString();
    auth = in.readString();
    status = in.readString();
    active_cons = in.readString();
    allowed_output_formats = in.readString();
  }

  /**
   * Android calls this static CREATOR to rebuild a UserAccount from a Parcel, for example when the
   * extra is read back from an Intent.
   */
  public static final Parcelable.Creator<UserAccount> CREATOR = new Parcelable.Creator<UserAccount>() {
    public UserAccount createFromParcel(Parcel in) {
      return new UserAccount(in);
    }

    public UserAccount[] newArray(int size) {
      return new UserAccount[size];
    }
  };

  @Override
  public int describeContents() {
    // No file descriptors are written, so no special content flags are reported.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order here must match the Parcel constructor field for field.
    dest.writeString(username);
    dest.writeString(password);
    dest.writeString(url);
    dest.writeString(port);
    dest.writeString(https_port);
    dest.writeString(protocol);
    dest.writeString(rtmp_port);
    dest.writeString(max_connections);
    dest.writeString(exp_date);
    dest.writeString(auth);
    dest.writeString(status);
    dest.writeString(active_cons);
    dest.writeString(allowed_output_formats);
  }

  /**
   * The stream base: protocol://url[:port]. https uses the https port, anything else plain http
   * and the port. A null or blank port is left out.
   */
  public String getURLAndPort() {
    boolean https = protocol != null && protocol.equalsIgnoreCase("https");
    String thePort = https ? https_port : port;
    String base = (https ? "https" : "http") + "://" + url;
    if (thePort != null && thePort.trim().length() > 0)
      base = base + ":" + thePort;
    return base;
  }

  /**
   * exp_date (epoch seconds) as dd-MMM-yyyy; blank when there is no expiry.
   */
  public String getExpiryDateFormatted() {
    // Null, blank or the literal text "null" in any case all mean no expiry and give an empty
    // string.
    if (exp_date == null || exp_date.trim().length() == 0 || exp_date.trim().equalsIgnoreCase("null"))
      return "";
    // exp_date is in seconds and Date needs milliseconds, so 1000 s becomes 1,000,000 ms. Text
    // that is not a whole number makes parseLong throw NumberFormatException. The format uses the
    // device's default locale and time zone.
    return new SimpleDateFormat("dd-MMM-yyyy").format(new Date(Long.parseLong(exp_date.trim()) * 1000));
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

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getPort() {
    return port;
  }

  public void setPort(String port) {
    this.port = port;
  }

  public String getHttps_port() {
    return https_port;
  }

  public void setHttps_port(String https_port) {
    this.https_port = https_port;
  }

  public String getProtocol() {
    return protocol;
  }

  public void setProtocol(String protocol) {
    this.protocol = protocol;
  }

  public String getRtmp_port() {
    return rtmp_port;
  }

  public void setRtmp_port(String rtmp_port) {
    this.rtmp_port = rtmp_port;
  }

  public String getMax_connections() {
    return max_connections;
  }

  public void setMax_connections(String max_connections) {
    this.max_connections = max_connections;
  }

  public String getExp_date() {
    return exp_date;
  }

  public void setExp_date(String exp_date) {
    this.exp_date = exp_date;
  }

  public String getAuth() {
    return auth;
  }

  public void setAuth(String auth) {
    this.auth = auth;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getActive_cons() {
    return active_cons;
  }

  public void setActive_cons(String active_cons) {
    this.active_cons = active_cons;
  }

  public String getAllowed_output_formats() {
    return allowed_output_formats;
  }

  public void setAllowed_output_formats(String allowed_output_formats) {
    this.allowed_output_formats = allowed_output_formats;
  }
}
