package com.seltelor.lanveren.pause.SoulPlanet.view;

/**
 * One point of the planet cloud. PlanetCloud keeps its place on the sphere (spatial), its place
 * projected on the screen plane (flat), and the scale, alpha and colour that follow from its
 * depth and weight.
 */
public class Planet {

    private final int weight;
    private float spatialX, spatialY, spatialZ;
    private float flatX, flatY;
    private float scale = 1f;
    private float alpha = 1f;
    /**
     * Alpha, red, green, blue, each 0..1.
     */
    private float[] color = {1f, 1f, 1f, 1f};

    public Planet(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Distance into the screen: the larger, the farther away.
     */
    public float getDepth() {
        return spatialZ;
    }

    public float getSpatialX() {
        return spatialX;
    }

    public void setSpatialX(float spatialX) {
        this.spatialX = spatialX;
    }

    public float getSpatialY() {
        return spatialY;
    }

    public void setSpatialY(float spatialY) {
        this.spatialY = spatialY;
    }

    public float getSpatialZ() {
        return spatialZ;
    }

    public void setSpatialZ(float spatialZ) {
        this.spatialZ = spatialZ;
    }

    public float getFlatX() {
        return flatX;
    }

    public void setFlatX(float flatX) {
        this.flatX = flatX;
    }

    public float getFlatY() {
        return flatY;
    }

    public void setFlatY(float flatY) {
        this.flatY = flatY;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float[] getColor() {
        return color;
    }

    public void setColor(float[] color) {
        this.color = color;
    }
}
