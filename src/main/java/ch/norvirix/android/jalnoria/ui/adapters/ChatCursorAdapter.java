/*
 * Creates a ChatListItem for each new row view, all sharing one action listener, and on every bind
 * reads the cursor's current row into a fresh ChatMessage for that item. CursorAdapter reuses row
 * views, so newView runs only when none can be reused, while bindView runs for every row shown.
 */
package ch.norvirix.android.jalnoria.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import ch.norvirix.android.jalnoria.services.model.ChatMessage;
import ch.norvirix.android.jalnoria.ui.lists.ChatListItem;

/**
 * One ChatListItem per row of the messages table, in the cursor's order.
 */
public class ChatCursorAdapter extends CursorAdapter {

    private final ChatListItem.ChatListItemActionListener mActionListener;

    public ChatCursorAdapter(Context context, Cursor cursor, boolean autoRequery, ChatListItem.ChatListItemActionListener actionListener) {
        super(context, cursor, autoRequery);
        mActionListener = actionListener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The listener is set once, when the item is created, and stays with the view through
        // reuse.
        ChatListItem item = new ChatListItem(context, null);
        item.setActionListener(mActionListener);
        return item;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // A new message on each bind, so a reused view never keeps the previous row's object.
        ChatMessage message = new ChatMessage();
        message.loadFromCursor(cursor);
        ((ChatListItem) view).setMessage(message);
    }
}
