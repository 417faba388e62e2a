/*
 * Describes how a source file maps onto a model: source type, charset, CSV row bounds, fixed
 * record length, update mode, an ordered list of MmdField definitions, and an ordered list of
 * ImptMapper entries with a lookup by mapper name. Fields and mappers are appended, header text is
 * matched to fields with setIndexRow or positions follow list order with setOrdinalPosition, and
 * packData then recomputes derived state. Only packData rebuilds the name lookup, so a mapper
 * added afterwards is not found by getMapperByMapName or getIndex until packData runs again.
 */
package ext.module.impt.model;

import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.module.impt.common.ImptConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ImptImportDefine implements Serializable {

    private static final long serialVersionUID = -8049519801740732188L;
    /**
     * 資料源類型（21: 固定長度）
     */
    public int datasourceType;
    public String charsetName;
    /**
     * MMD 欄位定義
     */
    protected List<MmdField> mmdFieldList = new ArrayList<>();
    protected List<ImptMapper> mapperList = new ArrayList<>();
    /**
     * Derived from mapperList by packData; addMapper does not update it.
     */
    protected Map<String, ImptMapper> mapNameMap = new HashMap<>();
    public Properties props = new Properties();
    /**
     * ==========
     * CSV
     * ==========
     */

    /**
     * Header Row
     */
    public int headerRow;
    public int dataStartRow;
    public int dataEndRow;

    /**
     * 固定位元長度
     */
    public int fixedLength;
    /**
     * 更新模式
     */
    public int updateMode;
    public boolean rowNumberEnabled;
    /**
     * construct
     */
    public ImptImportDefine() {
    	super();
        clear();
    }
    /**
     * clear
     */
    public void clear() {
        datasourceType = -1;
        mmdFieldList.clear();
        mapperList.clear();
        mapNameMap.clear();
        props.clear();
        headerRow = -1;
        dataStartRow = -1;
        dataEndRow = -1;
        fixedLength = -1;
        updateMode = -1;
        rowNumberEnabled = false;
    }
    /**
     * 添加模型元數據字段
     * @param mmdField
     */
    public void addModelMetaDataField(MmdField mmdField) {
        synchronized(mmdFieldList) {
        	mmdFieldList.add(mmdField);
        }
    }
    /**
     * 獲得模型元數據字段
     * @param idx
     * @return
     */
    public MmdField getModelMetaDataField(int idx) {
        MmdField mmdField = mmdFieldList.get(idx);
        return mmdField;
    }
    
    public int getModelMetaDataFieldCount() {
    	return mmdFieldList.size();
    }
    
    /**
     * 獲得轉換字符數
     * @return
     */
    public int getMapperCount() {
    	return mapperList.size();
    }
    /**
     * 添加轉換字符
     * @param mapper
     * @return
     */
    public int addMapper(ImptMapper mapper) {
        synchronized(mmdFieldList) {
        	mapperList.add(mapper);
            return mapperList.size() - 1;
        }
    }
    /**
     * 獲得轉化字符
     * @param idx
     * @return
     */
    public ImptMapper getMapper(int idx) {
        ImptMapper mapper = mapperList.get(idx);
        return mapper;
    }
    /**
     * 獲得 轉化字符	
     * @param mapName
     * @return
     */
    public ImptMapper getMapperByMapName(String mapName) {
        ImptMapper mapper = mapNameMap.get(mapName);
        return mapper;
    }
    /**
     * 按源名字獲得字段
     * @param sourceName
     * @return
     */
    public MmdField getMapperBySourceName(String sourceName) {
        // Returns the MmdField, not a mapper, whose fieldName equals sourceName ignoring case; the
        // first match wins, and null is returned when none matches.
        for(int i = 0; i < this.getModelMetaDataFieldCount(); i++) {
        	MmdField mmdField = getModelMetaDataField(i);
            if(BcStringUtil.equalsIgnoreCase(mmdField.fieldName, sourceName) ) {
                return mmdField;
            }
        }
        return null;
    }
    /**
     * 改變模型index
     * @param valueList
     */
    public void setIndexRow(List valueList) {
        // When fields are already defined, each one is located in the header by name; otherwise
        // the header itself defines the fields.
        if(this.getModelMetaDataFieldCount() > 0) {
            for(int i = 0; i < this.getModelMetaDataFieldCount(); i++) {
            	// Clearing every position first leaves -1 on any field whose name is absent from
            	// the header.
            	MmdField mmdField = getModelMetaDataField(i);
                mmdField.ordinalPosition = -1;
            }
            for(int i = 0; i < this.getModelMetaDataFieldCount(); i++) {
            	MmdField mmdField = getModelMetaDataField(i);
                for(int j = 0; j < valueList.size(); j++) {
                    // Each header cell is cast to String, trimmed and compared ignoring case, and
                    // the break keeps the first matching column; for example, fields ID and NAME
                    // with header " name ", "id" give ID position 1 and NAME position 0.
                    String sourceName = BcStringUtil.trim((String)valueList.get(j)) ;
                    if(BcStringUtil.equalsIgnoreCase(mmdField.fieldName, sourceName)) {
                        mmdField.ordinalPosition = j;
                        break;
                    }
                }
            }
        }
        else {
            for(int i = 0; i < valueList.size(); i++) {
            	String sourceName = BcStringUtil.trim((String)valueList.get(i));
            	// Each header cell yields one field and one mapper with the same trimmed name, and
            	// the field's position is the column index.
            	MmdField mmdField = new MmdField();
                mmdField.ordinalPosition = i;
                mmdField.fieldName = sourceName;
                this.addModelMetaDataField(mmdField);
                ImptMapper itemMapper = new ImptMapper();
                itemMapper.name = sourceName;
                itemMapper.mmdField = mmdField;
                addMapper(itemMapper);
            }
        }
        // For a fixed-length source, packData then overwrites the positions with list order,
        // replacing the header matches.
        packData();
    }
    /**
     * 設置位置
     */
    public void setOrdinalPosition() {
        for(int i = 0; i < this.getModelMetaDataFieldCount(); i++) {
            MmdField mmdField = getModelMetaDataField(i);
            mmdField.ordinalPosition = i;
        }
        packData();
    }
    /**
     * 獲得模型位置
     * @param mapName
     * @return
     */
    public int getIndex(String mapName) {
    	// Returns -1 when no mapper has that name; a mapper that is found can still give -1 if its
    	// field was not matched in the header.
    	ImptMapper itemMapper = getMapperByMapName(mapName);
        if(itemMapper != null) {
            return itemMapper.mmdField.ordinalPosition;
        }
        return -1;
    }
    /**
     * 包
     */
    public void packData() {
        if(datasourceType == ImptConstants.DATASOURCE_TYPE_fixedLength) {
            // The record length is the sum of every field's dataSize, so sizes 4, 10 and 2 give
            // 16, and positions become list order.
            this.fixedLength = 0;
            for(int i = 0; i < this.getModelMetaDataFieldCount(); i++) {
                MmdField mmdField = getModelMetaDataField(i);
                mmdField.ordinalPosition = i;
                this.fixedLength += mmdField.dataSize;
            }
        }
        // The map is rebuilt from scratch; when mapper names repeat, the later mapper in the list
        // replaces the earlier one.
        mapNameMap.clear();
        for(int i = 0; i < this.getMapperCount(); i++) {
        	ImptMapper itemMapper = getMapper(i);
            mapNameMap.put(itemMapper.name, itemMapper);
        }
    }
}
