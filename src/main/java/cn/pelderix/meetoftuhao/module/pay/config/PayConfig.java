package cn.pelderix.meetoftuhao.module.pay.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付配置：各包名对应的 kiwi 支付 key (本工程不带 key，查不到时 kiwi 初始化失败)
 */
public class PayConfig {

	public static final Map<String, String> kiwiKeys = new HashMap<String, String>();
}
