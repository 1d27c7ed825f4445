/*
 * BackgroundTask.start(owner, name) calls handleRequestError with the task before starting its
 * thread.
 */
package frame.http;

import frame.base.BackgroundTask;

/**
 * 任务的所有者：按名字登记自己发起的任务
 */
public interface Encoder {

	void handleRequestError(BackgroundTask task, String name);
}
