/*
 * Extends the general MVP delegate callback with the view group's own Context and its superclass
 * instance-state methods. This lets a delegate call the parent's save and restore logic from
 * outside the view.
 */
package com.belsatra.repository.framework.mvp.support.delegate.viewgroup;

import android.content.Context;
import android.os.Parcelable;

import com.belsatra.repository.framework.mvp.base.presenter.MvpPresenter;
import com.belsatra.repository.framework.mvp.base.view.MvpView;
import com.belsatra.repository.framework.mvp.support.delegate.MvpDelegateCallback;

public interface ViewGroupMvpDelegateCallback<V extends MvpView,P extends MvpPresenter<V>> extends MvpDelegateCallback<V,P>
{
    Context getSuperContext();

    void superOnRestoreInstanceState(Parcelable parcelable);

    Parcelable superOnSaveInstanceState();
}
