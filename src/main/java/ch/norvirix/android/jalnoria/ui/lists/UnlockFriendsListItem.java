/*
 * Shows one access code as a list row: the code as title, its name as subtitle and a plane icon
 * marking its state. update sets all three from an AccessCode and clears the strike-through first,
 * so a reused row does not keep the styling of an earlier code. The child views are looked up by
 * setup, which the Context-only constructor runs before update may be called.
 */
package ch.norvirix.android.jalnoria.ui.lists;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.impl.AccessCode;
import ch.norvirix.android.jalnoria.util.StaticResources;

public class UnlockFriendsListItem extends RelativeLayout {

    private TextView mTitleView;
    private TextView mSubtitleView;
    private ImageView mImageView;

    public UnlockFriendsListItem(Context context) {
        super(context);
        setup();
    }

    public UnlockFriendsListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnlockFriendsListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void update(AccessCode code) {
        mTitleView.setText(code.getCode());
        mSubtitleView.setText(code.getName());

        //Reset Common Properties
        mTitleView.setPaintFlags(mTitleView.getPaintFlags() & ~(Paint.STRIKE_THRU_TEXT_FLAG));

        //Use grey color when sent or used
        if(code.isSent() || code.isUsed()){
            // Sent and used codes share the grey title, and only the icon and strike-through tell
            // them apart; a code that is both sent and used takes the used branch.
            mTitleView.setTextColor(getResources().getColor(R.color.jalnoria_text_dark_grey_999999));

            if(code.isUsed()){
                //Use striked text and another plane icon if used
                mImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_flieger_check_standard));
                mTitleView.setPaintFlags(mTitleView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }else{
                mImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_flieger_fliegt_standard));
            }

        }else{
            // An unsent, unused code gets a black title and the plain icon, with no strike-through
            // left after the reset above.
            mTitleView.setTextColor(getResources().getColor(R.color.jalnoria_black));
            mImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_flieger_normal_selected));
        }
    }

    private void setup() {
        StaticResources.getLayoutInflator(getContext()).inflate(R.layout.ui_unlock_friends_list_item, this, true);

        mTitleView = (TextView) findViewById(R.id.title_view);
        mSubtitleView = (TextView) findViewById(R.id.subtitle_view);
        mImageView = (ImageView) findViewById(R.id.plane_icon);
    }
}
