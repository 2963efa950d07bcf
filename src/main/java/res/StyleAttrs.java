/*
 * Lists the custom views' styleable attribute ids, one array per view.
 */
package res;

import com.zalrilia.football.R;

/**
 * The attribute arrays of the custom views, in the index order their constructors read. Each array
 * must stay sorted by attr id: attrs.xml declares every group in this same order.
 */
public class StyleAttrs {
    /**
     * An entry's position is the index a constructor reads, so terrainDotRadius is index 0 and
     * terrainHighlightWidth index 5; moving an entry changes both.
     */
    public static final int[] footballLayout = {R.attr.terrainDotRadius, R.attr.terrainColor,
            R.attr.terrainStroke, R.attr.terrainReplayMode, R.attr.terrainHighlightColor,
            R.attr.terrainHighlightWidth};
    public static final int[] bezelImageView = {R.attr.bezelOverlayDrawable,
            R.attr.bezelDesaturateOnPress, R.attr.bezelMaskDrawable};
    public static final int[] scrimInsetsView = {R.attr.scrimInsetForeground};
}
