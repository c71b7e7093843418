/*
 * Inflates the block header layout into this LinearLayout and turns each tap on its block button
 * into a blockMatch() call on whichever listener is registered when the tap happens; all three
 * constructors share init().
 */
package ch.norvirix.android.jalnoria.ui.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.util.StaticResources;

public class BlockButtonView extends LinearLayout {

    public BlockButtonView(Context context) {
        super(context);
        init();
    }

    public BlockButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BlockButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Optional; while it is null, taps on the block button do nothing.
     */
    private IBlockerViewActionListener mBlockerViewActionListener;

    public IBlockerViewActionListener getBlockerViewActionListener() {
        return mBlockerViewActionListener;
    }

    public void setBlockerViewActionListener(IBlockerViewActionListener blockerViewActionListener) {
        mBlockerViewActionListener = blockerViewActionListener;
    }

    /**
     * Inflating with this view as root adds the layout's views as children, so findViewById can
     * then reach block_button; if that id is missing, setOnClickListener is called on null and
     * throws.
     */
    private void init() {
        StaticResources.getLayoutInflator(getContext()).inflate(R.layout.ui_block_header, this);
        findViewById(R.id.block_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read through the getter at click time, so a listener set after construction is
                // still used.
                IBlockerViewActionListener listener = getBlockerViewActionListener();
                if(listener != null) {
                    listener.blockMatch();
                }
            }
        });
    }

    public interface IBlockerViewActionListener {
        void blockMatch();
    }
}
