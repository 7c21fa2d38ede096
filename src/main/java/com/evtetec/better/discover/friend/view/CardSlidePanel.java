/*
 * Shows friends as a stack of cards whose top card can be thrown off either side, after which that
 * card is recycled to the bottom with a later friend bound to it. throwCard or flyAway picks where
 * the card settles, the drag helper animates it, computeScroll drives each frame, and once
 * settling goes idle recycleTopCard rotates cardViews and advances currentIndex. onLayout must run
 * before any throw, since it records initialLeft, initialTop and cardWidth, which throws and
 * recycling measure against; setFriends supplies the data and resets the position.
 */
package com.evtetec.better.discover.friend.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evtetec.better.R;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.DragHelper;
import com.evtetec.better.discover.friend.model.FriendInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"HandlerLeak", "NewApi", "ClickableViewAccessibility"})
public class CardSlidePanel extends ViewGroup {

    // Top card first: index 0 is the visible top card and the last entry the bottom of the stack;
    // recycleTopCard rotates this order.
    List<CardItemView> cardViews = new ArrayList<>();
    // Thrown cards waiting to be recycled, oldest first; flyAway also checks it so a card already
    // leaving is not thrown again.
    private List<View> exitingViews = new ArrayList<>();
    View leftAction;
    private View centerAction;
    View rightAction;
    View actionPanel;
    private final DragHelper dragHelper;
    private int initialLeft = 0;
    private int initialTop = 0;
    private int panelWidth = 0;
    private int panelHeight = 0;
    private int cardWidth = 0;
    private int verticalOffset = 40;
    private int stackOffset = 40;
    private Object lock = new Object();
    private GestureDetectorCompat gestureDetector;
    CardSwitchListener switchListener;
    CardClickListener clickListener;
    List<FriendInfo> friends;
    int currentIndex = 0;
    boolean isAnimating = false;

    private OnClickListener itemClickListener;

    public CardSlidePanel(Context context) {
        this(context, null);
    }

    public CardSlidePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardSlidePanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.card);
        verticalOffset = (int) ta.getDimension(0, verticalOffset);
        stackOffset = (int) ta.getDimension(1, stackOffset);
        dragHelper = DragHelper.create(this, 10.0f, new DragCallback(this));
        dragHelper.setEdgeTrackingEnabled(1);
        ta.recycle();
        itemClickListener = new CardButtonClickListener(this, context);
        gestureDetector = new GestureDetectorCompat(context, new GestureListener(this));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cardViews.clear();
        // Walking children last to first makes the last card in XML, which draws on top,
        // cardViews[0]; each card is tagged with its child index plus one, and every child other
        // than the action panel must be a CardItemView for the cast to succeed.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View cardView = getChildAt(i);
            if (cardView.getId() == R.id.action_panel) {
                actionPanel = cardView;
                bindActionViews();
            } else {
                CardItemView cardItemView = (CardItemView) cardView;
                cardItemView.setTag(i + 1);
                cardItemView.avatar.setOnClickListener(itemClickListener);
                cardViews.add(cardItemView);
            }
        }
    }

    private void bindActionViews() {
        leftAction = actionPanel.findViewById(R.id.left_action);
        centerAction = actionPanel.findViewById(R.id.center_action);
        rightAction = actionPanel.findViewById(R.id.right_action);
        leftAction.setOnClickListener(itemClickListener);
        centerAction.setOnClickListener(itemClickListener);
        rightAction.setOnClickListener(itemClickListener);
    }

    private void recycleTopCard() {
        synchronized (lock) {
            if (exitingViews.size() != 0) {
                CardItemView topChild = (CardItemView) exitingViews.get(0);
                // A card whose left edge is back at initialLeft was not thrown away, so it only
                // leaves the pending list.
                if (topChild.getLeft() == initialLeft) {
                    exitingViews.remove(0);
                    return;
                }
                // Resets the card to the deepest stack slot, two stackOffsets down at scale 0.84,
                // the same slot onLayout gives the third card.
                topChild.offsetLeftAndRight(initialLeft - topChild.getLeft());
                topChild.offsetTopAndBottom(initialTop - topChild.getTop() + stackOffset * 2);
                topChild.setScaleX(0.84000003f);
                topChild.setScaleY(0.84000003f);
                // Raising cards from the bottom up to index 1 leaves index 1 drawn on top and the
                // recycled card beneath all the others.
                for (int i = cardViews.size() - 1; i > 0; i--) {
                    cardViews.get(i).bringToFront();
                }
                // The recycled card gets the friend four places past the current one; with
                // currentIndex 2 and 10 friends it shows friends[6], and when too few remain it is
                // hidden.
                int nextPage = currentIndex + 4;
                if (nextPage < friends.size()) {
                    // 更新card
                    topChild.bind(friends.get(nextPage));
                } else {
                    topChild.setVisibility(INVISIBLE);
                }
                cardViews.remove(topChild);
                cardViews.add(topChild);
                exitingViews.remove(0);
                if (currentIndex + 1 < friends.size()) {
                    currentIndex++;
                }
                if (switchListener != null) {
                    switchListener.onCardShown(currentIndex);
                }
            }
        }
    }

    private void animateStack(View topChild) {
        int left = topChild.getLeft();
        // Drag distance is horizontal plus vertical offset; 400px fully promotes the next card,
        // and the card below it starts moving only after 20 percent of that, so a 200px drag gives
        // ratios 0.5 and 0.3.
        int hDis = Math.abs(left - initialLeft);
        int vDis = Math.abs(topChild.getTop() - initialTop);
        int dragDis = vDis + hDis;
        float innerRatio = dragDis / 400.0f;
        float outerRatio = innerRatio - 0.2f;
        if (outerRatio < 0) {
            outerRatio = 0;
        } else if (outerRatio > 1) {
            outerRatio = 1;
        }
        if (innerRatio > 1) {
            innerRatio = 1;
        }
        applyStackLevel(topChild, innerRatio, 1);
        applyStackLevel(topChild, outerRatio, 2);
    }

    private void applyStackLevel(View topChild, float ratio, int level) {
        // Moves the card level places below topChild from its slot (stackOffset * level, scale 1 -
        // 0.08 * level) linearly toward the slot above; with stackOffset 40, level 1 and ratio 0.5
        // it sits 20px down at scale 0.96.
        int i = cardViews.indexOf(topChild);
        int initOffset = stackOffset * level;
        float initScale = 1 - 0.08f * level;
        int finalOffset = stackOffset * (level - 1);
        float finalScale = 1 - 0.08f * (level - 1);
        float newScale = initScale + (finalScale - initScale) * ratio;
        int newOffset = (int) (initOffset + (finalOffset - initOffset) * ratio);
        View innerView = cardViews.get(i + level);
        innerView.offsetTopAndBottom(newOffset - innerView.getTop() + initialTop);
        innerView.setScaleX(newScale);
        innerView.setScaleY(newScale);
        innerView.findViewById(R.id.left_action).setAlpha(0);
        innerView.findViewById(R.id.right_action).setAlpha(0);
    }

    private void throwCard(final View topChild, float xVel, float yVel) {
        int finalX;
        int finalY;
        // -1 means the card springs back, 1 a throw to the right and 0 to the left; slopeX stands
        // in 1 for a zero horizontal drag so the divisions below never divide by zero.
        int direction = -1;
        finalX = initialLeft;
        finalY = initialTop;
        int dragDistanceX = topChild.getLeft() - initialLeft;
        int dragDistanceY = topChild.getTop() - initialTop;
        int slopeX = dragDistanceX == 0 ? 1 : dragDistanceX;
        // A throw needs a horizontal fling faster than 900 or a drag beyond 300px, and the exit Y
        // follows the drag's slope; with initialLeft 0, cardWidth 600 and a drag 400 right and 100
        // down, finalY is initialTop + 150.
        if (xVel > 900.0f || slopeX > 300) {
            finalX = panelWidth;
            finalY = (cardWidth + initialLeft) * dragDistanceY / slopeX + finalY;
            direction = 1;
        } else if (xVel < -900.0f || slopeX < -300) {
            finalX = -cardWidth;
            finalY = finalY + ((cardWidth + initialLeft) * dragDistanceY / (-slopeX) + dragDistanceY);
            direction = 0;
        }
        // Keeps the target between half a panel above and one panel below, since a slopeX of 1
        // from a pure fling can give very large values.
        if (finalY > panelHeight) {
            finalY = panelHeight;
        } else if (finalY < (-panelHeight / 2)) {
            finalY = -panelHeight / 2;
        }
        if (finalX != initialLeft) {
            exitingViews.add(topChild);
        }
        if (dragHelper.settleCapturedViewAt(topChild, finalX, finalY)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        if (direction >= 0 && switchListener != null) {
            switchListener.onCardVanished(currentIndex, direction);
        }
    }

    private void flyAway(final int direction) {
        synchronized (lock) {
            View topCard = cardViews.get(0);
            // Skips a hidden top card (no friend bound) or one already leaving, so repeated calls
            // cannot throw the same card twice.
            if (topCard.getVisibility() != View.VISIBLE) {
                return;
            }
            if (exitingViews.contains(topCard)) {
                return;
            }
            int finalX = 0;
            // 0 exits left and 1 right, both ending panelHeight below initialTop; any other
            // non-negative value only notifies the listener.
            if (direction == 0) {
                finalX = -cardWidth;
            } else if (direction == 1) {
                finalX = panelWidth;
            }
            if (finalX != 0) {
                exitingViews.add(topCard);
                if (dragHelper.settleCapturedViewAt(topCard, finalX, initialTop + panelHeight)) {
                    ViewCompat.postInvalidateOnAnimation(this);
                }
            }
            if (direction >= 0 && switchListener != null) {
                switchListener.onCardVanished(currentIndex, direction);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Requests another frame while settling continues; once the helper reports idle state 0,
        // the thrown card is recycled and isAnimating is cleared.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            synchronized (this) {
                // 0: drag state idle
                if (dragHelper.getViewDragState() == 0) {
                    recycleTopCard();
                    isAnimating = false;
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean shouldIntercept = dragHelper.shouldInterceptTouchEvent(ev);
        boolean yScroll = gestureDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        // A new touch first completes any pending recycle, then hands the down event to the
        // helper, because this panel's onTouchEvent does not receive it when a child consumes it.
        if (action == MotionEvent.ACTION_DOWN) {
            recycleTopCard();
            dragHelper.processTouchEvent(ev);
        }
        return shouldIntercept && yScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Helper exceptions are printed and swallowed; returning true keeps the rest of the
        // gesture coming to this view.
        try {
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec, 0),
                resolveSize(height, heightMeasureSpec, 0));
        panelWidth = getMeasuredWidth();
        panelHeight = getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = cardViews.size();
        for (int i = 0; i < count; i++) {
            View child = cardViews.get(i);
            // layout puts each card's top at 0, so the offset acts as an absolute position: with
            // stackOffset 40, cards 0, 1 and 2 sit at 0, 40 and 80px at scales 1, 0.92 and 0.84,
            // and later cards share the third slot.
            child.layout(0, 0, r - l, child.getMeasuredHeight());
            int childTop = stackOffset * i;
            float scale = 1 - 0.08f * i;
            if (i > 2) {
                childTop = stackOffset * 2;
                scale = 0.84000003f;
            }
            child.offsetTopAndBottom(childTop);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
        if(actionPanel != null) {
            // panelTop is the height left after the top card and the gap; the action panel goes
            // just below card plus gap, pushed down by half of verticalOffset, so height 1000, gap
            // 20, card 700 and panel 100 give a top of 765.
            int panelTop = getMeasuredHeight() - (AppUtils.getDimensionPixelSize(getContext(), R.dimen.action_panel_gap) + cardViews.get(0).getMeasuredHeight());
            verticalOffset = (panelTop - actionPanel.getMeasuredHeight()) / 2;
            int avatarButtonTop = getMeasuredHeight() - panelTop + verticalOffset / 2;
            actionPanel.layout(0, avatarButtonTop, r - l, avatarButtonTop + actionPanel.getMeasuredHeight());
        }
        initialLeft = cardViews.get(0).getLeft();
        initialTop = cardViews.get(0).getTop();
        cardWidth = cardViews.get(0).getMeasuredWidth();
    }


    // UNSPECIFIED keeps size, AT_MOST keeps size unless the spec is smaller and then flags the
    // spec size MEASURED_STATE_TOO_SMALL, and EXACTLY uses the spec; onMeasure passes the spec
    // size itself with state 0, so every mode yields the spec size.
    public static int resolveSize(int size, int measureSpec, int childMeasuredState) {
        int result = size;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case View.MeasureSpec.UNSPECIFIED:
                result = size;
                break;
            case View.MeasureSpec.AT_MOST:
                if (specSize < size) {
                    result = specSize | View.MEASURED_STATE_TOO_SMALL;
                } else {
                    result = size;
                }
                break;
            case View.MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result | (childMeasuredState & View.MEASURED_STATE_MASK);
    }


    public void setFriends(List<FriendInfo> friends) {
        // Kept by reference, so recycling reads whatever the list later holds; cards beyond its
        // size are set GONE.
        this.friends = friends;
        int count = cardViews.size();
        for (int i = 0; i < count; i++) {
            CardItemView cardItemView = cardViews.get(i);
            if (friends.size() > i) {
                cardItemView.bind(friends.get(i));
                cardItemView.setVisibility(VISIBLE);
            } else {
                cardItemView.setVisibility(GONE);
            }
        }
        currentIndex = 0;
        if (switchListener != null) {
            switchListener.onCardShown(0);
        }
    }

    public void setCardSwitchListener(CardSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public CardClickListener getCardClickListener() {
        return clickListener;
    }

    public void setCardClickListener(CardClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
