/*
 * Holds the application-wide strings the program reads: identifiers, a key array, the version
 * code, the analytics channel and a long list of request paths. Java sets every value once, in
 * textual order, the first time any field here is read. During that pass selectVariant picks one
 * base string. Each path field after it is that base followed by its own looked-up suffix. Because
 * all fields are static and computed by calls, reading any single one runs every call in this
 * class.
 */
package cn.pelderix.meetoftuhao.config;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * Every member is static and no instance state exists, so the class is used only through its
 * fields and selectVariant. Class initialization runs at most once per class loader, so later
 * reads return the stored references. If any initializer throws, the first access fails with
 * ExceptionInInitializerError and every later access fails with NoClassDefFoundError, so one
 * failing line makes the whole class unusable.
 */
public class AppConstants {
    /**
     * Each of these fields holds the result of one StringHelper.lookup call, made during class
     * initialization. A method call is not a compile-time constant, so Java does not inline these
     * fields into other classes. Callers therefore always read the value produced here at run
     * time.
     */
    public static final String appId = StringHelper.lookup("");
    /**
     * Filled the same way as appId, right after it, so both are set before any later initializer
     * in this class runs.
     */
    public static final String appToken = StringHelper.lookup("");
    /**
     * Numbering starts at 03, after the two named fields above, and runs without gaps to 38, which
     * makes 36 fields in this run.
     */
    public static final String constant03 = StringHelper.lookup("");
    public static final String constant04 = StringHelper.lookup("");
    public static final String constant05 = StringHelper.lookup("");
    public static final String constant06 = StringHelper.lookup("");
    public static final String constant07 = StringHelper.lookup("");
    public static final String constant08 = StringHelper.lookup("");
    public static final String constant09 = StringHelper.lookup("");
    public static final String constant10 = StringHelper.lookup("");
    public static final String constant11 = StringHelper.lookup("");
    public static final String constant12 = StringHelper.lookup("");
    public static final String constant13 = StringHelper.lookup("");
    public static final String constant14 = StringHelper.lookup("");
    public static final String constant15 = StringHelper.lookup("");
    public static final String constant16 = StringHelper.lookup("");
    public static final String constant17 = StringHelper.lookup("");
    public static final String constant18 = StringHelper.lookup("");
    public static final String constant19 = StringHelper.lookup("");
    public static final String constant20 = StringHelper.lookup("");
    public static final String constant21 = StringHelper.lookup("");
    public static final String constant22 = StringHelper.lookup("");
    public static final String constant23 = StringHelper.lookup("");
    public static final String constant24 = StringHelper.lookup("");
    public static final String constant25 = StringHelper.lookup("");
    public static final String constant26 = StringHelper.lookup("");
    public static final String constant27 = StringHelper.lookup("");
    public static final String constant28 = StringHelper.lookup("");
    public static final String constant29 = StringHelper.lookup("");
    public static final String constant30 = StringHelper.lookup("");
    public static final String constant31 = StringHelper.lookup("");
    public static final String constant32 = StringHelper.lookup("");
    public static final String constant33 = StringHelper.lookup("");
    public static final String constant34 = StringHelper.lookup("");
    public static final String constant35 = StringHelper.lookup("");
    public static final String constant36 = StringHelper.lookup("");
    public static final String constant37 = StringHelper.lookup("");
    /**
     * Last field that needs only a lookup. The fields below either read the application object or
     * build on environmentName.
     */
    public static final String constant38 = StringHelper.lookup("");

    /**
     * Gets the version code from the object returned by MyApplication.getInstance2() and turns it
     * into decimal text with String.valueOf, so a code of 42 becomes "42". This runs during class
     * initialization. If that accessor returned null at that moment, the call on it would throw
     * NullPointerException and the class would fail to initialize. The first read of any field
     * here must therefore come once the application object exists.
     */
    public static final String appVersion = String.valueOf(( MyApplication.getInstance2().getVersionCode()));  //  版本
    /**
     * Asks the Umeng analytics SDK for the channel name it reports for this application, passing
     * the context from MyApplication.getInstance(). This line uses getInstance while the line
     * above uses getInstance2, so both accessors must be ready before the first access.
     */
    public static final String channelId = com.umeng.analytics.AnalyticsConfig.getChannel(MyApplication.getInstance());

    /**
     * Only the array reference is final; Java does not stop other code from writing to its entries
     * later. The entries are filled here in initializer order, one lookup each. Inserting or
     * removing an entry shifts the index of every entry after it.
     */
    public static final String[] keyList = {StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")};

    /**
     * Must stay above every path field. Static initializers run top to bottom, so a path placed
     * before this line would see environmentName still null and get the text "null" joined to its
     * suffix. selectVariant reads no field of this class, which is why it can run this early
     * without seeing unset values.
     */
    public static final String environmentName = selectVariant();
    /**
     * Each path is plain concatenation: exactly the chosen base followed by the suffix, with no
     * separator added between them. Any slash must therefore come from the looked-up strings
     * themselves. Changing the outcome of selectVariant moves every path at once.
     */
    public static final String eventReportPath = environmentName + StringHelper.lookup("");
    public static final String updateUserInfoPath = environmentName + StringHelper.lookup("");
    public static final String deviceInfoPath = environmentName + StringHelper.lookup("");
    public static final String registerDevicePath = environmentName + StringHelper.lookup("");
    public static final String submitDatePath = environmentName + StringHelper.lookup("");
    public static final String recordByTypePath = environmentName + StringHelper.lookup("");
    public static final String nameAndIdPath = environmentName + StringHelper.lookup("");
    public static final String titleAndIdPath = environmentName + StringHelper.lookup("");
    public static final String locationPath = environmentName + StringHelper.lookup("");
    public static final String stringAndCodePath = environmentName + StringHelper.lookup("");
    public static final String codeAndTextPath = environmentName + StringHelper.lookup("");
    public static final String textPairPath = environmentName + StringHelper.lookup("");
    public static final String flagStatusPath = environmentName + StringHelper.lookup("");
    public static final String idAndStatePath = environmentName + StringHelper.lookup("");
    public static final String orderAmountPath = environmentName + StringHelper.lookup("");
    public static final String orderStatusPath = environmentName + StringHelper.lookup("");
    public static final String orderRefundPath = environmentName + StringHelper.lookup("");
    public static final String textPath = environmentName + StringHelper.lookup("");
    public static final String profileDetailsPath = environmentName + StringHelper.lookup("");
    public static final String idTextCodePath = environmentName + StringHelper.lookup("");
    public static final String twoIdsTextPath = environmentName + StringHelper.lookup("");
    public static final String recordPath = environmentName + StringHelper.lookup("");
    public static final String uploadImagePath = environmentName + StringHelper.lookup("");
    public static final String uploadWithIdPath = environmentName + StringHelper.lookup("");
    public static final String idPath = environmentName + StringHelper.lookup("");
    public static final String keywordPath = environmentName + StringHelper.lookup("");
    public static final String pairPath = environmentName + StringHelper.lookup("");
    public static final String idWithCodePath = environmentName + StringHelper.lookup("");
    public static final String idOnlyPath = environmentName + StringHelper.lookup("");
    public static final String idPageStatePath = environmentName + StringHelper.lookup("");
    public static final String textWithIdPath = environmentName + StringHelper.lookup("");
    public static final String quantityRecordPath = environmentName + StringHelper.lookup("");
    /**
     * All 178 path fields are built in the same initialization pass. The cost of their lookups and
     * concatenations is paid on the first access to any field here, even one such as appId that
     * needs none of them.
     */
    public static final String basicPath = environmentName + StringHelper.lookup("");
    public static final String listsPath = environmentName + StringHelper.lookup("");
    public static final String flagPath = environmentName + StringHelper.lookup("");
    public static final String bankCardInfoPath = environmentName + StringHelper.lookup("");
    public static final String bankCardDetailPath = environmentName + StringHelper.lookup("");
    public static final String transferRecordPath = environmentName + StringHelper.lookup("");
    public static final String idSimplePath = environmentName + StringHelper.lookup("");
    public static final String longIdPath = environmentName + StringHelper.lookup("");
    public static final String refreshPath = environmentName + StringHelper.lookup("");
    public static final String idWithMarkPath = environmentName + StringHelper.lookup("");
    public static final String idDeletePath = environmentName + StringHelper.lookup("");
    public static final String idWithTypePath = environmentName + StringHelper.lookup("");
    public static final String idQueryPath = environmentName + StringHelper.lookup("");
    public static final String idAndStatusPath = environmentName + StringHelper.lookup("");
    public static final String goodsOrderPath = environmentName + StringHelper.lookup("");
    public static final String idValueWithTypePath = environmentName + StringHelper.lookup("");
    public static final String idCountWithTypePath = environmentName + StringHelper.lookup("");
    public static final String idAndIndexPath = environmentName + StringHelper.lookup("");
    public static final String idPairWithTypePath = environmentName + StringHelper.lookup("");
    public static final String infoQueryPath = environmentName + StringHelper.lookup("");
    public static final String emptyPath = environmentName + StringHelper.lookup("");
    public static final String nullableTextPath = environmentName + StringHelper.lookup("");
    public static final String uploadFilePath = environmentName + StringHelper.lookup("");
    public static final String textOnlyPath = environmentName + StringHelper.lookup("");
    public static final String twoTextsPath = environmentName + StringHelper.lookup("");
    public static final String threeTextsPath = environmentName + StringHelper.lookup("");
    public static final String typeWithIdsPath = environmentName + StringHelper.lookup("");
    public static final String uploadMediaPath = environmentName + StringHelper.lookup("");
    public static final String publishDynamicPath = environmentName + StringHelper.lookup("");
    public static final String idTwoTextsPath = environmentName + StringHelper.lookup("");
    public static final String idAndCodePath = environmentName + StringHelper.lookup("");
    public static final String idOnlyTwoPath = environmentName + StringHelper.lookup("");
    public static final String idAndAmountPath = environmentName + StringHelper.lookup("");
    public static final String searchFiltersPath = environmentName + StringHelper.lookup("");
    public static final String nameWithIdPath = environmentName + StringHelper.lookup("");
    public static final String idCheckPath = environmentName + StringHelper.lookup("");
    public static final String nameWithAmountPath = environmentName + StringHelper.lookup("");
    public static final String profileUpdatePath = environmentName + StringHelper.lookup("");
    public static final String statusQueryPath = environmentName + StringHelper.lookup("");
    public static final String countQueryPath = environmentName + StringHelper.lookup("");
    public static final String listQueryPath = environmentName + StringHelper.lookup("");
    public static final String recordQueryPath = environmentName + StringHelper.lookup("");
    public static final String historyQueryPath = environmentName + StringHelper.lookup("");
    public static final String intCodePath = environmentName + StringHelper.lookup("");
    public static final String pagedQueryPath = environmentName + StringHelper.lookup("");
    public static final String intOnlyPath = environmentName + StringHelper.lookup("");
    public static final String signedIdPath = environmentName + StringHelper.lookup("");
    public static final String idWithStatePath = environmentName + StringHelper.lookup("");
    public static final String emptyConfigPath = environmentName + StringHelper.lookup("");
    public static final String emptyConfigTwoPath = environmentName + StringHelper.lookup("");
    public static final String idsWithStatePath = environmentName + StringHelper.lookup("");
    public static final String pingPath = environmentName + StringHelper.lookup("");
    public static final String updateQueryPath = environmentName + StringHelper.lookup("");
    public static final String stringAndNumbersPath = environmentName + StringHelper.lookup("");
    public static final String stringIdNumberPath = environmentName + StringHelper.lookup("");
    public static final String textNumberPath = environmentName + StringHelper.lookup("");
    public static final String pagePairPath = environmentName + StringHelper.lookup("");
    public static final String textOptionalPath = environmentName + StringHelper.lookup("");
    public static final String idWithStatusFlagPath = environmentName + StringHelper.lookup("");
    public static final String idTogglePath = environmentName + StringHelper.lookup("");
    public static final String intParamPath = environmentName + StringHelper.lookup("");
    public static final String integerWithFlagPath = environmentName + StringHelper.lookup("");
    public static final String locationRecordPath = environmentName + StringHelper.lookup("");
    public static final String textAndNumberPath = environmentName + StringHelper.lookup("");
    public static final String textTypePath = environmentName + StringHelper.lookup("");
    public static final String textQueryPath = environmentName + StringHelper.lookup("");
    public static final String textSinglePath = environmentName + StringHelper.lookup("");
    public static final String textPairQueryPath = environmentName + StringHelper.lookup("");
    public static final String textSearchPath = environmentName + StringHelper.lookup("");
    public static final String multiFieldPath = environmentName + StringHelper.lookup("");
    public static final String textLookupPath = environmentName + StringHelper.lookup("");
    public static final String textDetailPath = environmentName + StringHelper.lookup("");
    public static final String goodsListPath = environmentName + StringHelper.lookup("");
    public static final String textRecordPath = environmentName + StringHelper.lookup("");
    public static final String idPairsPath = environmentName + StringHelper.lookup("");
    public static final String conditionalOrderPath = environmentName + StringHelper.lookup("");
    public static final String intInfoPath = environmentName + StringHelper.lookup("");
    public static final String idTextNumberPath = environmentName + StringHelper.lookup("");
    public static final String textActionPath = environmentName + StringHelper.lookup("");
    public static final String pairNumbersPath = environmentName + StringHelper.lookup("");
    public static final String reportPath = environmentName + StringHelper.lookup("");
    public static final String praiseCommentPath = environmentName + StringHelper.lookup("");
    public static final String idFlagPath = environmentName + StringHelper.lookup("");
    public static final String idSendPath = environmentName + StringHelper.lookup("");
    public static final String answerPath = environmentName + StringHelper.lookup("");
    public static final String recycleRatePath = environmentName + StringHelper.lookup("");
    /**
     * From here the names carry only a number, and that number equals the field's position among
     * the path fields counted from eventReportPath as 1. For example, recycleRatePath is the 118th
     * and this field is the 119th.
     */
    public static final String prefixedPath119 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath120 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath121 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath122 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath123 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath124 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath125 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath126 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath127 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath128 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath129 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath130 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath131 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath132 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath133 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath134 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath135 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath136 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath137 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath138 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath139 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath140 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath141 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath142 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath143 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath144 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath145 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath146 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath147 = environmentName + StringHelper.lookup("");

    /**
     * Blank lines split the numbered run into groups of 148 to 165, 166 to 169, 170 to 171, 172 to
     * 174 and 175 to 178. The grouping has no effect on any value; only the position below
     * environmentName matters.
     */
    public static final String prefixedPath148 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath149 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath150 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath151 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath152 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath153 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath154 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath155 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath156 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath157 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath158 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath159 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath160 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath161 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath162 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath163 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath164 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath165 = environmentName + StringHelper.lookup("");

    /**
     * Still tied to position: this is the 166th path field, and the blank line above does not
     * change the count.
     */
    public static final String prefixedPath166 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath167 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath168 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath169 = environmentName + StringHelper.lookup("");

    public static final String prefixedPath170 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath171 = environmentName + StringHelper.lookup("");

    public static final String prefixedPath172 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath173 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath174 = environmentName + StringHelper.lookup("");

    /**
     * The last group of four numbered paths, 175 through 178.
     */
    public static final String prefixedPath175 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath176 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath177 = environmentName + StringHelper.lookup("");
    /**
     * The last field initialized. After this line class initialization is complete and every field
     * above holds its final value.
     */
    public static final String prefixedPath178 = environmentName + StringHelper.lookup("");

    /**
     * 依次检查三组标记,选出作为所有路径前缀的基础地址
     *
     * @return 基础地址
     */
    public static String selectVariant() {
        // Holds the one result chosen below. Every branch assigns it exactly once, which the
        // compiler's definite-assignment check confirms before the return. selectVariant is
        // public, and calling it again runs all the checks again but cannot change
        // environmentName, which is fixed once.
        String selectedVariant;
        // The first group joins 16 negated contains checks with &&, so the condition is true only
        // when none of the 16 calls returns true. && evaluates left to right and stops at the
        // first false operand. For example, if the third contains call returns true, its negation
        // is false, the remaining 13 calls are never made, and control goes to the outermost else.
        // Each contains call throws NullPointerException on a null receiver or argument, which
        // during initialization would surface as ExceptionInInitializerError.
        if (
                !StringHelper.lookup("").contains(StringHelper.lookup(""))
                        && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                        && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                        && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                        && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                        && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                        && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                        && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                        && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                        && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                        && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                        && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                        && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                        && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                        && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                        && !StringHelper.lookup("").contains(StringHelper.lookup(""))
        ) {
            // Reached only when all 16 outer checks returned false. These 12 checks follow the
            // same rule: any single true contains call sends control to this group's else. The
            // inner group runs only when all 12 are false.
            if (
                    !StringHelper.lookup("").contains(StringHelper.lookup(""))
                            && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                            && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                            && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                            && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                            && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                            && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                            && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                            && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                            && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                            && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                            && !StringHelper.lookup("").contains(StringHelper.lookup(""))
            ) {
                // Reached after 28 checks returned false, 16 outer and 12 middle. The last 6
                // checks decide between the two innermost assignments: all 6 false selects the if
                // branch, and any one true selects the else. The first of the four possible
                // results therefore needs all 34 checks to return false.
                if (
                        !StringHelper.lookup("").contains(StringHelper.lookup(""))
                                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                ) {
                    // Chosen only when every one of the 34 contains calls, across all three
                    // groups, returned false.
                    selectedVariant = StringHelper.lookup("");
                } else {
                    // Chosen when the first 28 checks returned false and at least one of the last
                    // 6 returned true. Calls after that first true one are skipped.
                    selectedVariant = StringHelper.lookup("");
                }
            } else {
                // Chosen when all 16 outer checks returned false but one of the 12 middle checks
                // returned true. The inner 6 checks never run on this path.
                selectedVariant = StringHelper.lookup("");
            }
        } else {
            // Chosen as soon as any one of the first 16 checks returns true. This path can end
            // after a single contains call, and neither inner group runs.
            selectedVariant = StringHelper.lookup("");
        }

        // Returns the chosen value unchanged. The class prefixes it to every path, so whatever it
        // holds, including any trailing separator or the lack of one, appears verbatim at the
        // start of all 178 path strings.
        return selectedVariant;
    }
}
