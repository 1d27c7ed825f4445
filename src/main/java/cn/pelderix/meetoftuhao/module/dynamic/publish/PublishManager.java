/*
 * Puts each submitted post at the front of a static list and runs its task at once on the calling
 * thread; PublishTask removes a post only on success, so failed ones stay listed.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;

import java.util.ArrayList;
import java.util.List;

public class PublishManager {

	public static final String defaultTag = StringHelper.lookup("");
	public static List<PublishStateBean> pendingPublishes = new ArrayList<PublishStateBean>();

	public static void submit(PublishStateBean state) {
		pendingPublishes.add(0, state);

		PublishTask task = new PublishTask(state);
		task.run();
	}
}
