/*
 * Keeps app-wide settings in static fields that mirror keys stored across several
 * SharedPreferences files, so other code can read them without touching storage. loadPreferences
 * fills the fields in one pass and must run before they are read, or they keep the Java defaults
 * of 0, false and null. Each setter updates its field first and then writes the same key back,
 * keeping memory and disk in step. addTriggerTime counts how often a named trigger fires, both in
 * two persisted files and in the triggerCounts map, which lasts only as long as the process.
 */
package com.calvotro.classtable;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Set;

public abstract class AppPreferences {
   /**
    * Set to true by loadPreferences; nothing in this class sets it back to false.
    */
   public static boolean loaded;
   public static int openTimes;
   public static boolean privacyConfirmed;
   public static long lastAlertTime;
   public static long lastPhoneInfoPostTime;
   public static String installToken;
   public static String customCloudPageUrl;
   public static String customUserUrl;
   public static String customSyncUrl;
   public static String honoredJson;
   /**
    * Whatever getStringSet returns for the backup-directory key, or null when that key has never
    * been stored.
    */
   public static Set customBackupDirs;
   /**
    * Maps a trigger name to how many times addTriggerTime ran for it in this process; it is never
    * saved, so it starts empty with each new process.
    */
   public static final HashMap triggerCounts = new HashMap();
   public static final HashMap sessionCounts = new HashMap();
   public static final Gson gson = new Gson();
   public static final HashMap popupCache = new HashMap();

  /**
   * Going through the application context returns the same private file whichever component calls
   * it; loadPreferences opens this same file name directly.
   */
  public static SharedPreferences getAlertPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE",
           0);
     }

  public static SharedPreferences getPresentationPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_PRESENTAIOTN_HISTORY",
           0);
     }

  /**
   * Reads from three files: most values come from the alert file, the honored JSON and backup
   * directories from the honored file, and the install token from the popups file. Absent keys
   * fall back to the default given in each call, such as 0 for times and null for strings.
   */
  public static void loadPreferences(Context context) {
     SharedPreferences ret;
     ret = context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE",
        0);
     loaded = true;
     lastAlertTime = ret.getLong("PREFERENCE_Key_LAST_ALERT_TIME", 0L);
     // With no stored value openTimes becomes 1, not 0, so a fresh install reads as one open.
     openTimes = ret.getInt("PREFERENCE_KEY_OPEN_TIME", 1);
     ret = context.getApplicationContext()
            .getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", 0);
     ret.getBoolean("PREFERENCE_UNLOCKED", false);
     ret = context.getApplicationContext()
            .getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", 0);
     ret.getBoolean("CS_PREFERENCE_SHOWEN_REFRESH_INFO", false);
     ret = context.getApplicationContext()
            .getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", 0);
     ret.getLong("PREFERENCE_TIME_STAMP", 0L);
     ret = context.getApplicationContext()
            .getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", 0);
     ret.getInt("PREFERENCE_IGNORE_VERSION", 0);
     ret = context.getApplicationContext()
            .getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", 0);
     ret.getString("PREFERENCE_INTRO_JSON", null);
     ret = context.getApplicationContext()
            .getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", 0);
     ret.getBoolean("PREFERENCE_IS_FINGER", false);
     ret = context.getApplicationContext()
            .getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", 0);
     privacyConfirmed = ret.getBoolean("PREFERENCE_IS_CONFIRM_PRIVACY", false);
     ret = context.getApplicationContext()
            .getSharedPreferences("PREFERENCE_NAME_HONORED", 0);
     honoredJson = ret.getString("CS_PREFERENCE_HONORED_JSON", null);
     ret = context.getApplicationContext()
           .getSharedPreferences("PREFERENCE_NAME_HONORED", 0);
     customBackupDirs = ret.getStringSet("CS_PREFERENCE_CUSTOM_BACKUP_DIR", null);
     ret = context.getApplicationContext()
            .getSharedPreferences("PREFERENCE_NAME_POPUPS", 0);
     ret.getString("CS_PREFERENCE_POPUPS_JSON", null);
     ret = context.getApplicationContext()
            .getSharedPreferences("PREFERENCE_NAME_POPUPS", 0);
     installToken = ret.getString("PREFERENCE_INSTALL_TOKEN", null);
     ret = context.getApplicationContext()
             .getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE",
                0);
     lastPhoneInfoPostTime = ret.getLong("CS_PREFERENCE_KEY_LAST_POST_PHONE_INFO_TIME", 0L);
     ret = context.getApplicationContext()
            .getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", 0);
     // The three custom URLs live under the short keys CPKCCU, CPKCUU and CPKCSU, the same keys
     // the setters below write.
     customCloudPageUrl = ret.getString("CPKCCU", null);
     ret = context.getApplicationContext()
            .getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", 0);
     customUserUrl = ret.getString("CPKCUU", null);
     ret = context.getApplicationContext()
            .getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", 0);
     customSyncUrl = ret.getString("CPKCSU", null);
  }

  public static void setPrivacyConfirmed(Context context, boolean confirmed) {
     privacyConfirmed = confirmed;
     SharedPreferences.Editor editor = getAlertPreferences(context).edit();
     // apply() queues the disk write and returns at once, while the field above is already updated
     // for readers in this process.
     editor.putBoolean("PREFERENCE_IS_CONFIRM_PRIVACY", confirmed).apply();
  }

  public static void setCustomCloudPageUrl(Context context, String url) {
     Log.d("CSAnalyticsStore", "setCustomCloudPageUrl customCloudPageUrl: " + url);
     customCloudPageUrl = url;
     SharedPreferences.Editor editor = getAlertPreferences(context).edit();
     // commit() writes synchronously before returning, unlike apply() in setPrivacyConfirmed; the
     // other two URL setters behave the same way.
     editor.putString("CPKCCU", url).commit();
  }

  public static void setCustomSyncUrl(Context context, String url) {
     Log.d("CSAnalyticsStore", "setCustomSyncUrl : " + url);
     customSyncUrl = url;
     SharedPreferences.Editor editor = getAlertPreferences(context).edit();
     editor.putString("CPKCSU", url).commit();
  }

  public static void setCustomUserUrl(Context context, String url) {
     Log.d("CSAnalyticsStore", "setcustomUserUrl : " + url);
     customUserUrl = url;
     SharedPreferences.Editor editor = getAlertPreferences(context).edit();
     editor.putString("CPKCUU", url).commit();
  }

  /**
   * Adds one to the trigger's count in two separate persisted files and in triggerCounts. Example:
   * if the trigger history file holds 2 for "x", the update file holds nothing and triggerCounts
   * has no entry, one call leaves 3, 1 and 1.
   */
  public static void addTriggerTime(Application context, String trigger) {
     Log.d("PresentationHistory", "addTriggerTime: " + trigger);
     SharedPreferences history = context.getApplicationContext()
            .getSharedPreferences("PREFERENCE_NAME_TRIGGER_HISTORY", 0);
     // A missing key reads as 0, so the first call for a trigger stores 1.
     int count = history.getInt(trigger, 0);
     context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_TRIGGER_HISTORY", 0)
            .edit().putInt(trigger, count + 1).apply();
     history = context.getApplicationContext()
          .getSharedPreferences("PREFERENCE_NAME_FROM_UPDATE_TRIGGER_HISTORY", 0);
     count = history.getInt(trigger, 0);
     context.getApplicationContext()
           .getSharedPreferences("PREFERENCE_NAME_FROM_UPDATE_TRIGGER_HISTORY", 0).edit()
           .putInt(trigger, count + 1).apply();
     HashMap counts = triggerCounts;
     Integer current = (Integer) counts.get(trigger);
     int sessionCount = 0;
     // A trigger not yet seen in this process has no map entry and counts from 0.
     if(current != null) {
        sessionCount = current;
     }

     Log.d("PresentationHistory", "addcurrentTriggerTime: " + trigger + sessionCount);
     counts.put(trigger, sessionCount + 1);
  }
}
