/*
 * Copies metadata field by field between XmmdModel/XmmdField and MmdModel/MmdField in both
 * directions, and builds SELECT and INSERT text from a model's column names. It also uses
 * reflection on an entity class, including its superclasses, to create one MmdField per Java
 * field. These come back as plain entries, as contexts bound to an entity instance, or as a pack
 * where the contexts are keyed by name and grouped by their arrangement annotation.
 */
package ext.module.xmmd.common;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdIndex;
import ext.base.mmd.MmdIndexElement;
import ext.base.mmd.MmdModel;
import ext.base.mmd.MmdUtil;
import ext.base.util.BcPair;
import ext.lib.datasource.util.DtsWordManagerImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.module.xmmd.model.XmmdField;
import ext.module.xmmd.model.XmmdIndex;
import ext.module.xmmd.model.XmmdModel;
import ext.module.xmmd.model.YwebFieldContext;
import ext.module.xmmd.model.YwebFieldPack;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nlc.module.apcm.fx.Y_ApcmFxUtil3;
import nlc.module.apcm.model.ApcmFieldAnnotation;

public final class XmmdUtil {

  private XmmdUtil() {
  }

  /**
   * Both modelName and tableName take logicalName. Fields are converted in list order and passed
   * to addField on the given mmdModel, which is also returned.
   */
  public static MmdModel toMmdModel(XmmdModel xmmdModel, MmdModel mmdModel) throws Exception {
    mmdModel.modelName = xmmdModel.logicalName;
    mmdModel.tableName = xmmdModel.logicalName;

    mmdModel.wordCode = xmmdModel.wordCode;

    mmdModel.note = xmmdModel.note;

    for (int i = 0; i < xmmdModel.fieldList.size(); i++) {
      XmmdField xmmdField = xmmdModel.fieldList.get(i);
      MmdField mmdField = toMmdField(xmmdField);
      mmdModel.addField(mmdField);
    }

    return mmdModel;
  }

  public static MmdModel toMmdModel(XmmdModel xmmdModel) throws Exception {
    MmdModel mmdModel = new MmdModel();
    return toMmdModel(xmmdModel, mmdModel);
  }

  public static void toMmdField(XmmdField xmmdField, MmdField mmdField) throws Exception {
    mmdField.columnName = xmmdField.columnName;
    mmdField.sqlTypeId = xmmdField.sqlTypeId;
    mmdField.dataSize = (int) xmmdField.dataSize;
    mmdField.nullable = xmmdField.nullable;

    mmdField.decimalPosition = xmmdField.decimalDigit;
    mmdField.roundingMode = xmmdField.roundingMode;

    mmdField.ordinalPosition = xmmdField.ordinalPosition;

    mmdField.columnCount = xmmdField.columnSize;
    mmdField.rowCount = xmmdField.rowSize;

    mmdField.horizonalAlignment = xmmdField.horizonalAlignment;
    mmdField.verticalAlignment = xmmdField.verticalAlignment;
    mmdField.formatPattern = xmmdField.format;

    mmdField.displayClassName = xmmdField.displayClass;
    mmdField.datasourceConverterClassName = xmmdField.datasourceConverter;
    mmdField.renderingConverterClassName = xmmdField.renderingConverter;

    mmdField.fieldName = xmmdField.logicalName;
    mmdField.wordCode = xmmdField.wordCode;
    mmdField.note = xmmdField.note;

    // dataClass has no counterpart on XmmdField, so it is derived from the SQL type id.
    mmdField.dataClass = MmdUtil.toJavaType(xmmdField.sqlTypeId);
  }

  public static MmdField toMmdField(XmmdField xmmdField) throws Exception {
    MmdField mmdField = new MmdField();
    toMmdField(xmmdField, mmdField);

    return mmdField;
  }

  /**
   * schemaId is always set to 1 here, and it must be set before the index loop, because
   * toXmmdIndex copies it from xmmdModel. Indexes are added in the iteration order of indexMap,
   * and the primary index is kept only by its name.
   */
  public static XmmdModel toXmmdModel(MmdModel mmdModel, XmmdModel xmmdModel) throws Exception {
    xmmdModel.schemaId = 1;

    xmmdModel.logicalName = mmdModel.modelName;
    xmmdModel.wordCode = mmdModel.wordCode;
    xmmdModel.note = mmdModel.note;

    for (int i = 0; i < mmdModel.fieldList.size(); i++) {
      MmdField mmdField = mmdModel.fieldList.get(i);
      XmmdField xmmdField = toXmmdField(mmdField);
      xmmdModel.addField(xmmdField);
    }

    //index
    for (MmdIndex mmdIndex : mmdModel.indexMap.values()) {
      XmmdIndex xmmdIndex = toXmmdIndex(mmdIndex, xmmdModel);
      xmmdModel.addIndex(xmmdIndex);
    }

    xmmdModel.primaryIndexName = mmdModel.primaryIndexName;

    return xmmdModel;
  }

  public static XmmdModel toXmmdModel(MmdModel mmdModel) throws Exception {
    XmmdModel xmmdModel = new XmmdModel();
    toXmmdModel(mmdModel, xmmdModel);

    return xmmdModel;
  }

  /**
   * Reverse of toMmdField; dataClass is not carried across because XmmdField has no field for it.
   */
  public static void toXmmdField(MmdField mmdField, XmmdField xmmdField) {
    xmmdField.columnName = mmdField.columnName;
    xmmdField.sqlTypeId = mmdField.sqlTypeId;
    xmmdField.dataSize = mmdField.dataSize;
    xmmdField.nullable = mmdField.nullable;
    xmmdField.decimalDigit = mmdField.decimalPosition;
    xmmdField.roundingMode = mmdField.roundingMode;
    xmmdField.ordinalPosition = mmdField.ordinalPosition;

    xmmdField.columnSize = mmdField.columnCount;
    xmmdField.rowSize = mmdField.rowCount;

    xmmdField.horizonalAlignment = mmdField.horizonalAlignment;
    xmmdField.verticalAlignment = mmdField.verticalAlignment;
    xmmdField.format = mmdField.formatPattern;

    xmmdField.displayClass = mmdField.displayClassName;
    xmmdField.datasourceConverter = mmdField.datasourceConverterClassName;
    xmmdField.renderingConverter = mmdField.renderingConverterClassName;

    xmmdField.logicalName = mmdField.fieldName;
    xmmdField.wordCode = mmdField.wordCode;
    xmmdField.note = mmdField.note;
  }

  public static XmmdField toXmmdField(MmdField mmdField) {
    XmmdField xmmdField = new XmmdField();
    toXmmdField(mmdField, xmmdField);

    return xmmdField;
  }

  /**
   * Each index element is cloned before it is added, so the new index does not hold the source
   * index's element objects.
   */
  public static XmmdIndex toXmmdIndex(MmdIndex mmdIndex, XmmdModel xmmdModel) throws Exception {
    XmmdIndex xmmdIndex = new XmmdIndex();

    xmmdIndex.schemaId = xmmdModel.schemaId;
    xmmdIndex.indexName = mmdIndex.name;
    xmmdIndex.isUnique = mmdIndex.isUnique;

    for (MmdIndexElement indexElement : mmdIndex.indexElementList) {
      MmdIndexElement copiedElement = (MmdIndexElement) indexElement.clone();
      xmmdIndex.indexElementList.add(copiedElement);
    }

    return xmmdIndex;
  }

  /**
   * Collects each field's columnName, not its logicalName, in list order.
   */
  public static List<String> toFieldNameList(List<XmmdField> fieldList) {
    List<String> fieldNameList = new ArrayList<String>();

    for (int i = 0; i < fieldList.size(); i++) {
      XmmdField xmmdField = fieldList.get(i);
      fieldNameList.add(xmmdField.columnName);
    }

    return fieldNameList;
  }

  //### sql ###
  public static StringBuilder createSelectSql(XmmdModel xmmdModel) throws Exception {
    StringBuilder columns = createColumns(xmmdModel);

    StringBuilder sql = new StringBuilder();

    sql.append(new StringBuilder("SELECT ").append(columns).append(" FROM ").append(xmmdModel.logicalName).toString());

    return sql;
  }

  public static StringBuilder createColumns(XmmdModel xmmdModel) throws Exception {
    List<String> columnNameList = toColumnNameList(xmmdModel);
    return BcStringUtil.marge(columnNameList, BcStringUtil.COMMA_STR);
  }

  //columns
  public static List<String> toColumnNameList(XmmdModel xmmdModel) throws Exception {
    List<String> columnNameList = new ArrayList<String>();

    for (int i = 0; i < xmmdModel.getFieldCount(); i++) {
      XmmdField xmmdField = xmmdModel.getField(i);
      columnNameList.add(xmmdField.columnName);
    }

    return columnNameList;
  }

  //### insert query ###
  public static StringBuilder createInsertQuery(XmmdModel xmmdModel, String lineSep, boolean num) throws Exception {
    StringBuilder columns = createColumns(xmmdModel);

    StringBuilder query = new StringBuilder();

    query.append(new StringBuilder("INSERT INTO ").append(xmmdModel.logicalName).toString());

    query.append(lineSep);
    query.append(new StringBuilder(" (").append(columns).append(")").toString());

    query.append(lineSep);
    query.append(" VALUES");
    query.append(lineSep);

    query.append(" (");

    for (int i = 0; i < xmmdModel.getFieldCount(); i++) {
      if (i > 0)
        query.append(", ");

      query.append("?");
      if (num)
        query.append(Integer.toString(i + 1));

    }

    query.append(")");

    return query;
  }

  /**
   * With an empty separator and no numbering, the whole statement stays on one line with bare "?"
   * placeholders.
   */
  public static StringBuilder createInsertQuery(XmmdModel xmmdModel) throws Exception {
    return createInsertQuery(xmmdModel, "", false);
  }

  /**
   * Goes through an MmdModel built from the class, so schemaId ends up as 1 and indexes come from
   * that model.
   */
  public static XmmdModel createXmmdModel(Class entityClass) throws Exception {
    MmdModel mmdModel = MmdUtil.createMmdModel(entityClass);
    XmmdModel xmmdModel = XmmdUtil.toXmmdModel(mmdModel);

    return xmmdModel;
  }

  /**
   * One shared word manager used by every createMmd call in this class.
   */
  static DtsWordManagerImpl wordManager = new DtsWordManagerImpl();

  /**
   * The class's OrmPersistenceEntity annotation, or null if it has none, is passed to createMmd
   * for each field. ordinalPosition is 1-based and follows the order of
   * MmdUtil.createFieldListWithSuper. BcPair is used as the Map.Entry.
   */
  public static List<Map.Entry<Field, MmdField>> createFieldEntryList(Class entityClass) throws Exception {
    OrmPersistenceEntity persistenceEntity = (OrmPersistenceEntity) entityClass.getAnnotation(OrmPersistenceEntity.class);
    List<Field> fieldList = MmdUtil.createFieldListWithSuper(entityClass);

    List<Map.Entry<Field, MmdField>> mapEntryList = new ArrayList<Map.Entry<Field, MmdField>>();
    for (int i = 0; i < fieldList.size(); i++) {
      Field field = fieldList.get(i);
      MmdField mmdField = Y_ApcmFxUtil3.createMmd(field, persistenceEntity, wordManager);
      mmdField.ordinalPosition = i + 1;

      Map.Entry<Field, MmdField> mapEntry = new BcPair(field, mmdField);
      mapEntryList.add(mapEntry);
    }

    return mapEntryList;
  }

  /**
   * Same field walk and 1-based ordinal as createFieldEntryList, but every context also carries
   * the given entity instance and entityName.
   */
  public static List<YwebFieldContext> createFieldContexList(Class entityClass, Object entity, String entityName) throws Exception {
    OrmPersistenceEntity persistenceEntity = (OrmPersistenceEntity) entityClass.getAnnotation(OrmPersistenceEntity.class);
    List<Field> fieldList = MmdUtil.createFieldListWithSuper(entityClass);

    List<YwebFieldContext> fieldContextList = new ArrayList<YwebFieldContext>();

    for (int i = 0; i < fieldList.size(); i++) {
      YwebFieldContext fieldContext = new YwebFieldContext();
      fieldContext.field = fieldList.get(i);
      fieldContext.mmdField = Y_ApcmFxUtil3.createMmd(fieldContext.field, persistenceEntity, wordManager);
      fieldContext.mmdField.ordinalPosition = i + 1;
      fieldContext.entity = entity;
      fieldContext.entityName = entityName;

      fieldContextList.add(fieldContext);
    }

    return fieldContextList;
  }

  /**
   * Indexes every context under "entityName.fieldName"; a later field with the same name replaces
   * the earlier map entry, but both stay in groupList. Grouping example: arrangements 0,1,0,1,1
   * give two groups, the first with fields 0 and 1 and the second with fields 2, 3 and 4. The last
   * open group is only added after the loop.
   */
  public static YwebFieldPack creatFieldPack(Class entityClass, Object entity, String entityName) throws Exception {
    YwebFieldPack fieldPack = new YwebFieldPack();

    fieldPack.fieldContextMap = new HashMap<String, YwebFieldContext>();
    List<YwebFieldContext> fieldContextList = XmmdUtil.createFieldContexList(entityClass, entity, entityName);

    fieldPack.groupList = new ArrayList<List<YwebFieldContext>>();

    List<YwebFieldContext> currentGroup = null;
    for (int i = 0; i < fieldContextList.size(); i++) {
      YwebFieldContext fieldContext = fieldContextList.get(i);

      String mapKey = XmmdUtil.toMapKey(fieldContext);
      fieldPack.fieldContextMap.put(mapKey, fieldContext);

      int arrangement = 0;

      ApcmFieldAnnotation fieldAnnotation = fieldContext.field.getAnnotation(ApcmFieldAnnotation.class);
      // A field without the annotation keeps arrangement 0, so it starts a new group.
      if (fieldAnnotation != null)
        arrangement = BcNumberUtil.parseInt(fieldAnnotation.arrangement(), 0);

      // arrangement 1 keeps the field in the current group; anything else starts a new one
      if (arrangement != 1 || currentGroup == null) {
        if (currentGroup != null)
          fieldPack.groupList.add(currentGroup);

        currentGroup = new ArrayList<YwebFieldContext>();
      }

      currentGroup.add(fieldContext);
    }

    fieldPack.groupList.add(currentGroup);

    return fieldPack;
  }

  /**
   * The simple class name becomes entityName and so the prefix of every map key.
   */
  public static YwebFieldPack creatFieldPack(Object entity) throws Exception {
    return XmmdUtil.creatFieldPack(entity.getClass(), entity, entity.getClass().getSimpleName());
  }

  /**
   * For example, "User" and "id" give "User.id"; String.valueOf turns a null entityName into
   * "null".
   */
  public static String toMapKey(String entityName, String fieldName) throws Exception {
    return new StringBuilder(String.valueOf(entityName)).append(".").append(fieldName).toString();
  }

  public static String toMapKey(YwebFieldContext fieldContext) throws Exception {
    return toMapKey(fieldContext.entityName, fieldContext.field.getName());
  }
}
