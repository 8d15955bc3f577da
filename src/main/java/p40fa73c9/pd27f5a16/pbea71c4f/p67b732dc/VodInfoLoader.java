/*
 * Logs into a VOD server's player_api.php in the background and records what it returns.
 * doInBackground takes username, password and server at indexes 0, 1 and 2, clears every domain's
 * custom layout, and fetches the JSON over HTTP or HTTPS. It parses the JSON into a new
 * UserAccount, which horribleHack then adjusts by probing which URL, port and protocol answer. It
 * ends by loading the current domain's custom layout and returns the raw response, empty if
 * nothing was read; getUser gives the account after that.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import net.mivitia.smv.utility.Constants;

import org.json.JSONObject;

public class VodInfoLoader extends AsyncTask<String, Void, String>
{
	/**
	 * Replaced by parseVodInfo on every run; if parsing fails partway it holds an account filled
	 * only up to the failing key.
	 */
	private UserAccount user;

	private void connectionWorked(URL with_url, boolean use_http, byte byte_val, int int_val, float float_val, String some_str) {}

	private void connectionWorked(URL with_url, boolean use_http, byte byte_val, String some_str, float float_val, int int_val) {}

	private void connectionWorked(URL with_url, boolean use_http, int int_val, String some_str, float float_val, byte byte_val) {}

	/**
	 * Try to connect to a URL.
	 *
	 * @param with_url Our URL.
	 * @param use_http Whether or not we're trying HTTP or HTTPS.
	 * @return True if we connected.
	 */
	private boolean connectionWorked(URL with_url, boolean use_http)
		{
			// Becomes true only for a 200 response; any other code, a timeout or an exception
			// leaves it false, so a refused login looks the same as an unreachable host.
			boolean retData = false;

			try {
				int response = 0;

				// For HTTPS the cast needs an https URL; an http URL throws ClassCastException,
				// which is caught below and reported as false.
				if(!use_http) {
					// First, we need to establish a connection to the VOD server.
					HttpsURLConnection connection =
							(HttpsURLConnection) with_url.openConnection();
					connection.setReadTimeout(5000);
					connection.setConnectTimeout(5000);
					connection.setRequestMethod("GET");
					// The status code alone decides and the body is never read; with 5 s connect
					// and read timeouts, one probe can take about 10 s.
					response = connection.getResponseCode();
					connection.disconnect();
				} else {
					// First, we need to establish a connection to the VOD server.
					HttpURLConnection connection =
							(HttpURLConnection) with_url.openConnection();
					connection.setReadTimeout(5000);
					connection.setConnectTimeout(5000);
					connection.setRequestMethod("GET");
					response = connection.getResponseCode();
					connection.disconnect();
				}

				if (response == HttpURLConnection.HTTP_OK) {
					retData = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return retData;
		}

	/**
	 * The VOD server is not always reachable on the url and port used to logon, so this
	 * tries a few url, port and protocol combinations and keeps the one that works.
	 */
	private void horribleHack()
		{
			try {
				user.getURLAndPort();

				// The host must come without a scheme, since each probe URL puts its own prefix in
				// front; port and httpsPort are the server_info values from parseVodInfo.
				String url = user.getUrl();
				String port = user.getPort();
				String httpsPort = user.getHttps_port();

				// First try the url without a port.
				URL testURL = new URL( String.format("http://%s/player_api.php?username=%s&password=%s&action=get_vod_categories",
													 url, user.getUsername(), user.getPassword()));

				if(connectionWorked(testURL, true)) {
					// A port-less http URL answered, so the stored port is cleared.
					user.setPort(null);
				} else {
					testURL =
							new URL(String.format("http://%s:%s/player_api.php?username=%s&password=%s&action=get_vod_categories",
												  url, port, user.getUsername(), user.getPassword()));
					// If http with the reported port answers, nothing is changed and the
					// server_info values stand.
					if(!connectionWorked(testURL, true)) {
						testURL =
								new URL( String.format("https://%s/player_api.php?username=%s&password=%s&action=get_vod_categories",
													   url, user.getUsername(), user.getPassword()));
						if(connectionWorked(testURL, false)) {
							// https worked.
							user.setProtocol("https");
							// Both https probes set the protocol, but only this port-less one
							// clears the HTTPS port.
							user.setHttps_port(null);
						} else {
							testURL =
									new URL(String.format("https://%s:%s/player_api.php?username=%s&password=%s&action=get_vod_categories",
														  url, httpsPort, user.getUsername(), user.getPassword()));
							// If this last probe fails too, the account keeps its server_info
							// values.
							if(connectionWorked(testURL, false)) {
								// https worked.
								user.setProtocol("https");
							}
						}
					}
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}

	private void horribleHack(float float_val, byte byte_val, int int_val, boolean bool_val) {}

	private void horribleHack(boolean bool_val, byte byte_val, float float_val, int int_val) {}

	private void horribleHack(boolean bool_val, int int_val, byte byte_val, float float_val) {}

	private String httpConnect(String server, String username, String password)
		{
			// Returns the response lines joined without line breaks, or an empty string on a
			// non-200 code or any exception; doInBackground treats empty as failure.
			StringBuffer retData = new StringBuffer();

			try {
				// Cleanup.
				String cleanedServer = server.replace("http://","");

				// First, we need to establish a connection to the VOD server.
				URL url = new URL(String.format("http://%s/player_api.php?username=%s&password=%s",
												cleanedServer, username, password));
				// The logged URL replaces the password with asterisks.
				Log.d("httpURL", String.format("http://%s/player_api.php?username=%s&password=%s",
												cleanedServer, username, "***"));

				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				// Both timeouts come from the current domain's logon setting, in milliseconds.
				connection.setReadTimeout(Constants.CURRENT_DOMAIN.getDnsLogonTimeout());
				connection.setConnectTimeout(Constants.CURRENT_DOMAIN.getDnsLogonTimeout());
				connection.setRequestMethod("GET");

				int responseCode = connection.getResponseCode();

				if (responseCode == HttpURLConnection.HTTP_OK) {
					// Success.  Read the data.
					BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
					String inputLine;

					while ((inputLine = in.readLine()) != null) {
						retData.append(inputLine);
					}
					in.close();
				}
				connection.disconnect();
			}
			catch (Exception e){
				e.printStackTrace();
			}

			return retData.toString();
		}

	private void httpConnect(String server, String username, String password, float float_val, char char_val, int int_val, String some_str) {}

	private void httpConnect(String server, String username, String password, int int_val, char char_val, float float_val, String some_str) {}

	private void httpConnect(String server, String username, String password, String some_str, char char_val, int int_val, float float_val) {}

	private String httpsConnect(String server, String username, String password)
		{
			// Same steps as httpConnect but over HTTPS, with the same empty-string result on
			// failure and no log line.
			StringBuffer retData = new StringBuffer();

			try {
				// Cleanup.
				String cleanedServer = server.replace("https://","");

				// First, we need to establish a connection to the VOD server.
				URL url = new URL(String.format("https://%s/player_api.php?username=%s&password=%s",
												cleanedServer, username, password));

				HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
				connection.setReadTimeout(Constants.CURRENT_DOMAIN.getDnsLogonTimeout());
				connection.setConnectTimeout(Constants.CURRENT_DOMAIN.getDnsLogonTimeout());
				connection.setRequestMethod("GET");

				int responseCode = connection.getResponseCode();

				if (responseCode == HttpURLConnection.HTTP_OK) {
					// Success.  Read the data.
					BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
					String inputLine;

					while ((inputLine = in.readLine()) != null) {
						retData.append(inputLine);
					}
					in.close();
				}
				connection.disconnect();
			}
			catch (Exception e){
				e.printStackTrace();
			}

			return retData.toString();
		}

	private void httpsConnect(String server, String username, String password, byte byte_val, String some_str, boolean bool_val, char char_val) {}

	private void httpsConnect(String server, String username, String password, char char_val, String some_str, byte byte_val, boolean bool_val) {}

	private void httpsConnect(String server, String username, String password, char char_val, boolean bool_val, byte byte_val, String some_str) {}

	/**
	 * Loads the custom layout if the Domain supports it.
	 */
	private void loadCustomLayout()
		{
			// Now load the custom layout here if there is one.
			if(Constants.CURRENT_DOMAIN.isUseCustomLayout() && (Constants.CURRENT_DOMAIN.getCustomLayoutURL() != null) &&
			   (Constants.CURRENT_DOMAIN.getCustomLayoutURL().length() > 0)) {
				// Only reached when the current domain enables a custom layout and has a non-empty
				// URL; otherwise every layout stays null from doInBackground's reset.
				try {
					URL layoutURL = new URL(Constants.CURRENT_DOMAIN.getCustomLayoutURL());
					int response;
					HttpsURLConnection httpsURLConnection = null;
					HttpURLConnection httpURLConnection = null;

					// First, we need to establish a connection to the custom layout server.
					if(Constants.CURRENT_DOMAIN.getCustomLayoutURL().toLowerCase().startsWith("http:")) {
						httpURLConnection = (HttpURLConnection) layoutURL.openConnection();
						// Layout fetches use 2 s timeouts, shorter than the 5 s probes.
						httpURLConnection.setReadTimeout(2000);
						httpURLConnection.setConnectTimeout(2000);
						httpURLConnection.setRequestMethod("GET");
						response = httpURLConnection.getResponseCode();
					} else {
						// Any URL not starting with http:, ignoring case, is opened as HTTPS; a
						// scheme that yields no HttpsURLConnection throws and is caught.
						httpsURLConnection = (HttpsURLConnection) layoutURL.openConnection();
						httpsURLConnection.setReadTimeout(2000);
						httpsURLConnection.setConnectTimeout(2000);
						httpsURLConnection.setRequestMethod("GET");
						response = httpsURLConnection.getResponseCode();
					}

					if(response == HttpURLConnection.HTTP_OK) {
						StringBuffer layoutBuffer = new StringBuffer();
						BufferedReader in;

						// Exactly one connection was opened, so a null http connection means the
						// https one is in use.
						if(httpURLConnection != null) {
							in = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
						} else {
							in = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream()));
						}

						String inputLine;

						while ((inputLine = in.readLine()) != null) {
							layoutBuffer.append(inputLine);
						}

						in.close();
						// Stored only for a 200 response; other codes leave the layout null.
						Constants.CURRENT_DOMAIN.setCustomLayout(layoutBuffer.toString());
					}

					if(httpURLConnection != null) {
						httpURLConnection.disconnect();
					} else {
						httpsURLConnection.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	private void loadCustomLayout(byte byte_val, float float_val, char char_val, short short_val) {}

	private void loadCustomLayout(char char_val, byte byte_val, float float_val, short short_val) {}

	private void loadCustomLayout(char char_val, byte byte_val, short short_val, float float_val) {}

	/**
	 * Parses the retrieved VOD data from the custom creds.
	 */
	private void parseVodInfo(String json)
		{
			try {
				// The account is replaced before parsing, so malformed input, including the empty
				// string from a failed fetch, leaves an empty or partly filled account rather than
				// the previous one.
				this.user = new UserAccount();

				JSONObject json_data = new JSONObject(json);
				JSONObject user_data = json_data.getJSONObject("user_info");

				// getString throws for any missing key, which skips the remaining fields and
				// horribleHack.
				this.user.setUsername(user_data.getString("username"));
				this.user.setPassword(user_data.getString("password"));
				this.user.setAuth(user_data.getString("auth"));
				this.user.setMax_connections(user_data.getString("max_connections"));
				this.user.setExp_date(user_data.getString("exp_date"));
				this.user.setStatus(user_data.getString("status"));
				this.user.setActive_cons(user_data.getString("active_cons"));
				this.user.setAllowed_output_formats(user_data.getString("allowed_output_formats"));

				JSONObject server_data = json_data.getJSONObject("server_info");

				this.user.setUrl(server_data.getString("url"));
				// Ports are kept as strings because horribleHack formats them straight into URLs.
				this.user.setPort(server_data.getString("port"));
				this.user.setHttps_port(server_data.getString("https_port"));
				this.user.setProtocol(server_data.getString("server_protocol"));
				this.user.setRtmp_port(server_data.getString("rtmp_port"));

				// Get the actual correct URL and port for the VOD service.
				horribleHack();
			} catch (Exception e){
				Log.d("ExceptionJSON","Unable to parse VOD info");
				e.printStackTrace();
			}
		}

	private void parseVodInfo(String json, float float_val, String some_str, byte byte_val, short short_val) {}

	private void parseVodInfo(String json, String some_str, short short_val, byte byte_val, float float_val) {}

	private void parseVodInfo(String json, short short_val, byte byte_val, String some_str, float float_val) {}

	@Override
	protected String doInBackground(String... server_data)
	{
		//Reset all custom layouts first.
		for(Domain domain : Constants.LAF_DOMAINS) {
			// Cleared before any network work so a layout from an earlier domain or run cannot
			// outlive a failed fetch.
			domain.setCustomLayout(null);
		}

		// server_data needs at least three entries, since index 2 is read below.
		StringBuffer retData = new StringBuffer();

		// First, we need to establish a connection to the VOD server.
		if(server_data[2].toLowerCase().startsWith("http://")) {
			// Try HTTP only.
			retData.append(httpConnect(server_data[2],server_data[0],server_data[1]));
		} else if(server_data[2].toLowerCase().startsWith("https://")) {
			// Try HTTPS only.
			retData.append(httpsConnect(server_data[2],server_data[0],server_data[1]));
		} else {
			// With no scheme, HTTP is tried first and HTTPS only when HTTP returned nothing.
			retData.append(httpConnect(server_data[2],server_data[0],server_data[1]));

			if(retData.length() == 0){
				// Try HTTPS instead.
				retData.append(httpsConnect(server_data[2],server_data[0],server_data[1]));
			}
		}

		// Parsing runs even on an empty response, which fails inside parseVodInfo and is only
		// logged.
		parseVodInfo(retData.toString());

		// Now load the custom layout here if there is one.
		loadCustomLayout();

		return retData.toString();
	}

	/**
	 * Written by doInBackground on the worker thread, so read it after the task finishes; it is
	 * null until set or parsed.
	 */
	public UserAccount getUser() {
		return user;
	}

	public void setUser(UserAccount user) {
		this.user = user;
	}
}
