/*
 * Base class for click-handling groups of views that open activities through the stored context.
 * goBack casts that context to Activity, so it must be an Activity.
 */
package frame.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 界面上一组控件（顶栏、底栏）的基类：持有所在的Activity，处理点击
 */
public abstract class BaseViewHelper implements View.OnClickListener {

	protected Context context;

	public BaseViewHelper(Context context) {
		this.context = context;
	}

	public void openActivity(Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	/**
	 * 清掉它上面的界面并重新创建它
	 */
	public void openActivityRefresh(Class<?> cls) {
		Intent intent = new Intent(context, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public void goBack() {
		((Activity) context).finish();
	}
}
