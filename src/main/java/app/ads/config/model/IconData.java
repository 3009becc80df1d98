/*
 * Mutable pair of a title and an image Uri, set field by field.
 */
package app.ads.config.model;

import android.net.Uri;

public class IconData {
    public String title;
    public Uri imageUri;

    public IconData() {
    }
}
