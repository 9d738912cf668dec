/*
 * Reports how many SOURCE requests are inside onSource at once; the counter is atomic because the
 * endpoint is declared thread-safe.
 */
package test.accessors;

import java.util.concurrent.atomic.AtomicInteger;

import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;

public class ThrottledSubject extends StandardAccessorImpl
{
	private AtomicInteger mConcurrency = new AtomicInteger();

	public ThrottledSubject()
	{
		declareThreadSafe();
	}

	@Override
	public void onSource(INKFRequestContext aContext) throws Exception
	{
		// The count includes this request: two requests overlapping within the 10 ms sleep see 1
		// and 2.
		int count = mConcurrency.incrementAndGet();
		Thread.sleep(10);
		mConcurrency.decrementAndGet();
		
		aContext.createResponseFrom(count).setExpiry(0);
	}
}
