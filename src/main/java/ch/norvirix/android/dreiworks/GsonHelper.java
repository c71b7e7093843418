/*
 * Builds a Gson configuration for reading Graph API JSON. A naming strategy turns each Java field
 * name into the snake-case key that is looked up in the JSON, and an exclusion strategy drops
 * annotated fields. Callers get the builder itself, so they can configure it further before
 * creating Gson.
 */
package ch.norvirix.android.dreiworks;

import ch.norvirix.android.dreiworks.serialization.gson.GsonExclude;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.util.Locale;

public class GsonHelper {

    /**
     * Maps m-prefixed camel case fields to the Graph API's names (mCoverPhoto reads cover_photo)
     * and leaves out fields marked with GsonExclude.
     */
    public static GsonBuilder getFacebookGSONDeserializationBuilder() {
        return new GsonBuilder()
                .setFieldNamingStrategy(new FieldNamingStrategy() {
                    @Override
                    public String translateName(Field field) {
                        String name = field.getName();
                        // The m is dropped only when an uppercase letter follows it, so a field
                        // named mode keeps its m, and a one-letter name such as m is left as it
                        // is.
                        if (name.length() > 1 && name.charAt(0) == 'm' && Character.isUpperCase(name.charAt(1))) {
                            name = name.substring(1);
                        }
                        // An underscore goes before each uppercase letter that follows a lowercase
                        // letter or digit, then everything is lowercased in Locale.US so the
                        // result does not depend on the device language: CoverPhoto gives
                        // cover_photo, URL gives url, photo2Url gives photo2_url.
                        return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(Locale.US);
                    }
                })
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes field) {
                        return field.getAnnotation(GsonExclude.class) != null;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                });
    }
}
