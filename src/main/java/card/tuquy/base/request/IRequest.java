/*
 * Contract for outgoing messages: pack turns a request into a ValueObject.
 */
package card.tuquy.base.request;

import card.tuquy.socket.data.ValueObject;

public interface IRequest {
	public ValueObject pack() ;
}
