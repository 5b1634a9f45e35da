/*
 * Holds five public static String constants that can be reassigned at run time.
 */
package app.brasalio.reallovetest;

public class Storeprefrences {
    public static String PREFS_NAAME  = "gg";
    public static String MY_NAME = "Alex";
    public static String MY_DP = "hghkjku";
    public static String HER_NAME = "hh";
    public static String HER_DP = "hh21ee";
}
