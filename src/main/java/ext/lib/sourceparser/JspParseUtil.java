/*
 * Turns JDT modifier, annotation and parameter lists into single display strings. Each method
 * takes an untyped collection, keeps only the node kinds it needs, and joins them with
 * BcStringUtil.marge. Modifiers and annotations are joined with a space, and parameters with a
 * comma and a space.
 */
package ext.lib.sourceparser;

import ext.base.core.BcStringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jdt.core.dom.MarkerAnnotation;
import org.eclipse.jdt.core.dom.Modifier;

/**
 * 
 * 構文解析ユーティリティ
 */
public final class JspParseUtil {
  private JspParseUtil() {

  }

  /**
   * @return [public static final void]
   */
  public static String toModifiersText(Collection<?> modifierCollection) {
    List<Modifier> modifierList = new ArrayList<Modifier>();
    // A JDT modifiers list mixes Modifier keywords with annotation nodes, and only Modifier
    // elements pass this filter. For example, @Override public static yields "public static".
    for (Object element : modifierCollection) {
      if (element instanceof Modifier) {
        modifierList.add((Modifier) element);
      }
    }
    return BcStringUtil.marge(modifierList, BcStringUtil.SPACE_STR).toString();
  }

  /**
   * @return [&#064;Override &#064;Deprecated]
   */
  public static String toAnnotationsText(Collection<?> modifierCollection) {
    List<MarkerAnnotation> annotationList = new ArrayList<MarkerAnnotation>();
    for (Object element : modifierCollection) {
      // Only MarkerAnnotation passes, so annotations that carry values, normal or single-member,
      // are left out.
      if (element instanceof MarkerAnnotation) {
        annotationList.add((MarkerAnnotation) element);
      }
    }
    return BcStringUtil.marge(annotationList, BcStringUtil.SPACE_STR).toString();
  }

  /**
   * @return String paramText
   */
  public static String toParametersText(Collection<?> parameterCollection) {
    // No filtering here: every element is joined, separated by a comma and a space.
    return BcStringUtil.marge(parameterCollection, BcStringUtil.COMMA_STR + BcStringUtil.SPACE_STR).toString();
  }

}
