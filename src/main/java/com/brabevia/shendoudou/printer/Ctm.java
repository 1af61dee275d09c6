package com.brabevia.shendoudou.printer;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Static holder of the phone's network operator, beside Cloc's position; init must run first.
 */
public class Ctm {
    private static TelephonyManager m_tm;
    private static String m_operator = "";

    public static void init(Context context) {
        m_tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (m_tm != null && m_tm.getNetworkOperatorName() != null) {
            m_operator = m_tm.getNetworkOperatorName();
        }
    }
}
