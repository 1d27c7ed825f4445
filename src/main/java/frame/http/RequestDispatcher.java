/*
 * Static registry of tasks keyed first by owner and then by name, guarded by the class lock.
 * execute with a task appends it under that name. execute with null cancels and removes every task
 * under that name, and cancelAll cancels and forgets all of an owner's tasks.
 */
package frame.http;

import frame.base.BackgroundTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按所有者和任务名登记任务：task为null时取消该名下的任务，所有者销毁时取消它的全部任务
 */
public class RequestDispatcher {

	private static final Map<Object, Map<String, List<BackgroundTask>>> tasks = new HashMap<Object, Map<String, List<BackgroundTask>>>();

	public static synchronized void execute(Object owner, BackgroundTask task, String name) {
		Map<String, List<BackgroundTask>> named = tasks.get(owner);
		// The owner's map is created even when task is null, so a cancel-only call leaves the
		// owner registered until cancelAll runs.
		if (named == null) {
			named = new HashMap<String, List<BackgroundTask>>();
			tasks.put(owner, named);
		}
		List<BackgroundTask> list = named.get(name);
		if (task == null) {
			if (list != null) {
				for (BackgroundTask t : list) {
					t.cancel();
				}
				named.remove(name);
			}
			return;
		}
		if (list == null) {
			list = new ArrayList<BackgroundTask>();
			named.put(name, list);
		}
		list.add(task);
	}

	public static synchronized void cancelAll(Object owner) {
		Map<String, List<BackgroundTask>> named = tasks.remove(owner);
		if (named != null) {
			for (List<BackgroundTask> list : named.values()) {
				for (BackgroundTask task : list) {
					task.cancel();
				}
			}
		}
	}
}
