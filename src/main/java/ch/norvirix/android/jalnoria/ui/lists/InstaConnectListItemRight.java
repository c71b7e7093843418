package ch.norvirix.android.jalnoria.ui.lists;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.util.StaticResources;

/**
 * Right-aligned twin of InstaConnectListItemLeft. It uses the same styleable and index mapping
 * with a different layout.
 */
public class InstaConnectListItemRight extends FrameLayout {

    ImageView profilePicture;
    long matchId;
    int orderNum;
    TextView nameTextView;
    TextView infoTextView;
    public InstaConnectListItemRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = StaticResources.getLayoutInflator(context);
        layoutInflater.inflate(R.layout.ui_right_instaconnect_profile, this, true);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.InstaConncetItem);
        profilePicture = (ImageView) findViewById(R.id.profile_picture);
        nameTextView = (TextView) findViewById(R.id.name_text_view);
        infoTextView = (TextView) findViewById(R.id.info_text_view);
        // The indexes are positions in the InstaConncetItem styleable: 0 name, 1 name color, 2
        // info, 3 info color, 4 picture.
        infoTextView.setText(a.getString(2));
        nameTextView.setText(a.getString(0));
        // The default color 1 is used when an attribute is missing.
        infoTextView.setTextColor(a.getColor(3, 1));
        nameTextView.setTextColor(a.getColor(1, 1));
        profilePicture.setImageDrawable(a.getDrawable(4));
        // Recycle only after every attribute read above.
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
