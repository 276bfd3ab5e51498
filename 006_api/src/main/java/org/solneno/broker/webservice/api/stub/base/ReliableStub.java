package org.solneno.broker.webservice.api.stub.base;

import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.rmi.RemoteException;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.api.utils.QCG;
import org.solneno.broker.webservice.api.utils.ThreadUtils;
import org.solneno.broker.webservice.stubs.common.ExceptionType;

/**
 * A <code>ReliableStub</code> extends {@link SecureStub}, and provides reliable
 * communication.
 */

public class ReliableStub extends SecureStub {
	/** Log4j: Logger */
	private static Logger logger = Logger.getLogger(ReliableStub.class);
	/** Maximal number of communication attempts */
	protected int attempts = 3;
	/** Interval (milliseconds) between communication attempts */
	protected int interval = 500;

	/**
	 * Creates endpoint corresponding to the given URL.
	 * 
	 * @param url the URL of the Web Service
	 */
	public ReliableStub(URL url) {
        super(url);
    }
    
    public ReliableStub(){
        super();
    }

	/**
	 * Returns the first public stub method with this name and argument count whose parameter types
	 * equal the arguments' runtime classes exactly, a primitive parameter taking its wrapper class.
	 * Subclasses do not match, null arguments match any type, and no match returns null.
	 */
	private Method findMethod(String name, Object... arguments) {

		methods:
		for (Method _method : stub.getClass().getMethods()) {

			if (!_method.getName().equals(name))
				continue;

			if (arguments.length != _method.getParameterTypes().length)
				continue;

			for (int iLoop = 0; iLoop < arguments.length; iLoop++) {
				if ((arguments[iLoop] != null)
						&& !arguments[iLoop].getClass().equals(MethodType.methodType(_method.getParameterTypes()[iLoop]).wrap().returnType()))
					continue methods;

			}
			
			return _method;
		}

		return null;
	}

	private Object invoke_method(Method method, Object... arguments) throws Exception {

		try {
			// Without a credential, the global one from QCG is fetched once and kept for later
			// calls.
			if (this.credential == null) {
				setCredential(QCG.getCredential());
			}
			
			// An authorization already on the stub takes precedence over the global one.
			if (this.getAuthorization() != null) {
				setAuthorization(this.getAuthorization());
			} else if (QCG.getAuthorization() != null) {
				setAuthorization(QCG.getAuthorization());
			}

			Object retObj = method.invoke(stub, arguments);

			return retObj;

		} catch (InvocationTargetException e) {
			// Unwraps the reflection wrapper so callers see the stub's own ExceptionType or
			// RemoteException.
			throw (Exception) e.getCause();

		} catch (Exception e) {
			throw e;
		}
	}

	private String getMethodName() {
		// stack: getStackTrace, getMethodName, invoke_operation, calling operation
		final int METHOD_INDEX = 3;
		// Valid only when the operation calls invoke_operation directly; any extra frame between
		// them shifts the index.
		StackTraceElement[] stacktrace = Thread.currentThread().getStackTrace();
		 StackTraceElement e = stacktrace[METHOD_INDEX];
		    String name = e.getMethodName();
		logger.debug("MethodName is: " + name);

		return name;

	}

	/**
	 * Invokes an operation on the <code>ReliableStub</code> stub, and handles
	 * faults that occur during operation. In particular, faults associated with
	 * communication errors, such as <code>RemoteException</code> are re-invoked for
	 * a specified number of times, and an interval between two successive
	 * invocations can be specified too.
	 * 
	 * @param arguments the arguments of the operation
	 * @return the result of the operation
	 * @see #attempts
	 * @see #interval
	 * @throws ExceptionType thrown if the server encounters some problem in
	 *             processing the request.
	 * @throws RemoteException thrown as part of the communication model between
	 *             client and server.
	 */
	protected Object invoke_operation(Object... arguments) throws RemoteException, ExceptionType {
		try {
			Object retObj = null;
			Exception e = null;

			String method_name = getMethodName();
			logger.debug("method_name: " + method_name);
			// A null method fails inside invoke_method and, after all attempts, surfaces as a
			// RemoteException.
			Method method = findMethod(method_name, arguments);

			logger.debug("method: " + method);

			logger.debug("Stub: " + stub.getClass().getName());

			int iLoop;
			// ExceptionType ends the loop at once. RemoteException is retried after a pause; with
			// the defaults that means 3 tries and 1500 ms of sleep, since the last failure also
			// sleeps. Other exceptions become RemoteException and retry without a pause. With
			// attempts at zero, e stays null and the throw raises NullPointerException.
			for (iLoop = 0; iLoop < attempts; iLoop++) {
				try {
					retObj = invoke_method(method, arguments);
					return retObj;

				} catch (ExceptionType e1) {
					e = e1;
					break;

				} catch (RemoteException e1) {
					logger.error(e1);
					ThreadUtils.sleep(interval);

					e = e1;
					continue;

				} catch (Exception e1) {
					logger.error(e1, e1);

					e = new RemoteException(e1.getMessage(), e1);
				}
			}

			throw e;
		} catch (Throwable t) {
			// Passes the declared checked types, and everything else, through unchanged.
			throw ReliableStub.<RuntimeException>rethrow(t);
		}
	}

	/**
	 * Rethrows the given throwable unchanged, without declaring checked
	 * exceptions.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is erased, so any throwable, checked or not, propagates as is.
		throw (T) thrown;
	}

}
