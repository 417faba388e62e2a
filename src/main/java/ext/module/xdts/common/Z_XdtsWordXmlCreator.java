/*
 * Writes a collection of EtcWord objects to a file as UTF-8 XML. A words root holds one word
 * element per entry, keyed by a code attribute, with value and note children that both carry the
 * word's lang attribute. createXml opens the file and writer and stores them in fields along with
 * the collection. createXml_L2 then walks the collection and createXml_L3 writes each word, so the
 * L2 and L3 methods only work during a createXml call.
 */
package ext.module.xdts.common;

import com.megginson.sax.DataWriter;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.libx.etc.model.EtcWord;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.Iterator;

import org.xml.sax.helpers.AttributesImpl;

class Z_XdtsWordXmlCreator {

    public Z_XdtsWordXmlCreator() {
    }

    /**
     * Copied from XdtsXmlUtil when the instance is created, so later changes to the static value
     * do not affect this creator.
     */
    protected int indentStep = XdtsXmlUtil.indentStep;
    Collection<EtcWord> wordCollection;

    public void createXml( Collection<EtcWord> wordCollection, File to ) throws Exception {
        this.wordCollection = wordCollection;
        this.destFile = to;
        OutputStream to_ = new BufferedOutputStream( new FileOutputStream( to ) );
        dataWriter = new DataWriter( new OutputStreamWriter( to_, "UTF-8" ) );
        try {
            dataWriter.startDocument();
            dataWriter.setIndentStep( indentStep );
            dataWriter.startElement( XdtsXmlUtil.words );
            createXml_L2();
            dataWriter.endElement( XdtsXmlUtil.words );
            dataWriter.endDocument();
            // The writer buffers characters. Flushing moves them into the stream before the
            // finally block closes it, because only the underlying stream is closed there.
            dataWriter.flush();
        }
        catch ( Exception e ) {
            throw e;
        }
        finally {
            to_.close();
        }
    }

    protected void createXml_L2() throws Exception {
        Iterator<EtcWord> iterator = wordCollection.iterator();
        int cnt = 0;
        while ( iterator.hasNext() ) {
            cnt++;
            // Logs progress on every 100th word; for example, 250 words log at 100 and 200.
            if ( cnt % 100 == 0 ) {
                BcLogUtil.info( "cnt=" + cnt );
            }
            EtcWord word = iterator.next();
            createXml_L3( word );
        }
    }

    protected void createXml_L3( EtcWord word ) throws Exception {
        {
            AttributesImpl attr = new AttributesImpl();
            attr.addAttribute( "", XdtsXmlUtil.code, XdtsXmlUtil.code, XdtsXmlUtil.CDATA, word.code );
            dataWriter.startElement( "", XdtsXmlUtil.word, XdtsXmlUtil.word, attr );
        }
        {
            AttributesImpl attr = new AttributesImpl();
            attr.addAttribute( "", XdtsXmlUtil.lang, XdtsXmlUtil.lang, XdtsXmlUtil.CDATA, word.lang );
            dataWriter.startElement( "", XdtsXmlUtil.value, XdtsXmlUtil.value, attr );
            // A null or empty value writes no characters and leaves an empty value element; note
            // below is handled the same way.
            if ( !BcStringUtil.isEmpty( word.value ) ) {
                dataWriter.characters( word.value );
            }
            dataWriter.endElement( XdtsXmlUtil.value );
        }
        {
            AttributesImpl attr = new AttributesImpl();
            attr.addAttribute( "", XdtsXmlUtil.lang, XdtsXmlUtil.lang, XdtsXmlUtil.CDATA, word.lang );
            dataWriter.startElement( "", XdtsXmlUtil.note, XdtsXmlUtil.note, attr );
            if ( !BcStringUtil.isEmpty( word.note ) ) {
                dataWriter.characters( word.note );
            }
            dataWriter.endElement( XdtsXmlUtil.note );
        }
        dataWriter.endElement( XdtsXmlUtil.word );
    }

    protected DataWriter dataWriter;
    File destFile;
}
