/*
 * Gives fragments shared behaviour: data loading tied to visibility, activity-launch helpers,
 * toasts, a loading dialog and handling of network request callbacks. Requests go out through
 * RequestDispatcher with this fragment as the Target. Replies come back through the Target
 * callbacks, which hand off to overridable hooks such as onJsonResult, showErrorResult,
 * onCacheResponse and stopRefreshing. Subclasses supply loadData, which runs each time the
 * fragment becomes visible to the user. Requests still pending are cancelled when the fragment is
 * destroyed.
 */
package cn.pelderix.meetoftuhao.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import cn.meetoftuhao.StringHelper;

import frame.base.BackgroundTask;
import frame.http.RequestDispatcher;
import frame.http.Target;
import frame.upload.ApiResponse;
import frame.storage.DialogUtils;
import frame.storage.Logger;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements Target{
	/**
	 * Mirrors the latest user-visible hint, so subclasses can check it without calling
	 * getUserVisibleHint.
	 */
	protected boolean visible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
		// Runs on every hint change, so loadData is called again each time the fragment turns
		// visible, not only the first time.
		if (getUserVisibleHint()) {
			visible = true;
			onVisible();
		}else{
			visible = false;
			onInvisible();
		}
	}

	protected abstract void loadData();

	protected void onVisible(){
		loadData();
	}

	protected void onInvisible(){
		onInvisibleHook();
	}

	protected void onInvisibleHook(){

	}

	public void startActivityReorderToFront(Class cls,String extraName,Serializable extra){
		Intent intent = new Intent(getActivity(), cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra(extraName,extra);
		// Launched through the fragment itself, while the later helpers launch through the host
		// activity.
		asBaseFragment().startActivity(intent);
	}

	public void startActivityWithExtras(Class cls,String extraName1,Serializable extra1,String extraName2,Serializable extra2){
		Intent intent = new Intent(getActivity(), cls);
		intent.putExtra(extraName1,extra1);
		intent.putExtra(extraName2,extra2);
		asBaseFragment().startActivity(intent);
	}

	public void startActivityWithExtra(Class cls,String extraName,Serializable extra){
		Intent intent = new Intent(getActivity(), cls);
		intent.putExtra(extraName,extra);
		asBaseFragment().startActivity(intent);
	}

	@Override
	public void handleRequestError(BackgroundTask task, String JobName) {
		// Resubmits the same task under the same job name, so each error callback leads to another
		// attempt, with no limit in this class.
		runTask(task, JobName);
	}

	public void runTask(BackgroundTask task,String JobName) {
		RequestDispatcher.execute(this, task, JobName);
	}

	public Dialog loadingDialog;
	public void sendRequest(String JobName) {
		RequestDispatcher.execute(this, null, JobName);
	}

	@Override
	public void onDestroy() {
		// Cancels every request registered for this fragment before the rest of teardown.
		RequestDispatcher.cancelAll(this);
		super.onDestroy();
	}

	@Override
	public void onErrorCode(int jobId) {
		onRequestError(jobId);
	}

	public void onRequestError(int jobId) {
		dismissLoading();
		showToast(StringHelper.lookup(""));
	}

	@Override
	public void onRequestStart(int jobId) {
		
	}

	@Override
	public void onRequestFinish(int jobId) {
		stopRefreshing(jobId);
	}

	public void stopRefreshing(int jobId) {
		
	}

	@Override
	public void onDataReceived(ApiResponse result, int jobId) {
		onResponse(result, jobId);
	}

	public void onResponse(ApiResponse result, int jobId) {
		JSONObject obj = result.getJson();
		// optInt returns 0 when the key is missing or not a number, so such a reply counts as
		// success and goes to onJsonResult; a code of, say, 3 goes to showErrorResult.
		int code = obj.optInt(StringHelper.lookup(""));
		if(code!=0){
			showErrorResult(code, obj, jobId);
		}else{
			onJsonResult(obj,jobId);
		}
	}
	
	@Override
	public void onDataSuccess(ApiResponse result, int jobId) {
		onCacheResponse(result, jobId);
	}

	public void onCacheResponse(ApiResponse result, int jobId) {
		
	}
	
	public void showErrorResult(int code, JSONObject result, int jobId){
		showToast(result.optString(StringHelper.lookup("")));
	}
	
	public void onJsonResult(JSONObject json, int jobId) {
		
	}
	
	public void showToast(String content){
		Toast.makeText(getActivity(), content,
				Toast.LENGTH_SHORT).show();
	}
	
	public void showToastCenter(String msg){
		Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public BaseFragment asBaseFragment(){
		return this;
	}
	
	public void startActivityNoHistory(Class cls,String extraName,Serializable extra){
		Intent intent = new Intent(getActivity(), cls);
		// setFlags replaces any flags already on the intent; NO_HISTORY keeps the started activity
		// out of the back stack once the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.putExtra(extraName,extra);
		getActivity().startActivity(intent);
	}

	public void startActivityNewTask(Class cls){
		Intent intent = new Intent(getActivity(), cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getActivity().startActivity(intent);
	}

	public void openActivity(Class cls){
		startActivity2(cls);
	}

	public void startActivity2(Class cls){
		Intent intent = new Intent(getActivity(), cls);
		getActivity().startActivity(intent);
	}
	
	public void startActivityReorderToFront(Class cls){
		Intent intent = new Intent(getActivity(), cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		getActivity().startActivity(intent);
	}
	
	public void startActivityClearTop(Class cls){
		Intent intent = new Intent(getActivity(), cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getActivity().startActivity(intent);
	}
	
	public void dismissLoading(){
		if(loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}
	
	public void showLoading(final String reqStr) {
		// Dismisses any earlier dialog first, because the field only tracks the most recent one.
		dismissLoading();
		loadingDialog = DialogUtils.createLoadingDialog(getActivity());
		if (reqStr != null) {
			// 取消加载框时重新发送请求
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					sendRequest(reqStr);
				}
			});
		}
		loadingDialog.show();
	}

	public void showProgress(String reqStr) {
		showLoading(reqStr);
	}
}
