/*
 * Covers building metadata from an entity class, with superclass fields first and static fields
 * skipped. It maps annotations onto MmdField through Y_ApcmFxUtil3.createMmd, with a dictionary
 * fallback for display names, and derives Java types and alignment from data types. It also checks
 * that numbers from a database column are rounded only when the column declares a precision.
 */
package ext.base.mmd;

import static org.junit.jupiter.api.Assertions.*;

import ext.base.core.BcConstants;
import ext.lib.datasource.util.DtsWordManagerImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;
import ext.scf3.server.ScfMmdServerUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.SwingConstants;

import nlc.module.apcm.fx.Y_ApcmFxUtil3;
import nlc.module.apcm.model.ApcmFieldAnnotation;
import nlc.module.apcm.model.ApcmFieldInput;

import org.junit.jupiter.api.Test;

/**
 * エンティティクラスからのメタデータ作成(スーパークラスのフィールド、アノテーション)と、型による既定の規則.
 */
class MmdUtilTest {

	static class BaseEntity {
		/**
		 * The static field is here so the test can confirm that field listing skips statics.
		 */
		private static final long serialVersionUID = 1L;
		@ApcmFieldInput(inputType = "hidden")
		public long id;
	}

	/**
	 * This table name is used by createMmd; createMmdModel below still names the table after the
	 * class, "Person".
	 */
	@OrmPersistenceEntity(tableName = "person")
	static class Person extends BaseEntity {
		@OrmPersistenceField(columnName = "person_name")
		@ApcmFieldAnnotation(name = "氏名", dataSize = "20", note = "姓名")
		@ApcmFieldInput(required = "true", columnCount = "30", pattern = "^[a-z]+$", enabled = "false", option = { "a", "b" })
		public String name;
		public Integer age;
	}

	@Test
	void modelFromClassIncludesSuperclassFieldsFirstWithoutStatics() throws Exception {
		List<Field> fieldList = MmdUtil.createFieldListWithSuper(Person.class);
		// Superclass fields come before subclass fields, in declaration order, and static fields
		// are left out.
		assertEquals(Arrays.asList("id", "name", "age"), fieldList.stream().map(Field::getName).toList());

		MmdModel mmdModel = MmdUtil.createMmdModel(Person.class);
		assertEquals("Person", mmdModel.tableName);
		assertEquals(3, mmdModel.getFieldCount());
		MmdField id = mmdModel.getField(0);
		// A primitive long maps to BIGINT and is not nullable, while the Integer wrapper of age is
		// nullable.
		assertEquals(Types.BIGINT, id.sqlTypeId);
		assertEquals(BcConstants.Existence.FALSE.value, id.nullable);
		assertEquals(Types.VARCHAR, mmdModel.getField(1).sqlTypeId);
		assertEquals(BcConstants.Existence.TRUE.value, mmdModel.getField(2).nullable);
		assertEquals(Arrays.asList("Person.id", "Person.name", "Person.age"), MmdUtil.toTableColumnNameList(mmdModel));
	}

	@Test
	void annotationsAreMappedOntoMmdField() throws Exception {
		OrmPersistenceEntity entity = Person.class.getAnnotation(OrmPersistenceEntity.class);
		List<Field> fieldList = MmdUtil.createFieldListWithSuper(Person.class);
		DtsWordManagerImpl wordManager = new DtsWordManagerImpl();
		// The dictionary key uses the annotated table name "person", not the class name.
		wordManager.putWord("person.id", Locale.getDefault().getLanguage(), "ID");

		MmdField name = Y_ApcmFxUtil3.createMmd(fieldList.get(1), entity, wordManager);
		assertEquals("person.person_name", name.tableColumnName);
		assertEquals("氏名", name.displayName);
		assertEquals(20, name.dataSize);
		assertEquals("姓名", name.note);
		assertTrue(name.required);
		assertFalse(name.enabled);
		assertEquals(30, name.columnCount);
		assertEquals("^[a-z]+$", name.inputPattern);
		assertArrayEquals(new String[] { "a", "b" }, name.options);

		// 表示名の無いフィールドは言語辞書から、未指定の属性は規定値のまま
		MmdField id = Y_ApcmFxUtil3.createMmd(fieldList.get(0), entity, wordManager);
		assertEquals("ID", id.displayName);
		assertEquals("hidden", id.inputType);
		assertTrue(id.enabled);
		// columnCount was not given for id, so the default -1 stays; enabled stays true for the
		// same reason.
		assertEquals(-1, id.columnCount);
		// With no entity and no dictionary the key is just the column name, and the display name
		// stays null.
		MmdField age = Y_ApcmFxUtil3.createMmd(fieldList.get(2), null, null);
		assertEquals("age", age.tableColumnName);
		assertNull(age.displayName);
		// The provisional header falls back to the field name when there is no display name.
		assertEquals("age", MmdUtil.getProvisionalHeaderValue(age));
	}

	@Test
	void javaTypeAndAlignmentFollowTheDataType() throws Exception {
		assertEquals(String.class, MmdUtil.toJavaType(Types.NVARCHAR));
		assertEquals(BigDecimal.class, MmdUtil.toJavaType(Types.NUMERIC));
		assertEquals(Timestamp.class, MmdUtil.toJavaType(Types.TIMESTAMP));
		assertEquals(Object.class, MmdUtil.toJavaType(Types.OTHER));

		assertEquals(SwingConstants.RIGHT, MmdUtil.getHorizonalAlignment(int.class));
		assertEquals(SwingConstants.CENTER, MmdUtil.getHorizonalAlignment(Boolean.class));
		// A field with no type information is left-aligned.
		assertEquals(SwingConstants.LEFT, MmdUtil.getHorizonalAlignment(new MmdField()));

		MmdField mmdField = new MmdField();
		mmdField.dataClass = String.class;
		mmdField.displayClass = BigDecimal.class;
		// displayClass decides over dataClass, so numeric display is right-aligned; an explicit
		// alignment set next overrides both.
		assertEquals(SwingConstants.RIGHT, MmdUtil.getHorizonalAlignment(mmdField));
		mmdField.horizonalAlignment = SwingConstants.CENTER;
		assertEquals(SwingConstants.CENTER, MmdUtil.getHorizonalAlignment(mmdField));
	}

	@Test
	void numberIsShiftedAndRoundedToDecimalPosition() throws Exception {
		// "t.amount" is split at the dot into table "t" and column "amount".
		MmdField mmdField = MmdUtil.createMmdField("t.amount", Long.class, null, 1, 2, 10, null, -1);
		assertEquals("t", mmdField.tableName);
		// With this field, 12345.67 is shifted one decimal place to 1234.567 and then rounded to
		// two decimals, giving 1234.57.
		assertEquals("1234.57", MmdUtil.toSting(new BigDecimal("12345.67"), mmdField));
		assertEquals("12", MmdUtil.toSting(12, new MmdField()));
		assertNull(MmdUtil.toSting(null, mmdField));
	}

	@Test
	void numberWithoutDeclaredPrecisionIsNotRounded() throws Exception {
		// PostgreSQLのnumeric(精度の宣言なし)やsum/avgは精度0・位取り0、numeric(10,2)は10・2
		for (int[] precisionScale : new int[][] { { 0, 0 }, { 10, 2 } }) {
			// The proxy metadata reports a NUMERIC column with the given precision and scale;
			// every other call, such as a name lookup, answers "price".
			ResultSetMetaData rsmd = (ResultSetMetaData) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { ResultSetMetaData.class }, (proxy, method, args) -> switch (method.getName()) {
						case "getColumnType" -> Types.NUMERIC;
						case "getPrecision" -> precisionScale[0];
						case "getScale" -> precisionScale[1];
						default -> "price";
					});
			MmdField mmdField = new MmdField();
			ScfMmdServerUtil.setMmdField(rsmd, 1, mmdField);
			// Precision 0 means no declared precision, so the value is not rounded; precision 10
			// with scale 2 rounds 1234.567 to 1234.57.
			assertEquals(precisionScale[0] == 0 ? "1234.567" : "1234.57", MmdUtil.toSting(new BigDecimal("1234.567"), mmdField));
		}
	}
}
