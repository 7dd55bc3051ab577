/*
 * Plain record of one package app's metadata and install state, with helpers that build a path and
 * a key from group and version and that test readiness and sameness.
 */
package android.taobao.windvane.packageapp.zipapp.data;

import android.taobao.windvane.packageapp.zipapp.utils.ZipAppConstants;

/**
 * App信息
 */
public class AppInfo {
	public String appName;
	public String version;
	public String group;
	public boolean enabled = true;
	public String downloadUrl;
	public String md5;
	public long lastModified;
	public String zipPath;
	public int status;
	public String getRelativePath() {
		return this.group + "/" + this.version;
	}
	// 这里提供这个函数来判断该app是否可用
	public boolean isReadyForUse() {
		// Ready when installed, or while updating as long as the update type is not the force
		// type.
		return this.status
				== ZipAppConstants.STATUS_INSTALLED
				|| (this.status
				== ZipAppConstants.STATUS_UPDATING && this.updateType
				!= ZipAppConstants.UPDATE_TYPE_FORCE);
	}
	
	public int updateType = ZipAppConstants.DEFAULT_UPDATE_TYPE;
    public String getUniqueKey() {
        return this.group + "_" + this.version;
    }
    /**
     * A version mismatch counts only when both versions are non-null, and a null other returns
     * true; e.g. "1.0" against "1.1" gives false, while a null version here compares only
     * lastModified.
     */
    public boolean isSameAs(AppInfo other){
    	return ((this.version == null 
    			|| other == null 
    			|| other.version == null) 
    			|| this.version.equals(other.version))
    			&& (other == null || this.lastModified == other.lastModified
    			);
    }
    public int errorCode;
    public int priority = 10;
}
