package com.ralrobex.fast.cleaner.util;

import android.content.Context;

/**
 * Holds the application context for code that has no Context of its own (NJC.Utils).
 */
public class ContextUtil {

    /**
     * Null until something assigns it, so readers must run after that assignment.
     */
    public static Context sApplicationContext;
}
