/*
 * Parses a registration reply into a message text and four SMS number strings. It logs the message
 * id together with the full content.
 */
package card.tuquy.response.userhome;

import card.tuquy.base.response.IResponse;
import card.tuquy.manager.SmartLogger;
import card.tuquy.util.Constant;

public class RegisterResponse extends IResponse {

	/**
	 * The four sms fields default to "". They stay "" for a single-field reply, a null content or
	 * a failed reply.
	 */
	public String smstel = "";
	public String smsVT = "";
	public String smsVNa = "";
	public String smsMBi = "";
	public String contentReg;
	public RegisterResponse() {
		
    }

    public IResponse parse(String msgId, boolean status, String content) {
    	SmartLogger.getInstance().info(this, "msgId = " + msgId + " with content : " + content);
        RegisterResponse r = new RegisterResponse();
        r.messageId = msgId;
        r.statusCode = status;
        if(status) {
            if(content != null){
            	String []str = content.split(Constant.SEPERATOR_ELEMENT);
            	// A single field means the whole content is the message. Otherwise five positional
            	// fields are read; note that the fourth goes to smsMBi and the fifth to smsVNa.
            	if(str.length == 1 ) {
            		r.contentReg = content;
            	}else {
            		r.contentReg = str[0];
                	r.smstel = str[1];
                	r.smsVT = str[2];
                	r.smsMBi = str[3];
                	r.smsVNa = str[4];
            	}	
            }
        }
        else {
        	// A failed reply puts its text in contentReg, not in error.
        	if(content != null){
        		r.contentReg = content;
        	}
        }
        return r;
    }
}
