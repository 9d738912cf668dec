/*
 * Each SOURCE request throws java.lang.Error, which is not an Exception subclass, so handlers
 * catching only Exception miss it.
 */
package test.accessors;

import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;

public class ThrottledSubject5 extends StandardAccessorImpl
{
	public ThrottledSubject5()
	{
		declareThreadSafe();
	}

	@Override
	public void onSource(INKFRequestContext aContext) throws Exception
	{
		throw new Error("deliberate");
	}
}
