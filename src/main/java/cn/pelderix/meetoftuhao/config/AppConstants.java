package cn.pelderix.meetoftuhao.config;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

public class AppConstants {
    public static final String constant01 = StringHelper.lookup("");
    public static final String constant02 = StringHelper.lookup("");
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
    public static final String constant38 = StringHelper.lookup("");

    public static final String appVersion = String.valueOf(( MyApplication.getInstance().getVersionCode()));  //  版本
    public static final String channelId = com.umeng.analytics.a.b(MyApplication.getInstance());

    public static final String[] keyList = {StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")};

    public static final String environmentName = selectVariant();
    public static final String prefixedPath01 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath02 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath03 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath04 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath05 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath06 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath07 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath08 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath09 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath10 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath11 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath12 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath13 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath14 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath15 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath16 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath17 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath18 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath19 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath20 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath21 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath22 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath23 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath24 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath25 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath26 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath27 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath28 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath29 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath30 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath31 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath32 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath33 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath34 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath35 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath36 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath37 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath38 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath39 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath40 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath41 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath42 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath43 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath44 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath45 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath46 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath47 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath48 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath49 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath50 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath51 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath52 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath53 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath54 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath55 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath56 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath57 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath58 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath59 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath60 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath61 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath62 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath63 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath64 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath65 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath66 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath67 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath68 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath69 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath70 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath71 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath72 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath73 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath74 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath75 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath76 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath77 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath78 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath79 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath80 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath81 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath82 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath83 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath84 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath85 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath86 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath87 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath88 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath89 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath90 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath91 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath92 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath93 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath94 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath95 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath96 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath97 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath98 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath99 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath100 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath101 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath102 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath103 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath104 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath105 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath106 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath107 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath108 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath109 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath110 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath111 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath112 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath113 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath114 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath115 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath116 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath117 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath118 = environmentName + StringHelper.lookup("");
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

    public static final String prefixedPath166 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath167 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath168 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath169 = environmentName + StringHelper.lookup("");

    public static final String prefixedPath170 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath171 = environmentName + StringHelper.lookup("");

    public static final String prefixedPath172 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath173 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath174 = environmentName + StringHelper.lookup("");

    public static final String prefixedPath175 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath176 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath177 = environmentName + StringHelper.lookup("");
    public static final String prefixedPath178 = environmentName + StringHelper.lookup("");

    /**
     * 依次检查三组标记,选出作为所有路径前缀的基础地址
     *
     * @return 基础地址
     */
    public static String selectVariant() {
        String selectedVariant;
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
                if (
                        !StringHelper.lookup("").contains(StringHelper.lookup(""))
                                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                ) {
                    selectedVariant = StringHelper.lookup("");
                } else {
                    selectedVariant = StringHelper.lookup("");
                }
            } else {
                selectedVariant = StringHelper.lookup("");
            }
        } else {
            selectedVariant = StringHelper.lookup("");
        }

        return selectedVariant;
    }
}
