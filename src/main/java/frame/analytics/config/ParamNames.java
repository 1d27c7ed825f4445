/*
 * Holds string constants and string arrays, each filled by StringHelper.lookup when the class is
 * first loaded. Nothing in this file reads them, so what each key means depends on the code that
 * uses it. Every member is public static final and needs no setup call.
 */
package frame.analytics.config;

import cn.meetoftuhao.StringHelper;

/**
 * 参数名.
 */
public class ParamNames {
    public static final String paramKeyA = 
	    StringHelper.lookup("");
    public static final String paramKeyB = 
	    StringHelper.lookup("");
    public static final String paramKeyC = 
	    StringHelper.lookup("");
    public static final String paramKeyD = 
	    StringHelper.lookup("");
    public static final String paramKeyBB = 
	    StringHelper.lookup("");
    public static final String paramKeyD2 = 
	    StringHelper.lookup("");
    public static final String paramKeyE = 
	    StringHelper.lookup("");
    public static final String paramKeyF = 
	    StringHelper.lookup("");
    public static final String paramKeyF2 = 
	    StringHelper.lookup("");
    public static final String paramKeyG = 
	    StringHelper.lookup("");
    public static final String paramKeyH = 
	    StringHelper.lookup("");
    public static final String paramKeyH2 = 
	    StringHelper.lookup("");
    public static final String paramKeyI = 
	    StringHelper.lookup("");
    public static final String paramKeyJ = 
	    StringHelper.lookup("");
    public static final String paramKeyJ2 = 
	    StringHelper.lookup("");
    public static final String paramKeyK = 
	    StringHelper.lookup("");
    public static final String paramKeyK2 = 
	    StringHelper.lookup("");
    public static final String paramKeyL = 
	    StringHelper.lookup("");
    public static final String paramKeyL2 = 
	    StringHelper.lookup("");
    public static final String paramKeyM = 
	    StringHelper.lookup("");
    public static final String paramKeyN = 
	    StringHelper.lookup("");
    public static final String paramKeyN2 = 
	    StringHelper.lookup("");
    public static final String paramKeyO = 
	    StringHelper.lookup("");
    public static final String paramKeyO2 = 
	    StringHelper.lookup("");
    public static final String paramKeyP = 
	    StringHelper.lookup("");
    public static final String paramKeyR = 
	    StringHelper.lookup("");
    public static final String paramKeyS = 
	    StringHelper.lookup("");
    public static final String paramKeyT = 
	    StringHelper.lookup("");
    public static final String paramKeyV = 
	    StringHelper.lookup("");
    public static final String paramKeyW = 
	    StringHelper.lookup("");
    public static final String paramKeyX = 
	    StringHelper.lookup("");
    public static final String paramKeyZ = 
	    StringHelper.lookup("");
    /**
     * Five entries; final fixes only the array reference, so any caller can still overwrite its
     * elements, and every other user of the array sees the change.
     */
    public static final String[] sourceKeys = {
    	StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")
    };
    /**
     * Has zero elements, so a loop over it does nothing and it has no elements to overwrite.
     */
    public static final String[] emptyList = {}; // 空列表
    /**
     * Four entries, filled once when the class loads.
     */
    public static final String[] tagNames = {
    	StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")
    };
    /**
     * Twelve entries; callers that index into it need an index from 0 to 11.
     */
    public static final String[] fieldNames = {
    	StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")
    };
    /**
     * Four entries, same form as tagNames.
     */
    public static final String[] typeNames = {
    	StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")
    };
    /**
     * Eleven entries, valid indexes 0 to 10.
     */
    public static final String[] errorKeys = {
    	StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")
    };
    /**
     * Two entries, valid indexes 0 and 1.
     */
    public static final String[] statusKeys = {
    	StringHelper.lookup(""), StringHelper.lookup("")
    };
    /**
     * Two entries, valid indexes 0 and 1.
     */
    public static final String[] levelKeys = {
    	StringHelper.lookup(""), StringHelper.lookup("")
    };
    /**
     * Two entries, valid indexes 0 and 1.
     */
    public static final String[] modeKeys = {
    	StringHelper.lookup(""), StringHelper.lookup("")
    };

}
