/*
 * Lets the user pick a VPN server from a list fetched in the background, type credentials when the
 * chosen profile has none, and connect or disconnect through the OpenVPN library. onCreate asks a
 * ContentLoader for the server list (GET_VPN_DATA), which arrives in processFinish(LinkedList);
 * that fills the spinner and, when launched from logon, finds the last used server and calls
 * startVpn. startVpn requests that server's config file (GET_VPN_CONFIG), whose text arrives in
 * processFinish(String,String) and is handed with credentials to OpenVpnApi.startVpn. Library
 * state broadcasts on "connectionState" reach setStatus, which updates the screen and, on
 * CONNECTED, saves the server and credentials. The server list, thread and service are static, so
 * they are shared by every instance and outlive a single activity.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.VpnService;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.textfield.TextInputLayout;

import de.blinkt.openvpn.OpenVpnApi;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.OpenVPNThread;
import de.blinkt.openvpn.core.VpnStatus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.FocusHandlers;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ContentLoader;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.VpnProfile;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;
import p40fa73c9.pd27f5a16.pbea71c4f.pdb3a4a28;

/**
 * The two processFinish overloads are the AsyncResponse callbacks where the results of the
 * ContentLoader requests started here come back, one carrying config text and one carrying the
 * server list.
 */
public class ConfigVpnActivity extends AppCompatActivity implements AsyncResponse {
    /**
     * Index into servers of the spinner choice, set by onItemSelected; it stays 0, the first
     * server, until the spinner reports a selection.
     */
    private int selectedItem = 0;
    private UserAccount user;
    private DatabaseManager dbRoutines;
    private String filesDir;
    /**
     * Static, so every instance sees the list last delivered to processFinish(LinkedList);
     * startVpn returns false while it is still null.
     */
    private static LinkedList<VpnProfile> servers;
    /**
     * Alias for this, set first in onCreate, so the anonymous listeners can pass the activity to
     * toasts and loaders.
     */
    private ConfigVpnActivity context;
    /**
     * True only when launched with fromlogon=logon while not connected; CONNECTED, DISCONNECTED,
     * NONETWORK or a missing last server clear it so the auto-connect and hand-off happen once.
     */
    private boolean runFromLogon = false;
    /**
     * Profile whose config URL matched "lastvpnserverused"; startVpn and processFinish use it in
     * place of servers.get(selectedItem) while runFromLogon is true.
     */
    private VpnProfile selectedServerItem;
    /**
     * Config URL of the server being connected; on CONNECTED it is saved as "lastvpnserverused"
     * and used as the prefix of the per-server "_un" and "_pw" keys.
     */
    private String selectedServer=null;

    /**
     * Created once by createBaseObjects and shared statically; stopVpn and stopVPNOnLogOut stop
     * the connection through vpnThread.
     */
    private static OpenVPNThread vpnThread;
    /**
     * Only its non-null state is tested here, as a sign that createBaseObjects has run; the status
     * itself is read through the static OpenVPNService.getStatus.
     */
    private static OpenVPNService vpnService;

    /**
     * Filled from the two text fields by setUSerSuppliedUserNameAndPassword and null before that;
     * passed to OpenVpnApi.startVpn when the profile has no username and saved per server on
     * CONNECTED.
     */
    String userSuppliedUsername=null;
    String userSuppliedPassword=null;


    String status=null;


    /**
     * Returns false before any instance has run createBaseObjects, even if the library reports
     * CONNECTED, because vpnService is still null then.
     */
    public static boolean isConnected()
    {
        return vpnService!=null && OpenVPNService.getStatus().equals("CONNECTED") ? true : false;
    }


    /**
     * Static so it can be called without an instance; it stops the thread only while the status is
     * CONNECTED, and any exception, including one from a vpnThread never created, is printed and
     * ignored.
     */
    public static void stopVPNOnLogOut()
    {
        try {
            if (OpenVPNService.getStatus().equals("CONNECTED")) {
                vpnThread.stop();
            }
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Lazily creates the shared thread and service; called from onCreate and onPostResume so
     * isConnected and stopVpn find them set.
     */
    public void createBaseObjects()
    {
        if(vpnThread==null) {
            vpnThread=new OpenVPNThread();
        }
        if(vpnService==null) {
            vpnService=new OpenVPNService();
        }
    }
    /**
     * Receives the answer from the VPN permission dialog started in processFinish with request
     * code 1; the code is not checked, and on RESULT_OK startVpn runs again, fetching the config
     * once more so processFinish now finds permission granted.
     */
    public void onActivityResult(int request,int result,Intent data)
    {
        super.onActivityResult(request,result,data);
        if(result==RESULT_OK)
        {
            startVpn();
        }
    }
    /**
     * Returns false, with nothing started, when the list is missing or a needed username or
     * password is blank; otherwise returns true after launching the config request, even when that
     * launch throws.
     */
    private boolean startVpn() {
        //now ascertain whether this user has a username and password provided.

        if(servers==null) {
            return false;
        }
        // Picks the profile being connected, selectedServerItem when run from logon, else the
        // spinner choice; a null or blank username there means the user must type credentials.
        String username=(runFromLogon ? selectedServerItem : servers.get(selectedItem)).getUsername();
        if(username==null || username.trim().length()==0) {
            //get the details from the screen.
            setUSerSuppliedUserNameAndPassword();
            if (userSuppliedUsername == null || userSuppliedUsername.trim().length() == 0 ||
                    userSuppliedPassword == null || userSuppliedPassword.trim().length() == 0
                    ) {
                UiUtils.cToast("Please supply username and password.", context, context, Toast.LENGTH_SHORT);
                return false;
            }
        }
        try {
            ContentLoader getVPNFile=new ContentLoader(context,filesDir,user,context, ServiceRequests.RequestType.GET_VPN_CONFIG,-1);
            // From logon, selectedServer already holds "lastvpnserverused" set in
            // processFinish(LinkedList); otherwise it is taken from the spinner choice so
            // setStatus records the server actually used.
            if(runFromLogon) {
                getVPNFile.setUrlPath(selectedServer);
            }
            else {
                selectedServer=servers.get(selectedItem).getUrlForConfigFile();
                getVPNFile.setUrlPath(selectedServer);
            }
            // Runs asynchronously; the config text comes back in processFinish(String,String).
            getVPNFile.execute();
        } catch(Exception e)
        {
            e.printStackTrace();
            // On a launch failure the buttons are toggled here, and the connect click handler
            // toggles them again because startVpn still returns true, so the two toggles cancel
            // out and connect stays shown.
            toggleButtons();
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before anything else so listeners created below can use it.
        context=this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuration_vpn);

        createBaseObjects();

        TextClock clock=findViewById(R.id.textClock);
        if(clock!=null) {
            // Both formats get the same pattern so the choice holds whatever the device 12/24 hour
            // setting; HH shows 0 to 23 and hh 1 to 12, so 14:05 reads "14:05:00" or "02:05:00".
            if (Constants.showTimeAs24Hour) {
                clock.setFormat12Hour("E, dd MMM HH:mm:ss");
                clock.setFormat24Hour("E, dd MMM HH:mm:ss");
            } else {
                clock.setFormat12Hour("E, dd MMM hh:mm:ss");
                clock.setFormat24Hour("E, dd MMM hh:mm:ss");
            }
        }
        filesDir = getFilesDir().getAbsolutePath();
        Intent intent=getIntent();
        // The user extra is passed on to every ContentLoader this screen creates.
        user=intent.getParcelableExtra("user");

        // The logon flag is set only when not already connected; when already connected,
        // processFinish(LinkedList) takes its else branch instead.
        if(intent!=null && intent.hasExtra("fromlogon") && intent.getStringExtra("fromlogon").equals("logon")) {
            //we want this activity to connect to the VPN and then re-launch the main menu. But only if we aren't already connected.
            if(!isConnected()) {
                runFromLogon=true;
            }
        }

        // Each listed view gets the shared switch focus handler; the array holds a single id.
        int[] switchIds = {R.id.config_vpn_connectatlogin};

        for (int i : switchIds) {
            View view = findViewById(i);
            view.setOnFocusChangeListener(FocusHandlers.SwitchHandler2);
        }
        Switch vpnOnLogonSwitch = (Switch) findViewById(R.id.config_vpn_connectatlogin);
        dbRoutines=new DatabaseManager();
        // Config items are read and written through a DatabaseManager rooted at the app files
        // directory.
        dbRoutines.setThePath(getApplication().getFilesDir().getAbsolutePath());
        String thecurrentssetting=dbRoutines.retrieveConfigItem("config_vpn_on_logon");
        // Normalises the stored setting: anything other than "on", including a missing value, is
        // written back as "off", so the key always exists afterwards.
        if(thecurrentssetting!=null && thecurrentssetting.equals("on")) {
            vpnOnLogonSwitch.setChecked(true);
            dbRoutines.storeConfigItem("config_vpn_on_logon","on");
        }
        else {
            vpnOnLogonSwitch.setChecked(false);
            dbRoutines.storeConfigItem("config_vpn_on_logon","off");
        }

        // Turning the switch on requires a saved "lastvpnserverused"; without one it toasts and
        // unchecks, which fires this listener again with the switch off and stores "off". The
        // lookup also overwrites the selectedServer field.
        vpnOnLogonSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (vpnOnLogonSwitch.isChecked()) {
                    DatabaseManager tempRoutines=new DatabaseManager();
                    tempRoutines.setThePath(getApplication().getFilesDir().getAbsolutePath());
                    selectedServer=tempRoutines.retrieveConfigItem("lastvpnserverused");
                    if (selectedServer == null) {
                        UiUtils.cToast("Please connect to a server first.", context, context, Toast.LENGTH_SHORT);
                        vpnOnLogonSwitch.setChecked(false);
                    } else {
                        dbRoutines.storeConfigItem("config_vpn_on_logon","on");
                    }
                }
                else
                {
                    dbRoutines.storeConfigItem("config_vpn_on_logon","off");

                }
            }
        });



        Button connectButton=(Button) findViewById(R.id.btn_config_connect_btn);
        Button disconnectButton=(Button) findViewById(R.id.btn_config_disconnect_btn);
        Button storeUserNamePassword=(Button) findViewById(R.id.btn_storeUsernamePass);
        TextView connStatus=(TextView) findViewById(R.id.config_vpn_status_label);

        connectButton.setOnFocusChangeListener(FocusHandlers.ButtonHandler);
        disconnectButton.setOnFocusChangeListener(FocusHandlers.ButtonHandler);
        storeUserNamePassword.setOnFocusChangeListener(FocusHandlers.ButtonHandler);

        // Initial button state follows the current library status: when connected only disconnect
        // is shown, with the lock image, otherwise only connect.
        if(vpnService!=null && OpenVPNService.getStatus().equals("CONNECTED"))
        {
            connectButton.setFocusable(false);
            connectButton.setEnabled(false);
            connectButton.setVisibility(View.GONE);

            disconnectButton.setVisibility(View.VISIBLE);
            disconnectButton.setFocusable(true);
            disconnectButton.setEnabled(true);
            ImageView iv=findViewById(R.id.config_vpn_image);
            int RID= R.drawable.lock;
            iv.setImageResource(RID);
            connStatus.setText("Connected to VPN");
        }
        else
        {
            connectButton.setFocusable(true);
            connectButton.setEnabled(true);
            connectButton.setVisibility(View.VISIBLE);

            disconnectButton.setVisibility(View.GONE);
            disconnectButton.setFocusable(false);
            disconnectButton.setEnabled(false);
            connStatus.setText("Not connected to VPN");
        }

        // Buttons are toggled only when startVpn returned true, so a missing list or missing
        // credentials leaves connect shown.
        connectButton.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {
                                                 if(startVpn()) {
                                                     toggleButtons();
                                                 }
                                             }
                                         }
        );

        // Buttons are toggled whether or not stopVpn succeeded.
        disconnectButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {

                                                    stopVpn();
                                                    toggleButtons();
                                                }
                                            }
        );

        // Library state changes reach setStatus through this receiver; it is unregistered in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("connectionState"));
        // Sets up the library log cache in the app cache directory before any connection is
        // attempted.
        VpnStatus.initLogCache(getCacheDir());


        try {
            // Requests the server list; the result arrives in processFinish(LinkedList), and a
            // failure to launch is only printed.
            ContentLoader getVPNDetailsFile = new ContentLoader(this, getFilesDir().getAbsolutePath(), user, this, ServiceRequests.RequestType.GET_VPN_DATA, -1);
            getVPNDetailsFile.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On back, stop the VPN if it isn't connected, then close this screen.
        OnBackPressedCallback callback = new OnBackPressedCallback(true ) {
            @Override
            public void handleOnBackPressed() {
                //check to see if we're connected
                if(!isConnected()) {
                    Log.d("BACKPRESSED","BACKPRESSED");
                    stopVpn();
                }
                finish();
            }
        };
        // Registering with the activity as owner ties the callback to its lifecycle, so it is
        // dropped when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Hides the system bars each time the activity resumes and re-runs createBaseObjects so
        // the shared objects exist.
        UiUtils.HideBars(getWindow(),false);
        createBaseObjects();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy matches the registration in onCreate and stops
        // broadcasts reaching a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * The first argument is the config text passed to the library as the profile to start.
     */
    @Override
    public void processFinish(String s,String output) {
        //now we have all the information needed for the startVPN.
        try {
            // VpnService.prepare returns an intent while the user has not yet granted VPN
            // permission; that dialog's answer comes back in onActivityResult, which restarts the
            // whole request.
            Intent intent=VpnService.prepare(this);
            if (intent != null) {
                startActivityForResult(intent, 1);

            } else {
                //started from logon? then use the selected server's username and password
                if(runFromLogon) {
                    // From logon the profile's own credentials are used if it has a username, else
                    // the typed ones, which processFinish(LinkedList) put into the fields from the
                    // saved "_un" and "_pw" values before startVpn read them.
                    if(selectedServerItem.getUsername()!=null && selectedServerItem.getUsername().trim().length()!=0) {
                        OpenVpnApi.startVpn(context,s,selectedServerItem.getUsername(),selectedServerItem.getPassword());
                    }
                    else
                    {
                        OpenVpnApi.startVpn(context,s,this.userSuppliedUsername,this.userSuppliedPassword);
                    }
                }
                else
                {
                    // A username of "none", in any case, means the server needs no login, so null
                    // credentials are passed.
                    if(servers.get(selectedItem).getUsername()!=null && servers.get(selectedItem).getUsername().equalsIgnoreCase("none")) {
                        OpenVpnApi.startVpn(context,s,null,null);
                    }

                    else
                    {
                        // Otherwise the profile's own credentials win, and the typed ones are used
                        // only when its username is null or blank.
                        if(servers.get(selectedItem).getUsername()!=null && servers.get(selectedItem).getUsername().trim().length()!=0) {
                            OpenVpnApi.startVpn(context,s,servers.get(selectedItem).getUsername(),servers.get(selectedItem).getPassword());
                        }
                        else
                        {
                            OpenVpnApi.startVpn(context,s,this.userSuppliedUsername,this.userSuppliedPassword);
                        }
                    }
                }
            }
        } catch(RemoteException e)
        {
            e.printStackTrace();
            // A RemoteException from the library flips the buttons back.
            toggleButtons();
        }
    }

    @Override
    public void processFinish(LinkedList servers) {
        //this is the list of vpn servers.
        this.servers=servers;
        if(servers!=null && servers.size()>0) {
            //check to see if this has an associated username and password.
            EditText inputEditTextUsn = (EditText) findViewById(R.id.config_vpn_usernamespecified);
            EditText inputEditTextPsd = (EditText) findViewById(R.id.config_vpn_passwordspecified);
            // Field visibility first follows the first server, which is the spinner's initial
            // position; onItemSelected adjusts it for later choices.
            if (this.servers.getFirst().getUsername()==null || this.servers.getFirst().getUsername().trim().length()==0) {
                inputEditTextUsn.setVisibility(View.VISIBLE);
                inputEditTextPsd.setVisibility(View.VISIBLE);
            } else {
                inputEditTextUsn.setVisibility(View.GONE);
                inputEditTextPsd.setVisibility(View.GONE);
            }

            Spinner numberPicker = (Spinner) findViewById(R.id.epg_adjustment_spinner);
            final TextInputLayout til3=(TextInputLayout) findViewById(R.id.spinner_layout);

            dbRoutines.retrieveConfigItem("epg_offset");
            //populate the server spinner.
            List<String> friendlyNames = new ArrayList<>();
            // Names are added in list order, so spinner position i names servers.get(i), which
            // onItemSelected relies on when it stores i in selectedItem.
            for (VpnProfile server : this.servers) {
                friendlyNames.add(server.getName());
            }

            // Create an ArrayAdapter using the server names and a default spinner layout
            ArrayAdapter pSpinner = new ArrayAdapter(this, android.R.layout.simple_spinner_item, friendlyNames);
            pSpinner.setDropDownViewResource(R.layout.simple_spinner);

            numberPicker.setAdapter(pSpinner);
            // Highlights the spinner's surrounding layout while it has focus: with icons or a
            // custom layout the highlight drawable gets a 2 pixel stroke in the configured colour,
            // otherwise it is used as is, and losing focus clears the background.
            numberPicker.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                      @Override
                                                      public void onFocusChange(View view, boolean hasFocus) {
                                                          if (hasFocus) {
                                                              //check to see if we're using standard icons or custom layouts.
                                                              if(Constants.LAF_USE_ICONS || (Constants.CURRENT_DOMAIN != null && Constants.CURRENT_DOMAIN.isUseCustomLayout())) {
                                                                  GradientDrawable langList = (GradientDrawable) view.getResources().getDrawable(R.drawable.spinner_highlighted, null);
                                                                  // Set the border stroke width and color.
                                                                  langList.setStroke(2, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                                                                  til3.setBackground(langList);
                                                              } else {
                                                                  til3.setBackground(view.getResources().getDrawable(R.drawable.spinner_highlighted,null));
                                                              }
                                                          } else {
                                                              til3.setBackground(null);
                                                          }
                                                      }
                                                  }

            );


            // Saves the chosen server name as "config_vpn_selected" and shows the credential
            // fields only for profiles without a username, prefilled from keys formed from the
            // config URL, so URL "a" reads "a_un" and "a_pw".
            numberPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    String networkName = (String) numberPicker.getSelectedItem();
                    selectedItem = i;

                    //insert the selected item into the database
                    try {
                        dbRoutines.storeConfigItem("config_vpn_selected", networkName);
                        VpnProfile vpnserver=ConfigVpnActivity.servers.get(selectedItem);

                        EditText inputEditTextUsn = (EditText) findViewById(R.id.config_vpn_usernamespecified);
                        EditText inputEditTextPsd = (EditText) findViewById(R.id.config_vpn_passwordspecified);
                        if(vpnserver.getUsername()!=null && vpnserver.getUsername().trim().length()!=0){
                            inputEditTextUsn.setVisibility(View.GONE);
                            inputEditTextPsd.setVisibility(View.GONE);
                            // Fields are cleared when hidden so stale typed values are not picked
                            // up for a profile that has its own credentials.
                            inputEditTextUsn.setText("");
                            inputEditTextPsd.setText("");
                        }
                        else
                        {
                            inputEditTextUsn.setVisibility(View.VISIBLE);
                            inputEditTextPsd.setVisibility(View.VISIBLE);
                            inputEditTextUsn.setText(dbRoutines.retrieveConfigItem(String.format("%1$s_un",vpnserver.getUrlForConfigFile())));
                            inputEditTextPsd.setText(dbRoutines.retrieveConfigItem(String.format("%1$s_pw",vpnserver.getUrlForConfigFile())));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Auto-connect from logon when not already connected: the saved last server is looked
            // up by config URL, ignoring case, and connected.
            if (runFromLogon && (vpnService==null || !vpnService.getStatus().equals("CONNECTED"))) {
                //get the host we want to connect from.
                //find it, then try to start it.
                boolean serverFound = false;
                DatabaseManager tempRoutines = new DatabaseManager();
                tempRoutines.setThePath(getApplication().getFilesDir().getAbsolutePath());
                selectedServer = tempRoutines.retrieveConfigItem("lastvpnserverused");
                for (VpnProfile server : this.servers) {
                    if (server.getUrlForConfigFile().equalsIgnoreCase(selectedServer)) {
                        selectedServerItem = server;
                        EditText l_username=(EditText) findViewById(R.id.config_vpn_usernamespecified);
                        EditText l_password=(EditText) findViewById(R.id.config_vpn_passwordspecified);
                        // The fields are filled either way so that startVpn, which reads them when
                        // the profile lacks a username, finds the saved credentials.
                        if(server.getUsername()!=null && server.getUsername().trim().length()>0) {
                            l_username.setText(server.getUsername());
                            l_password.setText(server.getPassword());
                        }
                        else
                        {
                            l_username.setText(dbRoutines.retrieveConfigItem(String.format("%1$s_un", server.getUrlForConfigFile())));
                            l_password.setText(dbRoutines.retrieveConfigItem(String.format("%1$s_pw", server.getUrlForConfigFile())));
                        }
                        // The button state is set by hand here rather than through toggleButtons;
                        // only enabled and focusable change, not visibility.
                        startVpn();
                        Button connectButton = (Button) findViewById(R.id.btn_config_connect_btn);
                        Button disconnectButton = (Button) findViewById(R.id.btn_config_disconnect_btn);
                        connectButton.setFocusable(false);
                        connectButton.setEnabled(false);
                        disconnectButton.setFocusable(true);
                        disconnectButton.setEnabled(true);
                        serverFound = true;
                        break;
                    }
                }
                // When the saved server is no longer in the list the logon flag is dropped, so no
                // auto-connect or hand-off follows.
                if (serverFound == false) {
                    runFromLogon = false;
                }
            }
            else
            {
                //started from logon but already connected, so go straight to the main menu
                if(runFromLogon) {
                    // Reached from logon only when already connected, so the pdb3a4a28 activity is
                    // started and this screen closes without connecting again.
                    runFromLogon = false;
                    Intent newintent = new Intent(this, pdb3a4a28.class);
                    startActivity(newintent);
                    finish();
                }
                else
                {
                    // Opened normally while connected: the screen is restored for the saved last
                    // server, its saved credentials are shown and disconnect is enabled.
                    if(isConnected()) {
                        //find the server we're connected to.
                        DatabaseManager tempRoutines = new DatabaseManager();
                        tempRoutines.setThePath(getApplication().getFilesDir().getAbsolutePath());
                        selectedServer = tempRoutines.retrieveConfigItem("lastvpnserverused");
                        for (VpnProfile server : this.servers) {
                            if (server.getUrlForConfigFile().equalsIgnoreCase(selectedServer)) {
                                selectedServerItem = server;
                                EditText l_username = (EditText) findViewById(R.id.config_vpn_usernamespecified);
                                EditText l_password = (EditText) findViewById(R.id.config_vpn_passwordspecified);
                                l_username.setText(dbRoutines.retrieveConfigItem(String.format("%1$s_un", server.getUrlForConfigFile())));
                                l_password.setText(dbRoutines.retrieveConfigItem(String.format("%1$s_pw", server.getUrlForConfigFile())));
                                Button connectButton = (Button) findViewById(R.id.btn_config_connect_btn);
                                Button disconnectButton = (Button) findViewById(R.id.btn_config_disconnect_btn);
                                connectButton.setFocusable(false);
                                connectButton.setEnabled(false);
                                disconnectButton.setFocusable(true);
                                disconnectButton.setEnabled(true);
                                //ensure that the spinner is set against the correct value.
                                Spinner spinner = (Spinner) findViewById(R.id.epg_adjustment_spinner);
                                // The spinner position is found by comparing display names with
                                // the saved server's name; the first equal name wins.
                                for (int i=0;i<pSpinner.getCount();i++) {
                                    Log.d("VPN", String.format("[%s] [%s]", (String) pSpinner.getItem(i), selectedServerItem.getName()));
                                    if (((String) pSpinner.getItem(i)).equals(selectedServerItem.getName())) {
                                        spinner.setSelection(i);
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
            // Sends the typed username and password, together with the whole server list, in a
            // PROPAGATE_VPN_DETAILS request; both must be non-blank or a toast is shown instead.
            Button storeAcoundDetails=(Button) findViewById(R.id.btn_storeUsernamePass);
            storeAcoundDetails.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View view) {
                                                          //get the username and password.
                                                          EditText inputEditTextUsn = (EditText) findViewById(R.id.config_vpn_usernamespecified);
                                                          EditText inputEditTextPsd = (EditText) findViewById(R.id.config_vpn_passwordspecified);

                                                          String username=inputEditTextUsn.getText().toString();
                                                          String password=inputEditTextPsd.getText().toString();
                                                          //check to see if we have a username and password
                                                          if(username!=null && username.trim().length()!=0 &&
                                                          password!=null && password.trim().length()!=0)
                                                          {
                                                              try {

                                                                  ContentLoader getVPNDetailsFile = new ContentLoader(context, filesDir, user, context, ServiceRequests.RequestType.PROPAGATE_VPN_DETAILS, -1);
                                                                  getVPNDetailsFile.setUsername(username);
                                                                  getVPNDetailsFile.setPassword(password);
                                                                  getVPNDetailsFile.setVPNServers(servers);
                                                                  getVPNDetailsFile.execute();
                                                              }catch(Exception e)
                                                              {
                                                                  e.printStackTrace();
                                                              }
                                                          }
                                                          else
                                                          {
                                                              UiUtils.cToast("Please supply username and password before setting on all VPNs",context,context,Toast.LENGTH_SHORT);
                                                          }
                                                      }
                                                  }
            );
        }
        else
        {
            // A null or empty list gets only this toast; the spinner and the store button are left
            // without listeners.
            UiUtils.cToast("Error connecting to server.",context,context,Toast.LENGTH_SHORT);
        }
    }


    /**
     * Internal codes used by setStatus to map the library's status strings onto one switch.
     */
    private static final int VPN_DISCONNECETED=0;
    private static final int VPN_CONNECTED=1;
    private static final int VPN_WAIT=2;
    private static final int VPN_AUTH=3;
    private static final int VPN_RECONNECTING=4;
    private static final int VPN_NONETWORK=5;

    /**
     * A null status is ignored, and any string not listed keeps vpnAction at -1, which falls to
     * the default case and changes nothing.
     */
    public void setStatus(String status)
    {
        int vpnAction=-1;
        if(status!=null) {
            TextView tv = (TextView) findViewById(R.id.config_vpn_status_label);
            switch(status)
            {
                case "DISCONNECTED": vpnAction=VPN_DISCONNECETED; break;
                case "CONNECTED": vpnAction=VPN_CONNECTED; break;
                case "WAIT": vpnAction=VPN_WAIT; break;
                case "AUTH": vpnAction=VPN_AUTH; break;
                case "RECONNECTING": vpnAction=VPN_RECONNECTING; break;
                case "NONETWORK": vpnAction=VPN_NONETWORK; break;
            }

            switch(vpnAction)
            {
                case VPN_CONNECTED:
                        // Connected: shows the lock image and saves "lastvpnserverused" plus
                        // "<server>_un" and "<server>_pw" from the last values read from the
                        // screen, which are null if none were read; from logon it then opens
                        // pdb3a4a28 and finishes.
                        tv.setText("Connected to VPN.");
                        Log.i("SERVICE",String.format("%1$s",OpenVPNService.getStatus()));

                        //set the image
                        ImageView iv=findViewById(R.id.config_vpn_image);
                        int RID= R.drawable.lock;
                        iv.setImageResource(RID);

                        //store the server and username and password
                        DatabaseManager dbRoutines=new DatabaseManager();
                        dbRoutines.setThePath(getApplication().getFilesDir().getAbsolutePath());
                        dbRoutines.storeConfigItem("lastvpnserverused",selectedServer);
                        dbRoutines.storeConfigItem(selectedServer + "_un", userSuppliedUsername );
                        dbRoutines.storeConfigItem( selectedServer  + "_pw", userSuppliedPassword );
                        if(runFromLogon) {
                            runFromLogon = false;
                            Intent intent = new Intent(this, pdb3a4a28.class);
                            startActivity(intent);
                            finish();
                        }

                        break;
                case VPN_DISCONNECETED:
                    // Resets the library's status through setDefaultStatus, shows the unlocked
                    // image and drops the logon flag.
                    tv.setText("Disconnected from VPN.");
                    OpenVPNService.setDefaultStatus();
                    iv=findViewById(R.id.config_vpn_image);
                    RID= R.drawable.lockunlock;
                    iv.setImageResource(RID);
                    runFromLogon=false;
                    break;
                case VPN_WAIT:
                    tv.setText("Waiting for server connection.");
                    break;
                case VPN_AUTH:
                    tv.setText("Server authenticating.");
                    break;
                case VPN_RECONNECTING:
                    // The logon flag is kept while reconnecting, so a later CONNECTED still
                    // completes the logon hand-off.
                    tv.setText("Reconnecting to VPN.");
                    iv=findViewById(R.id.config_vpn_image);
                    RID= R.drawable.lockunlock;
                    iv.setImageResource(RID);
                    break;
                case VPN_NONETWORK:
                    // No network ends the logon attempt, so a later CONNECTED will not open the
                    // next screen.
                    tv.setText("No network connection.");
                    runFromLogon=false;
                    break;

                default: break;
            }

        }
    }
    /**
     * Passes the "state" extra of each "connectionState" broadcast to setStatus; broadcasts
     * without it are ignored and exceptions are only printed.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if(intent.hasExtra("state")) {
                    Log.e("BROADCAST**************", intent.getStringExtra("state"));
                    setStatus(intent.getStringExtra("state"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };





    /**
     * Both values are reset to null first, so a missing field leaves null, which startVpn treats
     * the same as blank input.
     */
    public void setUSerSuppliedUserNameAndPassword() {
        userSuppliedUsername = null;
        userSuppliedPassword = null;
        EditText inputEditTextUsn=(EditText) findViewById(R.id.config_vpn_usernamespecified);
        EditText inputEditTextPsd=(EditText) findViewById(R.id.config_vpn_passwordspecified);

        if (inputEditTextUsn != null) {
            userSuppliedUsername = inputEditTextUsn.getText().toString();
        }

        if (inputEditTextPsd != null) {
            userSuppliedPassword = inputEditTextPsd.getText().toString();
        }
    }

    /**
     * Returns false when stopping throws, for example while vpnThread has not been created; the
     * unlocked image is set only after a successful stop. The back handler also calls this when
     * not connected.
     */
    public boolean stopVpn() {
        try {
            vpnThread.stop();
            ImageView iv=findViewById(R.id.config_vpn_image);
            int RID= R.drawable.lockunlock;
            iv.setImageResource(RID);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    };

    public void toggleButtons()
    {
        Button connectButton=(Button) findViewById(R.id.btn_config_connect_btn);
        Button disconnectButton=(Button) findViewById(R.id.btn_config_disconnect_btn);

        // The current visibility of the disconnect button decides the direction: visible means
        // switch to connect, anything else means switch to disconnect.
        if(disconnectButton.getVisibility()==View.VISIBLE)
        {
            connectButton.setFocusable(true);
            connectButton.setEnabled(true);
            connectButton.setVisibility(View.VISIBLE);

            disconnectButton.setVisibility(View.GONE);
            disconnectButton.setFocusable(false);
            disconnectButton.setEnabled(false);
        }
        else
        {
            connectButton.setFocusable(false);
            connectButton.setEnabled(false);
            connectButton.setVisibility(View.GONE);

            disconnectButton.setVisibility(View.VISIBLE);
            disconnectButton.setFocusable(true);
            disconnectButton.setEnabled(true);
        }
    }
}
