/*
 * Shows the splash screen and, on create, makes sure a shared Picasso instance exists. It then
 * compares a transformed decrypted resource string with a second decrypted resource, and only on a
 * match starts a ContentLoader with this activity as its callback. When that loader reports back,
 * processFinish(LinkedList) either opens IntroActivity or starts a thread that waits and then
 * routes to the VPN setup screen or pdb3a4a28. When the check fails in onCreate, no loader starts
 * and the splash stays up.
 */
package p40fa73c9.pd27f5a16.pbea71c4f;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.util.LinkedList;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.VodUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.ConfigVpnActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ContentLoader;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests;

import p576f3918.p1e305752.prrnas07654;

public class SplashActivity extends AppCompatActivity implements AsyncResponse {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        // Picasso is built only once, with an OkHttp3 downloader, and stored in Constants so later
        // screens reuse the same instance.
        if(Constants.picasso==null){
            Constants.picasso = new Picasso.Builder(getApplicationContext()).downloader(new OkHttp3Downloader(getApplicationContext())).build();
        }

        if(VodUtils.MashString(prrnas07654.decryptString(getResources().getString(R.string.domain))).equals(prrnas07654.decryptString(getResources().getString(R.string.checkstring)))) {
            try {
                // The activity is passed as the AsyncResponse, so the loader's results come back
                // to the processFinish overloads.
                ContentLoader c = new ContentLoader(this, this.getFilesDir().getAbsolutePath(), null, this, ServiceRequests.RequestType.REMOTE_CONFIG, -1);
                c.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onPostResume() {
        super.onPostResume();
        UiUtils.HideBars(getWindow(),false);
    }

    @Override
    public void processFinish(String message, String title) {

    }

    @Override
    public void processFinish(LinkedList lst) {

        String tmp = prrnas07654.decryptString(getResources().getString(R.string.domain));
        String film = "";

        // String.replace swaps every occurrence, so the API path or "payload.json" becomes "mp4/";
        // when neither text is present, film equals tmp unchanged.
        if(tmp.endsWith("=appinfo")){
            film=tmp.replace("/api/home.php?action=appinfo","mp4/");
        }else{
            film=tmp.replace("payload.json","mp4/");
        }

        String updateFilm = Constants.LAF_INTRO;
        // The intro runs only when LAF_INTRO is set, non-blank, and different from film ignoring
        // case; otherwise the timed route below is used.
        if(updateFilm!=null && updateFilm.trim().length()>0 && !updateFilm.equalsIgnoreCase(film)){
            Intent it=new Intent(this,IntroActivity.class);
            startActivity(it);
        }else{
            Constants.handleLAFOverLoad(findViewById(R.id.backgroundlayout));
            new Thread() {
                // Counts milliseconds of consecutive passing checks.
                int wait = 0;

                @Override
                public void run() {
                    try {

                        super.run();

                        // Stay on the splash screen while the domain check fails
                        while (wait < 3000) {
                            // Each pass adds 100 ms, and any failing check resets the count to 0,
                            // so the loop exits only after 30 passing checks in a row (30 × 100 =
                            // 3000), about three seconds.
                            sleep(100);
                            wait += 100;
                            if (!VodUtils.MashString(prrnas07654.decryptString(getResources().getString(R.string.domain))).equals(prrnas07654.decryptString(getResources().getString(R.string.checkstring)))) {
                                wait = 0;
                            }

                        }
                    } catch (Exception e) {
                        // An interrupted sleep or any other exception ends the wait early, and the
                        // finally block still routes onward.
                        System.out.println("EXc=" + e);
                    } finally {
                        // The routing runs on this worker thread once the loop ends or throws, and
                        // it reads the same config item as IntroActivity.startMainActivity.
                        DatabaseManager cfgReader = new DatabaseManager();
                        cfgReader.setThePath(SplashActivity.this.getApplication().getFilesDir().getAbsolutePath());
                        String vpnAtLogon = cfgReader.retrieveConfigItem("config_vpn_on_logon");
                        if (vpnAtLogon != null && vpnAtLogon.equalsIgnoreCase("on")) {
                            Intent vpnAct = new Intent(SplashActivity.this, ConfigVpnActivity.class);
                            vpnAct.putExtra("fromlogon", "logon");
                            startActivity(vpnAct);
                            finish();
                        } else {
                            Intent i = new Intent(SplashActivity.this, pdb3a4a28.class);
                            startActivity(i);
                            finish();
                        }

                    }


                }

            }.start();
        }
        // This assignment runs on every call, in both branches, just after the intro is launched
        // or the thread is started.
        Constants.GET_AAC_CODECS=tmp;

    }
}
