package app.ads.config.model;

/**
 * One editor tool: its icon, its label, and the index of the tool it opens.
 */
public class EffectItem {
    public int icon;
    public String label;
    /**
     * The index of the tool this item opens, stored as given.
     */
    public int toolIndex;

    public EffectItem(int icon, String label, int toolIndex) {
        this.icon = icon;
        this.label = label;
        this.toolIndex = toolIndex;
    }
}
