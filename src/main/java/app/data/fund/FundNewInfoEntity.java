/*
 * Keeps one flat row per fund holder in the FundNewInfoEntity table: identity details, binding and
 * return fields, and the payment, balance, status and proportion values. There is no foreign
 * field, so those payment columns live here directly, and nothing links them to the
 * GongjijinBaseInfo rows that carry the same names.
 */
package app.data.fund;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "FundNewInfoEntity")
public class FundNewInfoEntity {
    @DatabaseField(generatedId = true)
    public int ID;

    @DatabaseField
    public String _user;

    @DatabaseField
    public String fundId;

    @DatabaseField
    public String userName;

    @DatabaseField
    public String idNumber;

    @DatabaseField
    public String gender;

    @DatabaseField
    public String addr;

    @DatabaseField
    public String iscurr;

    @DatabaseField
    public String returnflag;

    @DatabaseField
    public String returnMsg;

    @DatabaseField
    public String bindingId;

    @DatabaseField
    public String password;

    @DatabaseField
    public String lastPaymentDate;

    @DatabaseField
    public String payment;

    @DatabaseField
    public String currentBalance;

    @DatabaseField
    public String status;

    @DatabaseField
    public String proportion;

    @DatabaseField
    public String createDate;
}
