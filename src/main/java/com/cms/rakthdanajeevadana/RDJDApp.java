/*
 * Holds app-wide constants: the server endpoint URLs, the two fallback error texts shown to users,
 * and field names. The field names serve as POST parameter names, as keys in the server's JSON
 * replies and as keys in saved preferences. Every value is a static final string, so callers reach
 * them through the class name.
 */
package com.cms.rakthdanajeevadana;

public class RDJDApp {

    /**
     * The base URL is read from the system property rdjd.server.url when the class loads, with the
     * built-in default as fallback. Each endpoint below is this base plus a fixed path, so
     * changing the property moves every endpoint.
     */
    public static final String SERVER_URL = System.getProperty("rdjd.server.url", "http://203.0.113.10:8080/Droid_RDJD");
    public static final String SIGNUP_URL = SERVER_URL + "/MobileSignUpHandler";
    public static final String SIGNIN_URL = SERVER_URL + "/MobileSignInHandler";
    public static final String RDJD_URL = SERVER_URL + "/MobileRDJDHandler";
    public static final String NOTIFICATION_URL = SERVER_URL + "/MobileNotificationHandler";

    /**
     * Shown when a reply arrives but cannot be parsed as the expected JSON object.
     */
    public static final String SERVERERRORMSG = "Server error please contact administrator";
    /**
     * Shown when Volley reports a network or HTTP failure and no reply body was parsed.
     */
    public static final String VOLLEY_SERVERERRORMSG = "Unable to reach server";

    public static final String KEY_ACTION = "action";
    public static final String KEY_FIRSTNAME = "firstname";
    public static final String KEY_LASTNAME = "lastname";
    public static final String KEY_DOB = "dob";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_CITY = "city";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_BLOODGROUP = "bloodgroup";
    public static final String KEY_DONATEDDATE = "donateddate";
    public static final String KEY_WEIGHT = "weight";
    public static final String KEY_PHONENUMBER = "phonenumber";
    public static final String KEY_EMAILID = "emailid";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";
    /**
     * error and message are the two keys every notification reply is read with. error picks the
     * success or failure branch, and message carries either the text to show or the data.
     */
    public static final String KEY_ERROR = "error";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_ID = "id";
    /**
     * id and _id are saved as separate entries in the login session, each from its own field of
     * the sign-in reply.
     */
    public static final String KEY_DOCID = "_id";
    public static final String KEY_DEVICEFCMTOKEN = "devicefcmtoken";
    public static final String KEY_DEVICE = "device";
    public static final String KEY_USERID = "userid";
    public static final String KEY_NEWPASSWORD = "newpassword";
    public static final String KEY_REPORTTITLE = "reporttitle";
    public static final String KEY_REPORTDESCRIPTION = "reportdescription";
    public static final String KEY_NOTIFICATIONID = "notificationid";
    public static final String KEY_NOTIFICATIONTITLE = "notificationtitle";
    public static final String KEY_NOTIFICATIONMESSAGE = "notificationmessage";
    public static final String KEY_NOTIFICATIONDATE = "notificationdate";
    public static final String KEY_NOTIFICATIONTIME = "notificationtime";
    public static final String KEY_NOTIFICATIONREADSTATUS = "notificationreadstatus";
    public static final String KEY_FULLNAME = "fullname";
    public static final String KEY_EVENTNAME = "eventname";
    public static final String KEY_CURRENTSTATUS = "currentstatus";
    public static final String KEY_TYPE = "type";
    public static final String KEY_BLOODREQUESTID = "bloodrequestid";
    public static final String KEY_BLOODREQUIREDDATE = "bloodrequireddate";
    public static final String KEY_BLOODQUANTITY = "bloodquantity";
    public static final String KEY_ACCEPTTYPE = "accepttype";
    public static final String KEY_DONORID = "donorid";
    public static final String KEY_HOSPITALNAME = "hospitalname";
    public static final String KEY_HOSPITALADDRESS = "hospitaladdress";
    public static final String KEY_LASTDONATEDDATE = "lastdonateddate";
    public static final String KEY_RECIPIENTNAME = "recipientname";
    public static final String KEY_BLOODREQUESTTYPE = "bloodrequesttype";
    public static final String KEY_EVENTUSER = "eventuser";
    public static final String KEY_EVENTTIME = "eventtime";
    public static final String KEY_EVENTCOMMENT = "eventcomments";
}
