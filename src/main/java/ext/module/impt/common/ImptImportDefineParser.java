/*
 * Reads an import definition XML document into an ImptImportDefine. The root element must be
 * importDefine. Its children set the datasource type and encoding, the row limits, the update mode
 * and free-form properties, and add one MmdField per column. Each mapping element inside a column
 * becomes an ImptMapper that refers to that column's field. packData runs once, after the whole
 * tree has been read. Document order matters, because each mapping copies the define's update mode
 * at the moment it is parsed.
 */
package ext.module.impt.common;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.xml.BcXmlUtil;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.model.ImptMapper;

import java.io.File;
import java.io.FileInputStream;

import javax.script.Compilable;
import javax.script.ScriptEngineManager;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ImptImportDefineParser
{
	/**
	 * These are the accepted texts of the datasource/type element, and they map onto the integer
	 * codes in ImptConstants.
	 */
	public static final String DATASOURCE_TYPE_csv = "CSV";
	public static final String DATASOURCE_TYPE_fixedLength = "FIXED_LENGTH";
	public static final String DATASOURCE_TYPE_excelBook = "EXCEL_BOOK";

	public static final String TAG_importDefine = "importDefine";
	public static final String TAG_datasource = "datasource";
	public static final String TAG_type = "type";
	public static final String TAG_encoding = "encoding";
	public static final String TAG_control = "control";
	public static final String TAG_headerRow = "headerRow";
	public static final String TAG_dataStartRow = "dataStartRow";
	public static final String TAG_dataEndRow = "dataEndRow";
	public static final String TAG_updateMode = "updateMode";
	public static final String TAG_property = "property";
	public static final String TAG_column = "column";
	public static final String TAG_sourceName = "sourceName";
	public static final String TAG_size = "size";
	public static final String TAG_format = "format";
	public static final String TAG_mapping = "mapping";
	public static final String TAG_name = "name";
	public static final String TAG_fractionDigits = "fractionDigits";
	public static final String TAG_length = "length";
	public static final String TAG_prefix = "prefix";
	public static final String TAG_defaultValue = "defaultValue";
	public static final String TAG_replace = "replace";
	public static final String TAG_exponent = "exponent";
	public static final String TAG_script = "script";
	public static final String ATRIB_engine = "engine";

	/**
	 * A non-empty encode overrides the encoding the XML parser would otherwise detect. The stream
	 * is closed in finally, whether parsing succeeds or fails.
	 */
	public ImptImportDefine parse(File file,String encode) throws Exception{
		ImptImportDefine importDefine = null;
		FileInputStream is = new FileInputStream(file);
		try{
			InputSource inputSource = new InputSource(is);
			if(! BcStringUtil.isEmpty(encode)){
				inputSource.setEncoding(encode);
			}
			Document domDoc = BcXmlUtil.createDocument(inputSource);
			importDefine = parse(domDoc);
		}catch(Exception e){
			throw e;
		}finally{
			is.close();
		}
		return importDefine;
	}

	public ImptImportDefine parse(File file) throws Exception {
		return parse(file,null);
	}

	public ImptImportDefine parse(Document domDoc) throws Exception {
		ImptImportDefine importDefine = new ImptImportDefine();
		Node nodeRoot = domDoc.getDocumentElement();
		parseRootNode(nodeRoot,importDefine );
		// Runs only after every child has been read, so packData sees all columns and mappers.
		importDefine.packData();
		return importDefine;
	}

	protected void parseRootNode(Node nodeRoot,ImptImportDefine importDefine ) throws Exception {
		if(nodeRoot.getNodeName().equals(TAG_importDefine)){
			parseNode(nodeRoot, importDefine);
		}else{
			throw new Exception("unknown root tag");
		}
	}

	/**
	 * Walks direct children only. getChildNodes also returns text and comment nodes, and these
	 * fall through to the final else branch.
	 */
	protected void parseNode(Node node, ImptImportDefine importDefine) throws Exception {
		NodeList nodeList = node.getChildNodes();
		for(int i=0;i<nodeList.getLength();i++){
			Node childNode = nodeList.item(i);
			if(childNode.getNodeName().equals(TAG_datasource)){
				parseDatasorceTag(childNode, importDefine);
			}else if(childNode.getNodeName().equals(TAG_property)){
				String propName = BcXmlUtil.getAttribute(childNode, TAG_name);
				String propValue = BcXmlUtil.getAttribute(childNode, "value");
				importDefine.props.setProperty(propName, propValue);
			}else if(childNode.getNodeName().equals(TAG_control)){
				parseControlNode(childNode,importDefine);
			}else if(childNode.getNodeName().equals(TAG_headerRow)){
				String value = BcXmlUtil.getTextValue(childNode);
				// A missing or non-numeric value becomes -1 through parseInt's fallback. The same
				// holds for dataStartRow, dataEndRow and updateMode below.
				importDefine.headerRow = BcNumberUtil.parseInt(value,-1);
			}else if(childNode.getNodeName().equals(TAG_dataStartRow)){
				String value = BcXmlUtil.getTextValue(childNode);
				importDefine.dataStartRow = BcNumberUtil.parseInt(value,-1);
			}else if(childNode.getNodeName().equals(TAG_dataEndRow)){
				String value = BcXmlUtil.getTextValue(childNode);
				importDefine.dataEndRow = BcNumberUtil.parseInt(value,-1);
			}else if(childNode.getNodeName().equals(TAG_updateMode)){
				String value = BcXmlUtil.getTextValue(childNode);
				// updateMode must come before any column element. parseMappingNode copies
				// importDefine.updateMode into each mapper when that mapper is built, so a later
				// updateMode does not reach mappers that already exist.
				importDefine.updateMode = BcNumberUtil.parseInt(value,-1);
			}else if(childNode.getNodeName().equals(TAG_column)){
				parseColumnNode(childNode, importDefine);
			}else{
				// Any other child is stored in props under its node name, as long as its text
				// value is not null.
				String value = BcXmlUtil.getTextValue(childNode);
				if(value != null){
					importDefine.props.setProperty(childNode.getNodeName(), value);
				}
			}
		}
	}

	protected void parseDatasorceTag(Node node,ImptImportDefine importDefine) throws Exception {
		NodeList nodeList = node.getChildNodes();
		for(int i=0;i<nodeList.getLength();i++){
			Node childNode = nodeList.item(i);
			if(childNode.getNodeName().equals(TAG_type)){
				String value = BcXmlUtil.getTextValue(childNode);
				// Matching is against the exact strings above, and any other value throws. As a
				// result, a type such as noFixedText cannot be chosen here.
				if(BcStringUtil.equals(value, DATASOURCE_TYPE_csv)){
					importDefine.datasourceType = ImptConstants.DATASOURCE_TYPE_csv;
				}else if(BcStringUtil.equals(value,DATASOURCE_TYPE_fixedLength)){
					importDefine.datasourceType = ImptConstants.DATASOURCE_TYPE_fixedLength;
				}else if(BcStringUtil.equals(value,DATASOURCE_TYPE_excelBook)){
					importDefine.datasourceType = ImptConstants.DATASOURCE_TYPE_excelBook;
				}else{
					throw new Exception("unknown datasource type '"+value+"'");
				}
			}else if(childNode.getNodeName().equals(TAG_encoding)){
				String value = BcXmlUtil.getTextValue(childNode);
				// Stored as given, without checking that the charset exists.
				importDefine.charsetName = value;
			}
		}
	}

	protected void parseControlNode(Node node,ImptImportDefine importDefine) throws Exception {
		NodeList nodeList = node.getChildNodes();
		for(int i=0;i<nodeList.getLength();i++){
			Node childNode = nodeList.item(i);
			// Every child becomes a property keyed by its node name. Unlike parseNode's fallback,
			// there is no null check on the value and no filtering of text nodes.
			importDefine.props.setProperty(childNode.getNodeName(), BcXmlUtil.getTextValue(childNode));
		}
	}

	protected void parseColumnNode(Node node,ImptImportDefine importDefine) throws Exception {
		MmdField mmdField = new MmdField();
		// The field is registered before its children are read. The assignments below still reach
		// the registered field, because they write to this same object.
		importDefine.addModelMetaDataField(mmdField);
		NodeList nodeList = node.getChildNodes();
		for(int i=0;i<nodeList.getLength();i++){
			Node childNode = nodeList.item(i);
			if(childNode.getNodeName().equals(TAG_sourceName)){
				mmdField.fieldName = BcXmlUtil.getTextValue(childNode);
			}else if(childNode.getNodeName().equals(TAG_size)){
				// A missing or non-numeric size becomes -1.
				mmdField.dataSize = BcNumberUtil.parseInt(BcXmlUtil.getTextValue(childNode), -1);
			}else if(childNode.getNodeName().equals(TAG_format)){
				mmdField.formatPattern = BcXmlUtil.getTextValue(childNode);
			}else if(childNode.getNodeName().equals(TAG_mapping)){
				// Each mapping child builds its own mapper around this same field, so one column
				// can feed several mappers.
				parseMappingNode(childNode,importDefine,mmdField);
			}
		}
	}

	protected void parseMappingNode(Node node, ImptImportDefine importDefine,
			MmdField mmdField) throws Exception {
		ImptMapper mapper = new ImptMapper();
		mapper.mmdField = mmdField;
		// This is an inherited default. A nested updateMode element overrides it for this mapper
		// only.
		mapper.updateMode = importDefine.updateMode;
		NodeList nodeList = node.getChildNodes();
		for(int i=0;i<nodeList.getLength();i++){
			Node childNode = nodeList.item(i);
			if(childNode.getNodeName().equals(TAG_name)){
				mapper.name = BcXmlUtil.getTextValue(childNode);
			}else if(childNode.getNodeName().equals(TAG_defaultValue)){
				mapper.defaultValue = BcXmlUtil.getTextValue(childNode);
			}else if(childNode.getNodeName().equals(TAG_replace)){
				// src/to pairs are collected in repMap, keyed by src.
				String src = BcXmlUtil.getAttribute(childNode, "src");
				String to = BcXmlUtil.getAttribute(childNode, "to");
				mapper.repMap.put(src, to);
			}else if(childNode.getNodeName().equals(TAG_updateMode)){
				String value = BcXmlUtil.getTextValue(childNode);
				// An empty value keeps the inherited mode. A non-integer value is rethrown as a
				// new Exception whose message holds the tag and the value, without the original
				// exception as its cause.
				if(BcStringUtil.isEmpty(value)){
				}else{
					try{
						mapper.updateMode = BcNumberUtil.parseInteger(value);
					}catch(Exception ex){
						throw new Exception("not support value :tag='"+childNode.getNodeName()+"' value='"+value+"'");
					}
				}
			}else if(childNode.getNodeName().equals(TAG_script)){
				mapper.scriptEngineName = BcXmlUtil.getAttribute(childNode, ATRIB_engine);
				mapper.script = BcXmlUtil.getTextValue(childNode);
				ScriptEngineManager scriptEngineManager = new ScriptEngineManager();
				// getEngineByName returns null when no engine has that name. Null fails the
				// instanceof test below, so the script is then stored but not compiled.
				mapper.scriptEngine = scriptEngineManager.getEngineByName(mapper.scriptEngineName);
				if(mapper.scriptEngine instanceof Compilable){
					Compilable compilable = (Compilable)mapper.scriptEngine;
					// An engine that supports compilation compiles the script here. A
					// ScriptException therefore surfaces while the definition is being read, not
					// during the import.
					mapper.compiledScript = compilable.compile(mapper.script);
					BcLogUtil.debug("script compiled. engine="+mapper.scriptEngineName);
				}
			}else{
				// Unrecognised mapping children go into the mapper's own props, as long as their
				// text value is not null.
				String value = BcXmlUtil.getTextValue(childNode);
				if(value != null){
					mapper.props.setProperty(childNode.getNodeName(), value);
				}
			}
		}
		// The mapper is added only after all its children are read, so it is complete when
		// registered.
		importDefine.addMapper(mapper);
	}

}
