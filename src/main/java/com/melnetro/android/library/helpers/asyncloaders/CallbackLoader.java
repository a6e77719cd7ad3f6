/*
 * Wraps a ParserCallback in an AsyncTaskLoader. The callback's checked exceptions and runtime
 * failures are turned into a stored exception, and the listener gets null. Registering a listener
 * goes to startLoading, which goes to onStartLoading and then to forceLoad, so no separate start
 * call is needed. Delivering or cancelling a result calls stopLoading, which keeps the loader in
 * the started state only while it works. _exception is set on the background thread and read on
 * the UI thread after delivery.
 */
package com.melnetro.android.library.helpers.asyncloaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.melnetro.android.library.exceptions.DataException;
import com.melnetro.android.library.exceptions.PathUrlException;
import com.melnetro.android.library.helpers.log.HSNLog;

/**
 * Runs a ParserCallback in the background and hands its result to the listener on the UI thread.
 * It starts by itself as soon as a listener is registered, and it counts as started only while a
 * load runs. On failure the listener gets null, and getHasException()/showDataError() tell why.
 */
public class CallbackLoader<D> extends AsyncTaskLoader<D>
{
	public static final String LOG_TAG = "CallbackLoader";

	/**
	 * The blocking work of the loader, run on a background thread.
	 */
	public interface ParserCallback<D>
	{
		D getData() throws PathUrlException, DataException;
	}

	private final ParserCallback<D> _callback;
	/**
	 * This is volatile because the background thread writes it and the UI thread reads it.
	 */
	private volatile Exception _exception = null;

	public CallbackLoader(Context ctx, ParserCallback<D> callback)
	{
		super(ctx);
		_callback = callback;
	}

	/**
	 * Registers the listener and starts loading.
	 */
	@Override
	public void registerListener(int id, OnLoadCompleteListener<D> listener)
	{
		super.registerListener(id, listener);
		// Without this the caller would have to call startLoading separately.
		startLoading();
	}

	@Override
	protected void onStartLoading()
	{
		// No result is cached, so every start loads again.
		forceLoad();
	}

	@Override
	public D loadInBackground()
	{
		// This is cleared first, so a success after an earlier failure reports no error.
		_exception = null;
		try
		{
			return _callback.getData();
		}
		catch (PathUrlException | DataException ex)
		{
			HSNLog.logErrorMessage2(LOG_TAG, ex);
			_exception = ex;
		}
		catch (RuntimeException ex)
		{
			HSNLog.logErrorMessage2(LOG_TAG, ex);
			// The wrapping makes showDataError treat any unexpected failure as a data error.
			_exception = new DataException(ex);
		}
		// Only the failure paths reach this line, so a null result together with getHasException()
		// marks a failed load.
		return null;
	}

	/**
	 * Delivers the result, then marks the loader as no longer started, so isStarted() is true only
	 * while a load runs.
	 */
	@Override
	public void deliverResult(D data)
	{
		super.deliverResult(data);
		stopLoading();
	}

	/**
	 * A cancelled load has ended too.
	 */
	@Override
	public void onCanceled(D data)
	{
		super.onCanceled(data);
		stopLoading();
	}

	/**
	 * True when the last load failed.
	 */
	public boolean getHasException()
	{
		return _exception != null;
	}

	/**
	 * True when the last load failed for its data (bad answer, or a server error while the device
	 * is online): show the data error dialog. False for no error and for a lost connection.
	 */
	public boolean showDataError()
	{
		Exception ex = _exception;
		if (ex instanceof PathUrlException)
		{
			// A network error gives false, so a lost connection is not shown as a data error.
			return !((PathUrlException) ex).getIsNetworkError();
		}
		return ex != null;
	}
}
