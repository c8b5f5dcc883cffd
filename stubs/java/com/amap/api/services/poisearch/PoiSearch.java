// Stand-in for the AMap search SDK's POI search (com.amap.api.services.poisearch.PoiSearch), whose
// places come from AMap's server. Here they come from the file that the system property
// cunli.poi.places names: one place a line, "name<TAB>type<TAB>latitude<TAB>longitude", where type
// is AMap's "category;subcategory;..." text. Without the setting no places are known. A search keeps
// the places whose name holds the keyword, whose category is one of the query's "|"-separated
// categories and that lie within the bound's radius (metres), nearest first, and hands the asked
// page (from 1) to the listener on the main thread with code 1000, AMap's "success".
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    public static final int SUCCESS = 1000;

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        // The search and file read run here on the calling thread and only the delivery is posted,
        // unlike AMap's searchPOIAsyn, which searches in the background.
        final PoiResult result = new PoiResult(search());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, SUCCESS);
                }
            }
        });
    }

    private ArrayList<PoiItem> search() {
        List<String> categories = Arrays.asList(query.category.split("\\|"));
        final List<PoiItem> found = new ArrayList<>();
        for (String line : places()) {
            String[] f = line.split("\t");
            if (f.length < 4 || !f[0].contains(query.keyword)) {
                continue;
            }
            // Only the first segment of a place's type is compared, so a subcategory or a type
            // code in the query matches nothing here; AMap accepts both.
            if (!query.category.isEmpty() && !categories.contains(f[1].split(";")[0])) {
                continue;
            }
            PoiItem item = new PoiItem(f[0], new LatLonPoint(Double.parseDouble(f[2]), Double.parseDouble(f[3])));
            if (bound == null || metres(bound.center, item.getLatLonPoint()) <= bound.radius) {
                found.add(item);
            }
        }
        if (bound != null) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Double.compare(metres(bound.center, a.getLatLonPoint()), metres(bound.center, b.getLatLonPoint()));
                }
            });
        }
        int from = Math.min(found.size(), (Math.max(query.pageNum, 1) - 1) * query.pageSize);
        return new ArrayList<>(found.subList(from, Math.min(found.size(), from + query.pageSize)));
    }

    private static List<String> places() {
        String file = System.getProperty("cunli.poi.places");
        try {
            return file == null ? Collections.<String>emptyList() : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return Collections.emptyList();
        }
    }

    /** Great-circle distance in metres. */
    private static double metres(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String keyword;
        private final String category;
        private int pageSize = 20;
        private int pageNum = 1;

        /**
         * The city is ignored here, unlike AMap, which searches within it.
         */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.category = category == null ? "" : category;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }
}
