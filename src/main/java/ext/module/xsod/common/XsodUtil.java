/*
 * Shared helpers for the self-order system: per-language name lookup, list-to-map conversions,
 * order status progression, building sales slips with tax, locating product images, and reading
 * signage data from JSON. Names are arrays indexed by the position of a language code in
 * XsodConstants.langArray, so getName and setName both depend on that order. Signage JSON is
 * parsed with SnakeYAML into maps and lists, then copied field by field into model objects.
 */
package ext.module.xsod.common;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xsod.model.XsodCategory;
import ext.module.xsod.model.XsodMenuData;
import ext.module.xsod.model.XsodMerchandise;
import ext.module.xsod.model.XsodMerchandisePack;
import ext.module.xsod.model.XsodOrder;
import ext.module.xsod.model.XsodOrderSession;
import ext.module.xsod.model.XsodSalesDetail;
import ext.module.xsod.model.XsodSalesPack;
import ext.module.xsod.model.XsodSignageData;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * セルフオーダーシステムのユーティリィ（クライアント・サーバー共通）。
 */
public class XsodUtil {

	/** 消費税率（単価は税抜） */
	private static final BigDecimal TAX_RATE = new BigDecimal("0.10");

	private XsodUtil() {}

	/**
	 * 言語コードの言語リスト（XsodConstants.langArray）内の位置を返す。無い場合は -1。
	 */
	private static int toLangIndex(String langCode) {
		// Linear search; the position found is the index into every name array.
		for (int i = 0; i < XsodConstants.langArray.length; i++) {
			if (XsodConstants.langArray[i].code.equals(langCode)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 名称配列から言語の名称を取り出す。
	 * @param useDefault true=その言語の名称が空の場合はデフォルト言語の名称を返す
	 */
	private static String getName(String[] names, String langCode, boolean useDefault) {
		int index = toLangIndex(langCode);
		String name = null;
		// An unknown language or a name array too short for the index yields null before the
		// default fallback.
		if (index >= 0 && index < names.length) {
			name = names[index];
		}
		if (BcStringUtil.isEmpty(name) && useDefault) {
			int defaultIndex = toLangIndex(XsodConstants.defaultLang1);
			name = names[defaultIndex];
		}
		return name;
	}

	/**
	 * 商品名を取得する。
	 * @param useDefault true=その言語の名称が空の場合はデフォルト言語の名称を返す
	 */
	public static String getName(XsodMerchandise merchandise, String langCode, boolean useDefault) {
		return getName(merchandise.namses, langCode, useDefault);
	}

	/**
	 * カテゴリ名を取得する。
	 * @param useDefault true=その言語の名称が空の場合はデフォルト言語の名称を返す
	 */
	public static String getName(XsodCategory category, String langCode, boolean useDefault) {
		return getName(category.names, langCode, useDefault);
	}

	/**
	 * カテゴリ名をセットする。空文字は null とする。
	 */
	public static void setName(XsodCategory category, String langCode, String name) throws Exception {
		int index = toLangIndex(langCode);
		if (index < 0) {
			throw new Exception("サポートされない言語コード " + langCode);
		}
		// Storing null rather than an empty string lets getName with useDefault fall back to the
		// default language.
		category.names[index] = BcStringUtil.isEmpty(name) ? null : name;
	}

	/**
	 * メニューデータから商品コードの商品束を取得する。無い場合は null。
	 */
	public static XsodMerchandisePack getMerchandisePackByItemCode(XsodMenuData menuData, String merchandiseCode) {
		return menuData.merchandiseMap.get(merchandiseCode);
	}

	/**
	 * 注文セッションのリストをセッションIDのマップにする。
	 */
	public static Map<Integer, XsodOrderSession> toOrderSessionMap(List<XsodOrderSession> orderSessionList) {
		Map<Integer, XsodOrderSession> orderSessionMap = new HashMap<>();
		for (XsodOrderSession orderSession : orderSessionList) {
			// A duplicate id keeps the last session in the list.
			orderSessionMap.put(orderSession.getDataId(), orderSession);
		}
		return orderSessionMap;
	}

	/**
	 * 商品のリストを商品コードのマップにする。
	 */
	public static Map<String, XsodMerchandise> toMerchandiseMap(List<XsodMerchandise> merchandiseList) {
		Map<String, XsodMerchandise> merchandiseMap = new HashMap<>();
		for (XsodMerchandise merchandise : merchandiseList) {
			// A duplicate code keeps the last product in the list.
			merchandiseMap.put(merchandise.code, merchandise);
		}
		return merchandiseMap;
	}

	/**
	 * 次の注文ステータスを返す（ORDER_STATUSES の順：注文済→調理中→調理完了→配達中→配達完了）。
	 * 最後のステータスとキャンセルはそのまま返す。
	 */
	public static short getNextStatus(short status) {
		short[] statuses = XsodConstants.ORDER_STATUSES;
		// The loop stops before the last element, so the final status and any status not in the
		// array come back unchanged; e.g. with [A, B, C], B gives C and C gives C.
		for (int i = 0; i < statuses.length - 1; i++) {
			if (statuses[i] == status) {
				return statuses[i + 1];
			}
		}
		return status;
	}

	/**
	 * 注文の日時の記録から注文ステータスをセットする。
	 */
	public static void setOrderStatus(XsodOrder order) {
		// Checks run from the latest stage back, so cancellation outranks everything and the most
		// advanced recorded time decides; e.g. orderDateTime and createStartDateTime alone give
		// creating.
		if (order.cancelDateTime != null) {
			order.status = XsodConstants.ORDER_STATUS_canceled;
		} else if (order.deliveryEndDateTime != null) {
			order.status = XsodConstants.ORDER_STATUS_deliverd;
		} else if (order.deliveryStartDateTime != null) {
			order.status = XsodConstants.ORDER_STATUS_onDelivery;
		} else if (order.createEndDateTime != null) {
			order.status = XsodConstants.ORDER_STATUS_created;
		} else if (order.createStartDateTime != null) {
			order.status = XsodConstants.ORDER_STATUS_creating;
		} else if (order.orderDateTime != null) {
			order.status = XsodConstants.ORDER_STATUS_orderd;
		} else {
			order.status = XsodConstants.ORDER_STATUS_preparation;
		}
	}

	/**
	 * 注文から売上伝票（ヘッダと明細）を作成する。キャンセルされた注文は含めない。
	 * 金額は税抜単価×数量、消費税は税抜金額×税率の円未満切り捨て（ヘッダは合計金額から計算）。
	 */
	public static XsodSalesPack createSalesPack(List<XsodOrder> orderList, Map<String, XsodMerchandise> merchandiseMap) throws Exception {
		XsodSalesPack salesPack = new XsodSalesPack();
		BigDecimal totalAmount = BigDecimal.ZERO;

		for (XsodOrder order : orderList) {
			// Canceled orders are recognized by the status field, not by cancelDateTime, so status
			// must already be set.
			if (order.status == XsodConstants.ORDER_STATUS_canceled) {
				continue;
			}
			XsodMerchandise merchandise = merchandiseMap.get(order.merchandiseCode);
			// One unknown product code aborts the whole slip; nothing partial is returned.
			if (merchandise == null) {
				String msg = "注文データの商品コード'" + order.merchandiseCode + "'が存在しません。";
				throw new Exception(msg);
			}

			XsodSalesDetail salesDetail = new XsodSalesDetail();
			salesDetail.merchandiseCode = order.merchandiseCode;
			salesDetail.unitAmount = merchandise.unitAmount;
			salesDetail.quantity = BigDecimal.valueOf(order.quantity);
			salesDetail.amount = merchandise.unitAmount.multiply(salesDetail.quantity);
			salesDetail.tax = toTax(salesDetail.amount);
			salesDetail.orderId = order.getDataId();
			salesPack.salesDetaiList.add(salesDetail);

			// Untaxed amounts are summed exactly, and only the total is truncated to whole yen
			// below.
			totalAmount = totalAmount.add(salesDetail.amount);
		}

		totalAmount = totalAmount.setScale(0, RoundingMode.DOWN);
		salesPack.sales.amount = totalAmount.longValue();
		// Header tax comes from the total, not from summing detail taxes, so the two can differ:
		// two lines of 15 each give detail taxes of 1 and 1 but a header tax of 3 on 30.
		salesPack.sales.tax = toTax(totalAmount).longValue();
		salesPack.sales.salseDateTime = BcTimeUtil.createCalendar();
		return salesPack;
	}

	private static BigDecimal toTax(BigDecimal amount) {
		// Truncates toward zero, e.g. 1234 gives 123.40 and so 123.
		return amount.multiply(TAX_RATE).setScale(0, RoundingMode.DOWN);
	}

	/**
	 * 商品画像のディレクトリ ${ROOT}data/images/ を返す。
	 */
	public static File getImageDir() throws Exception {
		return new File(AfbApplication.getInstance().toReal("${ROOT}data/images/"));
	}

	/**
	 * 配布する画像ファイル（画像ディレクトリ内のファイル）の URI エンティティのリストを返す。
	 */
	public static List<XfilUriEntity> getUriEntityList() throws Exception {
		List<XfilUriEntity> uriEntityList = new ArrayList<>();
		for (File file : BcFileUtil.getFileList(getImageDir())) {
			// Subdirectories returned by getFileList are skipped.
			if (file.isFile()) {
				uriEntityList.add(XfilUtil.toUriEntity(file.toURI()));
			}
		}
		return uriEntityList;
	}

	/**
	 * サイネージデータの JSON を解析する。
	 * 形式：{"merchandisePackList":[{"merchandise":{"code":..,"namses":[..],"unitAmount":..,..},"imageUrl":..},..]}
	 */
	public static XsodSignageData toSignageData(byte[] bytes) throws Exception {
		// Bytes are decoded as UTF-8 regardless of the platform default.
		String json = new String(bytes, StandardCharsets.UTF_8);
		// JSON は YAML のフロー形式として読める
		Object root = new Yaml().load(json);
		// A top-level array or scalar is rejected here; deeper parts are cast unchecked, so a
		// wrong type there raises ClassCastException.
		if (!(root instanceof Map)) {
			throw new Exception("サイネージデータの形式が不正です。");
		}

		XsodSignageData signageData = new XsodSignageData();
		signageData.merchandisePackList = new ArrayList<>();
		List<?> packList = (List<?>) ((Map<?, ?>) root).get("merchandisePackList");
		// A missing list yields signage data with an empty list rather than null.
		if (packList == null) {
			return signageData;
		}
		for (Object packObj : packList) {
			Map<?, ?> packMap = (Map<?, ?>) packObj;
			XsodMerchandisePack merchandisePack = new XsodMerchandisePack();
			merchandisePack.imageUrl = toStr(packMap.get("imageUrl"));
			// A pack without a merchandise object still gets an empty XsodMerchandise from
			// toMerchandise.
			merchandisePack.merchandise = toMerchandise((Map<?, ?>) packMap.get("merchandise"));
			signageData.merchandisePackList.add(merchandisePack);
		}
		return signageData;
	}

	private static XsodMerchandise toMerchandise(Map<?, ?> map) {
		XsodMerchandise merchandise = new XsodMerchandise();
		if (map == null) {
			return merchandise;
		}
		merchandise.code = toStr(map.get("code"));
		toStrArray((List<?>) map.get("namses"), merchandise.namses);
		toStrArray((List<?>) map.get("descriptions"), merchandise.descriptions);
		Object unitAmount = map.get("unitAmount");
		// Going through toString turns, e.g., an integer 480 into BigDecimal 480; mode and
		// quantity below must be integral text within short range or parseShort throws.
		merchandise.unitAmount = unitAmount == null ? null : new BigDecimal(unitAmount.toString());
		merchandise.imageFileName = toStr(map.get("imageFileName"));
		Object mode = map.get("mode");
		if (mode != null) {
			merchandise.mode = Short.parseShort(mode.toString());
		}
		Object quantity = map.get("quantity");
		if (quantity != null) {
			merchandise.quantity = Short.parseShort(quantity.toString());
		}
		merchandise.signage = toStr(map.get("signage"));
		return merchandise;
	}

	private static void toStrArray(List<?> list, String[] dest) {
		if (list == null) {
			return;
		}
		// Copies up to the shorter of the two lengths; extra JSON entries are dropped and array
		// slots without a matching entry keep their values.
		for (int i = 0; i < list.size() && i < dest.length; i++) {
			dest[i] = toStr(list.get(i));
		}
	}

	private static String toStr(Object value) {
		return value == null ? null : value.toString();
	}

	/**
	 * ファイルのサイネージデータ（JSON）を読み込む。
	 */
	public static XsodSignageData getSignageData(File jsonFile) throws Exception {
		byte[] bytes = BcFileUtil.read(jsonFile);
		return toSignageData(bytes);
	}

	/**
	 * 警告をログに出力する。
	 */
	public static void warn(String msg) {
		BcLogUtil.warning(msg);
	}
}
