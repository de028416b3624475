/*
 * Which incoming callers get a caller-ID card: every caller, callers not saved as contacts, only
 * leads and spam, or an unknown (unset) choice.
 */
package com.quadetec.mobilego.util;

public enum CallerIdAudience {
    ALL,
    NON_CONTACT,
    LEAD_SPAM,
    UNKNOWN
}
