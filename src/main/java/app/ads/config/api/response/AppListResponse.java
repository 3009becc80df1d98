/*
 * Gson model of the AppList reply. It holds three top-level arrays, All, Banner and Trending, and
 * each entry maps the JSON keys name, icon, image and package_name to strings. Callers read the
 * lists through getters.
 */
package app.ads.config.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppListResponse {
    /**
     * Gson leaves a list null when its key is absent from the JSON, so callers must null-check
     * before iterating.
     */
    @SerializedName("All")
    private List<AllAppItem> all;

    @SerializedName("Banner")
    private List<BannerItem> banners;

    @SerializedName("Trending")
    private List<TrendingItem> trending;

    public List<AllAppItem> getAll() {
        return all;
    }

    public List<BannerItem> getBanners() {
        return banners;
    }

    public List<TrendingItem> getTrending() {
        return trending;
    }

    /**
     * A non-static inner class, so each item keeps a reference to an enclosing response.
     */
    public class AllAppItem {
        @SerializedName("name")
        private String name;

        @SerializedName("icon")
        private String icon;

        @SerializedName("image")
        private String image;

        @SerializedName("package_name")
        private String packageName;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    public class BannerItem {
        @SerializedName("name")
        private String name;

        @SerializedName("icon")
        private String icon;

        @SerializedName("image")
        private String image;

        @SerializedName("package_name")
        private String packageName;

        public String getIcon() {
            return icon;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    public class TrendingItem {
        @SerializedName("name")
        private String name;

        @SerializedName("icon")
        private String icon;

        @SerializedName("image")
        private String image;

        @SerializedName("package_name")
        private String packageName;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getPackageName() {
            return packageName;
        }
    }
}
