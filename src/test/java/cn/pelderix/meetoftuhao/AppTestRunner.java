package cn.pelderix.meetoftuhao;

import java.lang.reflect.Method;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric's runner, which lets the app's own background threads (requests, cache writes) end before the test's
 * environment is reset: what they post to the main looper afterwards would reach the next test.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() == Thread.currentThread()) {
				continue;
			}
			for (StackTraceElement frame : thread.getValue()) {
				String name = frame.getClassName();
				if (name.startsWith("frame.") || name.startsWith("cn.pelderix.") || name.startsWith("io.rong.")
						|| name.startsWith("com.lorrotro.")) {
					try {
						thread.getKey().join(5000);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
					break;
				}
			}
		}
		super.afterTest(method, bootstrappedMethod);
	}
}
