/*
 * Exercises a throttle by dispatching on the numeric "id" argument to one of five tests, each of
 * which sends requests to a throttled subject endpoint. test1 issues N async requests, joins them
 * all and replies with the highest concurrency any of them reported. test2 and test3 register this
 * object as the listener and reset the shared mResponseCount counter, so receiveResponse answers
 * only once all N responses have arrived. test4 checks that the throttle's "admitted" count is
 * zero after a subrequest, and test5 counts down N callbacks with a separate listener.
 */
package test.accessors;

import java.util.concurrent.atomic.AtomicInteger;

import org.netkernel.ext.system.representation.IRepDeployedModules;
import org.netkernel.ext.system.representation.impl.ProtoMap;
import org.netkernel.layer0.meta.IEndpointStateMeta;
import org.netkernel.layer0.nkf.INKFAsyncRequestHandle;
import org.netkernel.layer0.nkf.INKFAsyncRequestListener;
import org.netkernel.layer0.nkf.INKFRequest;
import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.nkf.INKFResponseReadOnly;
import org.netkernel.layer0.nkf.NKFException;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;
import org.netkernel.request.IRequestResponseFields;

public class TestThrottle extends StandardAccessorImpl implements INKFAsyncRequestListener
{
	/**
	 * Reset at the start of test2, test3 and test4, then incremented by receiveResponse for each
	 * response.
	 */
	private AtomicInteger mResponseCount;

	private static final int N = 100;

	@Override
	public void onSource(INKFRequestContext aContext) throws Exception
	{
		String t = aContext.getThisRequest().getArgumentValue("id");
		// A non-numeric id throws NumberFormatException; an id outside 1 to 5 matches no case and
		// no test runs.
		int id = Integer.parseInt(t);

		switch (id)
		{
			case 1:
				test1(aContext);
				break;
			case 2:
				test2(aContext);
				break;
			case 3:
				test3(aContext);
				break;
			case 4:
				test4(aContext);
				break;
			case 5:
				test5(aContext);
				break;
		}
	}

	// This test simply asks the source 100 times. The source reports its 
	// peak concurrency.
	public void test1(INKFRequestContext aContext) throws Exception
	{
		int max = 0;
		INKFAsyncRequestHandle[] handles = new INKFAsyncRequestHandle[N];
		// All N requests are issued before any join so they can run at the same time; joining
		// inside this loop would run them one after another.
		for (int i = 0; i < N; i++)
		{
			INKFRequest req = aContext.createRequest("active:throttledSubject");
			req.setRepresentationClass(Integer.class);
			handles[i] = aContext.issueAsyncRequest(req);
		}
		for (int i = 0; i < N; i++)
		{
			// join blocks until that request completes. For example, results 3, 7 and 5 leave max
			// at 7.
			int concurrency = (Integer) handles[i].join();
			if (concurrency > max)
			{
				max = concurrency;
			}
		}
		aContext.createResponseFrom(max).setExpiry(0);
	}

	// This test simply asks the source 100 times asynchronously.  The subject
	// source waits before returning.  
	public void test2(INKFRequestContext aContext) throws Exception
	{
		mResponseCount = new AtomicInteger();
		for (int i = 0; i < N; i++)
		{
			INKFRequest req = aContext.createRequest("active:throttledSubject2");
			req.setRepresentationClass(Integer.class);
			INKFAsyncRequestHandle handle = aContext.issueAsyncRequest(req);
			handle.setListener(this);
		}
		// The reply is left to receiveResponse, which sends it once all N responses have been
		// counted.
		aContext.setNoResponse();
	}

	public void test3(INKFRequestContext aContext) throws Exception
	{
		mResponseCount = new AtomicInteger();
		for (int i = 0; i < N; i++)
		{
			INKFRequest req = aContext.createRequest("active:throttledSubject3");
			req.setRepresentationClass(Integer.class);
			INKFAsyncRequestHandle handle = aContext.issueAsyncRequest(req);
			handle.setListener(this);
		}
		aContext.setNoResponse();
	}

	// Test to make sure we do not leak throttle resource on subrequest exception
	public void test4(INKFRequestContext aContext) throws Exception
	{
		Thread.sleep(200);

		mResponseCount = new AtomicInteger();
		INKFRequest req = aContext.createRequest("active:throttledSubject4");

		aContext.issueAsyncRequest(req);

		// Gives the async subrequest time to finish before the throttle state is read.
		Thread.sleep(100);

		IRepDeployedModules m = (IRepDeployedModules) aContext.source("active:moduleList", IRepDeployedModules.class);
		ProtoMap protoMap = (ProtoMap) aContext.source("active:moduleListProtoMap", ProtoMap.class);
		String h = m.hashForSpaceElement("layer1.Concurrency.Throttle");

		// Lists every throttle endpoint instance; only those whose hash begins with this space's
		// hash are checked.
		String[] instances = protoMap.getEndpointInstancesOf(h);

		String ourSpaceHash = m.hashForComponent(getSpace());
		Integer result = -1;
		for (String h2 : instances)
		{
			if (h2.startsWith(ourSpaceHash))
			{
				Object throttle = m.componentForHash(h2);
				IRequestResponseFields metaFields = ((IEndpointStateMeta) throttle).getState();
				Object o = metaFields.getValue("admitted");
				// result stays -1 unless a matching throttle reports zero admitted requests, so a
				// reply of 0 means no admission was still held.
				if (o.equals(0))
				{
					result = (Integer) o;
					break;
				}
			}
		}
		aContext.createResponseFrom(result);
	}

	/**
	 * Counts down from the given total, and a response and an exception both decrement it. Only
	 * the callback that reaches zero replies true; every other callback sends no response.
	 */
	private static class ExceptionAsyncRequestListener implements INKFAsyncRequestListener
	{
		private AtomicInteger mResponseCount;

		public ExceptionAsyncRequestListener(int aCount)
		{
			mResponseCount = new AtomicInteger(aCount);
		}

		@Override
		public void receiveException(NKFException exception, INKFRequest request, INKFRequestContext aContext)
				throws Exception
		{
			int count = mResponseCount.decrementAndGet();
			if (count == 0)
			{
				aContext.createResponseFrom(true).setExpiry(0);
			}
			else
			{
				aContext.setNoResponse();
			}
		}

		@Override
		public void receiveResponse(INKFResponseReadOnly response, INKFRequestContext aContext) throws Exception
		{
			int count = mResponseCount.decrementAndGet();
			if (count == 0)
			{
				aContext.createResponseFrom(true).setExpiry(0);
			}
			else
			{
				aContext.setNoResponse();
			}
		}
	}

	public void test5(INKFRequestContext aContext) throws Exception
	{
		// Because this listener counts exceptions as well as responses, the reply still arrives
		// when subrequests fail.
		INKFAsyncRequestListener listener = new ExceptionAsyncRequestListener(N);

		for (int i = 0; i < N; i++)
		{
			INKFRequest req = aContext.createRequest("active:throttledSubject5");
			INKFAsyncRequestHandle handle = aContext.issueAsyncRequest(req);
			handle.setListener(listener);
		}
		aContext.setNoResponse();
	}

	public void receiveException(NKFException exception, INKFRequest request, INKFRequestContext aContext)
			throws Exception
	{
		// The failure is rethrown so that it reaches the caller instead of being counted.
		throw exception;
	}

	public void receiveResponse(INKFResponseReadOnly response, INKFRequestContext aContext) throws Exception
	{
		int count = mResponseCount.incrementAndGet();
		// Only the call whose increment reaches N replies. With N of 100, the first 99 calls send
		// no response and the 100th replies true.
		if (count == N)
		{
			aContext.createResponseFrom(true).setExpiry(0);
		}
		else
		{
			aContext.setNoResponse();
		}
	}
}
