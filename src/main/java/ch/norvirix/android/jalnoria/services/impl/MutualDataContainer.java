/*
 * Groups three lists of MutualData for likes, schools and places in public fields that callers
 * read and replace directly.
 */
package ch.norvirix.android.jalnoria.services.impl;

import java.util.ArrayList;
import java.util.List;

public class MutualDataContainer {
    public List<MutualData> mLikes;
    public List<MutualData> mSchools;
    public List<MutualData> mPlaces;

    /**
     * Starts with three separate empty ArrayLists, so callers can add entries without null checks.
     */
    public MutualDataContainer() {
        this(new ArrayList<MutualData>(), new ArrayList<MutualData>(), new ArrayList<MutualData>());
    }

    public MutualDataContainer(List<MutualData> like, List<MutualData> schools, List<MutualData> places) {
        mLikes = like;
        mSchools = schools;
        mPlaces = places;
    }
}
