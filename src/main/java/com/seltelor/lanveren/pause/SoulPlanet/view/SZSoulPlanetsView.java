/*
 * Lays out one adapter view per Planet of a PlanetCloud and moves the views as the cloud turns.
 * setAdapter builds the views and planets and pairs them in a map. onMeasure sizes the sphere to a
 * third of the smaller side, and placeChildren copies each planet's projected place, scale and
 * alpha onto its view. A Runnable on the main thread spins the cloud and places the views again on
 * each frame; it is started on attach and removed on detach.
 */
package com.seltelor.lanveren.pause.SoulPlanet.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.seltelor.lanveren.pause.planet.PlanetCloud;
import com.seltelor.lanveren.pause.planet.adapter.PlanetAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A ball of labels that turns slowly: each view of the adapter sits on a sphere (PlanetCloud);
 * nearer ones are drawn larger, more opaque and on top.
 */
public class SZSoulPlanetsView extends ViewGroup {

    /**
     * Delay between frames: 50 ms is about 20 turns a second.
     */
    private static final long FRAME_MS = 50;

    private final PlanetCloud cloud = new PlanetCloud();
    /**
     * Planet does not override equals or hashCode, so each planet is its own key and finds the
     * view that was made with it.
     */
    private final Map<Planet, View> planetViews = new HashMap<>();
    private PlanetAdapter adapter;
    /**
     * Zero until the first measure.
     */
    private int radius;

    /**
     * Bound to the main looper, so the spinner may touch views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable spinner = new Runnable() {
        @Override
        public void run() {
            // Turns only while it can be seen.
            if (isShown()) {
                cloud.spin();
                placeChildren();
            }
            // Reposted even while hidden, so the loop keeps running until detach removes it.
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public SZSoulPlanetsView(Context context) {
        this(context, null);
    }

    public SZSoulPlanetsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cloud.setRotationX(0.5f);
        cloud.setRotationY(0.5f);
    }

    public void setAdapter(PlanetAdapter adapter) {
        this.adapter = adapter;
        // Old views, pairs and planets are dropped first, so a second call replaces the ball
        // instead of adding to it.
        removeAllViews();
        planetViews.clear();
        cloud.clear();
        // The adapter must not be null, since its count is read here.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View view = adapter.createView(getContext(), i, this);
            adapter.bindView(view, i);
            // The planet's weight is the item index: item 3 gets weight 3.
            Planet planet = new Planet(i);
            planetViews.put(planet, view);
            cloud.addPlanet(planet);
            addView(view);
        }
        // Before the first measure radius is 0, so 1 is used; onMeasure arranges again once the
        // real size is known.
        cloud.setRadius(Math.max(radius, 1));
        cloud.arrange(true);
        requestLayout();
    }

    public PlanetAdapter getAdapter() {
        return adapter;
    }

    /** How far the ball has turned: the views' places change on every frame while it is shown. */
    public List<Planet> getPlanets() {
        return cloud.getPlanets();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A fixed child size is kept exactly; wrap or match may take up to the whole view.
            int w = lp != null && lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            int h = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            child.measure(w, h);
        }
        setMeasuredDimension(width, height);
        // A view of 900 by 1200 px, for example, gives a radius of 300.
        int r = Math.min(width, height) / 3;
        // The sphere is arranged again only when the radius changes and an adapter is set, so
        // repeated measures at the same size leave it alone.
        if (r > 0 && r != radius && adapter != null) {
            radius = r;
            cloud.setRadius(radius);
            cloud.arrange(true);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeChildren();
    }

    /** Puts each view where its planet is now, sized and faded by its depth. */
    private void placeChildren() {
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        List<Planet> planets = cloud.getPlanets();
        for (int i = 0; i < planets.size(); i++) {
            Planet planet = planets.get(i);
            View child = planetViews.get(planet);
            if (child == null) {
                continue;
            }
            // Flat coordinates are offsets from the centre: a centre of 450, a flatX of -120 and a
            // view 100 px wide give left 280.
            int left = (int) (centerX + planet.getFlatX() - child.getMeasuredWidth() / 2f);
            int top = (int) (centerY + planet.getFlatY() - child.getMeasuredHeight() / 2f);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            child.setScaleX(planet.getScale());
            child.setScaleY(planet.getScale());
            // Alpha is floored at 0.2, so the farthest views stay faintly visible.
            child.setAlpha(Math.max(0.2f, planet.getAlpha()));
            // Planets are sorted far to near, so the nearest ones come last and draw on top.
            child.setZ(i);
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a second attach from starting a second loop.
        handler.removeCallbacks(spinner);
        handler.postDelayed(spinner, FRAME_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(spinner);
        super.onDetachedFromWindow();
    }
}
