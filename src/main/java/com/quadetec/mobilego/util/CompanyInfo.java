/*
 * The agent's company as AppPreferences reads it from the stored company_info JSON: its display
 * name and its tenant domain. Either may be null when the server did not send it.
 */
package com.quadetec.mobilego.util;

public final class CompanyInfo {
    public final String name;
    public final String domain;

    public CompanyInfo(String name, String domain) {
        this.name = name;
        this.domain = domain;
    }
}
