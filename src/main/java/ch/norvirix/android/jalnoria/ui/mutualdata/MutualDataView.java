/*
 * Shows a titled block of items in a flow layout, hidden until filled. setMutualData adds one tile
 * per entry up to MAX_MUTUAL_DATA_ROWS with a singular or plural title; showMutualFriends instead
 * adds identical friend icons, capped to about two rows and ended by a "more" icon. Both clear the
 * container first so calls can repeat, and recycle empties and hides the block.
 */
package ch.norvirix.android.jalnoria.ui.mutualdata;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.impl.MutualData;
import ch.norvirix.android.jalnoria.util.StaticResources;

import com.wefika.flowlayout.FlowLayout;

import java.util.List;

public class MutualDataView extends LinearLayout
{

	private FlowLayout mCommonElementContainer;
	private TextView mCommonTitle;
    public static final int MAX_MUTUAL_DATA_ROWS = 30;

    public MutualDataView(Context context)
	{
		super(context);
		setup();
	}

	public MutualDataView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setup();
	}

	public MutualDataView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setup();
	}

	public void setMutualData(List<MutualData> likes, String singular, String plural)
	{

        // An empty list hides the block, but the title and container are still reset below.
        if (likes.isEmpty()) {
            setVisibility(GONE);
        }
        else {
            setVisibility(VISIBLE);
        }


        // Only more than one entry gets the plural title, so one or zero use the singular.
        if (likes.size() > 1) {
			mCommonTitle.setText(plural);
		}
		else {
			mCommonTitle.setText(singular);
		}

		mCommonElementContainer.removeAllViews();

		// At most MAX_MUTUAL_DATA_ROWS tiles, which is 30.
		for (int i = 0; i < likes.size() && i < MAX_MUTUAL_DATA_ROWS; i++) {

            MutualData data = likes.get(i);

            MutualDataItemView mutualDataView = new MutualDataItemView(getContext(), data);
		    mCommonElementContainer.addView(mutualDataView);
		}

	}

	private void setup()
	{
		StaticResources.getLayoutInflator(getContext()).inflate(R.layout.ui_mutual_data_view, this);

		mCommonElementContainer = (FlowLayout) findViewById(R.id.common_elements);
		mCommonTitle = (TextView) findViewById(R.id.common_title);

		// Starts hidden; a setter has to run before anything shows.
		setVisibility(GONE);
	}

	public void showMutualFriends(Integer friendCount)
	{

		// friendCount is unboxed here, so it must not be null.
		if (friendCount == 0) {
			setVisibility(GONE);
		}
		else {
			setVisibility(VISIBLE);
		}

		findViewById(R.id.separator).setVisibility(GONE);

		String title;
		if (friendCount > 1) {
			title = friendCount + " " + getResources().getString(R.string.commonFriends);
		}
		else {
			title = friendCount + " " + getResources().getString(R.string.commonFriendsSingular);
		}

		Drawable drawable = getResources().getDrawable(R.drawable.icon_common_friends_standard);
		int itemWidth = StaticResources.convertDisplayPointsToPixel(getContext(), 24);
		int maxitems = 30;
		int measuredWidth = StaticResources.getScreenDimensions(getContext()).x - StaticResources.convertDisplayPointsToPixel(getContext(), 30);
		// Example: a 1080 px screen at 3 px per point gives 1080 - 90 = 990 and itemWidth 72, so
		// 13 per row (Math.max keeps this at least 1 for the division); 40 friends is 40 / 13 ≈
		// 3.1 rows, over 2, so maxitems becomes 25. With 20 friends the cap stays 30.
		if (measuredWidth != 0) {
			// limit the icons to two rows, the last slot shows the "more" icon
			int itemsPerRow = Math.max(1, measuredWidth / itemWidth);
			if ((((float) friendCount) / itemsPerRow) > 2) {
				maxitems = (itemsPerRow * 2) - 1;
			}

		}

		mCommonTitle.setText(title);
		mCommonElementContainer.removeAllViews();

		Drawable drawableMore = getResources().getDrawable(R.drawable.icon_common_friends_more_standard);
		int pixels = StaticResources.convertDisplayPointsToPixel(getContext(), 3);
		for (int i = 0; i < friendCount; i++) {
			ImageView v = new ImageView(getContext());
			FlowLayout.LayoutParams fl = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			fl.setMargins(pixels, pixels, pixels, pixels);
			// Past the cap one "more" icon stands for the rest and the loop stops, so at most
			// maxitems + 1 icons are added.
			if (i >= maxitems) {
				v.setImageDrawable(drawableMore);
				mCommonElementContainer.addView(v, fl);
				break;
			}
			v.setImageDrawable(drawable);
			mCommonElementContainer.addView(v, fl);
		}
	}

	public void recycle()
	{
		mCommonTitle.setText("");
		mCommonElementContainer.removeAllViews();
		setVisibility(GONE);
	}
}
