/*
 * Strategy for deriving a column name from a reflected field.
 */
package com.activeandroid.naming;

import java.lang.reflect.Field;

public interface ColumnNamingStrategy {
    String translateName(Field field);
}
