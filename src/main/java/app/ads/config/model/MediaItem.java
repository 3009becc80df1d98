/*
 * Mutable media entry with a Uri, title, subtitle, link and a position that starts at zero.
 */
package app.ads.config.model;

import android.net.Uri;

public class MediaItem {
    public Uri uri;
    public String title;
    public String subtitle;
    public String link;
    public int position = 0;


    public MediaItem() {
    }
}
