package app.model.stub;

/**
 * The body of request 2930 (me/queryUserRealInfo.action): the real-name information the real-info
 * screen shows, with the company and position the user entered.
 */
public class EmptyModelBeta {
	public String name;
	public String idNumber;
	public String gender;
	public String birth;
	public String addr;
	public String phone;
	public String company;
	public String position;

}
