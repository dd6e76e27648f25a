/*
 * Declares the lifecycle hooks a custom view group forwards to its MVP delegate: attaching to and
 * detaching from the window, and saving and restoring instance state as a Parcelable.
 */
package com.belsatra.repository.framework.mvp.support.delegate.viewgroup;

import android.os.Parcelable;

import com.belsatra.repository.framework.mvp.base.presenter.MvpPresenter;
import com.belsatra.repository.framework.mvp.base.view.MvpView;

public interface ViewGroupMvpDelegate<V extends MvpView , P extends MvpPresenter<V>>
{
    void onAttachedToWindow();
    void onDetachedFromWindow();

    void onRestoreInstanceState(Parcelable parcelable);

    Parcelable onSaveInstanceState();

}
