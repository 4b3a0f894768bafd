/*
 * Plain holder for one account row's tid, key_index and key_tid values.
 */
package app.account;

public class AccountRecord {
    public String tid;
    public String keyIndex;
    public String keyTid;
}
