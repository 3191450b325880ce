package com.bravora.commonutils.utils;

import android.content.Context;

import java.util.Locale;

public class LanguageUtil {

    /** Whether the app shows Chinese: the language of the context's configuration. */
    public static boolean isZh(Context context) {
        // Only the first, preferred locale counts. Regional variants such as zh_CN and zh_TW all
        // report the language "zh".
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return "zh".equals(locale.getLanguage());
    }
}
