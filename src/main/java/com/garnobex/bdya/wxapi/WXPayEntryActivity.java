/*
 * Exposes the parent library's payment entry activity here, adding no behaviour.
 */
package com.garnobex.bdya.wxapi;

public class WXPayEntryActivity extends cn.pelderix.meetoftuhao.wxapi.WXPayEntryActivity {
	
}
