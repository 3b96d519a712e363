/*
 * Collects the RxJava subscriptions a presenter makes, so that one dispose call cancels them all.
 */
package com.velreren.xiangyin.presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 基础的Presenter
 */
public class BasePresenter {
	private CompositeDisposable disposables;

	protected void addDisposable(Disposable disposable) {
		// A disposed CompositeDisposable disposes anything added to it at once, so a fresh
		// container is made after dispose to keep later subscriptions alive.
		if (disposables == null || disposables.isDisposed()) {
			disposables = new CompositeDisposable();
		}
		disposables.add(disposable);
	}

	/**
	 * Does nothing if no subscription was ever added.
	 */
	public void dispose() {
		if (disposables != null) {
			disposables.dispose();
		}
	}
}
