/*
 * Defines two permission name strings as constants inside a nested permission class.
 */
package ch.jalnoria.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ch.norvirix.android.jalnoria.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "ch.jalnoria.androidtest.permission.MAPS_RECEIVE";
    }
}
