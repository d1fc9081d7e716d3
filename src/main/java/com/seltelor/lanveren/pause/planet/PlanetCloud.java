/*
 * Keeps a list of planets on a sphere of the given radius and turns their 3D positions into flat
 * positions, scale, alpha and colour for drawing. arrange places every planet, either evenly
 * spaced or at random, and then applies the current rotation. It also colours each planet by where
 * its weight falls between the smallest and largest weight. spin rotates all planets a further
 * step by the stored X/Y/Z angles each time it is called, because positions are overwritten in
 * place. After every transform, the list is re-sorted by depth.
 */
package com.seltelor.lanveren.pause.planet;

import com.seltelor.lanveren.pause.SoulPlanet.view.Planet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlanetCloud {

    private static final float[] DEFAULT_START_COLOR = { 0.886f, 0.725f, 0.188f, 1f };
    private static final float[] DEFAULT_END_COLOR = { 0.3f, 0.3f, 0.3f, 1f };

    /**
     * Running range of depth values used for alpha; these fields are changed only in
     * transformPlanets and nothing in this class resets them.
     */
    private float maxZ = Float.MIN_VALUE;
    private float minZ = Float.MAX_VALUE;
    /**
     * Sines and cosines of the current rotation angles, filled by updateRotation and read by
     * transformPlanets.
     */
    private float sinX, cosX, sinY, cosY, sinZ, cosZ;
    private float rotationZ = 0f;
    private float rotationX = 0f;
    private float rotationY = 0f;

    private List<Planet> planets;
    private int radius;
    private float[] startColor;
    private float[] endColor;
    /**
     * Weight range used for colouring; both stay 0 until arrange scans the planets.
     */
    private int maxValue, minValue;

    public PlanetCloud() {
        this(3);
    }

    public PlanetCloud(int radius) {
        this(new ArrayList<>(), radius);
    }

    public PlanetCloud(List<Planet> planets, int radius) {
        this(planets, radius, DEFAULT_START_COLOR, DEFAULT_END_COLOR);
    }

    public PlanetCloud(List<Planet> planets, int radius, float[] startColor, float[] endColor) {
        this.planets = planets;
        this.radius = radius;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    /**
     * factor 0 gives the start colour's first three channels and factor 1 gives the end colour's;
     * for example, factor 0.5 with the defaults puts (0.886+0.3)/2 = 0.593 in slot 1.
     */
    private float[] interpolateColor(float factor) {
        float[] result = new float[4];

        // first slot is a fixed 1, the other three blend the first three channels of both colours
        result[0] = 1f;
        result[1] = startColor[0] * (1f - factor) + endColor[0] * factor;
        result[2] = startColor[1] * (1f - factor) + endColor[1] * factor;
        result[3] = startColor[2] * (1f - factor) + endColor[2] * factor;

        return result;
    }

    /**
     * Maps a weight linearly into 0..1; for example, weights from 2 to 10 give weight 6 a ratio of
     * (6-2)/8 = 0.5, and a single shared weight gives 1.
     */
    private float getDepthRatio(Planet planet) {
        final int value = planet.getWeight();
        final int max = maxValue;
        final int min = minValue;

        if (min == max) {
            return 1f;
        } else {
            return (value - min) / ((float) max - min);
        }
    }

    private void updatePlanetColor(Planet planet) {
        final float ratio = getDepthRatio(planet);
        planet.setColor(interpolateColor(ratio));
    }

    /**
     * Picks a random point on the sphere's surface; each coordinate is truncated to a whole
     * number, so radius 3 yields values from -3 to 3.
     */
    private void randomizePosition(Planet planet) {
        final double phi = Math.random() * Math.PI;
        final double theta = Math.random() * Math.PI * 2;

        planet.setSpatialX((int) (radius * Math.cos(theta) * Math.sin(phi)));
        planet.setSpatialY((int) (radius * Math.sin(theta) * Math.sin(phi)));
        planet.setSpatialZ((int) (radius * Math.cos(phi)));
    }

    private void distributePlanets(boolean uniform) {
        final int tagCount = planets.size();

        for (int i = 1; i < tagCount + 1; i++) {
            final double phi;
            final double theta;

            if (uniform) {
                // Spreads the planets evenly in height; with 2 planets, i=1 gives acos(-0.5),
                // about 120 degrees, and i=2 gives acos(0.5), about 60 degrees, while theta winds
                // round with phi to form a spiral.
                phi = Math.acos(-1.0 + (2.0 * i - 1.0) / tagCount);
                theta = Math.sqrt(tagCount * Math.PI) * phi;
            } else {
                phi = Math.random() * Math.PI;
                theta = Math.random() * Math.PI * 2;
            }

            planets.get(i - 1).setSpatialX((float) ((float) radius * Math.cos(theta) * Math.sin(phi)));
            planets.get(i - 1).setSpatialY((float) ((float) radius * Math.sin(theta) * Math.sin(phi)));
            planets.get(i - 1).setSpatialZ((float) ((float) radius * Math.cos(phi)));
        }
    }

    /**
     * Angles come in degrees; for example, 90 gives sin 1 and cos 0.
     */
    private void updateRotation(float rx, float ry, float rz) {
        final double angleX = rx * (Math.PI / 180);
        sinX = (float) Math.sin(angleX);
        cosX = (float) Math.cos(angleX);

        final double angleY = ry * (Math.PI / 180);
        sinY = (float) Math.sin(angleY);
        cosY = (float) Math.cos(angleY);

        final double angleZ = rz * (Math.PI / 180);
        sinZ = (float) Math.sin(angleZ);
        cosZ = (float) Math.cos(angleZ);
    }

    private void transformPlanets() {

        final int tagCount = planets.size();

        for (int i = 0; i < tagCount; i++) {

            Planet planet = planets.get(i);

            // X-axis
            final float y1 = planet.getSpatialY() * cosX + planet.getSpatialZ() * -sinX;
            final float z1 = planet.getSpatialY() * sinX + planet.getSpatialZ() * cosX;

            // Y-axis
            final float x1 = planet.getSpatialX() * cosY + (z1) * sinY;
            final float z2 = planet.getSpatialX() * -sinY + (z1) * cosY;

            // Z-axis
            final float pX = x1 * cosZ + (-sinZ) * (y1);
            final float pY = x1 * (sinZ) + (y1) * cosZ;

            planet.setSpatialX(pX);
            planet.setSpatialY(pY);
            planet.setSpatialZ(z2);

            // compute depth data
            final float depth = z2 + radius * 2;

            planet.setFlatX(pX);
            planet.setFlatY(pY);

            final float depthScale;
            depthScale =  radius * 2 / depth;

            planet.setScale(depthScale);

            maxZ = (float) Math.max(maxZ, depth);
            minZ = (float) Math.min(minZ, depth);

            // The range has just been widened to include this depth, so the nearest depth seen so
            // far gets alpha 1 and the farthest gets 0.
            float depthAlpha = maxZ == minZ ? 1f : 1f - (depth - minZ) / (maxZ - minZ);
            planet.setAlpha(depthAlpha);
        }

        sortByDepth();

    }

    /**
     * The colour uses the weight range from the last arrange; before any arrange both bounds are
     * 0, so the ratio is 1 and the planet gets the end colour.
     */
    public void addPlanet(Planet planet) {
        updatePlanetColor(planet);
        randomizePosition(planet);
        planets.add(planet);
        transformPlanets();
    }

    public void clear() {
        planets.clear();
    }

    /**
     * Positions and rotation are applied first, then the weight range is rebuilt from 0 and 9999
     * and every planet is recoloured against it.
     */
    public void arrange(boolean uniform) {
        distributePlanets(uniform);
        updateRotation(rotationX, rotationY, rotationZ);
        transformPlanets();

        maxValue = 0;
        minValue = 9999;

        for (int i = 0; i < planets.size(); i++) {

            final int value = planets.get(i).getWeight();
            maxValue = Math.max(maxValue, value);
            minValue = Math.min(minValue, value);
        }

        for (int i = 0; i < planets.size(); i++) {
            updatePlanetColor(planets.get(i));
        }
    }

    public Planet getPlanet(int index) {
        return planets.get(index);
    }

    /**
     * Returns the live list, so changes made through it alter the cloud.
     */
    public List<Planet> getPlanets() {
        return planets;
    }

    public void setRotationX(float rotationX) {
        this.rotationX = rotationX;
    }

    public void setRotationY(float rotationY) {
        this.rotationY = rotationY;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setEndColor(float[] endColor) {
        this.endColor = endColor;
    }

    public void setStartColor(float[] startColor) {
        this.startColor = startColor;
    }

    public void sortByDepth() {
        Collections.sort(planets, new DepthComparator());
    }

    /**
     * Rotation below 0.1 degree on both X and Y leaves positions untouched; rotationZ stays 0, as
     * no method here sets it.
     */
    public void spin() {
        if (Math.abs(rotationX) > 0.1
                || Math.abs(rotationY) > 0.1) {

            updateRotation(rotationX, rotationY, rotationZ);
            transformPlanets();
        }
    }

    /**
     * Orders planets by ascending getDepth value.
     */
    private static class DepthComparator implements Comparator<Planet> {

        @Override
        public int compare(Planet lhs, Planet rhs) {
            return Double.compare(lhs.getDepth(), rhs.getDepth());
        }

    }
}
