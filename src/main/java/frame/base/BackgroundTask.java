/*
 * Runnable that start runs on a new thread; start(owner, name) first hands the task and its name
 * to the owner's handleRequestError. cancel only sets a flag, which run must check itself.
 */
package frame.base;

import frame.http.Encoder;

/**
 * 在新线程里执行的任务，可按名字登记到所有者，可取消，可重试
 */
public abstract class BackgroundTask implements Runnable {

	protected boolean canceled;
	private int tries;

	public abstract void run();

	public void start() {
		new Thread(this).start();
	}

	public void start(Encoder owner, String name) {
		if (owner != null && name != null) {
			owner.handleRequestError(this, name);
		}
		start();
	}

	public void cancel() {
		canceled = true;
	}

	/**
	 * 未取消且重试次数未满时再执行一次
	 */
	public boolean retry(int maxTries) {
		if (canceled || tries >= maxTries) {
			return false;
		}
		tries++;
		// retry runs on the caller's thread, not on a new one.
		run();
		return true;
	}
}
