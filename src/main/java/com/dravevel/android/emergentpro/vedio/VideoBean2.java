/*
 * Flat data holder with the same three string fields as VideoBean.SceneryBean (code, resource code
 * and name). Each field is read and written directly through its getter and setter, without
 * checks.
 */
package com.dravevel.android.emergentpro.vedio;

public class VideoBean2 {

    private String code;
    private String resourcecode;
    private String sceneryName;

    public String getCode ( ) {
        return code ;
    }

    public void setCode ( String code ) {
        this.code = code ;
    }

    public String getResourcecode ( ) {
        return resourcecode ;
    }

    public void setResourcecode ( String resourcecode ) {
        this.resourcecode = resourcecode ;
    }

    public String getSceneryName ( ) {
        return sceneryName ;
    }

    public void setSceneryName ( String sceneryName ) {
        this.sceneryName = sceneryName ;
    }
}
