/*
 * A RelativeLayout that inflates the unlock-friends header layout into itself when constructed,
 * used as the list's header row.
 */
package ch.norvirix.android.jalnoria.ui.fragments;

import android.content.Context;
import android.widget.RelativeLayout;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.util.StaticResources;

public class UnlockFriendsHeaderView extends RelativeLayout{

    public UnlockFriendsHeaderView(Context context) {
	super(context);
	this.setup();
    }

    private void setup(){
	StaticResources.getLayoutInflator(this.getContext()).inflate(R.layout.ui_unlock_friends_header, this, true);
    }
}
