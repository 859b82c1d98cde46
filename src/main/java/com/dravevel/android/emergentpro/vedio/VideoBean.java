/*
 * Data holder for one region: a region key, its display name and the scenic spots in it. Each spot
 * is kept as a nested SceneryBean with a code, a resource code and a name. The getters and setters
 * read and write the fields directly, without checks.
 */
package com.dravevel.android.emergentpro.vedio;

import java.util.List;

public class VideoBean {

    private String regionName;
    private String region;
    /**
     * Stays null until setScenery is called; getScenery returns the stored list itself.
     */
    private List<SceneryBean> scenery;

    public String getRegionName ( ) {
        return regionName ;
    }

    public void setRegionName ( String regionName ) {
        this.regionName = regionName ;
    }

    public String getRegion ( ) {
        return region ;
    }

    public void setRegion ( String region ) {
        this.region = region ;
    }

    public List<SceneryBean> getScenery ( ) {
        return scenery ;
    }

    public void setScenery ( List<SceneryBean> scenery ) {
        this.scenery = scenery ;
    }

    /**
     * One spot of a region, with the same three string fields as VideoBean2.
     */
    public static class SceneryBean {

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
}
