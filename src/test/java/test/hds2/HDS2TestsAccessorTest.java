/*
 * Runs the named cases of the hds2Test accessor and compares each answer after the arrow with an
 * expected text. The cases cover queries, a builder, edits, four timings whose answers need only
 * parse as a float, and a name the accessor does not know.
 */
package test.hds2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.netkernel.standin.Kernel;

public class HDS2TestsAccessorTest
{
	private final Kernel mKernel;

	public HDS2TestsAccessorTest() throws Exception
	{
		mKernel = new Kernel();
	}

	/**
	 * Takes names and expected answers as pairs, so an odd count throws
	 * ArrayIndexOutOfBoundsException at the last name. An expected text that starts with failed is
	 * matched as a prefix, so causes appended after it, such as the XPath engine's own message,
	 * need not be spelled out. Any other expected text must match the whole answer.
	 */
	private void assertAnswers(String... aNamesAndAnswers)
	{
		for (int i = 0; i < aNamesAndAnswers.length; i += 2)
		{
			String line = mKernel.issue("SOURCE", "active:hds2Test+name@" + aNamesAndAnswers[i]);
			String answer = line.substring(line.indexOf(" -> ") + 4);
			String expected = aNamesAndAnswers[i + 1];
			if (expected.startsWith("failed"))
			{
				assertTrue(answer.startsWith(expected), line);
			}
			else
			{
				assertEquals(expected, answer, line);
			}
		}
	}

	@Test
	public void queries()
	{
		assertAnswers("1", "second", "2", "4.0", "3", "[first, second]", "4", "3.0", "5", "forth", "6", "third", "7", "234",
				"8", "failed: active:hds2Test+name@8: no node at /g/h/i", "9", "failed: active:hds2Test+name@9: bad XPath monkey-(",
				"10", "null", "11", "failed: active:hds2Test+name@11: no node at /g/h/i", "12", "null", "13", "/a/b[3]/v",
				"14", "/a/b[3]/v", "15", "4", "16", "forth", "17", "2", "18", "2");
	}

	@Test
	public void builder()
	{
		assertAnswers("b1", "8 2");
	}

	@Test
	public void edits()
	{
		assertAnswers("m1", "5", "m2", "failed: active:hds2Test+name@m2: no node at /a/c", "m3", "5", "m4", "null", "m5", "3",
				"m6", "0", "m7", "3", "m8", "2", "m9", "2 4", "m10", "1 3", "m11", "3", "m12", "easy", "m13", "2hard");
	}

	@Test
	public void timingsAnswerAPercentage()
	{
		for (String name : new String[] { "p1", "p2", "p3", "p4" })
		{
			String line = mKernel.issue("SOURCE", "active:hds2Test+name@" + name);
			// parseFloat throws NumberFormatException on a failure line or on null, which fails
			// the test; the value itself is not checked.
			Float.parseFloat(line.substring(line.indexOf(" -> ") + 4));
		}
	}

	@Test
	public void unknownTestFails()
	{
		assertAnswers("x", "failed: active:hds2Test+name@x: test.hds2.HDS2TestsAccessor.testx");
	}
}
