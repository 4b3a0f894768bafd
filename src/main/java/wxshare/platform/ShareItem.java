/*
 * Plain data for one share row: its shown text, drawable id and the code the click listener
 * matches.
 */
package wxshare.platform;

public class ShareItem {
    public String label;
    public int iconRes;
    public String platformCode;
}
