/*
 * Pairs a name with an AndroidSVG SVG object; with only the two-argument constructor, every
 * instance starts with both values, though the setters may replace them later.
 */
package com.ixrenia.bepay.bean;

import com.caverock.androidsvg.SVG;

public class SvgCodeBean {

    private String name;
    private SVG svg;

    public SvgCodeBean(String name, SVG svg) {
        this.name = name;
        this.svg = svg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSvg(SVG svg) {
        this.svg = svg;
    }

    public String getName() {
        return name;
    }

    public SVG getSvg() {
        return svg;
    }
}
