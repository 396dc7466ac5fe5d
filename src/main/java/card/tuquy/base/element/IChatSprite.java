package card.tuquy.base.element;

/**
 * Marker interface with no members; implementers share only the type.
 */
public interface IChatSprite {
	
}
