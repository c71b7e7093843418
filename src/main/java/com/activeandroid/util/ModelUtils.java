package com.activeandroid.util;

import com.activeandroid.Model;

import java.lang.reflect.Field;

/**
 * Utility methods for models.
 */
public abstract class ModelUtils {
    /**
     * Check whether a column corresponds to a foreign key (one from a full-fledged model).
     * @param field the field to check
     * @return a boolean
     */
    public static boolean isForeignKey(Field field) {
        // True when the field type is Model or any subclass, including Model itself.
        return Model.class.isAssignableFrom(field.getType());
    }
}
