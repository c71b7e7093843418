/*
 * Creates a MatchListItemView for each new row view with the shared action listener, and on every
 * bind loads the cursor's current row into a fresh Match and passes it to update. Row views are
 * reused, so newView runs only when none is free, while bindView runs for each row shown.
 */
package ch.norvirix.android.jalnoria.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import ch.norvirix.android.jalnoria.services.model.Match;
import ch.norvirix.android.jalnoria.ui.lists.MatchListItemView;

/**
 * One MatchListItemView per row of the matches table, in the cursor's order.
 */
public class MatchListCursorAdapter extends CursorAdapter {

    private final MatchListItemView.IMatchListItemViewActionListener mActionListener;

    public MatchListCursorAdapter(Context context, Cursor cursor, int flags, MatchListItemView.IMatchListItemViewActionListener actionListener) {
        // The flags go straight to CursorAdapter, which uses them to decide whether it watches the
        // cursor for changes.
        super(context, cursor, flags);
        mActionListener = actionListener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return new MatchListItemView(context, mActionListener);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // A fresh Match on each bind, filled from the row the cursor stands on.
        Match match = new Match();
        match.loadFromCursor(cursor);
        ((MatchListItemView) view).update(match);
    }
}
