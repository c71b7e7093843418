/*
 * Shows a profile tile with a picture, a name and an info line, like InstaConnectListItemLeft but
 * laid out from ui_right_instaconnect_profile. Starting values come from the same InstaConncetItem
 * XML attributes, and the setters replace the text or image later; the only constructor takes an
 * AttributeSet, as XML inflation supplies.
 */
package ch.norvirix.android.jalnoria.ui.lists;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.util.StaticResources;

public class InstaConnectListItemRight extends FrameLayout {

    ImageView profilePicture;
    long matchId;
    int orderNum;
    TextView nameTextView;
    TextView infoTextView;
    public InstaConnectListItemRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        StaticResources.getLayoutInflator(context).inflate(R.layout.ui_right_instaconnect_profile, this, true);
        // Attributes missing from the XML give null text and drawable, and the fallback color
        // passed to getColor below.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.InstaConncetItem);
        profilePicture = (ImageView) findViewById(R.id.profile_picture);
        nameTextView = (TextView) findViewById(R.id.name_text_view);
        infoTextView = (TextView) findViewById(R.id.info_text_view);
        infoTextView.setText(a.getString(R.styleable.InstaConncetItem_infoText));
        nameTextView.setText(a.getString(R.styleable.InstaConncetItem_nameText));
        infoTextView.setTextColor(a.getColor(R.styleable.InstaConncetItem_infoTextColor, 1));
        nameTextView.setTextColor(a.getColor(R.styleable.InstaConncetItem_nameTextColor, 1));
        profilePicture.setImageDrawable(a.getDrawable(R.styleable.InstaConncetItem_profilePicture));
        // Recycled only after every attribute has been read, since a TypedArray must not be used
        // after recycle.
        a.recycle();
    }

    public void setInfoText(String text){
        infoTextView.setText(text);
    }

    public void setNameText(String name){
        nameTextView.setText(name);
    }
    public void setImage(int id){
        profilePicture.setImageResource(id);
    }
}
