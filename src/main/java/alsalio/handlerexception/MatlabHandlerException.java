/*
 * Supplies the text shown when a MatlabNotFoundException reaches the exception manager, keyed by
 * that exception class; Lifecycle.start registers one instance of this handler.
 */
package alsalio.handlerexception;

import exceptionmanager.handler.AbstractHandlerException;

import java.util.HashMap;
import java.util.Map;

import metabolic.integrationplatform.exceptions.MatlabNotFoundException;

public class MatlabHandlerException extends AbstractHandlerException{

	@Override
	protected Map<Class<?>, String> constructMessageFromExceptionClass() {
		Map<Class<?>, String> messages = new HashMap<Class<?>, String>();
		
		messages.put(MatlabNotFoundException.class,
			"OptFlux was unable to find MATLAB application.\n" +
			"Make sure you chose the right settings.");
		
		return messages;
	}

}
