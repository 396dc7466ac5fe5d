/*
 * Declares the socket operations that SocketController drives, implemented by SocketImpl or by the
 * web socket used on WebGL.
 */
package card.tuquy.socket;

import card.tuquy.base.request.IRequest;

public interface ISocketImpl {

    public void open();
    public void close();
    public void dispose();

    public boolean isSocketFast();
    public void excute(IRequest msg);
    public SocketStateMachine getStateMachine();
    public SocketController getController();
    public void reallyClose();
}
