/*
 * Turns table headers that are split on dots into centred multi-line HTML, recognizes HTML text,
 * and breaks header text into plain lines for measuring column widths.
 */
package ext.lib.html.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * 表ヘッダのHTML化(「.」区切りを中央寄せの複数行に)と、列幅計算用の行分解。
 */
class EtcHtmlUtilTest {

	@Test
	void headerTextBecomesCenteredHtmlAndIsRecognized() {
		String html = EtcHtmlUtil.connectBrTagCenter(new String[] { "受注", "番号" });
		assertEquals("<html><center>受注<br>番号</center></html>", html);
		assertTrue(EtcHtmlUtil.isHtml(html));
		// Recognition ignores case and needs only the opening html tag, not a closing one.
		assertTrue(EtcHtmlUtil.isHtml("<HTML>x"));
		assertFalse(EtcHtmlUtil.isHtml("受注番号"));
		// A null input returns false instead of throwing.
		assertFalse(EtcHtmlUtil.isHtml(null));
	}

	@Test
	void toStringListSplitsLinesAndDropsTags() {
		// br tags in either case and form, including self-closing, start a new line. All other
		// tags are dropped.
		List<String> lines = EtcHtmlUtil.toStringList("<html><center><b>受注</b><br>番号<BR/>(円)</center></html>");
		assertEquals(List.of("受注", "番号", "(円)"), lines);
		// Plain text is split on newlines, and a CharSequence other than a String is accepted too.
		assertEquals(List.of("a", "b"), EtcHtmlUtil.toStringList("a\nb"));
		assertEquals(List.of("plain"), EtcHtmlUtil.toStringList(new StringBuilder("plain")));
	}
}
