/*
 * Mutable holder for one app's name, label, icon, image and package name.
 */
package app.ads.config.model;

public class AppInfo {
    public String name;
    public String label;
    public String icon;
    public String image;
    public String packageName;
}
