/*
 * Chooses the base server address once, when the class is first loaded, and builds the report
 * addresses from it. Static fields are set in the order they are written, so url is assigned by
 * selectUrl before legacyReportUrl and reportUrl join it to their suffixes. If those two fields
 * were moved above url, they would read a null url and begin with the text "null".
 */
package frame.analytics.config;

import cn.meetoftuhao.StringHelper;

/**
 * 服务器地址选择器.
 */
public class UrlSelector {
    @Deprecated
    public static final String legacyUrl = 
	    StringHelper.lookup("");

    /**
     * selectUrl runs only once for this field, and the address stays fixed for the process;
     * calling selectUrl again returns a new result but does not change url.
     */
    public static final String url = selectUrl();

    // 依次检查三组条件，任一项命中即返回该组对应的地址，全部未命中时返回默认地址
    public static String selectUrl() {
	// Each test is a substring check made with String.contains. The || chain stops at the first
	// test that is true, so tests later in the chain are not evaluated.
	if (StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))) {
	    return StringHelper.lookup("");
	}
	// Reached only when every test in the first group was false.
	if (StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))) {
	    return StringHelper.lookup("");
	}
	// Reached only when both earlier groups were false.
	if (StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))
		|| StringHelper.lookup("").contains(StringHelper.lookup(""))) {
	    return StringHelper.lookup("");
	}
	// Fallback address, used when no test in any group matched.
	return StringHelper.lookup("");
    }

    /**
     * Joins a suffix to the chosen base address; it depends on url already being set above it.
     */
    @Deprecated
    public static final String legacyReportUrl = url
	    + StringHelper.lookup("");
    public static final String reportUrl = url
	    + StringHelper.lookup("");

}
