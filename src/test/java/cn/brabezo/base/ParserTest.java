/*
 * Unit tests for the two reply parsers, run under Robolectric so an Application context is
 * available. CommunalParser must clean markup out of the body before mapping it, and must return 0
 * on text that is not JSON. CommunalParser1 must parse the JSON list held as a string inside data.
 * It must leave t null when code is non-zero or data is blank, even after an earlier successful
 * parse.
 */
package cn.brabezo.base;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.brabezo.model.ChangeResult;
import cn.brabezo.model.HelpResult;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

	@Test
	public void communalParserReadsTheWholeBodyAfterCleaningIt() {
		CommunalParser<ChangeResult> p = new CommunalParser<ChangeResult>(ChangeResult.class);
		// The expected text shows both "&az&" and "<br/>" becoming a newline and "&nbsp;" becoming
		// a space.
		assertEquals(1, p.parser("{\"code\":3,\"statusStr\":\"a&az&b<br/>c&nbsp;d\"}"));
		assertEquals(3, p.t.code);
		assertEquals("a\nb\nc d", p.t.statusStr);
		assertEquals(0, p.parser("not json {"));
	}

	@Test
	public void communalParser1UnwrapsStringDataAndLeavesTUnsetOnError() {
		CommunalParser1<HelpResult> p = new CommunalParser1<HelpResult>(HelpResult.class,
				RuntimeEnvironment.getApplication());
		// The list arrives as an escaped JSON string in data, not as a nested array, so the parser
		// has to parse twice.
		p.parser("{\"code\":0,\"data\":\"[{\\\"wid_new\\\":7,\\\"arttitle_new\\\":\\\"目标\\\"}]\"}");
		assertEquals(7, p.t.datalist.get(0).wid_new);
		assertEquals("目标", p.t.datalist.get(0).arttitle_new);

		CommunalParser1<HelpResult> refused = new CommunalParser1<HelpResult>(HelpResult.class,
				RuntimeEnvironment.getApplication());
		assertEquals(1, refused.parser("{\"code\":1,\"data\":\"[{\\\"wid_new\\\":7}]\"}"));
		assertNull(refused.t);
	}

	@Test
	public void communalParser1KeepsNoEarlierResultWhenTheNextHasNoData() {
		CommunalParser1<HelpResult> p = new CommunalParser1<HelpResult>(HelpResult.class,
				RuntimeEnvironment.getApplication());
		p.parser("{\"code\":0,\"data\":\"[{\\\"wid_new\\\":7}]\"}");
		assertEquals(7, p.t.datalist.get(0).wid_new);
		// A blank data string after a good reply must clear t, so that callers checking t != null
		// never act on the earlier list.
		assertEquals(1, p.parser("{\"code\":0,\"data\":\" \"}"));
		assertNull(p.t);
		p.parser("{\"code\":0,\"data\":\"[{\\\"wid_new\\\":7}]\"}");
		assertEquals(1, p.parser("{\"code\":1,\"statusStr\":\"失败\"}"));
		assertNull(p.t);
	}
}
