/*
 * Holds one pending request: an opening message with id, creation time and location, plus a
 * Facebook id, age, last active time, photos and first name. Fields are exposed only through
 * getters. Message and Location are non-static inner classes, so creating one with new needs an
 * enclosing instance.
 */
package ch.norvirix.android.jalnoria.services.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple obj to save the now pendingRequests in an object
 */
public class NowPendingRequests{
    private Message open_message;
    private String fb_id;
    /**
     * Age is kept as text, not a number.
     */
    private String age;
    String last_active;
    /**
     * Starts as an empty list, so getPhotos returns an empty list rather than null unless the
     * field is overwritten.
     */
    protected List<Photo> photos = new ArrayList<Photo>();
    private String first_name;


    public Message getOpen_message() {
        return open_message;
    }

    public String getFb_id() {
        return fb_id;
    }

    public String getAge() {
        return age;
    }

    public String getLast_active() {
        return last_active;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public String getFirst_name() {
        return first_name;
    }

    public class Message{

        String message;
        String id;
        /**
         * The creation time is kept as a raw string; nothing here parses it.
         */
        String createdAt;
        Location location;

        public String getMessage() {
            return message;
        }

        public String getId() {
            return id;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public Location getLocation() {
            return location;
        }

        public class Location{
            /**
             * Both coordinates are strings, so callers must parse them before doing any
             * arithmetic.
             */
            String latitude;
            String longitude;

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }
        }
    }
}
