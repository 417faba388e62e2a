/*
 * A SAX handler that reads the word XML back into a list of EtcWord objects. Text is buffered
 * between tags. A value element supplies the language and the text of the current word, and the
 * word is added to the list when that element closes.
 */
package ext.module.xdts.common;

import ext.base.log.BcLogUtil;
import ext.libx.etc.model.EtcWord;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class XdtsWordXmlParser extends DefaultHandler {
	StringBuilder sb = new StringBuilder();
	public List<EtcWord> wordList;
	EtcWord word;
	
	public XdtsWordXmlParser()  {
		super();
	}
	
	@Override
	public void startDocument() {
		// The list is recreated at the start of each parse, so every parse yields only its own
		// words.
		wordList = new ArrayList<EtcWord>();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Clearing the buffer at every opening tag means that, at a closing tag, it holds only the
		// text that followed the most recent opening tag.
		sb.delete(0, sb.length());
		if( qName.equals("word") ) {
			word = new EtcWord();
			word.code = attributes.getValue("code");
		}
		else if( qName.equals("value") ) {
			// This relies on a word element opening before any value element, since the language
			// is written to the current word.
			word.lang = attributes.getValue("lang");
		}
	}
	
	@Override
	public void characters(char[] ch, int offset, int length) {
		String str = new String(ch, offset, length);
		// SAX may deliver the text of one element in several chunks, so the chunks are appended
		// here instead of replacing the buffer.
		sb.append(str);
	}
	@Override
	public void endElement(String uri, String localName, String qName) {
		// Words are collected only here, so a word element without a value child is not added to
		// the list.
		if( qName.endsWith("value") ) {
			BcLogUtil.debug("word.code=" + word.code + " value=" + sb);
			word.value = sb.toString();
			wordList.add(word);
		}
	}

	@Override
	public void endDocument() {
	}

}
