/*
 * Runs one of two credential operations off the UI thread, chosen by setType before execute,
 * against an SQLite file named "vod" in the directory given by setPath. Storing replaces the saved
 * username and password for the domain, records that domain as the last one used, and then reloads
 * a set of global Constants flags from configuration, writing defaults where items are missing.
 * Retrieving reads the saved username and password for the domain. In onPostExecute the delegate
 * is told the outcome on the UI thread. Username, password and domain are read through
 * String.valueOf, so a setter never called is stored and matched as the text "null".
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.io.File;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;

public class UserDataTask extends AsyncTask<String, Void, String> {

    public enum UserOperation {STOREUSER,RETRIEVEUSER};
    private String username;
    private String password;
    private UserOperation selectedMethod;
    public AsyncResponse delegate = null;
    private String domain;
    /**
     * Holds the username at index 0 and the password at index 1. It stays null unless the retrieve
     * query completes without an exception.
     */
    private String[] retrievedUser;
    private String thePath;

    public UserDataTask(AsyncResponse asyncResponse) {
        delegate = asyncResponse;//Assigning call back interfacethrough constructor
    }
    /**
     * Opens the database file, creating it if needed, at thePath followed by "/vod". Each caller
     * is responsible for closing the handle it gets.
     */
    private SQLiteDatabase getDB()
    {
        return SQLiteDatabase.openOrCreateDatabase(new File(String.format("%s/vod",thePath)).getAbsoluteFile(), null);
    }

    private void createUserTableIfNotAlreadyExists(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE IF NOT EXISTS users(username VARCHAR,password VARCHAR, domain VARCHAR)");
        String mySql = "PRAGMA table_info(" + "users" + ")";
        Cursor cur = db.rawQuery(mySql, null);

        cur.moveToFirst();
        boolean found = false;
        // A do-while is used because the cursor was moved to its first row beforehand. The table
        // always exists by now, so there is at least one column row to read.
        do
        {
            String column = cur.getString(1);
            if(column.equals("domain"))
            {
                found = true;
                break;
            }
        }
        while (cur.moveToNext());
        cur.close();
        if(!found)
        {
            db.execSQL(String.format("alter table %s ADD domain VARCHAR","users"));
        }
    }

    private void retrieveUser()
    {
        try
        {
            SQLiteDatabase db = getDB();
            String[] out = new String[2];
            // This does not create the table first, so if the table is missing the query throws
            // and retrievedUser stays null. SQLite matches USERS to users regardless of case.
            Cursor cursor = db.rawQuery("select username, password from USERS where domain = ?", new String[]{String.valueOf(domain)});
            // If several rows match, the last one wins. With no match the array holds two nulls
            // rather than being null, so the delegate still gets called.
            while (cursor.moveToNext()) {
                out[0] = cursor.getString(0);
                out[1] = cursor.getString(1);
            }
            cursor.close();
            db.close();
            this.retrievedUser = out;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each config item is read through DatabaseManager, and a default is stored when the item is
     * missing. If any step throws, the rest are skipped and the Constants they set keep their
     * previous values.
     */
    private void preLoadDomainSpecificVariables()
    {
        try
        {
            DatabaseManager usc = new DatabaseManager();
            usc.setThePath(thePath);
            String donvalue = null;
            // The one stored flatten value drives both FLATTEN_MENU and REMOVE_MIRROR. Only a
            // case-insensitive "on" turns them on.
            if((donvalue = usc.retrieveConfigItem("flatten_menu_on_off")) == null)
            {
                usc.storeConfigItem("flatten_menu_on_off","off");
                usc.storeConfigItem("remove_mirror_on_off","off");
                Constants.FLATTEN_MENU = false;
                Constants.REMOVE_MIRROR = false;
            }
            else
            {
                if(donvalue != null && donvalue.equalsIgnoreCase("on"))
                {
                    Constants.FLATTEN_MENU = true;
                    Constants.REMOVE_MIRROR = true;
                }
                else
                {
                    Constants.FLATTEN_MENU = false;
                    Constants.REMOVE_MIRROR = false;
                }
            }

            if((donvalue = usc.retrieveConfigItem("flatten_menu_type2_on_off")) == null)
            {
                usc.storeConfigItem("flatten_menu_type2_on_off","off");
            }

            // The item is read again after its default may have been written. Any stored value
            // other than exactly "off" enables the second flat style.
            if(usc.retrieveConfigItem("flatten_menu_type2_on_off").equals("off"))
            {
                Constants.FLAT_MENU_STYLE2 = false;
            }
            else
            {
                Constants.FLAT_MENU_STYLE2 = true;
            }

            // default new tv
            if(usc.retrieveConfigItem("config_tvnewepg") == null)
            {
                usc.storeConfigItem("config_tvnewepg", "on");
            }

            String bubblens = usc.retrieveConfigItem("bubbleus");
            String bubblenuk = usc.retrieveConfigItem("bubbleuk");
            if(bubblens == null)
            {
                usc.storeConfigItem("bubbleus","on");
            }

            if(bubblenuk == null)
            {
                usc.storeConfigItem("bubbleuk","on");
            }
            String uk = null;
            // Only a stored "on" selects the 12-hour display. A missing item or any other value
            // keeps the 24-hour display.
            if((uk = usc.retrieveConfigItem("config_12_hr")) != null && uk.equalsIgnoreCase("on"))
            {
                Constants.showTimeAs24Hour = false;
            }
            else
            {
                Constants.showTimeAs24Hour = true;
            }

            // 1 = vlc, 2 = exo, 3 = mx
            String selectedPlayer =  usc.retrieveConfigItem("config_default_player");
            // Missing, blank or literal "null" values fall back to player 1.
            if(selectedPlayer == null || selectedPlayer.trim().length() == 0 || selectedPlayer.trim().equalsIgnoreCase("null"))
            {
                Constants.DEFAULT_PLAYER =  1;
            }
            else
            {
                // An unrecognised name leaves DEFAULT_PLAYER with whatever value it already had.
                if(selectedPlayer.equalsIgnoreCase("vlc"))
                {
                    Constants.DEFAULT_PLAYER =  1;
                }
                else if(selectedPlayer.equalsIgnoreCase("exo"))
                {
                    Constants.DEFAULT_PLAYER =  2;
                }
                else if(selectedPlayer.equalsIgnoreCase("mx"))
                {
                    Constants.DEFAULT_PLAYER =  3;
                }
            }

            if(usc.retrieveConfigItem("tvexo") == null)
            {
                usc.storeConfigItem("tvexo", "off");
            }

            if(usc.retrieveConfigItem("config_tvpreview") == null)
            {
                usc.storeConfigItem("config_tvpreview", "on");
            }
            //Preferences
            String scod = usc.retrieveConfigItem("config_system_showcountsonmenus");
            if (scod == null) {
                usc.storeConfigItem("config_system_showcountsonmenus", "on");
                Constants.CONFIG_SHOW_SUBITEM_COUNTS = true;
            }
            else
            {
                // Unlike the other flags, this check is case-sensitive, so "On" turns the counts
                // off.
                if(scod.equals("on"))
                {
                    Constants.CONFIG_SHOW_SUBITEM_COUNTS = true;
                }
                else
                {
                    Constants.CONFIG_SHOW_SUBITEM_COUNTS = false;
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The flag reload that follows the try block runs even when storing throws. A failed store
     * therefore still refreshes the Constants.
     */
    private void storeUser()
    {
        try
        {
            SQLiteDatabase db = getDB();
            createUserTableIfNotAlreadyExists(db);
            // Deleting before inserting keeps at most one row per domain, so a second store for
            // the same domain overwrites the first.
            db.execSQL("delete from USERS where domain = ?", new Object[]{String.valueOf(domain)});
            db.execSQL("INSERT INTO USERS VALUES(?,?, ?)", new Object[]{String.valueOf(username),String.valueOf(password),String.valueOf(domain)});
            // The last-used record is a CONFIGURATION row matched by key and by a domain value of
            // "lastused", with the chosen domain in the middle column. This table is not created
            // here, so if it is missing the store throws and LAF_USERS_LAST_USED_DOMAIN is left
            // unchanged.
            db.execSQL(String.format("delete from %s where key = '%s' and domain = '%s'","CONFIGURATION","LAF_USERS_LAST_USED_DOMAIN","lastused"));
            db.execSQL(String.format("insert into %s VALUES('%s',?, '%s')","CONFIGURATION","LAF_USERS_LAST_USED_DOMAIN","lastused"), new Object[]{String.valueOf(domain)});
            Constants.LAF_USERS_LAST_USED_DOMAIN = domain;
            db.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // set flags
        preLoadDomainSpecificVariables();
    }

    public String getDomain() {
        return domain;
    }

    public String getPassword() {
        return password;
    }

    public String getPath() {
        return thePath;
    }
    public String[] getRetrievedUser() {
        return retrievedUser;
    }
    /**
     * Runs on the worker thread and ignores its arguments. Exceptions are caught and printed, and
     * it always returns an empty string.
     */
    @Override
    public String doInBackground(String... arg0) {
        try {
            switch (this.selectedMethod) {
                case STOREUSER:
                    this.storeUser();
                    break;
                case RETRIEVEUSER:
                    this.retrieveUser();
                    break;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return "";


    }

    public String getUsername() {
        return username;
    }

    @Override
    public void onPostExecute(String result) {

        // report the result of the selected operation to the delegate
        switch (this.selectedMethod) {
            case STOREUSER:
                delegate.processFinish(null);
                break;
            case RETRIEVEUSER:
                // A failed retrieve leaves retrievedUser null, so the delegate is not notified at
                // all. A query that ran but found no match reports two nulls.
                if(retrievedUser != null) {
                    delegate.processFinish(retrievedUser[0],retrievedUser[1]);
                }
                break;
        }
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPath(String thePath) {
        this.thePath = thePath;
    }

    public void setType(UserOperation type) {
        this.selectedMethod = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
