package com.dorratro.reward.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the settings of one guide overlay and creates it: the view to highlight, the shape
 * and corner of the highlight, the mask's alpha, and the components drawn beside the target.
 */
public class GuideBuilder {

    /**
     * Told when the overlay has been added to the window and when it has been removed.
     */
    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    View targetView;
    int alpha = 255;
    int corner = 0;
    int graphStyle = Component.ROUNDRECT;
    boolean overlayTarget = false;
    boolean outsideTouchable = false;
    OnVisibilityChangedListener listener;
    final List<Component> components = new ArrayList<>();

    public GuideBuilder setTargetView(View view) {
        targetView = view;
        return this;
    }

    /** Mask alpha, 0 (clear) to 255 (opaque). */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** Corner radius in px of a ROUNDRECT highlight. */
    public GuideBuilder setHighTargetCorner(int corner) {
        this.corner = corner;
        return this;
    }

    /** Component.CIRCLE or Component.ROUNDRECT. */
    public GuideBuilder setHighTargetGraphStyle(int style) {
        graphStyle = style;
        return this;
    }

    /** true covers the target with the mask too, false leaves a hole over it. */
    public GuideBuilder setOverlayTarget(boolean overlay) {
        overlayTarget = overlay;
        return this;
    }

    /** true lets touches outside the components through to the screen below. */
    public GuideBuilder setOutsideTouchable(boolean touchable) {
        outsideTouchable = touchable;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
