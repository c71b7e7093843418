/*
 * Naming strategy that uses each field's declared Java name unchanged as its column name.
 */
package com.activeandroid.naming;

import java.lang.reflect.Field;

public class FieldNamingStrategy implements ColumnNamingStrategy {

    @Override
    public String translateName(Field field) {
        return field.getName();
    }
}
