/*
 * Holds the app key and secret passed to the speech understander.
 */
package speech;

public class Config {
    public final static String appKey = "YOUR_APP_KEY";
    public final static String secret = "YOUR_APP_SECRET";
}
