/*
 * Lists the server endpoints by their relative path, which getUrl returns; request parameter
 * objects are built from one of these constants.
 */
package org.jz.virtual.net;

public enum ServerApi {

    APPUP("/fsapi/foldingspace/appup"), STARTPAGEAD("/fsapi/foldingspace/startpagead"),
    APPLISTAD("/fsapi/foldingspace/applistad"), BANNER("/fsapi/foldingspace/banner"),
    STATISTICS_START_UP("/fsapi/foldingspace/containerlc"),
    STATISTICS_EVENT("/fsapi/foldingspace/containerapplc"),

    UNINSTALL("/fsapi/foldingspace/uninstall_app");

    private String mUrl;

    private ServerApi(String url) {
        this.mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
