/*
 * On each click, sends an empty message with what code 10 to the progress view's handler.
 */
package app.progress;

import android.view.View;

/**
 * 点击时向进度条的Handler发送消息的监听器
 */
public class RetryClickListener implements View.OnClickListener {
	public final ProgressView progressView;

	public RetryClickListener(ProgressView progressView) {
		this.progressView = progressView;
	}
	
	@Override
	public void onClick(View v) {
		progressView.handler.sendEmptyMessage(10);
	}
}
