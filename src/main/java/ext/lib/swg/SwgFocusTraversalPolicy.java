/*
 * Extends layout-based focus traversal so that forward and backward moves skip components not
 * enabled up to the root, as well as read-only text components.
 */
package ext.lib.swg;

import java.awt.Component;
import java.awt.Container;

import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.text.JTextComponent;

public class SwgFocusTraversalPolicy extends LayoutFocusTraversalPolicy {

    private static final long serialVersionUID = -2062337701314088168L;
    
	/**
	 * Asks the superclass for the next candidate repeatedly until one is acceptable. Example: for
	 * A disabled, then B a read-only text field, then a wrap back to A, A is recorded as first and
	 * the loop returns null instead of cycling forever.
	 */
	public Component getComponentAfter(Container aContainer,
			Component aComponent) {
		Component first = null;
		while (true) {
			Component component = super.getComponentAfter(aContainer,
					aComponent);
			if (component == null || component == first)
				return null;
			else if (SwgUtil.isEnabledToRoot(component)) {
				// Components that are not text components qualify as soon as they are enabled.
				// Text components also need to be editable.
				if (!JTextComponent.class.isAssignableFrom(component.getClass()))
					return component;
				JTextComponent textComponent = (JTextComponent) component;
				if (textComponent.isEditable())
					return textComponent;
			}
			if (first == null)
				first = component;
			aComponent = component;
		}
	}

	/**
	 * Mirrors getComponentAfter in the backward direction. It uses the same first-candidate record
	 * to stop a full loop of unacceptable components.
	 */
	public Component getComponentBefore(Container aContainer,
			Component aComponent) {
		Component first = null;
		while (true) {
			Component component = super.getComponentBefore(aContainer,
					aComponent);
			if (component == null || component == first)
				return null;
			else if (SwgUtil.isEnabledToRoot(component)) {
				if (!JTextComponent.class.isAssignableFrom(component.getClass()))
					return component;
				JTextComponent textComponent = (JTextComponent) component;
				if (textComponent.isEditable())
					return textComponent;
			}
			if (first == null)
				first = component;
			aComponent = component;
		}
	}
}
