package org.netkernel.standin;

import org.netkernel.layer0.meta.IEndpointStateMeta;
import org.netkernel.layer0.nkf.NKFException;
import org.netkernel.request.IRequestResponseFields;

/**
 * Stand-in for NetKernel's Throttle overlay: it admits concurrency requests at a time,
 * lets at most queue more wait, and fails the others.
 */
public class Throttle implements IEndpointStateMeta
{
	private final int mConcurrency;
	private final int mQueue;
	private int mAdmitted;
	private int mWaiting;

	Throttle(int aConcurrency, int aQueue)
	{
		mConcurrency = aConcurrency;
		mQueue = aQueue;
	}

	synchronized void admit() throws NKFException, InterruptedException
	{
		if (mAdmitted >= mConcurrency && mWaiting >= mQueue)
		{
			throw new NKFException("throttle queue is full");
		}
		mWaiting++;
		while (mAdmitted >= mConcurrency)
		{
			wait();
		}
		mWaiting--;
		mAdmitted++;
	}

	synchronized void release()
	{
		mAdmitted--;
		notify();
	}

	@Override
	public synchronized IRequestResponseFields getState()
	{
		int admitted = mAdmitted;
		return aName -> aName.equals("admitted") ? admitted : null;
	}
}
