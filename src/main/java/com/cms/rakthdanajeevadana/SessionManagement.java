/*
 * Keeps the signed-in user's details in private SharedPreferences and answers whether a login
 * exists. A sign-in reply string is split on pipes into fixed positions and saved, and a profile
 * update overwrites a subset of them. getUserDetails reads the details back as a map, and logout
 * wipes the file and opens SigninActivity. The preferences handle is static and set in the
 * constructor, so at least one instance must exist before the static getUserDetails is called.
 */
package com.cms.rakthdanajeevadana;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManagement {

    private static SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;


    private static final String PREF_NAME = "cms_droidrdjd";
    private static final String IS_LOGIN = "IsLoggedIn";

    public SessionManagement(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void createLoginSession(String strSuccessData){

        editor.putBoolean(IS_LOGIN, true);
        // The limit -1 keeps trailing empty fields, so a reply ending in a pipe still yields all
        // slots, while fewer than ten fields throws ArrayIndexOutOfBoundsException. For example,
        // u|7|A|B|e|M|d|t|O+|C stores username u and id 7, and so on up to city C.
        String[] strData = strSuccessData.split("\\|", -1);

        editor.putString(RDJDApp.KEY_USERNAME, strData[0]);
        editor.putString(RDJDApp.KEY_ID, strData[1]);
        editor.putString(RDJDApp.KEY_FIRSTNAME, strData[2]);
        editor.putString(RDJDApp.KEY_LASTNAME, strData[3]);
        editor.putString(RDJDApp.KEY_EMAILID, strData[4]);
        editor.putString(RDJDApp.KEY_GENDER, strData[5]);
        editor.putString(RDJDApp.KEY_DOCID, strData[6]);
        editor.putString(RDJDApp.KEY_DEVICEFCMTOKEN, strData[7]);
        editor.putString(RDJDApp.KEY_BLOODGROUP, strData[8]);
        editor.putString(RDJDApp.KEY_CITY, strData[9]);
        editor.commit();

    }

    public void updateLoginSession(String strSuccessData){

        // Expects six fields in the order first name, last name, email, gender, blood group, city;
        // username, ids and token are left untouched.
        String[] strData = strSuccessData.split("\\|", -1);
        editor.putString(RDJDApp.KEY_FIRSTNAME, strData[0]);
        editor.putString(RDJDApp.KEY_LASTNAME, strData[1]);
        editor.putString(RDJDApp.KEY_EMAILID, strData[2]);
        editor.putString(RDJDApp.KEY_GENDER, strData[3]);
        editor.putString(RDJDApp.KEY_BLOODGROUP, strData[4]);
        editor.putString(RDJDApp.KEY_CITY, strData[5]);
        editor.commit();

    }

    public static HashMap<String, String> getUserDetails(){

        HashMap<String, String> user = new HashMap<>();
        // Keys that were never saved come back as null values in the map.
        user.put(RDJDApp.KEY_USERNAME, pref.getString(RDJDApp.KEY_USERNAME, null));
        user.put(RDJDApp.KEY_ID, pref.getString(RDJDApp.KEY_ID, null));
        user.put(RDJDApp.KEY_DOCID, pref.getString(RDJDApp.KEY_DOCID, null));
        user.put(RDJDApp.KEY_FIRSTNAME, pref.getString(RDJDApp.KEY_FIRSTNAME, null));
        user.put(RDJDApp.KEY_LASTNAME, pref.getString(RDJDApp.KEY_LASTNAME, null));
        user.put(RDJDApp.KEY_EMAILID, pref.getString(RDJDApp.KEY_EMAILID, null));
        user.put(RDJDApp.KEY_GENDER, pref.getString(RDJDApp.KEY_GENDER, null));
        user.put(RDJDApp.KEY_DEVICEFCMTOKEN, pref.getString(RDJDApp.KEY_DEVICEFCMTOKEN, null));
        user.put(RDJDApp.KEY_BLOODGROUP, pref.getString(RDJDApp.KEY_BLOODGROUP, null));
        user.put(RDJDApp.KEY_CITY, pref.getString(RDJDApp.KEY_CITY, null));
        return user;
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public void logoutUser() {

        // Clearing also removes IsLoggedIn, so isLoggedIn returns false afterwards.
        editor.clear();
        editor.commit();

        Intent i = new Intent(_context, SigninActivity.class);

        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.startActivity(i);
    }


    private String getRealImagePath(String imagepath){

        // Strips the first two dots from the path and appends the result to the server base, so
        // ../uploads/x gives SERVER_URL followed by /uploads/x.
        String realPath = RDJDApp.SERVER_URL;
        StringBuffer tempBuffer = new StringBuffer(imagepath);
        String newPath = tempBuffer.toString().replaceFirst("\\.", "");
        tempBuffer = new StringBuffer(newPath);
        newPath = tempBuffer.toString().replaceFirst("\\.", "");
        realPath = realPath + newPath;

        return realPath;
    }


}
