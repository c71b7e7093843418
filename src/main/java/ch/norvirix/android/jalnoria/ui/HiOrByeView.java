package ch.norvirix.android.jalnoria.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.SwarmInfo;
import ch.norvirix.android.jalnoria.ui.cards.CardProvider;
import ch.norvirix.android.jalnoria.ui.cards.HiOrByeCard;
import ch.norvirix.android.jalnoria.ui.cards.LoadingCard;
import ch.norvirix.android.jalnoria.util.StaticResources;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * The card stack: the top card and the one beneath it, taken from the card provider. The top card
 * is swiped right for hi and left for bye (or the hi and bye buttons are tapped), and a tap opens
 * it. Cards that are not interactive (search, not approved, loading) stay until updateCards or
 * reset replaces them.
 */
public class HiOrByeView extends FrameLayout {

    public enum HIORBYE {
        INIT, INIT_NO_ANIM
    }

    private static final int STACK_SIZE = 2;
    private static final int ANIMATION_DURATION = 300;

    private CardProvider mCardProvider;
    /**
     * The top card first.
     */
    private final LinkedList<HiOrByeCard> mCards = new LinkedList<>();
    /**
     * The view each card gave when it was added; some cards build a new one on every getView.
     */
    private final IdentityHashMap<HiOrByeCard, View> mViews = new IdentityHashMap<>();
    private boolean mOpen;
    private final View mButtons;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public HiOrByeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mButtons = StaticResources.getLayoutInflator(context).inflate(R.layout.ui_hi_or_bye_buttons, this, false);
        addView(mButtons);
        mButtons.findViewById(R.id.hi_button).setOnClickListener(v -> vote(true));
        mButtons.findViewById(R.id.bye_button).setOnClickListener(v -> vote(false));
        // Shown until the provider's first cards arrive.
        addCard(new LoadingCard(context), false);
        updateButtons();
    }

    public void setCardProvider(CardProvider cardProvider) {
        mCardProvider = cardProvider;
    }

    /**
     * Drops the cards that only wait for content (all but the open one) and fills the stack from
     * the provider.
     */
    public void updateCards(HIORBYE mode) {
        Iterator<HiOrByeCard> iterator = mCards.iterator();
        while (iterator.hasNext()) {
            HiOrByeCard card = iterator.next();
            if (!card.isInteractive() && !(mOpen && card == mCards.peekFirst())) {
                removeView(mViews.remove(card));
                iterator.remove();
            }
        }
        fill(mode == HIORBYE.INIT);
    }

    /**
     * Removes every card and fills the stack anew.
     */
    public void reset() {
        if (mOpen) {
            mOpen = false;
            mCardProvider.cardClosed();
        }
        for (HiOrByeCard card : mCards) {
            removeView(mViews.remove(card));
        }
        mCards.clear();
        fill(false);
    }

    public void statusUpdated(SwarmInfo swarmInfo) {
        for (HiOrByeCard card : new LinkedList<>(mCards)) {
            if (card instanceof ISwarmStatusListener) {
                ((ISwarmStatusListener) card).swarmStatusUpdated(swarmInfo, this);
            }
        }
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void closeCurrentGallery() {
        if (!mCards.isEmpty()) {
            mCards.peekFirst().closeGallery();
        }
    }

    public void closeCurrentCard() {
        if (mOpen) {
            mOpen = false;
            mCards.peekFirst().close();
            mCardProvider.cardClosed();
            updateButtons();
        }
    }

    private void openCurrentCard() {
        HiOrByeCard top = mCards.peekFirst();
        if (top != null && top.isInteractive() && !mOpen) {
            top.open();
            mOpen = true;
            mCardProvider.cardOpened(top);
            updateButtons();
        }
    }

    /**
     * Says hi or bye to the top card, also from its open detail, and brings up the next one.
     */
    private void vote(boolean hi) {
        HiOrByeCard top = mCards.peekFirst();
        if (top == null || !(top.isInteractive() || mOpen)) {
            return;
        }
        if (mOpen) {
            top.recycleDetails();
            mOpen = false;
            mCardProvider.cardClosed();
        }
        // The view leaves the stack before the card hands it back for reuse.
        removeView(mViews.remove(top));
        mCards.removeFirst();
        if (hi) {
            top.hi();
        } else {
            top.bye();
        }
        fill(true);
    }

    private void fill(boolean animated) {
        HiOrByeCard oldTop = mCards.peekFirst();
        while (mCardProvider != null && mCards.size() < STACK_SIZE) {
            if (!addCard(mCardProvider.requestCard(), animated)) {
                break;
            }
        }
        HiOrByeCard top = mCards.peekFirst();
        if (top != null && top != oldTop) {
            top.becameTopCard();
        }
        updateButtons();
    }

    /**
     * Puts the card beneath those already in the stack.
     */
    private boolean addCard(HiOrByeCard card, boolean animated) {
        View view = card == null ? null : card.getView();
        if (view == null) {
            return false;
        }
        view.setTranslationX(0);
        view.setRotation(0);
        mCards.addLast(card);
        mViews.put(card, view);
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (animated) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(ANIMATION_DURATION);
        } else {
            view.setAlpha(1f);
        }
        return true;
    }

    private void updateButtons() {
        HiOrByeCard top = mCards.peekFirst();
        mButtons.setVisibility(top != null && (top.isInteractive() || mOpen) ? VISIBLE : GONE);
        mButtons.bringToFront();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // An open card keeps its own touches (scrolling the detail); a closed one is dragged.
        if (mOpen) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mDragging = Math.abs(event.getX() - mDownX) > mTouchSlop;
                return mDragging;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        HiOrByeCard top = mCards.peekFirst();
        if (mOpen || top == null || !top.isInteractive()) {
            return false;
        }
        View view = mViews.get(top);
        float dx = event.getX() - mDownX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragging |= Math.abs(dx) > mTouchSlop;
                if (mDragging) {
                    view.setTranslationX(dx);
                    view.setRotation(10f * dx / Math.max(1, getWidth()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging && Math.abs(dx) > getWidth() / 3f) {
                    vote(dx > 0);
                } else if (!mDragging && Math.abs(event.getY() - mDownY) <= mTouchSlop) {
                    openCurrentCard();
                } else {
                    view.animate().translationX(0).rotation(0).setDuration(ANIMATION_DURATION);
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                view.animate().translationX(0).rotation(0).setDuration(ANIMATION_DURATION);
                mDragging = false;
                return true;
        }
        return false;
    }
}
