/*
 * Binds ViewPagerActivity's layout views: the undo button, pager and two slideshow buttons are
 * looked up by id and assigned to the activity's fields, and clicks on the undo button call
 * undoDeletion. findRequiredView fails the bind when an id is missing, using the description
 * string to name the field. bind returns an ActivityUnbinder holding the activity and the undo
 * view; its unbind only drops the activity reference, leaving the fields and the click listener in
 * place.
 */
package com.android.gallery.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.gallery.MyViewPager;
import com.ikm.gallery.pro.R;

public class ViewPagerActivity$$ViewBinder<T extends ViewPagerActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        ActivityUnbinder unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.undo_delete, "field \'mUndoBtn\' and method \'undoDeletion\'");
        target.mUndoBtn = view;
        unbinder.undoButton = view;
        // Rapid repeat clicks are ignored, so one tap triggers a single undo.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.undoDeletion();
            }
        });
        // castView casts the found view to the field's type, MyViewPager.
        target.mPager = finder.castView(finder.findRequiredView(source, R.id.view_pager, "field \'mPager\'"), R.id.view_pager, "field \'mPager\'");
        view = finder.findRequiredView(source, R.id.ss_cancel, "field \'mSlideshowStopBtn\'");
        target.mSlideshowStopBtn = view;
        view = finder.findRequiredView(source, R.id.ss_effects, "field \'mSlideshowSpeedBtn\'");
        target.mSlideshowSpeedBtn = view;
        return unbinder;
    }

    /**
     * Protected so a subclass can supply its own unbinder.
     */
    protected ActivityUnbinder createUnbinder(T target) {
        return new ActivityUnbinder(target);
    }

    protected static class ActivityUnbinder implements Unbinder {
        private ViewPagerActivity target;
        View undoButton;

        protected ActivityUnbinder(ViewPagerActivity target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            target = null;
        }
    }
}
