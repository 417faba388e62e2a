/*
 * Example HTMLEditorKit.ParserCallback that writes each parser event and its position to the debug
 * log.
 */
package ext.lib.html.parser;

import ext.base.log.BcLogUtil;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

public class HtmlParserCallbackSample extends HTMLEditorKit.ParserCallback {

public HtmlParserCallbackSample( ) {
}

@Override
public void handleComment(char [ ] data, int pos) {
BcLogUtil.debug( "---- handleComment" );
BcLogUtil.debug( "data=" + new String( data ) );
BcLogUtil.debug( "pos=" + pos );
}

@Override
public void handleStartTag(HTML.Tag tag, MutableAttributeSet attributeSet, int pos) {
BcLogUtil.debug( "---- handleStartTag" );
BcLogUtil.debug( "tag=" + tag );
BcLogUtil.debug( "attributeSet=" + attributeSet );
BcLogUtil.debug( "pos=" + pos );
try {
if (tag.equals( HTML.Tag.A )) {
Object attribute = attributeSet.getAttribute( HTML.Attribute.HREF );
BcLogUtil.debug( "attribute = " + attribute.toString( ) );
}
} catch (Exception ex) {
BcLogUtil.debug( ex );
}
}

@Override
public void handleEndTag(HTML.Tag tag, int pos) {
BcLogUtil.debug( "---- handleEndTag" );
BcLogUtil.debug( "tag=" + tag );
BcLogUtil.debug( "pos=" + pos );
}

@Override
public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attributeSet, int pos) {
BcLogUtil.debug( "---- handleSimpleTag" );
BcLogUtil.debug( "tag=" + tag );
BcLogUtil.debug( "attributeSet=" + attributeSet );
BcLogUtil.debug( "pos=" + pos );
}

@Override
public void handleText(char [ ] data, int pos) {
BcLogUtil.debug( "---- handleText" );
BcLogUtil.debug( "data=" + new String( data ) );
BcLogUtil.debug( "pos=" + pos );
}

@Override
public void handleError(String errorMsg, int pos) {
BcLogUtil.debug( "---- handleError" );
BcLogUtil.debug( "errorMsg=" + errorMsg );
BcLogUtil.debug( "pos=" + pos );
}

@Override
public void handleEndOfLineString(String eol) {
BcLogUtil.debug( "---- handleEndOfLineString" );
BcLogUtil.debug( "eol=" + eol );
}
}
