package de.talneBex.toolBox.uiGamepadWrapper;

import de.lessvoid.nifty.elements.Element;

import java.util.HashMap;

public class ElementMap extends HashMap<Element, FocusMapItem> {

    /**
	 * The serialVersionUID of the class ElementMap
	 * 
	 * @see java.io.Serializable
	 */
	private static final long serialVersionUID = 4248045344210991629L;


	/**
	 * Creates an new instance of {@link FocusMapItem} and puts it to the map.
	 * Depending on the type you initiate a new Item of a extended class.
	 *
	 * @param element
	 * @param itemType
	 *
	 * @return new {@link FocusMapItem}
	 * @see FocusMapItem
	 */
	public FocusMapItem createElementItem(Element element, int itemType){
		// Unknown type codes return null and leave the map untouched. A known code replaces any
		// item already stored for the element.
		FocusMapItem result = null;
		
		switch (itemType) {
		case FocusMapItem.TYPE_BUTTON:
			result = new FocusMapItemButton(element);
			break;
		case FocusMapItem.TYPE_CHECKBOX:
			result = new FocusMapItemCheckBox(element);
			break;
		case FocusMapItem.TYPE_TABLE:
			result = new FocusMapItemTable(element);
			break;
		case FocusMapItem.TYPE_SLIDER:
			result = new FocusMapItemSlider(element);
			break;
		default:
			return null;
		}
		
		put(element, result);
		
		return result;
	}


	/**
	 * Narrows the return type so lookups need no cast.
	 */
	@Override
	public FocusMapItem get(Object key) {
		return super.get(key);
	}
}
