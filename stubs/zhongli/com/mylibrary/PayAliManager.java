// Stand-in for the zhongli Alipay helper library: builds the auth-info parameters, joins them, and signs them
// with the given RSA private key (Base64 PKCS#8) as Alipay's order-info helpers do; a key that cannot sign gives null.
package zhongli.com.mylibrary;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * mP2pAuthV2ParamMap puts five fields in insertion order, and mSignMapApp joins them in that order
 * as unencoded key=value pairs. mGetEncodeSignData instead sorts the keys before signing, picks
 * SHA256 when rsa2 is true, and returns only the URL-encoded "sign=" pair.
 */
public class PayAliManager {

	public static Map<String, String> mP2pAuthV2ParamMap(String appId, boolean rsa2, String pid, String targetId,
			String authType) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("app_id", appId);
		map.put("pid", pid);
		map.put("target_id", targetId);
		map.put("auth_type", authType);
		map.put("sign_type", rsa2 ? "RSA2" : "RSA");
		return map;
	}

	public static String mSignMapApp(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}

	public static String mGetEncodeSignData(Map<String, String> map, String privateKey, boolean rsa2) {
		List<String> keys = new ArrayList<String>(map.keySet());
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(key).append('=').append(map.get(key));
		}
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
			signature.initSign(key);
			signature.update(sb.toString().getBytes("UTF-8"));
			String sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
			return "sign=" + URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
