/*
 * Holds four corner radii and four paddings read by RadiusBackgroundSpan, with static factories
 * for common corner sets and chained setters that each return the same object. Every field starts
 * at 0. The span takes its drawn radius from getMaxRadius, treats a padding of 0 or less as unset,
 * and draws a corner with radius 0 or less square.
 */
package com.alibaba.wireless.search.widget.mindrich;

public class RadiusConfig {

    private int topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;

    private int leftPadding, rightPadding, topPadding, bottomPadding;

    /**
     * Sets each corner separately; the paddings stay 0, so the span fills them from the largest
     * radius.
     */
    public static RadiusConfig all(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {

        RadiusConfig rect = new RadiusConfig();

        rect.topLeftRadius = topLeftRadius;
        rect.topRightRadius = topRightRadius;
        rect.bottomLeftRadius = bottomLeftRadius;
        rect.bottomRightRadius = bottomRightRadius;

        return rect;
    }

    /**
     * Rounds only the top two corners; the bottom ones stay 0, so the span draws them square.
     */
    public static RadiusConfig onlyTop(int radius) {

        RadiusConfig rect = new RadiusConfig();

        rect.topLeftRadius = radius;
        rect.topRightRadius = radius;
        rect.bottomLeftRadius = 0;
        rect.bottomRightRadius = 0;

        return rect;
    }

    /**
     * Rounds only the bottom two corners; the top ones stay 0 and are drawn square.
     */
    public static RadiusConfig onlyBottom(int radius) {

        RadiusConfig rect = new RadiusConfig();

        rect.topLeftRadius = 0;
        rect.topRightRadius = 0;
        rect.bottomLeftRadius = radius;
        rect.bottomRightRadius = radius;

        return rect;
    }

    /**
     * Compares pairwise to return the largest radius. For example, 2, 5, 3, 1 gives 5; if all are
     * negative, the result is the largest negative value, not 0.
     */
    public int getMaxRadius() {
        int max = 0;
        max = topLeftRadius < topRightRadius ? topRightRadius : topLeftRadius;
        max = max < bottomLeftRadius ? bottomLeftRadius : max;
        max = max < bottomRightRadius ? bottomRightRadius : max;

        return max;
    }

    public int getTopLeftRadius() {
        return topLeftRadius;
    }

    /**
     * Setters return this so calls can be chained, as the span's constructors do.
     */
    public RadiusConfig setTopLeftRadius(int topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        return this;
    }

    public int getTopRightRadius() {
        return topRightRadius;
    }

    public RadiusConfig setTopRightRadius(int topRightRadius) {
        this.topRightRadius = topRightRadius;
        return this;
    }

    public int getBottomLeftRadius() {
        return bottomLeftRadius;
    }

    public RadiusConfig setBottomLeftRadius(int bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
        return this;
    }

    public int getBottomRightRadius() {
        return bottomRightRadius;
    }

    public RadiusConfig setBottomRightRadius(int bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
        return this;
    }

    public int getTopPadding() {
        return topPadding;
    }

    /**
     * Padding values set before building a span are kept only if above 0; otherwise the span
     * replaces them.
     */
    public RadiusConfig setTopPadding(int topPadding) {
        this.topPadding = topPadding;
        return this;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public RadiusConfig setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
        return this;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public RadiusConfig setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
        return this;
    }

    public int getRightPadding() {
        return rightPadding;
    }

    public RadiusConfig setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
        return this;
    }
}
