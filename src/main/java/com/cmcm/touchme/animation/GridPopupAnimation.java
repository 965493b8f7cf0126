/*
 * Animates the children of a MainPopupGridPagerView as a popup opens or closes, collecting one
 * animator per child into a single AnimatorSet that plays them all together. start posts
 * StartAnimationTask to the main thread, which calls animateChildren to fill the set and then
 * starts it. The two fade flags choose between a plain fade and a move toward or away from the
 * child under the stored touch point. Each child's target alpha comes from its holder.
 */
package com.cmcm.touchme.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.touchme.view.GridItemHolder;
import com.cmcm.touchme.view.ListItemHolder;
import com.cmcm.touchme.view.MainPopupGridPagerView;

public class GridPopupAnimation extends PopupAnimation {
    /**
     * Created in the constructor, filled by animateChildren and set to null by cancel;
     * StartAnimationTask reads it directly.
     */
    AnimatorSet animatorSet;

    public GridPopupAnimation(boolean fadeIn, boolean fadeOut, View view, Bundle bundle) {
        super(fadeIn, fadeOut, view, bundle);
        this.animatorSet = new AnimatorSet();
    }

    /**
     * Leaves the set empty unless the target is a MainPopupGridPagerView with children. The flags
     * map this way: both set gives an outward move, only fadeOut gives an instant fade out, only
     * fadeIn gives a 500 ms fade in, and neither gives an inward move.
     */
    final void animateChildren() {
        if (this.targetView instanceof MainPopupGridPagerView) {
            MainPopupGridPagerView mainPopupGridPagerView = (MainPopupGridPagerView) this.targetView;
            if (mainPopupGridPagerView.getChildCount() > 0) {
                boolean isFadeIn = isFadeIn();
                if (isFadeOut()) {
                    if (isFadeIn) {
                        moveChildren(true, mainPopupGridPagerView);
                        return;
                    } else {
                        fadeChildren(false, mainPopupGridPagerView);
                        return;
                    }
                } else if (isFadeIn) {
                    fadeChildren(true, mainPopupGridPagerView);
                } else {
                    moveChildren(false, mainPopupGridPagerView);
                }
            }
        }
    }

    private void fadeChildren(boolean fadeIn, MainPopupGridPagerView mainPopupGridPagerView) {
        int childCount = mainPopupGridPagerView.getChildCount();
        AnimatorSet.Builder builder = null;
        for (int i = 0; i < childCount; i++) {
            View child = mainPopupGridPagerView.getChildAt(i);
            // Translations are reset so that a child offset by an earlier move fades in its own
            // place.
            child.setTranslationX(0.0f);
            child.setTranslationY(0.0f);
            float childAlpha = getChildAlpha(child);
            float[] alphas = new float[2];
            alphas[0] = fadeIn ? 0.0f : childAlpha;
            if (!fadeIn) {
                childAlpha = 0.0f;
            }
            alphas[1] = childAlpha;
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(child, "alpha", alphas);
            // The first animator is played and the rest are added with it, so all children fade at
            // once.
            builder = builder == null ? this.animatorSet.play(alphaAnimator) : builder.with(alphaAnimator);
        }
        // A 0 ms fade out jumps straight to alpha 0.
        this.animatorSet.setDuration(fadeIn ? 500 : 0);
    }

    private void moveChildren(boolean outward, MainPopupGridPagerView mainPopupGridPagerView) {
        int childCount = mainPopupGridPagerView.getChildCount();
        // The touch point comes from the bundle's param_x and param_y, and the position found
        // there becomes a child index by subtracting the first visible position. With first
        // visible 8 and touched 10, the index is 2; a position before 8 falls back to child 0.
        int touchedPosition = mainPopupGridPagerView.findPositionAt(getParamX(), getParamY());
        View touchedChild = mainPopupGridPagerView.getChildAt(touchedPosition >= mainPopupGridPagerView.getFirstVisiblePosition() ? touchedPosition - mainPopupGridPagerView.getFirstVisiblePosition() : 0);
        int x = (int) touchedChild.getX();
        int y = (int) touchedChild.getY();
        float childAlpha = getChildAlpha(touchedChild);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(touchedChild, "alpha", outward ? 0.0f : childAlpha, outward ? childAlpha : 0.0f);
        alphaAnimator.addListener(new FirstChildLayerListener(this));
        AnimatorSet.Builder builder = this.animatorSet.play(alphaAnimator);
        for (int i = 0; i < childCount; i++) {
            View child = mainPopupGridPagerView.getChildAt(i);
            // The touched child has its own animator above, so it is skipped here.
            if (child != touchedChild) {
                // Outward, a child fades from 0 to its holder alpha while its translation shrinks
                // to 0; inward, the reverse. With the touched child at x 200 and this child at x
                // 50, translationX runs from 150 to 0 outward and from 0 to 150 inward.
                float endAlpha = getChildAlpha(child);
                float startAlpha = outward ? 0.0f : endAlpha;
                if (!outward) {
                    endAlpha = 0.0f;
                }
                // The other children move to or from the touched child's position
                ObjectAnimator moveAnimator = ObjectAnimator.ofPropertyValuesHolder(child,
                        PropertyValuesHolder.ofFloat("alpha", startAlpha, endAlpha),
                        PropertyValuesHolder.ofFloat("translationX", outward ? x - ((int) child.getX()) : 0, outward ? 0 : x - ((int) child.getX())),
                        PropertyValuesHolder.ofFloat("translationY", outward ? y - ((int) child.getY()) : 0, outward ? 0 : y - ((int) child.getY())));
                moveAnimator.addListener(new ChildLayerListener(this));
                builder.with(moveAnimator);
            }
        }
        this.animatorSet.setDuration(outward ? 150 : 100);
    }

    /**
     * Uses the alpha of a ListItemHolder tag first, then that of the GridItemHolder the grid
     * reports for the view, and otherwise 1.
     */
    private float getChildAlpha(View view) {
        Object tag = view.getTag();
        if (!(tag instanceof ListItemHolder)) {
            if (this.targetView instanceof MainPopupGridPagerView) {
                RecyclerView.ViewHolder holder = ((MainPopupGridPagerView) this.targetView).getChildViewHolder(view);
                if (holder != null) {
                    return ((GridItemHolder) holder).alpha;
                }
            }
            return 1.0f;
        }
        return ((ListItemHolder) tag).alpha;
    }

    @Override
    public void addListener(Animator.AnimatorListener animatorListener) {
        // Once cancel has nulled the set, added listeners are dropped.
        if (this.animatorSet != null) {
            this.animatorSet.addListener(animatorListener);
        }
    }

    @Override
    public void start() {
        // The task is posted to the main looper, so the set is built and started on the UI thread,
        // and child positions are read when the task runs rather than at this call.
        new Handler(Looper.getMainLooper()).post(new StartAnimationTask(this));
    }

    @Override
    public void cancel() {
        // Acts only on a started set. end jumps every child to its final values and notifies the
        // listeners before they are removed, and the nulled set keeps isRunning false afterward.
        if (isRunning()) {
            this.animatorSet.end();
            this.animatorSet.removeAllListeners();
            this.animatorSet = null;
        }
    }

    @Override
    public boolean isRunning() {
        return this.animatorSet != null && this.animatorSet.isStarted();
    }
}
