/*
 * Pairs a label with an integer position, both set at construction and mutable afterwards.
 */
package app.ads.config.model;

public class NamedIndex {
    public String label;
    public int position;

    public NamedIndex(String label, int position) {
        this.label = label;
        this.position = position;
    }
}
