/*
 * Parses the raw string from PayTask.pay into status, memo and result. The constructor splits it
 * into parts, and gatValue cuts out the value of each part whose prefix matches a key. Fields
 * whose key never appears stay null; all three stay null for null or empty input.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.text.TextUtils;

import cn.meetoftuhao.StringHelper;

/**
 * 支付宝支付结果解析
 */
public class PayResult {
	private String resultStatus;
	private String memo;
	private String result;

	public PayResult(String rawResult) {

		if (!TextUtils.isEmpty(rawResult)) {
			String[] resultParams = rawResult.split(StringHelper.lookup(""));
			for (String resultParam : resultParams) {
				if (resultParam.startsWith(StringHelper.lookup(""))) {
					this.resultStatus = gatValue(resultParam,
                            StringHelper.lookup(""));
				}
				if (resultParam.startsWith(StringHelper.lookup(""))) {
					this.memo = gatValue(resultParam, StringHelper.lookup(""));
				}
				if (resultParam.startsWith(StringHelper.lookup(""))) {
					this.result = gatValue(resultParam,
                            StringHelper.lookup(""));
				}
			}
		}
	}

	@Override
	public String toString() {
		return StringHelper.lookup("") + resultStatus + StringHelper.lookup("") + result
				+ StringHelper.lookup("") + memo + StringHelper.lookup("");
	}

	/**
	 * Returns the text between key-plus-opener and the last closing mark. If the closing mark is
	 * missing, lastIndexOf gives -1 and substring throws.
	 */
	private String gatValue(String content, String key) {
		String prefix = key + StringHelper.lookup("");
		return content.substring(content.indexOf(prefix) + prefix.length(),
				content.lastIndexOf(StringHelper.lookup("")));
	}
	
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
	public String getMemo() {
		return memo;
	} 	
}
