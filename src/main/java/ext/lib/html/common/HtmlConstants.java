/*
 * Shared constants and enums for building HTML: scrolling codes, a date pattern, a default form
 * name, and enums whose names are the HTML keywords they write.
 */
package ext.lib.html.common;

import ext.base.core.BcStringUtil;

public class HtmlConstants {

    /**
     * Integer codes for a frame's scrolling setting, 0 for auto, 1 for yes and 2 for no.
     */
    public static final int SCROLLING_AUTO = 0;
    public static final int SCROLLING_YES = 1;
    public static final int SCROLLING_NO = 2;

    /**
     * SimpleDateFormat-style pattern giving four-digit year, month and day joined by hyphens.
     */
    public static final String FORMAT_date = "yyyy-MM-dd";

    public static final String DEFALT_FORM_NAME = "form_1";

    public static enum FileExtention {
	    html, htm;
    }

    /**
     * Names start with an underscore to match the reserved HTML target keywords exactly.
     */
    public static enum FrameTarget {
	    _self, _parent, _top, _blank;
    }

    public static enum HtmlAlign {
	    center, left, right, justify
    }

    public static enum DivAttribute {
	    align
    }

    public static enum HtmlButtonType {
	    button, submit, reset;
    }

    public static enum HtmlColor {
	    /**
	     * Each constant keeps its hex colour string in code; the case of the hex digits varies
	     * between entries.
	     */
	    aliceBlue("#F0F8FF"), antiqueWhite("#FAEBD7"), aqua("#00FFFF"), aquamarine("#7FFFD4"), azure("#F0FFFF"), beige("#F5F5DC"), bisque("#FFE4C4"), black("#000000"), blanchedAlmond("#FFEBCD"), blue(
		    "#0000FF"), blueViolet("#8A2BE2"), brown("#A52A2A"), burlyWood("#DEB887"), cadetBlue("#5F9EA0"), chartreuse("#7FFF00"), chocolate("#D2691E"), coral("#FF7F50"), cornflowerBlue("#6495ED"), cornsilk(
		    "#FFF8DC"), crimson("#DC143C"), cyan("#00FFFF"), darkblue("#00008b"), darkgray("#A9A9A9"), gainsboro("#dcdcdc"), gray("#808080"), mediumpurple("#9370db"), orange("#FFA500"), pink("#ffc0cb"), purple(
		    "#800080"), red("#FF0000"), silver("#C0C0C0"), thistle("#d8bfd8"), tomato("#FF6347"), violet("#ee82ee"), white("#FFFFFF"), whitesmoke("#f5f5f5");

	    public final String code;

	    HtmlColor(String code) {
		this.code = code;
	    }

    }

    public static enum HtmlInputType {
	    text, hidden, password, button, checkbox, radio, file, submit, reset, search, tel, url, email, datetime, date, month, week, time, datetime_local, number, range, color;

	    public final String value;

	    /**
	     * The value is the constant name with BcStringUtil.UNDER_SCORE_STR replaced by HYPHEN_STR,
	     * so datetime_local writes the hyphenated input type that a Java identifier cannot hold.
	     */
	    HtmlInputType() {
		this.value = name( ).replace( BcStringUtil.UNDER_SCORE_STR, BcStringUtil.HYPHEN_STR );
	    }

	    /**
	     * Matches on the written value, ignoring case, so "DATETIME-LOCAL" finds datetime_local;
	     * it returns null when nothing matches, and also for null input, since
	     * equalsIgnoreCase(null) is false.
	     */
	    public static HtmlInputType getByValue(String value) {
		for (HtmlInputType inputType : values( )) {
		    if (inputType.value.equalsIgnoreCase( value )) {
			return inputType;
		    }
		}
		return null;

	    }

	    /**
	     * Returning value rather than the constant name lets string concatenation write the HTML
	     * form directly.
	     */
	    @Override
	    public String toString() {
		return value;
	    }

    }

    /**
     * Pairs a character with the entity text that stands for it in HTML output.
     */
    public static enum HtmlSpecialCharacter {
	    ampersand('&', "&amp;"),

	    copyright('\u00a9', "&copy;"),

	    doubleQuotation('"', "&quot;"),

	    greaterThan('>', "&gt;"),

	    lessThan('<', "&lt;"),

	    registerdSign('\u00ae', "&reg;"),

	    space(' ', "&nbsp;");

	    public final char aChar;
	    public final String value;

	    HtmlSpecialCharacter(char aChar, String value) {
		this.aChar = aChar;
		this.value = value;
	    }
    }

    /**
     * Each constant's name is the tag name as it is written.
     */
    public static enum HtmlTag {
	    a,

	    b,

	    box,

	    br,

	    button,

	    canvas,

	    center,

	    datalist,

	    dialog,

	    div,

	    dd,

	    dl,

	    dt,

	    fieldset,

	    font,

	    footer,

	    form,

	    h1,
	    h2,
	    h3,
	    h4,
	    h5,
	    h6,

	    header,

	    hr,

	    html,

	    i,

	    iframe,

	    img,

	    label,

	    legend,

	    li,

	    link,

	    ol,

	    option,

	    p,

	    path,

	    script,

	    select,

	    span,

	    svg,

	    table,
	    tbody,
	    td,
	    textarea,
	    tfoot,
	    th,
	    thead,
	    tr,

	    ul;
    }
}
