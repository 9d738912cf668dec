/*
 * Runs one named check against small HDS trees and returns that check's outcome as the response.
 * onSource takes the "name" argument, prefixes it with "test" and calls the matching public method
 * by reflection, so each check must set the response itself. The two fields are trees built once
 * in the constructor; most checks open a context on mDoc1 with HDS.getContext and query or edit it
 * with XPath. The testp methods instead time the plain IHDSNode/HDSBuilder API against the context
 * API and return the ratio as a percentage.
 */
package test.hds2;

import java.lang.reflect.Method;
import java.util.List;

import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.representation.IHDSNode;
import org.netkernel.layer0.representation.impl.HDSBuilder;
import org.netkernel.mod.hds.HDS;
import org.netkernel.mod.hds.IHDSContext;
import org.netkernel.mod.hds.IHDSReadOnlyContext;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;

public class HDS2TestsAccessor extends StandardAccessorImpl
{
/**
 * Root element a holding four b nodes, each with an id (1 to 4) and a v ("first", "second",
 * "third", "forth"); most checks query this tree.
 */
private IHDSNode mDoc1;
/**
 * A single b (id 5, v "fifth") with no a wrapper, used by testm1 as the node to append.
 */
private IHDSNode mDoc2;



	public HDS2TestsAccessor()
	{
		// The two trees are assigned only here, in the constructor, before any request can reach
		// onSource.
		declareThreadSafe();

		init();
	}
	
	public void onSource(INKFRequestContext aContext) throws Exception
	{
		String name = aContext.getThisRequest().getArgumentValue("name");

		// getMethod finds only public methods taking exactly one INKFRequestContext, so name "m5"
		// resolves to testm5; an unknown name throws NoSuchMethodException.
		Method m = this.getClass().getMethod("test"+name, new Class[] {INKFRequestContext.class});
		// An exception thrown inside a check arrives wrapped in InvocationTargetException; testm2
		// and testm4 set no response at all.
		m.invoke(this, new Object[] {aContext});
	}




	private void init()
	{
		// pushNode opens a child and makes it current, addNode adds a leaf under the current node,
		// popNode steps back to the parent; a is never popped, and later queries address it as /a.
		HDSBuilder b = new HDSBuilder();
		b.pushNode("a");
		b.pushNode("b");
		b.addNode("id",1);
		b.addNode("v","first");
		b.popNode();
		b.pushNode("b");
		b.addNode("id",2);
		b.addNode("v","second");
		b.popNode();
		b.pushNode("b");
		b.addNode("id",3);
		b.addNode("v","third");
		b.popNode();
		b.pushNode("b");
		b.addNode("id",4);
		b.addNode("v","forth");
		b.popNode();
		
		mDoc1 = b.getRoot();
		
		// A new builder, so mDoc2 is built as a separate tree from mDoc1.
		b = new HDSBuilder();
		b.pushNode("b");
		b.addNode("id",5);
		b.addNode("v","fifth");
		b.popNode();
		
		mDoc2 = b.getRoot();
		
	}
	 
	
	public void test1(INKFRequestContext aContext) throws Exception
	{
		IHDSContext c1 = HDS.getContext(mDoc1);
		// The predicate picks the b whose id matches 2, so the expected value is "second".
		aContext.createResponseFrom(c1.getFirstValue("/a/b[id='2']/v"));
	}
	
	public void test2(INKFRequestContext aContext) throws Exception
	{
		IHDSContext c1 = HDS.getContext(mDoc1);
		// count() returns a number rather than a node value; here it counts the four b nodes.
		aContext.createResponseFrom(c1.getFirstValue("count(/a/b)"));
	}

	public void test3(INKFRequestContext aContext) throws Exception
	{
		IHDSContext c1 = HDS.getContext(mDoc1);
		// The preceding siblings of the third b are the first and second b, so the list holds
		// their v values and toString renders them in brackets.
		List<Object> r = c1.getValues("/a/b[id='3']/preceding-sibling::*/v");
		aContext.createResponseFrom(r.toString());
	}
	
	public void test4(INKFRequestContext aContext) throws Exception
	{
		IHDSContext c1 = HDS.getContext(mDoc1);
		// Counts the v node together with the elements above it, checking that the
		// ancestor-or-self axis is supported.
		aContext.createResponseFrom(c1.getFirstValue("count(/a/b[id='4']/v/ancestor-or-self::*)"));
	}
	
	public void test5(INKFRequestContext aContext) throws Exception
	{
		IHDSContext c1 = HDS.getContext(mDoc1);
		// getFirstNode returns a context positioned on the fourth b, so the relative path "v"
		// resolves from there and yields "forth".
		IHDSContext c2 = c1.getFirstNode("/a/b[id='4']");
		aContext.createResponseFrom(c2.getFirstValue("v"));
	}
	
	public void test6(INKFRequestContext aContext) throws Exception
	{
		IHDSContext c1 = HDS.getContext(mDoc1);
		IHDSContext c2 = c1.getFirstNode("a/b[id='4']");
		// c2 sits on the fourth b, but the absolute path still resolves from the document root and
		// yields "third".
		aContext.createResponseFrom(c2.getFirstValue("/a/b[id='3']/v"));
	}
	
	public void test7(INKFRequestContext aContext) throws Exception
	{
		IHDSContext c1 = HDS.getContext(mDoc1);
		// position()>1 keeps b nodes 2 to 4, so the concatenated ids read "234".
		List<IHDSContext> c2 = c1.getNodes("a/b[position()>1]");
		StringBuilder sb = new StringBuilder();
		for (IHDSContext c3 : c2)
			sb.append(c3.getFirstValue("id"));
		aContext.createResponseFrom(sb.toString());
	}
	
	public void test8(INKFRequestContext aContext) throws Exception
	{
		IHDSContext c1 = HDS.getContext(mDoc1);
		// No /g/h/i exists; this checks what getFirstValue does when nothing matches, in contrast
		// with test10.
		aContext.createResponseFrom(c1.getFirstValue("/g/h/i"));
	}
	
	public void test9(INKFRequestContext aContext) throws Exception
	{
		IHDSContext c1 = HDS.getContext(mDoc1);
		// A malformed expression, checking how a parse failure surfaces.
		aContext.createResponseFrom(c1.getFirstValue("monkey-("));
	}
	
	public void test10(INKFRequestContext aContext) throws Exception
	{
		IHDSContext c1 = HDS.getContext(mDoc1);
		// The OrNull variant on the same missing path as test8.
		aContext.createResponseFrom(c1.getFirstValueOrNull("/g/h/i"));
	}
	
	public void test11(INKFRequestContext aContext) throws Exception
	{
		IHDSContext c1 = HDS.getContext(mDoc1);
		// The node-returning counterpart of test8 on a missing path; test12 is the OrNull variant.
		aContext.createResponseFrom(c1.getFirstNode("/g/h/i"));
	}
	
	public void test12(INKFRequestContext aContext) throws Exception
	{
		IHDSContext c1 = HDS.getContext(mDoc1);
		aContext.createResponseFrom(c1.getFirstNodeOrNull("/g/h/i"));
	}
	
	public void test13(INKFRequestContext aContext) throws Exception
	{
		IHDSContext c1 = HDS.getContext(mDoc1);
		// Reports the absolute path of the v under the third b as reconstructed from the returned
		// context.
		aContext.createResponseFrom(c1.getFirstNode("/a/b[3]/v").getRootXPath());
	}
	
	public void test14(INKFRequestContext aContext) throws Exception
	{
		IHDSContext c1 = HDS.getContext(mDoc1);
		// The same node as test13, reached by moving this context's cursor instead of creating a
		// new context.
		c1.setCursor("/a/b[3]/v");
		aContext.createResponseFrom(c1.getCursorXPath());
	}
	
	public void test15(INKFRequestContext aContext) throws Exception
	{
		IHDSContext c1 = HDS.getContext(mDoc1).getFirstNode("/a");
		int count=0;
		// "b" is relative to the context at /a, so the loop visits the four b nodes and the
		// response is 4.
		for (IHDSContext bNode : c1.getNodes("b"))
		{
			System.out.println("name="+bNode.getRootXPath());
			count++;
		}
		aContext.createResponseFrom(count);
	}
	
	public void test16(INKFRequestContext aContext) throws Exception
	{
		IHDSContext c1 = HDS.getContext(mDoc1).getFirstNode("/a");
		// An absolute path from a context at /a still starts at the root; last() picks the fourth
		// b, giving "forth".
		aContext.createResponseFrom(c1.getFirstValue("/a/b[last()]/v"));
	}
	
	public void test17(INKFRequestContext aContext) throws Exception
	{
		// A private two-b tree, so this check does not depend on the shared documents.
		HDSBuilder b = new HDSBuilder();
		b.pushNode("a");
		b.pushNode("b");
		b.addNode("id",1);
		b.addNode("v","first");
		b.popNode();
		b.pushNode("b");
		b.addNode("id",2);
		b.addNode("v","second");
		b.popNode();
		
		IHDSContext c1 = HDS.getContext(b.getRoot()).getFirstNode("/a");
		// count() results come back as Double, so the cast is needed before intValue; here
		// count(b) relative to /a gives 2.
		Double c = (Double) c1.getFirstValue("count(b)");
		aContext.createResponseFrom(c.intValue());
	}
	
	public void test18(INKFRequestContext aContext) throws Exception
	{
		IHDSContext c1 = HDS.newDocument();
		// pushNode returns the context, so the chain creates a then b under it in one statement.
		c1.pushNode("a").pushNode("b");
		IHDSContext c2 = c1.getFirstNode("/a/b");
		c2.pushNode("c","c value");
		c2.resetCursor();
		c2.pushNode("d","d value");
		Double c = (Double) c1.getFirstValue("count(/a/b/*)");
		aContext.createResponseFrom(c.intValue());
	}
	
	// test hds builder
	public void testb1(INKFRequestContext aContext) throws Exception
	{
		IHDSContext b = HDS.newDocument();
		b.pushNode("a");
		// Each popNode returns the cursor to a, so the four b nodes become siblings, as in mDoc1.
		b.pushNode("b").addNode("id",1).addNode("v","first").popNode();
		b.pushNode("b").addNode("id",2).addNode("v","second").popNode();
		b.pushNode("b").addNode("id",3).addNode("v","third").popNode();
		b.pushNode("b").addNode("id",4).addNode("v","forth").popNode();

		// Four b nodes with one id and one v each give 8.
		int count1 = ((Double) b.getFirstValue("count(//*[name()='id' or name()='v'])")).intValue();
		// Counts the elements above the fourth b's id, checking the ancestor axis on a
		// context-built tree.
		int count2 = ((Double) b.getFirstValue("count(/a/b[4]/id/ancestor::*)")).intValue();

		aContext.createResponseFrom(count1+" "+count2);
	}
	
	// test modifying commands: append
	public void testm1(INKFRequestContext aContext) throws Exception
	{
		IHDSContext c1 = HDS.getContext(mDoc1);
		c1.setCursor("/a");
		IHDSReadOnlyContext c2 = HDS.getContext(mDoc2).getFirstNodeReadOnly("/*");
		// The node is added under the cursor at /a, so the count of /a/b checks that it arrived.
		c1.append(c2);
		int count1 = ((Double) c1.getFirstValue("count(/a/b)")).intValue();
		aContext.createResponseFrom(count1);
	}
	
	// set cursor to something that doesn't exist
	public void testm2(INKFRequestContext aContext) throws Exception
	{
		IHDSContext c1 = HDS.getContext(mDoc1);
		// /a/c does not exist; no response is created, so the outcome is whatever setCursor does
		// with a missing path.
		c1.setCursor("/a/c");
	}
	
	// test modifying commands: append1
	public void testm3(INKFRequestContext aContext) throws Exception
	{
		IHDSContext c1 = HDS.getContext(mDoc1);
		c1.setCursor("/a");
		// The node to append comes from the same tree, the first b appended under its own parent
		// a.
		IHDSReadOnlyContext c2 = c1.getFirstNodeReadOnly("/a/b[1]");
		c1.append(c2);
		int count1 = ((Double) c1.getFirstValue("count(/a/b)")).intValue();
		aContext.createResponseFrom(count1);
	}
	
	// test modifying commands: append2
	public void testm4(INKFRequestContext aContext) throws Exception
	{
		IHDSContext c1 = HDS.getContext(mDoc1);
		c1.setCursor("/a/b[4]");
		IHDSReadOnlyContext c2 = c1.getFirstNodeReadOnly("/a");
		// Appends a under its own descendant, the fourth b, checking how appending an ancestor is
		// handled; no response is created.
		c1.append(c2);
	}
	
	// delete node
	public void testm5(INKFRequestContext aContext) throws Exception
	{
		IHDSContext c1 = HDS.getContext(mDoc1);
		c1.setCursor("/a/b[4]");
		// Deletes the node at the cursor, so the count should drop from four to three.
		c1.delete();
		int count1 = ((Double)c1.getFirstValue("count(/a/b)")).intValue();
		aContext.createResponseFrom(count1);
	}
	
	// delete more nodes
	public void testm6(INKFRequestContext aContext) throws Exception
	{
		IHDSContext c1 = HDS.getContext(mDoc1);
		// The list is gathered before any deletion, so each b is still held when it is deleted; a
		// count of 0 shows all were removed.
		List<IHDSContext> c2 = c1.getNodes("/a/b");
		for (IHDSContext c3 : c2)
			c3.delete();
		int count1 = ((Double)c1.getFirstValue("count(/a/b)")).intValue();
		aContext.createResponseFrom(count1);
	}
	
	// test modifying commands: insert b after
	public void testm7(INKFRequestContext aContext) throws Exception
{
	IHDSContext c1 = HDS.getContext(mDoc1);
	c1.setCursor("/a/b[2]");
	IHDSContext c2 = HDS.newDocument();
	c2.pushNode("b").addNode("id","new").addNode("v","new one");
	// Inserts beside the cursor at the second b; if it lands after it, position = preceding
	// siblings + 1 = 3.
	c1.insertAfter(c2.getFirstNodeReadOnly("/b"));
	int p = ((Double)c1.getFirstValue("count(a/b[id='new']/preceding-sibling::*)+1")).intValue();
	aContext.createResponseFrom(p);
}
	
	// test modifying commands: insert b before
	public void testm8(INKFRequestContext aContext) throws Exception
{
	IHDSContext c1 = HDS.getContext(mDoc1);
	c1.setCursor("/a/b[2]");
	IHDSContext c2 = HDS.newDocument();
	c2.pushNode("b").addNode("id","new").addNode("v","new one");
	// The same set-up as testm7 with insertBefore, so the new b is expected at position 2.
	c1.insertBefore(c2.getFirstNodeReadOnly("/b"));
	int p = ((Double)c1.getFirstValue("count(a/b[id='new']/preceding-sibling::*)+1")).intValue();
	aContext.createResponseFrom(p);
}
	
	// test modifying commands: replace b
	public void testm9(INKFRequestContext aContext) throws Exception
{
	IHDSContext c1 = HDS.getContext(mDoc1);
	c1.setCursor("/a/b[2]");
	IHDSContext c2 = HDS.newDocument();
	c2.pushNode("b").addNode("id","new").addNode("v","new one");
	// Replacing the second b should leave the new node at position 2 and the b count at 4, giving
	// "2 4".
	c1.replace(c2.getFirstNodeReadOnly("/b"));
	int p = ((Double)c1.getFirstValue("count(a/b[id='new']/preceding-sibling::*)+1")).intValue();
	int count1 = ((Double)c1.getFirstValue("count(/a/b)")).intValue();
	aContext.createResponseFrom(p+" "+count1);
}
	
// test rename
public void testm10(INKFRequestContext aContext) throws Exception
{
	IHDSContext c1 = HDS.getContext(mDoc1);
	List<IHDSContext> c2 = c1.getNodes("a/b[position()>1]");
	for (IHDSContext c3 : c2)
		c3.rename("c");
	int count1 = ((Double)c1.getFirstValue("count(/a/b)")).intValue();
	int count2 = ((Double)c1.getFirstValue("count(/a/c)")).intValue();
	aContext.createResponseFrom(count1+" "+count2);
}

// test setValue()
public void testm11(INKFRequestContext aContext) throws Exception
{
	IHDSContext c1 = HDS.getContext(mDoc1);
	c1.setCursor("/a/b[3]/id");
	// The third b's id becomes "new", so the position query on id 'new' yields 3.
	c1.setValue("new");
	int p = ((Double)c1.getFirstValue("count(a/b[id='new']/preceding-sibling::*)+1")).intValue();
	aContext.createResponseFrom(p);
}

// createIfNotExist()
public void testm12(INKFRequestContext aContext) throws Exception
{
	IHDSContext c1 = HDS.getContext(mDoc1);
	c1.setCursor("/a/b[3]");
	// Creates the missing c/d/e under the cursor and returns a context on e, which receives the
	// value.
	c1.createIfNotExists("c/d/e").setValue("easy");
	String s = (String) c1.getFirstValue("a/b/c/d/e");
	aContext.createResponseFrom(s);
}

// createIfNotExist01
public void testm13(INKFRequestContext aContext) throws Exception
{
	IHDSContext c1 = HDS.getContext(mDoc1);
	c1.setCursor("/a/b[3]");
	c1.createIfNotExists("c/d/e").setValue("easy");
	c1.setCursor("/a/b[3]");
	// The cursor is reset because createIfNotExists leaves it elsewhere; c/d already exist, so f
	// joins e under the same d, and the concat reads the child count of d followed by f's value.
	c1.createIfNotExists("c/d/f").setValue("hard");
	String s = (String) c1.getFirstValue("concat(count(a/b/c/d/*),a/b/c/d/f)");
	aContext.createResponseFrom(s);
}



	// performance test 1: compare HDSNode vs HDSMutableContext
	public void testp1(INKFRequestContext aContext) throws Exception
	{
		// Both representations receive the same N b nodes so the timings compare equal data.
		int N=2000;
		IHDSContext c1 = HDS.newDocument();
		HDSBuilder b1 = new HDSBuilder();
		c1.pushNode("a");
		b1.pushNode("a");
		for (int i=0;i<N;i++)
		{
			c1.pushNode("b");
			c1.addNode("id",i);
			c1.addNode("v",new StringBuilder("Value ").append(i).toString());
			c1.popNode();
			b1.pushNode("b");
			b1.addNode("id",i);
			b1.addNode("v",new StringBuilder("Value ").append(i).toString());
			b1.popNode();
		}
		IHDSNode b = b1.getRoot();
		// Untimed warm-up query pass over the context before the measured loops start.
		for (int i=0;i<N;i++)
		{
			c1.getFirstValue(new StringBuilder("/a/b[").append(i+1).append("]/v").toString());
		}
		long t1 = System.currentTimeMillis();
		for (int i=0;i<N;i++)
		{
			b.getFirstValue(new StringBuilder("/a/b[").append(i+1).append("]/v").toString());
		}
		long t2 = System.currentTimeMillis();
		for (int i=0;i<N;i++)
		{
			c1.getFirstValue(new StringBuilder("/a/b[").append(i+1).append("]/v").toString());
		}
		long t3 = System.currentTimeMillis();
		long tHDS1 = t2-t1;
		long tHDS2 = t3-t2;
		System.out.println("IHDSNode="+tHDS1);
		System.out.println("IHDSMutableContext="+tHDS2);
		// Percentage of the IHDSNode time over the context time; for example 30 ms against 60 ms
		// gives 50.0. Float division, so a zero context time yields Infinity or NaN instead of
		// throwing.
		float v = 100f*tHDS1/tHDS2;
		System.out.println("HDS1 is "+v+"% of HDS2 time");
		aContext.createResponseFrom(v);	
	}
	
	// performance test 2: compare building and querying HDSNode vs HDSMutableContext repeatedly on small documents
		public void testp2(INKFRequestContext aContext) throws Exception
		{
			int N=5000;
			System.gc();
			long t0 = System.currentTimeMillis();
			String s1="";
			for (int i=0;i<N;i++)
			{
				IHDSContext c1 = HDS.newDocument();
				c1.pushNode("a");
				c1.pushNode("b");
				c1.addNode("id",i);
				c1.addNode("v",new StringBuilder("Value ").append(i).toString());
				c1.popNode();
				String s = (String) c1.getFirstValue("/a/b[1]/v");
				// Keeping the longest result makes each query's value used; s1 is printed after
				// both loops.
				if (s.length()>s1.length())
					s1=s;
			}
			long t1 = System.currentTimeMillis();
			// Garbage collection runs between the two timed loops so the first loop's garbage is
			// less likely to be counted in the second.
			System.gc();
			long t2 = System.currentTimeMillis();
			for (int i=0;i<N;i++)
			{
				HDSBuilder b1 = new HDSBuilder();
				b1.pushNode("a");
				b1.pushNode("b");
				b1.addNode("id",i);
				b1.addNode("v",new StringBuilder("Value ").append(i).toString());
				b1.popNode();
				IHDSNode b = b1.getRoot();
				String s = (String) b.getFirstValue("/a/b[1]/v");
				if (s.length()>s1.length())
					s1=s;
			}
			long t3 = System.currentTimeMillis();
			System.out.println(s1);		
			// The second loop (HDSBuilder) is tHDS1 and the first (context) is tHDS2, so the ratio
			// reads the same way as in testp1.
			long tHDS1 = t3-t2;
			long tHDS2 = t1-t0;
			System.out.println("IHDSNode="+tHDS1);
			System.out.println("IHDSMutableContext="+tHDS2);
			float v = 100f*tHDS1/tHDS2;
			System.out.println("HDS1 is "+v+"% of HDS2 time");
			aContext.createResponseFrom(v);	
		}
	
	// performance test 3: compare building a large document with HDS context vs HDSBuilder
		public void testp3(INKFRequestContext aContext) throws Exception
		{
			int N=10000;
			long t0 = System.currentTimeMillis();
			IHDSContext c1 = HDS.newDocument();
			c1.pushNode("a");
			for (int i=0;i<N;i++)
			{
				c1.pushNode("b");
				c1.addNode("id",i);
				c1.addNode("v",new StringBuilder("Value ").append(i).toString());
				c1.popNode();
			}
			// Converting to an IHDSNode falls inside the first timed section, so the context
			// figure includes it.
			IHDSNode b = c1.toHDS();
			long t1 = System.currentTimeMillis();
			HDSBuilder b1 = new HDSBuilder();
			b1.pushNode("a");
			for (int i=0;i<N;i++)
			{
				b1.pushNode("b");
				b1.addNode("id",i);
				b1.addNode("v",new StringBuilder("Value ").append(i).toString());
				b1.popNode();
			}
			IHDSNode b2 = b.getRoot();
			long t2 = System.currentTimeMillis();
			System.out.println(b.getFirstValue("/a/b[1]")+" "+b2.getFirstValue("/a/b[1]"));
			long tHDS1 = t2-t1;
			long tHDS2 = t1-t0;
			System.out.println("IHDSNode="+tHDS1);
			System.out.println("IHDSMutableContext="+tHDS2);
			float v = 100f*tHDS1/tHDS2;
			System.out.println("HDS1 is "+v+"% of HDS2 time");
			aContext.createResponseFrom(v);	
		}
	
	
	// performance test 4: traversal cost of HDS context vs IHDSNode
		public void testp4(INKFRequestContext aContext) throws Exception
		{
			// build the documents first so only the traversal is measured
			int N=10000;
			// All N trees are built before timing starts, so only the queries are measured.
			IHDSNode[] data = new IHDSNode[N];
			for (int i=0;i<N;i++)
			{
				HDSBuilder b1 = new HDSBuilder();
				b1.pushNode("a");
				b1.pushNode("b");
				b1.addNode("id",i);
				b1.addNode("v",new StringBuilder("Value ").append(i).toString());
				b1.popNode();
				data[i] = b1.getRoot();
			}
			System.gc();
			long t0 = System.currentTimeMillis();
			for (int i=0;i<N;i++)
			{
				// Each tree is wrapped in a new context inside the timed loop, so tHDS2 includes
				// the wrapping cost.
				IHDSContext c1 = HDS.getContext(data[i]);
				c1.getFirstValue("/a/b/id");
			}
			long t1 = System.currentTimeMillis();
			for (int i=0;i<N;i++)
			{
				data[i].getFirstValue("/a/b/id");
			}
			long t2 = System.currentTimeMillis();
			long tHDS2 = t1-t0;
			long tHDS1 = t2-t1;
			System.out.println("IHDSNode="+tHDS1);
			System.out.println("IHDSMutableContext="+tHDS2);
			float v = 100f*tHDS1/tHDS2;
			System.out.println("HDS1 is "+v+"% of HDS2 time");
			aContext.createResponseFrom(v);	
		}
	
	
	
	
	
}
