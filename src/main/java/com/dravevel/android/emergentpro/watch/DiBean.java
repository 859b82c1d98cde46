/*
 * Pairs a region code with its display name, both fixed at construction; SplinAdapter shows the
 * name, and the code is read through getRegion.
 */
package com.dravevel.android.emergentpro.watch;

/**
 * 地区：编码和名称
 */
public class DiBean {
    private String region;
    private String name;

    public DiBean(String region, String name) {
        this.region = region;
        this.name = name;
    }

    public String getRegion() {
        return region;
    }

    public String getName() {
        return name;
    }
}
