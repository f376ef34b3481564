/*
 * Bmob cloud object describing an app release: a version name and description, a pageName, an
 * integer version_code, a force flag and an apk BmobFile. All of its methods are plain getters and
 * setters.
 */
package com.music.kuxuanmusic.model;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class Version extends BmobObject {

    private String version_name;

    private String version_desc;

    private String pageName;

    /**
     * Primitive int, so a record without this value reads as 0.
     */
    private int version_code;

    /**
     * Starts false; the getter is named is_force() and the setter setIs_force, both keeping the
     * underscore.
     */
    private boolean is_force = false;

    /**
     * Cloud file reference for the release package.
     */
    private BmobFile apk;

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getVersion_desc() {
        return version_desc;
    }

    public void setVersion_desc(String version_desc) {
        this.version_desc = version_desc;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public boolean is_force() {
        return is_force;
    }

    public void setIs_force(boolean is_force) {
        this.is_force = is_force;
    }

    public BmobFile getApk() {
        return apk;
    }

    public void setApk(BmobFile apk) {
        this.apk = apk;
    }
}
