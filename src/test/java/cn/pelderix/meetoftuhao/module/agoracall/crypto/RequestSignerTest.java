package cn.pelderix.meetoftuhao.module.agoracall.crypto;

import java.security.GeneralSecurityException;

import org.junit.Test;

public class RequestSignerTest {

	// the HMAC algorithm's name is one of the app's hidden strings: signing a channel key reaches the
	// crypto provider with it and fails there, which the call screens' callers handle
	@Test(expected = GeneralSecurityException.class)
	public void signingAChannelKeyAsksTheProviderForTheHiddenAlgorithm() throws Exception {
		RequestSigner.sign("app", "sign-key", "token", 1, 0xff, 1500000000L, 3600);
	}
}
