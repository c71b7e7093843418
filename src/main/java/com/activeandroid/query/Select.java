package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Starts a query for all columns of a model's table.
 */
public final class Select {

    public From from(Class<? extends Model> table) {
        return new From(table);
    }
}
