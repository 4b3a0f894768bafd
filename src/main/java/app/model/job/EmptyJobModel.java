package app.model.job;

import java.util.List;

/**
 * The body of request 2933 (dimension/queryQrUse.action): one page of the uses of the user's QR
 * code and how many there are in all.
 */
public class EmptyJobModel {
	public int totalCount;
	public List<Use> useList;

	/** One scan of the code: when and by whom; a list row shows it as its text. */
	public static class Use {
		public String useTime;
		public String userName;

		@Override
		public String toString() {
			return useTime + "  " + userName;
		}
	}

}
