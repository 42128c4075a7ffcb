// Stand-in for the client's share SDK: the settings that registerApp keeps for every share.
package com.xingin.xhssharesdk.model.config;

public class XhsShareGlobalConfig {

    private boolean clearCacheWhenShareComplete;
    private String cacheDirPath;
    private String fileProviderAuthority;

    public boolean isClearCacheWhenShareComplete() { return clearCacheWhenShareComplete; }
    public void setClearCacheWhenShareComplete(boolean clear) { this.clearCacheWhenShareComplete = clear; }
    public String getCacheDirPath() { return cacheDirPath; }
    public void setCacheDirPath(String cacheDirPath) { this.cacheDirPath = cacheDirPath; }
    public String getFileProviderAuthority() { return fileProviderAuthority; }
    public void setFileProviderAuthority(String authority) { this.fileProviderAuthority = authority; }
}
