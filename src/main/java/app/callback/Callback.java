package app.callback;

/**
 * 回调接口
 */
public interface Callback {

	/**
	 * 执行回调
	 */
	public void execute();
}
