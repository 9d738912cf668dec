/*
 * Splits an active: identifier on + into a resolvable and name@value arguments; complete keeps
 * only its first result, wakes join, releases any throttle and informs the listener, whether that
 * listener was set before or after completion.
 */
package org.netkernel.standin;

import java.util.HashMap;
import java.util.Map;

import org.netkernel.layer0.nkf.INKFAsyncRequestHandle;
import org.netkernel.layer0.nkf.INKFAsyncRequestListener;
import org.netkernel.layer0.nkf.INKFRequest;
import org.netkernel.layer0.nkf.NKFException;

/**
 * Stand-in for a NetKernel request: its verb, identifier and arguments, and the handle that waits for it to complete.
 * What comes for it after it has completed is dropped.
 */
public class Request implements INKFRequest, INKFAsyncRequestHandle
{
	final Kernel mKernel;
	final String mVerb;
	final String mIdentifier;
	final String mResolvable;
	private final Map<String, String> mArguments = new HashMap<String, String>();
	private Class<?> mRepresentationClass;
	Request mIssuer;
	Throttle mThrottle;
	private boolean mDone;
	private Object mRepresentation;
	private NKFException mException;
	private INKFAsyncRequestListener mListener;

	Request(Kernel aKernel, String aVerb, String aIdentifier)
	{
		mKernel = aKernel;
		mVerb = aVerb;
		mIdentifier = aIdentifier;
		String[] parts = aIdentifier.startsWith("active:") ? aIdentifier.split("\\+") : new String[] { aIdentifier };
		mResolvable = parts[0];
		for (int i = 1; i < parts.length; i++)
		{
			String[] argument = parts[i].split("@", 2);
			mArguments.put(argument[0], argument.length > 1 ? argument[1] : null);
		}
	}

	@Override
	public String getArgumentValue(String aName)
	{
		return mArguments.get(aName);
	}

	@Override
	public void setRepresentationClass(Class<?> aRepresentationClass)
	{
		mRepresentationClass = aRepresentationClass;
	}

	void complete(Object aRepresentation, NKFException aException)
	{
		INKFAsyncRequestListener listener;
		synchronized (this)
		{
			if (mDone)
			{
				return;
			}
			mDone = true;
			mRepresentation = aRepresentation;
			mException = aException;
			if (aRepresentation != null && mRepresentationClass != null && !mRepresentationClass.isInstance(aRepresentation))
			{
				mException = new NKFException(mIdentifier + " gave " + aRepresentation.getClass().getName() + ", not " + mRepresentationClass.getName());
			}
			listener = mListener;
			notifyAll();
		}
		if (mThrottle != null)
		{
			mThrottle.release();
		}
		if (listener != null)
		{
			inform(listener);
		}
	}

	@Override
	public synchronized Object join() throws NKFException, InterruptedException
	{
		while (!mDone)
		{
			wait();
		}
		if (mException != null)
		{
			throw mException;
		}
		return mRepresentation;
	}

	@Override
	public void setListener(INKFAsyncRequestListener aListener)
	{
		synchronized (this)
		{
			mListener = aListener;
			if (!mDone)
			{
				return;
			}
		}
		inform(aListener);
	}

	private void inform(INKFAsyncRequestListener aListener)
	{
		Context context = new Context(mIssuer);
		context.run(() ->
		{
			if (mException == null)
			{
				aListener.receiveResponse(new Response(mRepresentation), context);
			}
			else
			{
				aListener.receiveException(mException, this, context);
			}
			return null;
		});
	}
}
